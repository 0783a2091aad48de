/*
 * Wraps three invite-code endpoints: fetching the code, checking whether a code may be entered,
 * and saving one. Each call is sent for the uid AuthModel holds at call time. The two fetch calls
 * get the bare payload from the main() and io() transformers. Save applies only main() and hands
 * the whole BaseResult back to the caller.
 */
package com.bratevo.pipixiong.model

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.InviteCodeInfo
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.Single
import retrofit2.http.POST
import retrofit2.http.Query

class InviteCodeModel {

    interface InviteApi {
        /**
         * 获取邀请码
         */
        @POST("/api/web/user/invite/code")
        fun fetchInviteCode(
            @Query("uid") uid: Long
        ): Single<BaseResult<InviteCodeInfo>>?


        /**
         * 保存邀请码
         */
        @POST("/api/web/user/invite/save")
        fun saveInviteCode(
            @Query("uid") uid: Long,
            @Query("inviteCode") inviteCode: String

        ): Single<BaseResult<String?>>?

        /**
         * 获取邀请码是否可以输入状态
         */
        @POST("/api/web/user/invite/status")
        fun fetchInviteStatus(
            @Query("uid") uid: Long
        ): Single<BaseResult<Boolean>>?
    }

    private val api = RxNet.create(InviteApi::class.java)

    fun fetchInviteCode(): Single<InviteCodeInfo?>? {
        return api.fetchInviteCode(AuthModel.get().uid)?.compose(RxSchedulers.main())?.compose(RxSchedulers.io())
    }

    fun fetchInviteStatus(): Single<Boolean?>? {
        return api.fetchInviteStatus(AuthModel.get().uid)?.compose(RxSchedulers.main())?.compose(RxSchedulers.io())
    }

    fun saveInviteCode(inviteCode: String): Single<BaseResult<String?>?>? {
        return api.saveInviteCode(AuthModel.get().uid, inviteCode)?.compose(RxSchedulers.main())
    }

    companion object Factory {
        /**
         * Returns a new instance, and with it a new Retrofit service, on every call; nothing is
         * shared.
         */
        fun create(): InviteCodeModel {
            return InviteCodeModel()
        }
    }

}
