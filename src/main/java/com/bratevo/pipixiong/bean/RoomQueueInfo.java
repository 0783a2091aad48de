/*
 * Pairs one mic slot's info with the chat-room member linked to it, plus a gender int and a
 * gift-value record. The record is created with the object, so it is never null right after
 * construction.
 */
package com.bratevo.pipixiong.bean;

import com.bratevo.pipixiong.bean.gift.GiftValueData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * 功能描述：房间麦序所有的信息
 */
public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public ChatRoomMember mChatRoomMember;
    //用户是否男女
    public int gender;
    //魅力值
    public GiftValueData giftValueData = new GiftValueData();

    /**
     * Stores both arguments without checks, so either field can be null if the caller passes null.
     */
    public RoomQueueInfo(RoomMicInfo roomMicInfo, ChatRoomMember chatRoomMember) {
        mRoomMicInfo = roomMicInfo;
        mChatRoomMember = chatRoomMember;
    }

}
