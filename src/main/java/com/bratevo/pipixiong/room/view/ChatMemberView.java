/*
 * Contract for the holder of a ChatRoomMemberPresenter to update one member's mute state by
 * position and account or by member object, show a member list, or clear it.
 */
package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.ChatRoomMemberPresenter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface ChatMemberView extends PresenterHolder<ChatRoomMemberPresenter> {

    void updateMemberStatus(int position, String account, boolean mute);

    void setMemberMuted(ChatRoomMember chatRoomMember, boolean b);

    void showMemberList(List<ChatRoomMember> chatRoomMembers);

    void clearMemberList();
}
