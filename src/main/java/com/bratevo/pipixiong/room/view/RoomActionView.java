package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.bean.ActionListInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.RoomEnterPresenter;

/**
 * View side of the room enter flow; RoomEnterPresenter drives it through these callbacks.
 */
public interface RoomActionView extends PresenterHolder<RoomEnterPresenter> {

    void showRoomInfo(RoomInfo roomInfo);

    void updateRoomInfo(RoomInfo roomInfo);

    void showActionList(ActionListInfo actionListInfo);

    void dismissDialog();

    void showLoading4();

    void showActionCount(int count);

    void showMessage(String message);

    void showError(Throwable error);

    void hideLoading();

    void showErrorCode(int errorCode, String message);
}
