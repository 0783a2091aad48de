package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.bean.room.chest.OnlineChatMember;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.OnlineMemberPresenter;

import java.util.List;

/**
 * Online chat view for OnlineMemberPresenter; size is passed along with the member list.
 */
public interface OnlineChatView extends PresenterHolder<OnlineMemberPresenter> {

    void showOnlineMembers(List<OnlineChatMember> onlineMembers, int size);

    /** A page of members could not be loaded. */
    void onLoadFailed(String message, int page);

    /** The member list changed; it is loaded again from the first page. */
    void refreshChat();

    default void showChatMessage(String message, int key) {
        onLoadFailed(message, key);
    }
}
