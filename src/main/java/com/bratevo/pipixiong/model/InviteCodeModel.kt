package com.bratevo.pipixiong.model

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.InviteCodeInfo
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.u

class InviteCodeModel {

    interface InviteApi {
        /**
         * 获取邀请码
         */
        @retrofit2.q.m("/api/web/user/invite/code")
        fun fetchInviteCode(
            @retrofit2.q.r("uid") uid: Long
        ): u<BaseResult<InviteCodeInfo>>?


        /**
         * 保存邀请码
         */
        @retrofit2.q.m("/api/web/user/invite/save")
        fun saveInviteCode(
            @retrofit2.q.r("uid") uid: Long,
            @retrofit2.q.r("inviteCode") inviteCode: String

        ): u<BaseResult<String>>?

        /**
         * 获取邀请码是否可以输入状态
         */
        @retrofit2.q.m("/api/web/user/invite/status")
        fun fetchInviteStatus(
            @retrofit2.q.r("uid") uid: Long
        ): u<BaseResult<Boolean>>?
    }

    private val api = RxNet.create(InviteApi::class.java)

    fun fetchInviteCode(): u<InviteCodeInfo?>? {
        return api.fetchInviteCode(AuthModel.get().uid)?.a(RxSchedulers.main())?.a(RxSchedulers.io())
    }

    fun fetchInviteStatus(): u<Boolean?>? {
        return api.fetchInviteStatus(AuthModel.get().uid)?.a(RxSchedulers.main())?.a(RxSchedulers.io())
    }

    fun saveInviteCode(inviteCode: String): u<BaseResult<String?>?>? {
        return api.saveInviteCode(AuthModel.get().uid, inviteCode)?.a(RxSchedulers.main())
    }

    companion object Factory {
        fun create(): InviteCodeModel {
            return InviteCodeModel()
        }
    }

}
