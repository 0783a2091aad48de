/*
 * Declares the banner request by user id and type. The returned Single may be null.
 */
package com.bratevo.pipixiong.home.remote

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.action.ActionInfo
import io.reactivex.Single

interface BannerApi {
    fun getBanners(uid: Long, type: Int): Single<BaseResult<ActionInfo>>?
}
