/*
 * Supplies background lists to the shared list view model. It chooses between the signed-in user's
 * own backgrounds and the paged catalogue.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.dress.BgInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.BaseListViewModel
import io.reactivex.Single

class BgVm : BaseListViewModel<BgInfo>() {
    private var uid: String? = null

    /**
     * 是否为私人背景墙,true为我的背景墙
     */
    private var byUser: Boolean = false

    override fun fetchList(): Single<BaseResult<MutableList<BgInfo>>>? {
        // The own-list call takes no page arguments, so pageNum and pageSize only affect the
        // catalogue branch, where a null uid is left out of the query.
        return if (byUser) {
            BgRepository.getInstance()
                    ?.listByUserBackgrounds(AuthModel.get().uid.toString() + "")
        } else {
            BgRepository.getInstance()?.listBackgrounds(uid, "" + pageNum, "" + pageSize)
        }
    }
}
