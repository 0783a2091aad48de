/*
 * Declares the background-wall operations as Rx Singles. The per-user and paged lists return the
 * raw BaseResult, while a donation resolves to a message string or an error.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.dress.BgInfo
import io.reactivex.Single

interface BgDataSource {

    fun listByUserBackgrounds(uid: String): Single<BaseResult<MutableList<BgInfo>>>

    fun donateBackground(backgroundId: String, targetUid: String):Single<String>

    fun listBackgrounds(uid: String?, page: String, pageSize: String): Single<BaseResult<MutableList<BgInfo>>>
}
