package com.bratevo.pipixiong.room.view;

import android.util.SparseArray;

import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.RoomMicPresenter;
import com.bratevo.pipixiong.room.widget.UserCardItem;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * Mic seat view driven by RoomMicPresenter; the position arguments identify which seat to update
 * or clear.
 */
public interface RoomMicView extends PresenterHolder<RoomMicPresenter> {

    /**
     * The returned SparseArray keys cards by int, avoiding boxed Integer keys.
     */
    SparseArray<UserCardItem> getMicViewMap(int uid, ChatRoomMember chatRoomMember, RoomInfo roomInfo);

    void updateMicUser(int position, String account, boolean opened, RoomInfo roomInfo);

    void updateMicInfo(RoomMicInfo micInfo, int position, long uid);

    void showMicViews(List<UserCardItem> userCardItems, String userId, int masterMicPosition);

    void removeMicUser(int position, String userId, boolean open, RoomInfo roomInfo);

    void showMemberOnMic(ChatRoomMember chatRoomMember);

    void onMicChanged();

    void showMicEmpty();

    void hideMicList();
}
