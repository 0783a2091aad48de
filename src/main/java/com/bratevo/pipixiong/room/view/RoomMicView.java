/*
 * Contract between RoomMicPresenter and its holder for mic seats: the abstract methods do the
 * work, and the default methods at the end only forward under other names, so an implementer
 * overrides the abstract ones and every alias follows. updateMicUser is overloaded: the list form
 * is abstract, while the four-argument form is a default that forwards to onMicOperate.
 */
package com.bratevo.pipixiong.room.view;

import android.util.SparseArray;

import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.RoomMicPresenter;
import com.bratevo.pipixiong.room.widget.UserCardItem;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface RoomMicView extends PresenterHolder<RoomMicPresenter> {

    /**
     * Returns seat cards keyed by int in a SparseArray.
     */
    SparseArray<UserCardItem> getMicViewMap(int uid, ChatRoomMember chatRoomMember, RoomInfo roomInfo);

    void updateMicInfo(RoomMicInfo micInfo, int position, long uid);

    void removeMicUser(int position, String userId, boolean open, RoomInfo roomInfo);

    /** Shows the menu of a seated member. */
    void updateMicUser(List<UserCardItem> userCardItems, String userId, int masterMicPosition);

    /** Runs a mic operation on a seat, after a tip when one is due. */
    void onMicOperate(int position, String account, boolean opened, RoomInfo roomInfo);

    void showGiftDialog(ChatRoomMember chatRoomMember);

    void onSendMessageSuccess();

    void onKickedFromMic();

    void refreshMicroView();

    // The presenter's names for the calls above.

    default void updateMicUser(int position, String account, boolean opened, RoomInfo roomInfo) {
        onMicOperate(position, account, opened, roomInfo);
    }

    default void showMicViews(List<UserCardItem> userCardItems, String userId, int masterMicPosition) {
        updateMicUser(userCardItems, userId, masterMicPosition);
    }

    default void showMemberOnMic(ChatRoomMember chatRoomMember) {
        showGiftDialog(chatRoomMember);
    }

    default void onMicChanged() {
        refreshMicroView();
    }

    default void showMicEmpty() {
        onSendMessageSuccess();
    }

    default void hideMicList() {
        onKickedFromMic();
    }
}
