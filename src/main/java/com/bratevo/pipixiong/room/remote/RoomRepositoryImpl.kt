/*
 * Implements RoomRepository over a Retrofit interface that RxNet creates. Each method forwards to
 * the API and then applies RxSchedulers.handleSchedulers. The recommend and head-gift calls are
 * form POSTs that send the current uid from AuthModel. Because api is nullable, every method
 * returns null instead of a Single when RxNet yields no instance.
 */
package com.bratevo.pipixiong.room.remote

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.bean.HeadGift
import com.bratevo.pipixiong.bean.RecommendRoom
import com.bratevo.pipixiong.bean.SearchInfo
import com.bratevo.pipixiong.model.AuthModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class RoomRepositoryImpl : RoomRepository{

    interface RoomApi{
        @GET("/api/web/search/key")
        fun searchRooms(@Query("key") key: String?): Single<BaseResult<ArrayList<SearchInfo>>>?

        @FormUrlEncoded
        @POST("/api/web/home/getRecommendRoom")
        fun getRecommendRooms(@Field("uid") uid: Long): Single<BaseResult<List<RecommendRoom>>>

        @FormUrlEncoded
        @POST("/api/web/headLine/list")
        fun getHeadGifts(@Field("uid") uid: Long): Single<BaseResult<List<HeadGift>>>
    }

    /**
     * Created once for each repository instance; the safe calls below turn a null here into a null
     * result.
     */
    private val api: RoomApi? = RxNet.create(RoomApi::class.java)

    companion object{
        fun create(): RoomRepository{
            return RoomRepositoryImpl()
        }
    }

    override fun searchRooms(@Query("key") key: String): Single<BaseResult<ArrayList<SearchInfo>>>? {
        return api?.searchRooms(key)
                ?.compose(RxSchedulers.handleSchedulers())
    }

    override fun getRecommendRooms(): Single<BaseResult<List<RecommendRoom>>>? {
        // The uid is read when this method is called, so each request carries the user signed in
        // at that moment.
        return api?.getRecommendRooms(AuthModel.get().getUid())
        ?.compose(RxSchedulers.handleSchedulers())
    }

    override fun getHeadGifts(): Single<BaseResult<List<HeadGift>>>? {
        return api?.getHeadGifts(AuthModel.get().getUid())?.compose(RxSchedulers.handleSchedulers())
    }

}
