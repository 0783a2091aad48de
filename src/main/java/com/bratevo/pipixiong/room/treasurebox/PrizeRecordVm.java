/*
 * List view-model for prize records of one type string: fetchList requests a page from
 * ChestModelImpl with the base class's pageNum and the pageSize of 50 set here, plus the current
 * user id and a trailing 0, through the app's scheduler transformer.
 */
package com.bratevo.pipixiong.room.treasurebox;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo;
import com.bratevo.pipixiong.model.BaseListViewModel;
import com.bratevo.pipixiong.model.chest.ChestModelImpl;
import com.bratevo.pipixiong.utils.CurrentUserId;

import io.reactivex.Single;

import java.util.List;

public class PrizeRecordVm extends BaseListViewModel<PrizeInfo> {

    private String type;

    public PrizeRecordVm(String type) {
        this.type = type;
        pageSize = 50;
    }

    @Override
    public Single<BaseResult<List<PrizeInfo>>> fetchList() {
        return ChestModelImpl.get().getPrizeList(pageNum, pageSize, type, CurrentUserId.getCurrentUserId(), 0)
                             .compose(RxSchedulers.handleSchedulers());
    }

}
