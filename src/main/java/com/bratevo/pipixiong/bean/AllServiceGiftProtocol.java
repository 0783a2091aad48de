/*
 * Holds one gift event as a typed payload inside the shared envelope: AllServiceGiftProtocol
 * passes DataBean as the type argument of BaseProtocol, so getData() returns the bean and the two
 * int header fields come from the base class. DataBean is a plain mutable holder with a getter and
 * setter per field and no validation, so any field stays null, zero or false until it is set. It
 * declares no equals or hashCode of its own, and that decides how two envelopes of this type
 * compare.
 */
package com.bratevo.pipixiong.bean;

/**
 * Adds no members; the generic binding alone fixes the payload type, so callers of getData() need
 * no cast.
 */
public class AllServiceGiftProtocol extends BaseProtocol<AllServiceGiftProtocol.DataBean> {

    /**
     * Static nested, so it can be created without an outer AllServiceGiftProtocol instance; it
     * declares no constructor and relies on the implicit no-argument one.
     */
    public static class DataBean {

        private String sendUserNick;
        private int giftId;
        private String giftName;
        private int giftNum;
        private String recvUserNick;
        /**
         * User ids are int while roomid and roomUid are long, so code moving values between them
         * must widen or narrow explicitly.
         */
        private int recvUserUid;
        private int sendUserUid;
        private String recvUserAvatar;
        private int bearId;
        private String giftUrl;
        private String sendUserAvatar;
        /**
         * Held as a float, so fractional values such as 2.5 survive; no range check is applied, so
         * negative values are accepted too.
         */
        private float notifyStaySecond;
        private long roomid;
        /**
         * The three flags default to false until set, and their getters isSkipRoom, isFullScreen
         * and isSendMsg share the field names exactly.
         */
        private boolean isSkipRoom;
        private boolean isFullScreen;
        private boolean isSendMsg;
        private String msg;
        private long roomUid;
        private String roomTitle;
        /**
         * Stored as text rather than a number, so it is kept and printed exactly as given.
         */
        private String levelNum;

        public String getSendUserNick() {
            return sendUserNick;
        }

        public void setSendUserNick(String sendUserNick) {
            this.sendUserNick = sendUserNick;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public String getRecvUserNick() {
            return recvUserNick;
        }

        public void setRecvUserNick(String recvUserNick) {
            this.recvUserNick = recvUserNick;
        }

        public int getRecvUserUid() {
            return recvUserUid;
        }

        public void setRecvUserUid(int recvUserUid) {
            this.recvUserUid = recvUserUid;
        }

        public int getSendUserUid() {
            return sendUserUid;
        }

        public void setSendUserUid(int sendUserUid) {
            this.sendUserUid = sendUserUid;
        }

        public String getRecvUserAvatar() {
            return recvUserAvatar;
        }

        public void setRecvUserAvatar(String recvUserAvatar) {
            this.recvUserAvatar = recvUserAvatar;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public String getSendUserAvatar() {
            return sendUserAvatar;
        }

        public void setSendUserAvatar(String sendUserAvatar) {
            this.sendUserAvatar = sendUserAvatar;
        }

        public float getNotifyStaySecond() {
            return notifyStaySecond;
        }

        public void setNotifyStaySecond(float notifyStaySecond) {
            this.notifyStaySecond = notifyStaySecond;
        }

        public long getRoomid() {
            return roomid;
        }

        public void setRoomid(long roomid) {
            this.roomid = roomid;
        }

        public boolean isSkipRoom() {
            return isSkipRoom;
        }

        /**
         * The parameter lacks the is prefix, so it does not shadow the field and the unqualified
         * assignment writes isSkipRoom; setFullScreen and setSendMsg follow the same pattern.
         */
        public void setSkipRoom(boolean skipRoom) {
            isSkipRoom = skipRoom;
        }

        public boolean isFullScreen() {
            return isFullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            isFullScreen = fullScreen;
        }

        public boolean isSendMsg() {
            return isSendMsg;
        }

        public void setSendMsg(boolean sendMsg) {
            isSendMsg = sendMsg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getRoomUid() {
            return roomUid;
        }

        public void setRoomUid(long roomUid) {
            this.roomUid = roomUid;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public String getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(String levelNum) {
            this.levelNum = levelNum;
        }

        public int getBearId() {
            return bearId;
        }

        public void setBearId(int bearId) {
            this.bearId = bearId;
        }

        /**
         * Lists every field except bearId and puts quotes around the String fields, so a null nick
         * prints as 'null' and looks the same as the literal text null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "sendUserNick='" + sendUserNick + '\'' +
                    ", giftId=" + giftId +
                    ", giftName='" + giftName + '\'' +
                    ", giftNum=" + giftNum +
                    ", recvUserNick='" + recvUserNick + '\'' +
                    ", recvUserUid=" + recvUserUid +
                    ", sendUserUid=" + sendUserUid +
                    ", recvUserAvatar='" + recvUserAvatar + '\'' +
                    ", giftUrl='" + giftUrl + '\'' +
                    ", sendUserAvatar='" + sendUserAvatar + '\'' +
                    ", notifyStaySecond=" + notifyStaySecond +
                    ", roomid=" + roomid +
                    ", isSkipRoom=" + isSkipRoom +
                    ", isFullScreen=" + isFullScreen +
                    ", isSendMsg=" + isSendMsg +
                    ", msg='" + msg + '\'' +
                    ", roomUid=" + roomUid +
                    ", roomTitle='" + roomTitle + '\'' +
                    ", levelNum='" + levelNum + '\'' +
                    '}';
        }
    }
}
