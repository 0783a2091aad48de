// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
    private final int resCode;
    private final String roomId;
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(int resCode, String roomId, ChatRoomInfo roomInfo, ChatRoomMember member) {
        this.resCode = resCode;
        this.roomId = roomId;
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public int getResCode() {
        return resCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
