/*
 * Contract for the holder of a RoomInfoPresenter to show and update room settings from a RoomInfo,
 * show the list of setting tabs, and show error or plain text messages.
 */
package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.room.chest.RoomSettingTabInfo;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.RoomInfoPresenter;

import java.util.List;

public interface RoomSettingView extends PresenterHolder<RoomInfoPresenter> {

    void showRoomSettings(RoomInfo info);
    void updateRoomSettings(RoomInfo roomInfo);

    void showSettingTabs(List<RoomSettingTabInfo> list);

    void showSettingError(String text);

    void showSettingMessage(String text);
}
