/*
 * Supplies head-wear lists to the shared list view model, switching between the signed-in user's
 * own items and the paged catalogue.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.BaseListViewModel
import io.reactivex.Single

class HeadWearVm : BaseListViewModel<DressInfo>() {

    init {
        // The init block runs after the base constructor, so this 30 replaces the inherited page
        // size for catalogue requests. The own-items call ignores paging.
        pageSize = 30
    }

    private var uid: Long = 0

    /**
     * 是否为私有接口,true为我的头饰
     */
    private var byUser: Boolean = false

    override fun fetchList(): Single<BaseResult<MutableList<DressInfo>>>? {
        return if (byUser) {
            HeadWearRepository.getInstance()?.listHeadWearsByUser(AuthModel.get().uid)
        } else {
            HeadWearRepository.getInstance()?.listHeadWears(uid, "" + pageNum, "" + pageSize)
        }
    }
}
