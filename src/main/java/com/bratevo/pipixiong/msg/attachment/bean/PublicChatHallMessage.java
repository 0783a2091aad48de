/*
 * Plain data holder for one public chat hall event. It holds the sender's account, nickname,
 * avatar, client type and extra data, plus the message type, timestamp, room id, raw attach and
 * ext strings, and the list of recipient accounts. Every field has a matching getter and setter
 * with no checks, so any JSON binder that works by property name can fill it. The class also
 * defines two message-type string constants, TEXT and CUSTOM.
 */
package com.bratevo.pipixiong.msg.attachment.bean;

import java.util.List;

public class PublicChatHallMessage {

    public static final String TYPE_MSG_TEXT = "TEXT";
    public static final String TYPE_MSG_CUSTOM = "CUSTOM";

    private String eventType;
    /**
     * Kept as raw text: nothing in this class parses it.
     */
    private String attach;
    private String ext;
    /**
     * Sender ids are held as long, while recipient ids in ToAccountsBean are int and limited to
     * 2147483647.
     */
    private long fromAccount;
    private String fromAvator;
    private String fromClientType;
    private String fromExt;
    private String fromNick;
    /**
     * Stored exactly as given. This class does no unit conversion or formatting.
     */
    private long msgTimestamp;
    private String msgType;
    private String msgidClient;
    private int resendFlag;
    private long roleInfoTimetag;
    private int roomId;
    private int customMsgType;
    /**
     * Null until set. The getter returns this same list, so changes a caller makes to it show up
     * here.
     */
    private List<ToAccountsBean> toAccounts;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(long fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromAvator() {
        return fromAvator;
    }

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public String getFromClientType() {
        return fromClientType;
    }

    public void setFromClientType(String fromClientType) {
        this.fromClientType = fromClientType;
    }

    public String getFromExt() {
        return fromExt;
    }

    public void setFromExt(String fromExt) {
        this.fromExt = fromExt;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgidClient() {
        return msgidClient;
    }

    public void setMsgidClient(String msgidClient) {
        this.msgidClient = msgidClient;
    }

    public int getResendFlag() {
        return resendFlag;
    }

    public void setResendFlag(int resendFlag) {
        this.resendFlag = resendFlag;
    }

    public long getRoleInfoTimetag() {
        return roleInfoTimetag;
    }

    public void setRoleInfoTimetag(long roleInfoTimetag) {
        this.roleInfoTimetag = roleInfoTimetag;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getCustomMsgType() {
        return customMsgType;
    }

    public void setCustomMsgType(int customMsgType) {
        this.customMsgType = customMsgType;
    }

    public List<ToAccountsBean> getToAccounts() {
        return toAccounts;
    }

    public void setToAccounts(List<ToAccountsBean> toAccounts) {
        this.toAccounts = toAccounts;
    }

    @Override
    public String toString() {
        // Prints every field for logging. attach is printed without quotes, unlike the other
        // strings, and toAccounts is printed through each entry's own toString. With only roomId 7
        // set, the output shows roomId=7, zeros for the other numbers and null for strings and the
        // list.
        return "PublicChatHallMessage{" +
                "eventType='" + eventType + '\'' +
                ", attach=" + attach +
                ", ext='" + ext + '\'' +
                ", fromAccount=" + fromAccount +
                ", fromAvator='" + fromAvator + '\'' +
                ", fromClientType='" + fromClientType + '\'' +
                ", fromExt='" + fromExt + '\'' +
                ", fromNick='" + fromNick + '\'' +
                ", msgTimestamp=" + msgTimestamp +
                ", msgType='" + msgType + '\'' +
                ", msgidClient='" + msgidClient + '\'' +
                ", resendFlag=" + resendFlag +
                ", roleInfoTimetag=" + roleInfoTimetag +
                ", roomId=" + roomId +
                ", customMsgType=" + customMsgType +
                ", toAccounts=" + toAccounts +
                '}';
    }

    /**
     * One recipient entry, holding only an int uid.
     */
    public static class ToAccountsBean {

        private int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            // For uid 42 this gives ToAccountsBean{uid=42}.
            return "ToAccountsBean{" +
                    "uid=" + uid +
                    '}';
        }
    }
}
