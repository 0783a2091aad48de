package com.bratevo.pipixiong.room.adapter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface MicActionListener {
    void onMicUserSet(int position, ChatRoomMember accout);

    void onMicOpened(int position);

    void onMicClosed(int position);

    /** The seat list's contribution entry was tapped: the room ranking. */
    void showRankDialog();

    /** The room description on the owner seat was tapped: the room title. */
    void openRoomTitle();

    default void onMicLocked() {
        showRankDialog();
    }

    default void onMicUnlocked() {
        openRoomTitle();
    }
}
