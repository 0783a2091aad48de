/*
 * List view-model whose fetchList picks a prize source by the int type: 1 loads the level-0 prize
 * list and 2 the default prize list, both through the app's scheduler transformer.
 */
package com.bratevo.pipixiong.room.treasurebox;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo;
import com.bratevo.pipixiong.model.BaseListViewModel;
import com.bratevo.pipixiong.model.chest.ChestModelImpl;

import io.reactivex.Single;

import java.util.List;

public class PrizeVm extends BaseListViewModel<PrizeInfo> {

    private int type;

    public PrizeVm(int type) {
        this.type = type;

    }

    @Override
    public Single<BaseResult<List<PrizeInfo>>> fetchList() {
        if (type == 1) {
            return ChestModelImpl.get().getPrizeListByLevel(0)
                                 .compose(RxSchedulers.handleSchedulers());
        } else if (type == 2) {
            return ChestModelImpl.get().getDefaultPrizeList()
                                 .compose(RxSchedulers.handleSchedulers());
        }
        // Any other type returns Single.never, which emits neither a result nor an error, so a
        // subscriber keeps waiting.
        return Single.never();
    }

}
