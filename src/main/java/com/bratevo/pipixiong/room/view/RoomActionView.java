package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.bean.ActionListInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.RoomEnterPresenter;

/**
 * View side of the room enter flow; RoomEnterPresenter drives it through these callbacks.
 */
public interface RoomActionView extends PresenterHolder<RoomEnterPresenter> {

    /** The user left the room (roomInfo is the current room, may be null). */
    void onExitRoom(RoomInfo roomInfo);

    /** The room to enter was loaded. */
    void onRoomInfoLoaded(RoomInfo roomInfo);

    default void showRoomInfo(RoomInfo roomInfo) {
        onExitRoom(roomInfo);
    }

    default void updateRoomInfo(RoomInfo roomInfo) {
        onRoomInfoLoaded(roomInfo);
    }

    void showLoading();

    void showActionList(ActionListInfo actionListInfo);

    void dismissDialog();

    void showLoading4();

    void showActionCount(int count);

    void showMessage(String message);

    void showError(Throwable error);

    void hideLoading();

    void showErrorCode(int errorCode, String message);
}
