/*
 * Callback contract for the holder of a QueueMemberPresenter: one method receives an error message
 * with a code, the other a page of ChatRoomMember objects with a code.
 */
package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.QueueMemberPresenter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface ChatMemberListView extends PresenterHolder<QueueMemberPresenter> {

    void showMemberError(String error, int errorCode);

    void showMemberPage(List<ChatRoomMember> chatRoomMembers, int errorCode);
}
