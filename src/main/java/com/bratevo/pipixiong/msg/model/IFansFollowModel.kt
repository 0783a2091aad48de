/*
 * Contract for follow relations and paged follow and fans lists; each request returns a nullable
 * Single.
 */
package com.bratevo.pipixiong.msg.model

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.AddFollow
import com.bratevo.pipixiong.bean.FollowFansInfo

import io.reactivex.Single

interface IFansFollowModel {
    /**
     * follow returns the unwrapped AddFollow, while unFollow keeps the BaseResult wrapper.
     */
    fun follow(focusUid: Long): Single<AddFollow>?

    fun isFollow(focusUid: Long): Single<BaseResult<Boolean>>?

    fun unFollow(focusUid: Long): Single<BaseResult<AddFollow>>?

    fun getFollowList(uid: Long, pageNo: Int, pageSize: Int): Single<List<FollowFansInfo>>?

    fun getFansList(uid: Long, pageNo: Int, pageSize: Int): Single<List<FollowFansInfo>>?

    fun onDestroyDisposable()

    fun preSendRecommendFollowMsg(isFollow: Boolean)

}
