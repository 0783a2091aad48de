package com.bratevo.pipixiong.room.adapter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface MicActionListener {
    void onMicUserSet(int position, ChatRoomMember accout);

    void onMicOpened(int position);

    void onMicClosed(int position);

    void onMicLocked();

    void onMicUnlocked();
}
