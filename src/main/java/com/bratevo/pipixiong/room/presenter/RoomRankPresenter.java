/*
 * Loads the current room's half-hour rank and splits it for a RoomRankView, sending the top three
 * rows to one call and the rest to another. When no rank list comes back, the view is shown the
 * entry from getMe, or an empty state if there is none. The request is composed with the
 * presenter's DESTROY event and needs RoomDataManager to hold a room first.
 */
package com.bratevo.pipixiong.room.presenter;

import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourDataInfo;
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourRankInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.room.RoomRankModel;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.room.view.RoomRankView;
import com.bratevo.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomRankPresenter extends XPresent<RoomRankView> {

    public void loadRoomRank() {
        RoomInfo roomInfo = RoomDataManager.get().roomInfo;
        // With no current room, the method does nothing and the view is not told.
        if (roomInfo != null) {
            RoomRankModel.get().getRoomRankHalfHour(roomInfo.getUid())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<RoomRankHalfHourDataInfo>() {
                        @Override
                        public void onError(Throwable e) {
                            // An error both empties the view and shows its message as a toast; the
                            // toast appears even when no view is attached.
                            if (getView() != null) {
                                getView().showRankEmpty();
                            }
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onSuccess(RoomRankHalfHourDataInfo roomRankAllDataInfo) {

                            // Priority order: a non-null rank list wins even if it is empty, then
                            // the getMe entry, then the empty state.
                            if (roomRankAllDataInfo != null && roomRankAllDataInfo.getRankVoList() != null) {
                                dispatchRankList(roomRankAllDataInfo.getRankVoList());
                            } else if (roomRankAllDataInfo != null && roomRankAllDataInfo.getMe() != null) {
                                getView().showMyRank(roomRankAllDataInfo.getMe());
                            } else {
                                getView().showRankEmpty();
                            }
                        }

                        // The disposable is not kept here.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }

    /**
     * 分发不同的排行榜
     *
     * @param rankList 排行榜
     */
    private void dispatchRankList(List<RoomRankHalfHourRankInfo> rankList) {
        // With five rows, rows 0–2 go to showRankList and rows 3–4 to appendRankList. With two
        // rows, both go to showRankList and appendRankList receives null.
        boolean hasTop3 = rankList.size() >= 3;
        // subList returns views backed by rankList, so later changes to rankList show through in
        // both parts.
        List<RoomRankHalfHourRankInfo> topN1 = hasTop3 ? rankList.subList(0, 3) : rankList;
        getView().showRankList(topN1);
        List<RoomRankHalfHourRankInfo> topN2 = hasTop3 ? rankList.subList(3, rankList.size()) : null;
        getView().appendRankList(topN2);
    }
}
