/*
 * Background-wall data source built on a Retrofit interface from RxNet and reached through a
 * lazily created singleton. Each call builds a Retrofit Single and applies the shared scheduler
 * transformer. The donate path also fills in the signed-in user's uid and ticket from AuthModel,
 * then flatMaps through BgDonateMapper to turn the BaseResult into a message or a typed error. No
 * request is sent until a caller subscribes.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.base.BaseModel
import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.dress.BgInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 背景墙
 */
class BgRepository private constructor() : BaseModel(), BgDataSource {
    /**
     * The holder creates only one repository, so every call shares this one proxy.
     */
    private val api: BgApi = RxNet.create(BgApi::class.java)
    override fun listByUserBackgrounds(uid: String): Single<BaseResult<MutableList<BgInfo>>> {
        return api.listByUser(uid).compose(RxSchedulers.applySchedulers())
    }

    /**
     * The uid and ticket are read from AuthModel when this method runs, not when the Single is
     * subscribed.
     */
    override fun donateBackground(backgroundId: String, targetUid: String): Single<String> {
        return api.donate(
            AuthModel.get().uid.toString() + "",
            backgroundId,
            targetUid,
            AuthModel.get().ticketCode
        )
            .flatMap(BgDonateMapper).compose(RxSchedulers.applySchedulers())
    }

    override fun listBackgrounds(
        uid: String?,
        page: String,
        pageSize: String
    ): Single<BaseResult<MutableList<BgInfo>>> {
        // Retrofit leaves out a query parameter whose value is null, so a null uid sends only page
        // and pageSize.
        return api.listPage(uid, page, pageSize).compose(RxSchedulers.applySchedulers())
    }

    /**
     * These paths have no leading slash, so Retrofit resolves them relative to the client's base
     * URL.
     */
    interface BgApi {

        /**
         * 获取某个用户的背景墙列表
         */
        @GET("background/listByUser")
        fun listByUser(
            @Query("uid") uid: String
        ): Single<BaseResult<MutableList<BgInfo>>>

        /**
         * 获取背景墙列表
         */
        @GET("background/list")
        fun listPage(
            @Query("uid") uid: String?,
            @Query("page") page: String,
            @Query("pageSize") pageSize: String
        ): Single<BaseResult<MutableList<BgInfo>>>

        /**
         * 赠送背景墙
         */
        @POST("background/donate")
        fun donate(
            @Query("uid") uid: String,
            @Query("backgroundId") backgroundId: String,
            @Query("targetUid") targetUid: String,
            @Query("ticket") ticket: String
        ): Single<BaseResult<String>>
    }

    companion object BgRepositoryHolder {

        /**
         * Marked volatile so that the unlocked first check sees a fully constructed instance.
         */
        @Volatile
        private var instance: BgDataSource? = null

        /**
         * Uses double-checked locking. The first caller creates the repository under the class
         * lock, and later callers skip the lock and get the same instance.
         */
        fun getInstance(): BgDataSource? {
            if (instance == null) {
                synchronized(BgRepository::class.java) {
                    if (instance == null) {
                        instance = BgRepository()
                    }
                }
            }
            return instance
        }

    }

}
