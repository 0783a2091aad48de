// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.util.Map;
import java.util.UUID;

/** A P2P or chat room message; what the builders create and what a receiver gets (a copy). */
public class Message implements ChatRoomMessage {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private String content;
    private String fromAccount;
    private String fromNick;
    long time;
    private MsgAttachment attachment;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private CustomMessageConfig config;
    private ChatRoomMessageExtension chatRoomMessageExtension;

    public Message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this(UUID.randomUUID().toString(), sessionId, sessionType, msgType);
        this.content = content;
        this.attachment = attachment;
        this.fromAccount = Im.current();
        this.time = Im.now();
    }

    private Message(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
    }

    /** An empty message used as a time anchor. */
    public static Message anchor(String sessionId, SessionTypeEnum sessionType, long time) {
        Message m = new Message(UUID.randomUUID().toString(), sessionId, sessionType, MsgTypeEnum.undef);
        m.time = time;
        return m;
    }

    /** The receiver's copy: same id, the attachment parsed back from its JSON, direction In. */
    Message copyFor(String sessionIdOfReceiver) {
        Message m = new Message(uuid, sessionIdOfReceiver, sessionType, msgType);
        m.content = content;
        m.fromAccount = fromAccount;
        m.fromNick = fromNick;
        m.time = time;
        m.attachment = attachment != null && msgType == MsgTypeEnum.custom ? Im.parse(attachment.toJson(true)) : attachment;
        m.status = MsgStatusEnum.unread;
        m.direct = MsgDirectionEnum.In;
        m.remoteExtension = remoteExtension;
        m.config = config;
        m.chatRoomMessageExtension = chatRoomMessageExtension;
        return m;
    }

    void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.chatRoomMessageExtension = extension;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> extension) {
        this.remoteExtension = extension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> extension) {
        this.localExtension = extension;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }
}
