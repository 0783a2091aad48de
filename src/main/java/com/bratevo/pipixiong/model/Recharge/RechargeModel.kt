package com.bratevo.pipixiong.model.Recharge

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bratevo.common.CommonUtils
import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.pay.ReChargeBean
import com.bratevo.pipixiong.bean.pay.WalletInfo
import com.bratevo.pipixiong.event.pay.GetWalletInfoEvent
import com.bratevo.pipixiong.event.pay.UpdateWalletInfoEvent
import com.bratevo.pipixiong.manager.IMNetEaseManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.utils.crypto.DesCipher
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.CustomNotification
import io.reactivex.b0.g_2
import io.reactivex.u
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.c_2

class RechargeModel{

    var walletInfo: WalletInfo? = null


    private var api: Api = RxNet.create(Api::class.java)

    init {
        c_2.c().c(this)

        // 监听自定义通知，同步钱包余额
        NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(object : Observer<CustomNotification> {
            override fun onEvent(customNotification: CustomNotification) {
                val jsonObject = JSON.parseObject(customNotification.content)
                handleNotification(jsonObject)
            }
        }, true)
    }

    /**
     * 修改余额
     */
    fun deductGold(gold: Float) {
        if (walletInfo != null && walletInfo!!.goldNum > 0 && walletInfo!!.goldNum > gold) {
            walletInfo!!.goldNum = walletInfo!!.goldNum - gold
            c_2.c().b(UpdateWalletInfoEvent())
        }
    }

    /**
     * 查询钱包
     */
    fun fetchWalletInfo(uid: Long): u<WalletInfo?>? {
        return queryWalletInfo(uid, "no-cache")
    }

    /**
     * 更新余额
     */
    fun refreshWalletInfo(diamondNum: Long, pwd: String?): u<WalletInfo?>? {
        return api.changeGold(AuthModel.get().uid.toString(), AuthModel.get().uid.toString(), diamondNum.toString(), DesCipher.encryptQuietly(pwd), AuthModel.get().ticket)
            ?.a(RxSchedulers.io())
            ?.a(RxSchedulers.main())
            ?.c(g_2<WalletInfo?> { walletInfo ->
                this@RechargeModel.walletInfo = walletInfo
                // 通知钱包已更新
                c_2.c().b(UpdateWalletInfoEvent())

            })
    }

    /**
     * 查询钱包，请求头固定使用 max-stale
     */
    fun queryWalletInfo(uid: Long, cacheControl: String?): u<WalletInfo?>? {
        return api.queryWallet(uid,AuthModel.get().ticket, "max-stale")
            ?.a(RxSchedulers.io())
            ?.a(RxSchedulers.main())
            ?.c(g_2<WalletInfo?> { walletInfo ->
                this@RechargeModel.walletInfo = walletInfo
                c_2.c().b(GetWalletInfoEvent())
            })
    }

    fun sendGold(fromId: Long?, uid: Long?,gold: String?, paySecret: String?): u<String?>? {
        return api.sendGold(fromId, uid,gold,paySecret)?.a(RxSchedulers.io())?.a(RxSchedulers.main())
    }


    private fun handleNotification(jsonObject: JSONObject) {
        val first = jsonObject.getIntValue("first")
        val second = jsonObject.getIntValue("second")
        if (first <= 0 || second <= 0) {
            return
        }
        if (first == 5) {
            // 金币钻石
            val data: JSONObject = jsonObject["data"] as JSONObject
            val walletInfo = WalletInfo()
            walletInfo.uid = data.getLong("uid")
            walletInfo.depositNum = data.getIntValue("depositNum")
            walletInfo.diamondNum = data.getLong("diamondNum").toLong()
            walletInfo.goldNum = data.getIntValue("goldNum").toDouble()
            walletInfo.nobleGoldNum = data.getDoubleValue("nobleGoldNum")
            walletInfo.chargeGoldNum = data.getDoubleValue("chargeGoldNum")
            this@RechargeModel.walletInfo = walletInfo
            this@RechargeModel.walletInfo = walletInfo
            IMNetEaseManager.get().eventProcessor.onNext(
                RoomEvent().apply {
                    type = 55
                    this.data = walletInfo
                }
            )
            c_2.c().b(UpdateWalletInfoEvent())
        }
    }

    /**
     * 查询充值项目
     */
    fun queryChargeList(channelType: Int): u<List<ReChargeBean>>? {
        return api.queryChargeList(channelType.toString())?.a(RxSchedulers.io())?.a(RxSchedulers.main())
    }

    fun onRechargeChanged(newState: Int) {

    }

    @org.greenrobot.eventbus.l(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: CommonUtils) {
        queryWalletInfo(AuthModel.get().uid,"no-cache")!!.c()
    }

    companion object Factory {
        private var instance: RechargeModel? = null

        fun getInstance(): RechargeModel? {
            if (instance == null) {
                instance = RechargeModel()
            }
            return instance
        }
    }

    interface Api {
        /**
         * 查询充值项目
         */
        @retrofit2.q.e("/api/web/chargeprod/list")
        fun queryChargeList(@retrofit2.q.r("channelType") channelType: String?): u<BaseResult<List<ReChargeBean>>>?

        /**
         * 查询钱包金额
         */
        @retrofit2.q.e("/api/web/purse/query")
        fun queryWallet(
            @retrofit2.q.r("uid") uid: Long,
            @retrofit2.q.r("ticket") ticket: String?,
            @retrofit2.q.h("Cache-Control") cacheControl: String?
        ): u<BaseResult<WalletInfo>>?

        /**
         * 赠送金币
         */
        @retrofit2.q.m("/api/web/gold/send")
        fun sendGold(
            @retrofit2.q.r("uid") fromId: Long?,
            @retrofit2.q.r("targetUid") uid: Long?, @retrofit2.q.r("goldNum") gold: String?,
            @retrofit2.q.r("paymentPwd") paySecret: String?
        ): u<BaseResult<String>>?


        @retrofit2.q.m("/api/web/change/gold")
        fun changeGold(@retrofit2.q.h("pub_uid") pub_uid: String, @retrofit2.q.r("uid") uid: String,@retrofit2.q.r("diamondNum") gold: String, @retrofit2.q.r("paymentPwd") paySecret: String?, @retrofit2.q.r("ticket") ticket: String?): u<BaseResult<WalletInfo>>?
    }

}
