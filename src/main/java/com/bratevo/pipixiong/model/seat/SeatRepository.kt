/*
 * Seat data access over a Retrofit interface created by RxNet. Each method reads the signed-in
 * user's uid and ticket from AuthModel as needed, builds the request and applies the shared
 * scheduler transformer. listSeatGoods also unwraps the BaseResult to its list, and giveSeat
 * flatMaps through SeatGiveMapper to get a message or a typed error. Instances come from the
 * companion holder, which getOrCreate fills lazily and setInstance can replace.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.bean.SendInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class SeatRepository {

    interface SeatApi {
        /**
         * This annotation is needed because listSeats posts its ticket and uid as form fields, and
         * Retrofit leaves a null ticket out of the form.
         */
        @FormUrlEncoded
        /**
         * 座驾列表
         * @param ticket ticket
         * @param uid 用户 ID
         */
        @POST("/api/web/car/carport/list")
        fun listSeats(@Field("ticket") ticket: String?, @Field("uid") uid: Long)
                : Single<BaseResult<List<SeatInfo>>>

        @FormUrlEncoded
        /**
         * 购买座驾
         * @param ticket ticket
         * @param uid 用户 ID
         * @param carId 座驾 ID
         */
        @POST("/api/web/car/pay/byGold")
        fun buySeat(@Field("ticket") ticket: String?, @Field("uid") uid: Long
                    , @Field("carId") carId: Int): Single<BaseResult<SeatInfo>>

        @GET("/api/web/car/goods")
        fun listSeatGoods(@Query("page") page: String,
                    @Query("pageSize") pageSize: String,
                    @Query("uid") uid: Long)
                : Single<BaseResult<List<SeatInfo>>>

        /**
         * giveSeat sends its values as query parameters with the uid as a string, in the same
         * shape as the donate calls of the other repositories.
         */
        @POST("/api/web/car/pay/giveByGold")
        fun giveSeat(
            @Query("uid") uid: String,
            @Query("carId") carId: String,
            @Query("targetUid") targetUid: String,
            @Query("ticket") ticket: String
        )
                : Single<BaseResult<SendInfo>>

        /**
         * 使用座驾
         */
        @FormUrlEncoded
        @POST("/api/web/car/carport/use")
        fun useSeat(
            @Field("ticket") ticket: String?,
            @Field("uid") uid: Long,
            @Field("carId") carId: Int
        )
                : Single<BaseResult<Void>>
    }

    fun listMySeats(): Single<BaseResult<List<SeatInfo>>>? {
        val uid = AuthModel.get().uid
        // A uid of 0 fails at once with 没有Uid and makes no request.
        if (uid == 0L) {
            return Single.error(Throwable("没有Uid"))
        }
        return listSeats(uid)
    }

    /**
     * Returns the raw BaseResult<Void>, so callers check success themselves.
     */
    fun useSeat(carId: Int): Single<BaseResult<Void>>? {
        val ticket = AuthModel.get().ticketCode
        val uid = AuthModel.get().uid
        return api.useSeat(ticket, uid, carId)?.compose(RxSchedulers.applySchedulers())
    }

    /**
     * Accepts any uid, but the ticket is always the signed-in user's.
     */
    fun listSeats(uid: Long): Single<BaseResult<List<SeatInfo>>>? {
        val ticket = AuthModel.get().ticketCode
        return api.listSeats(ticket, uid)?.compose(RxSchedulers.applySchedulers())
    }

    fun listSeatGoods(uid: Long, page: String, pageSize: String): Single<List<SeatInfo>>? {
        // The arguments are reordered to the API's page, pageSize, uid order. handleResult reduces
        // the BaseResult to its bare list, as the return type shows, before scheduling.
        return api.listSeatGoods(page, pageSize, uid)?.compose(RxSchedulers.handleResult())?.compose(RxSchedulers.applySchedulers())
    }

    /**
     * Buys carId as the signed-in user and returns the raw result without a mapper.
     */
    fun buySeat(carId: Int): Single<BaseResult<SeatInfo>>? {
        val ticket = AuthModel.get().ticketCode
        val uid = AuthModel.get().uid
        return api.buySeat(ticket, uid, carId)?.compose(RxSchedulers.applySchedulers())
    }

    fun giveSeat(
        targetUid: String, carId: String
    )
            : Single<String>? {

        // carId arrives as a string; for example, GiftSender passes seatInfo.carId.toString().
        return api.giveSeat(
            AuthModel.get().uid.toString() + "",
            carId,
            targetUid,
            AuthModel.get().ticketCode
        )?.flatMap(SeatGiveMapper)?.compose(RxSchedulers.applySchedulers())

    }

    companion object SeatRepositoryHolder {
        /**
         * setInstance can replace or clear this, and getOrCreate builds a new repository only
         * while it is null.
         */
        private var instance: SeatRepository? = null

        fun setInstance(seatRepository: SeatRepository?) {
            instance = seatRepository
        }

        fun getInstance(): SeatRepository? {
            return instance
        }

        /**
         * Creates a repository under the class lock only if the holder is still empty after the
         * lock is taken.
         */
        fun getOrCreate(): SeatRepository? {
            if (getInstance() == null) {
                synchronized(SeatRepository::class.java) {
                    if (getInstance() == null) {
                        setInstance(SeatRepository())
                    }
                }
            }
            return getInstance()
        }
    }

    private val api: SeatApi
    init {
        // api is assigned during construction, so it is ready before any method can run on the
        // instance.
        api = RxNet.create(SeatApi::class.java)
    }

}
