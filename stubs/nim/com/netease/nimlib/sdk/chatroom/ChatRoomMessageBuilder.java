// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.impl.Message;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** Chat room messages from the current login. */
public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new Message(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.text, text, null);
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return new Message(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom, null, attachment);
    }

    /** A local tip (never sent): no room, just the text. */
    public static ChatRoomMessage createTipMessage(String content) {
        return new Message(null, SessionTypeEnum.ChatRoom, MsgTypeEnum.tip, content, null);
    }

    /** A message that is only a time anchor for history queries (time 0: now). */
    public static ChatRoomMessage createEmptyChatRoomMessage(String roomId, long time) {
        return Message.anchor(roomId, SessionTypeEnum.ChatRoom, time);
    }
}
