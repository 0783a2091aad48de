/*
 * Contract for the holder of a RoomMemberPresenter: report a chat error with code and message, and
 * update one member's mute state.
 */
package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.RoomMemberPresenter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface RoomChatView extends PresenterHolder<RoomMemberPresenter> {

    void showChatError(int errorCode, String error);

    void updateChatMember(ChatRoomMember chatRoomMember, boolean mute);

}
