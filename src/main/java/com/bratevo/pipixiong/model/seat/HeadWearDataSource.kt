/*
 * Head-wear operations as Rx Singles. Buy, donate and use resolve to a message string or an error,
 * while the paged and per-user lists return the raw BaseResult for the caller to inspect.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.DressInfo
import io.reactivex.Single

interface HeadWearDataSource {
    fun buyHeadWear(headWearId: Long, currencyType: Int?) :Single<String>

    fun listHeadWears(uid: Long, page: String, pageSize: String)
            : Single<BaseResult<MutableList<DressInfo>>>

    fun donateHeadWear(headWearId: String, targetUid: String): Single<String>
    fun useHeadWear(headWearId: String): Single<String>
    fun listHeadWearsByUser(uid: Long): Single<BaseResult<MutableList<DressInfo>>>

}
