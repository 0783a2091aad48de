/*
 * Handles follow relations through Retrofit: follow, unfollow and follow checks for the signed-in
 * user, and paged follow and fans lists for any uid. Each call reads ticket and uid from AuthModel
 * when it is made, builds the request from Api, subscribes on the io scheduler and delivers on the
 * main thread. follow and the two list calls also compose RxSchedulers.bindUntilEvent(), which
 * turns Api's Single<BaseResult<T>> into the Single<T> they return. isFollow and unFollow return
 * the wrapped result.
 */
package com.bratevo.pipixiong.msg.model

import android.util.Log

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.AddFollow
import com.bratevo.pipixiong.bean.FollowFansInfo
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.rx.RxSchedulers

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@Suppress("UNUSED_PARAMETER", "SimpleRedundantLet")
class FansFollowModel : IFansFollowModel {

    private val TAG = "FansFollowModel"
    var mStatus = false


    /**
     * Nullable, so every call goes through ?. and returns null instead of a Single when no Api was
     * created.
     */
    private var api: Api? = RxNet.create(Api::class.java)

    override fun follow(focusUid: Long): Single<AddFollow>? {
        return api?.follow(AuthModel.get().ticket, AuthModel.get().uid, focusUid)?.compose(RxSchedulers.bindUntilEvent())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    override fun isFollow(focusUid: Long): Single<BaseResult<Boolean>>? {
        return api?.isFollow(AuthModel.get().ticket, AuthModel.get().uid, focusUid)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    override fun unFollow(focusUid: Long): Single<BaseResult<AddFollow>>? {
        return api?.unFollow(AuthModel.get().ticket, AuthModel.get().uid, focusUid)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    override fun getFollowList(uid: Long, pageNo: Int, pageSize: Int): Single<List<FollowFansInfo>>? {
        // Api.getFollows takes pageSize before pageNo, and the arguments follow that order:
        // getFollowList(5, 1, 20) sends uid=5, pageSize=20, pageNo=1.
        return api?.getFollows(uid.toString(), pageSize.toString(), pageNo.toString())?.compose(RxSchedulers.bindUntilEvent())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    override fun getFansList(uid: Long, pageNo: Int, pageSize: Int): Single<List<FollowFansInfo>>? {
        // getFansList takes pageNo before pageSize, the reverse of getFollows.
        return api?.getFansList(uid.toString(), pageNo.toString(), pageSize.toString())?.compose(RxSchedulers.bindUntilEvent())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    override fun onDestroyDisposable() {
        Log.e(FansFollowModel::class.java.simpleName, "--removeCallbacks--")
    }


    /**
     * Returns early when the target is already followed, or when the current user is the room
     * owner per RoomDataManager.
     */
    override fun preSendRecommendFollowMsg(isFollow: Boolean) {
        if (isFollow) {
            return
        }
        if (AuthModel.get().uid == RoomDataManager.get().roomOwnerUid) {
            return
        }

    }

    /**
     * Form-encoded POSTs; ticket and uid identify the caller, and focusUid is the user being
     * followed or checked.
     */
    interface Api {
        @FormUrlEncoded
        @POST("/api/web/fans/addFocus")
        fun follow(@Field("ticket") ticket: String,
                   @Field("uid") uid: Long?,
                   @Field("focusUid") focusUid: Long): Single<BaseResult<AddFollow>>

        @FormUrlEncoded
        @POST("/api/web/fans/isFocused")
        fun isFollow(@Field("ticket") ticket: String,
                     @Field("uid") uid: Long?,
                     @Field("focusUid") focusUid: Long?): Single<BaseResult<Boolean>>

        @FormUrlEncoded
        @POST("/api/web/fans/cancelFocus")
        fun unFollow(@Field("ticket") ticket: String,
                     @Field("uid") uid: Long?,
                     @Field("focusUid") focusUid: Long?): Single<BaseResult<AddFollow>>

        /**
         * This path has no leading slash, so Retrofit resolves it against the base URL's path,
         * while the others replace that path from the host.
         */
        @FormUrlEncoded
        @POST("api/web/fans/followList")
        fun getFollows(@Field("uid") uid: String,
                       @Field("pageSize") pageSize: String,
                       @Field("pageNo") pageNo: String): Single<BaseResult<List<FollowFansInfo>>>

        @FormUrlEncoded
        @POST("/api/web/fans/fansList")
        fun getFansList(@Field("uid") uid: String,
                        @Field("pageNo") pageNo: String,
                        @Field("pageSize") pageSize: String): Single<BaseResult<List<FollowFansInfo>>>
    }

    companion object {
        /**
         * Each call builds a new instance with its own Api, so no state is shared between callers.
         */
        fun get(): IFansFollowModel {
            return FansFollowModel()
        }
    }
}
