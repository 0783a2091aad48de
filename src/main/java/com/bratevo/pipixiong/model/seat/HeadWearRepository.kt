/*
 * Head-wear data source that wraps a Retrofit interface from RxNet and is reached through a lazily
 * created singleton. List calls return the raw BaseResult. Buy, donate and use fill in the
 * signed-in user's uid and ticket from AuthModel, then flatMap the BaseResult through a matching
 * mapper into a message or an error. Every call ends with the shared scheduler transformer and
 * sends nothing until it is subscribed.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.base.BaseModel
import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class HeadWearRepository private constructor() : BaseModel(), HeadWearDataSource {
    /**
     * The holder makes a single repository, so all calls share this proxy.
     */
    private val api: HeadWearApi = RxNet.create(HeadWearApi::class.java)

    private interface HeadWearApi {

        /**
         * 获取头饰列表
         */
        @GET("/api/web/headwear/v2/user/list")
        fun listUserHeadWears(@Query("ticket") ticket: String, @Query("uid") uid: Long)
                : Single<BaseResult<MutableList<DressInfo>>>

        // Form encoding is required for the @Field parameters below. Retrofit skips a null field,
        // so a null currencyType is simply not sent.
        @FormUrlEncoded
        /**
         * 购买头饰
         */
        @POST("/api/web/headwear/v2/buy")
        fun buyHeadWear(
            @Field("uid") uid: String,
            @Field("headwearId") headwearId: String,
            @Field("currencyType") currencyType: Int ?,
            @Field("ticket") ticket: String
        ): Single<BaseResult<String>>


        /**
         * 使用头饰
         */
        @POST("/api/web/v1/user/headwear/use")
        fun useHeadWear(@Query("uid") uid: String,
                        @Query("headwearId") headwearId: String,
                        @Query("ticket") ticket: String): Single<BaseResult<String>>

        // Without a leading slash this path resolves relative to the base URL's path, whereas the
        // slash-prefixed paths above resolve from the host root.
        @POST("api/web/v1/headwear/donate")
        fun donateHeadWear(
            @Query("uid") uid: String,
            @Query("headwearId") headwearId: String,
            @Query("targetUid") targetUid: String,
            @Query("ticket") ticket: String
        )
                : Single<BaseResult<String>>

        // Every value is a string, so listHeadWears converts the numeric uid before calling.
        @GET("api/web/headwear/v2/list")
        fun listHeadWearPage(
            @Query("uid") uid: String,
            @Query("page") page: String,
            @Query("pageSize") pageSize: String,
        )
                : Single<BaseResult<MutableList<DressInfo>>>
    }

    /**
     * Builds the form from the signed-in user's uid and ticket. HeadWearBuyMapper then turns the
     * result into a message or a typed error before scheduling.
     */
    override fun buyHeadWear(headWearId: Long, currencyType: Int?): Single<String>{
        return api.buyHeadWear(
            AuthModel.get().uid.toString() + "",
            headWearId.toString() + "",
            currencyType,
            AuthModel.get().ticketCode
        ).flatMap(HeadWearBuyMapper).compose(RxSchedulers.applySchedulers())
    }

    override fun listHeadWears(uid: Long, page: String, pageSize: String)
            : Single<BaseResult<MutableList<DressInfo>>> {

        // Page and size are forwarded as given, and only the uid needs converting to the string
        // the API takes.
        return api.listHeadWearPage(uid.toString() + "", page + "", pageSize + "")
            .compose(RxSchedulers.applySchedulers())
    }

    override fun donateHeadWear(headWearId: String, targetUid: String)
            : Single<String> {

        // The sender's uid and ticket come from AuthModel, so the caller supplies only the item
        // and the recipient.
        return api.donateHeadWear(
            AuthModel.get().uid.toString() + "",
            headWearId,
            targetUid,
            AuthModel.get().ticketCode
        ).flatMap(HeadWearDonateMapper).compose(RxSchedulers.applySchedulers())

    }

    override fun useHeadWear(headWearId: String): Single<String> {
        // HeadWearUseMapper treats every failure alike, so no balance or offline exception reaches
        // the caller here.
        return api.useHeadWear(
            AuthModel.get().uid.toString() + "",
            headWearId,
            AuthModel.get().ticketCode
        ).flatMap(HeadWearUseMapper).compose(RxSchedulers.applySchedulers())

    }

    override fun listHeadWearsByUser(uid: Long): Single<BaseResult<MutableList<DressInfo>>> {
        // The uid comes from the argument rather than AuthModel, while the ticket is still the
        // signed-in user's. The result is left as a raw BaseResult.
        return api.listUserHeadWears(AuthModel.get().ticketCode, uid).compose(RxSchedulers.applySchedulers())

    }

    companion object HeadWearRepositoryHolder {

        /**
         * Marked volatile so that the unlocked first check sees a fully constructed instance.
         */
        @Volatile
        private var instance: HeadWearDataSource? = null

        /**
         * Uses double-checked locking. The first caller creates the repository under the class
         * lock, and later callers get that same instance.
         */
        fun getInstance(): HeadWearDataSource? {
            if (instance == null) {
                synchronized(HeadWearRepository::class.java) {
                    if (instance == null) {
                        instance = HeadWearRepository()
                    }
                }
            }
            return instance
        }

    }
}
