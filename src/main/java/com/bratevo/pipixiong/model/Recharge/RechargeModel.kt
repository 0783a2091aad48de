/*
 * Keeps the current user's wallet in memory and in step with the server through HTTP calls and
 * pushed notifications. The shared instance from getInstance() registers with EventBus and with
 * the NIM custom-notification stream when it is created. Wallet queries, gold exchanges and pushed
 * updates overwrite walletInfo and then post an EventBus event so screens can re-read it.
 * deductGold changes the cached balance locally without a request.
 */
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
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.utils.crypto.DesCipher
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.CustomNotification
import io.reactivex.Single
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

class RechargeModel{

    /**
     * Holds the last known wallet, which stays null until a query or notification fills it. Every
     * write replaces the whole object except deductGold, which edits goldNum in place.
     */
    var walletInfo: WalletInfo? = null


    private var api: Api = RxNet.create(Api::class.java)

    init {
        EventBus.getDefault().register(this)

        // 监听自定义通知，同步钱包余额
        NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(object : Observer<CustomNotification> {
            // Each pushed notification's content is parsed as JSON and passed to
            // handleNotification. The true argument registers this observer.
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
        // Only a loaded wallet whose balance covers the amount is changed. With goldNum 100,
        // deductGold(30) leaves 70 and posts UpdateWalletInfoEvent, while deductGold(150) changes
        // nothing and posts nothing.
        if (walletInfo != null && walletInfo!!.goldNum > 0 && walletInfo!!.goldNum >= gold) {
            walletInfo!!.goldNum = walletInfo!!.goldNum - gold
            EventBus.getDefault().post(UpdateWalletInfoEvent())
        }
    }

    /**
     * 查询钱包
     */
    fun fetchWalletInfo(uid: Long): Single<WalletInfo?>? {
        return queryWalletInfo(uid, "no-cache")
    }

    /**
     * 更新余额
     */
    fun refreshWalletInfo(diamondNum: Long, pwd: String?): Single<WalletInfo?>? {
        // The current uid goes into both the pub_uid header and the uid query, the diamond amount
        // is sent as a string, and the password passes through DesCipher.encryptQuietly first. On
        // success the returned wallet becomes the cache and UpdateWalletInfoEvent is posted.
        return api.changeGold(AuthModel.get().uid.toString(), AuthModel.get().uid.toString(), diamondNum.toString(), DesCipher.encryptQuietly(pwd), AuthModel.get().ticket)
            ?.compose(RxSchedulers.io())
            ?.compose(RxSchedulers.main())
            ?.doOnSuccess(Consumer<WalletInfo?> { walletInfo ->
                this@RechargeModel.walletInfo = walletInfo
                // 通知钱包已更新
                EventBus.getDefault().post(UpdateWalletInfoEvent())

            })
    }

    /**
     * 查询钱包，请求头固定使用 max-stale
     */
    fun queryWalletInfo(uid: Long, cacheControl: String?): Single<WalletInfo?>? {
        // On success the cache is replaced and GetWalletInfoEvent, not UpdateWalletInfoEvent, is
        // posted.
        return api.queryWallet(uid,AuthModel.get().ticket, "max-stale")
            ?.compose(RxSchedulers.io())
            ?.compose(RxSchedulers.main())
            ?.doOnSuccess(Consumer<WalletInfo?> { walletInfo ->
                this@RechargeModel.walletInfo = walletInfo
                EventBus.getDefault().post(GetWalletInfoEvent())
            })
    }

    fun sendGold(fromId: Long?, uid: Long?,gold: String?, paySecret: String?): Single<String?>? {
        // Sending gold neither touches the cached walletInfo nor posts an event, so the cache is
        // unchanged until a later query or notification.
        return api.sendGold(fromId, uid,gold,paySecret)?.compose(RxSchedulers.io())?.compose(RxSchedulers.main())
    }


    private fun handleNotification(jsonObject: JSONObject) {
        val first = jsonObject.getIntValue("first")
        val second = jsonObject.getIntValue("second")
        // getIntValue yields 0 for a missing key, so a notification without positive first and
        // second values is ignored.
        if (first <= 0 || second <= 0) {
            return
        }
        // Only first == 5 is handled; any other positive value has no effect.
        if (first == 5) {
            // 金币钻石
            val data: JSONObject = jsonObject["data"] as JSONObject
            val walletInfo = WalletInfo()
            walletInfo.uid = data.getLong("uid")
            walletInfo.depositNum = data.getIntValue("depositNum")
            walletInfo.diamondNum = data.getLong("diamondNum").toDouble()
            // goldNum is read as an int, so a fractional value in the payload loses its fraction
            // before it becomes a Double.
            walletInfo.goldNum = data.getIntValue("goldNum").toDouble()
            walletInfo.nobleGoldNum = data.getDoubleValue("nobleGoldNum")
            walletInfo.chargeGoldNum = data.getDoubleValue("chargeGoldNum")
            this@RechargeModel.walletInfo = walletInfo
            this@RechargeModel.walletInfo = walletInfo
            // Room listeners get the new wallet through RoomChatManager before EventBus
            // subscribers receive UpdateWalletInfoEvent.
            RoomChatManager.get().eventProcessor.onNext(
                RoomEvent().apply {
                    type = 55
                    this.data = walletInfo
                }
            )
            EventBus.getDefault().post(UpdateWalletInfoEvent())
        }
    }

    /**
     * 查询充值项目
     */
    fun queryChargeList(channelType: Int): Single<List<ReChargeBean>>? {
        return api.queryChargeList(channelType.toString())?.compose(RxSchedulers.io())?.compose(RxSchedulers.main())
    }

    fun onRechargeChanged(newState: Int) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: CommonUtils) {
        // This runs on the main thread for each posted CommonUtils event. The subscription has no
        // observer, so it exists only for queryWalletInfo's side effects: caching the wallet and
        // posting GetWalletInfoEvent.
        queryWalletInfo(AuthModel.get().uid,"no-cache")!!.subscribe()
    }

    /**
     * 当前钱包（没有查过时为 null）
     */
    fun getCurrentWalletInfo(): WalletInfo? {
        return walletInfo
    }

    companion object Factory {
        /**
         * getInstance creates this on its first call, and every later call returns the same
         * object, so it is never null afterwards.
         */
        private var instance: RechargeModel? = null

        /** Java 调用方写作 RechargeModel.factory.get() */
        @JvmField
        val factory: Factory = this

        @JvmStatic
        fun getInstance(): RechargeModel? {
            if (instance == null) {
                instance = RechargeModel()
            }
            return instance
        }

        /** 同 getInstance() */
        @JvmStatic
        fun get(): RechargeModel? {
            return getInstance()
        }

        /** 同 getInstance() */
        @JvmStatic
        fun create(): RechargeModel? {
            return getInstance()
        }
    }

    /**
     * Each endpoint returns a BaseResult-wrapped Single, which the public methods unwrap with the
     * RxSchedulers transformers.
     */
    interface Api {
        /**
         * 查询充值项目
         */
        @GET("/api/web/chargeprod/list")
        fun queryChargeList(@Query("channelType") channelType: String?): Single<BaseResult<List<ReChargeBean>>>?

        /**
         * 查询钱包金额
         */
        @GET("/api/web/purse/query")
        fun queryWallet(
            @Query("uid") uid: Long,
            @Query("ticket") ticket: String?,
            @Header("Cache-Control") cacheControl: String?
        ): Single<BaseResult<WalletInfo>>?

        /**
         * 赠送金币
         */
        @POST("/api/web/gold/send")
        fun sendGold(
            @Query("uid") fromId: Long?,
            @Query("targetUid") uid: Long?, @Query("goldNum") gold: String?,
            @Query("paymentPwd") paySecret: String?
        ): Single<BaseResult<String>>?


        @POST("/api/web/change/gold")
        fun changeGold(@Header("pub_uid") pub_uid: String, @Query("uid") uid: String,@Query("diamondNum") gold: String, @Query("paymentPwd") paySecret: String?, @Query("ticket") ticket: String?): Single<BaseResult<WalletInfo>>?
    }

}
