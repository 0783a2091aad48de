/*
 * Contract for the holder of a RoomRankPresenter: show the user's own half-hour rank entry, show
 * or append pages of the rank list, and show an empty state.
 */
package com.bratevo.pipixiong.room.view;

import com.bratevo.pipixiong.bean.room.RoomRankHalfHourMeInfo;
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourRankInfo;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.presenter.RoomRankPresenter;

import java.util.List;

public interface RoomRankView extends PresenterHolder<RoomRankPresenter> {

    void showMyRank(RoomRankHalfHourMeInfo info);
    void showRankList(List<RoomRankHalfHourRankInfo> list);
    void showRankEmpty();
    void appendRankList(List<RoomRankHalfHourRankInfo> list);
}
