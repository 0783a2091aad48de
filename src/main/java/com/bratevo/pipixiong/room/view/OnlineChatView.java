package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.bean.room.chest.OnlineChatMember;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.OnlineMemberPresenter;

import java.util.List;

/**
 * Online chat view for OnlineMemberPresenter; size is passed along with the member list.
 */
public interface OnlineChatView extends PresenterHolder<OnlineMemberPresenter> {

    void showChatMessage(String message, int key);

    void showOnlineMembers(List<OnlineChatMember> onlineMembers, int size);

    void refreshChat();

}
