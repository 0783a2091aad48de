package com.bratevo.pipixiong.room.remote

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.net.thread.RxHelper
import com.bratevo.pipixiong.bean.HeadGift
import com.bratevo.pipixiong.bean.RecommendRoom
import com.bratevo.pipixiong.bean.SearchInfo
import com.bratevo.pipixiong.model.AuthModel
import io.reactivex.u
import retrofit2.q.b
import retrofit2.q.d
import retrofit2.q.e
import retrofit2.q.m
import retrofit2.q.r

class RoomRepositoryImpl : RoomRepository{

    interface RoomApi{
        @e("/api/web/search/key")
        fun searchRooms(@r("key") key: String?): u<BaseResult<ArrayList<SearchInfo>>>?

        @d
        @m("/api/web/home/getRecommendRoom")
        fun getRecommendRooms(@b("uid") uid: Long): u<BaseResult<List<RecommendRoom>>>

        @d
        @m("/api/web/headLine/list")
        fun getHeadGifts(@b("uid") uid: Long): u<BaseResult<List<HeadGift>>>
    }

    /**
     * Declared nullable, so every method returns null rather than throwing when no API instance
     * exists.
     */
    private val api: RoomApi? = RxNet.create(RoomApi::class.java)

    companion object{
        // Each call builds a new instance, and each instance creates its own API object.
        fun create(): RoomRepository{
            return RoomRepositoryImpl()
        }
    }

    override fun searchRooms(@r("key") key: String): u<BaseResult<ArrayList<SearchInfo>>>? {
        return api?.searchRooms(key)
                ?.a(RxHelper.handleSchedulers())
    }

    override fun getRecommendRooms(): u<BaseResult<List<RecommendRoom>>>? {
        // The uid is read at call time, so the request always carries the account logged in when
        // it is made.
        return api?.getRecommendRooms(AuthModel.get().getUid())
        ?.a(RxHelper.handleSchedulers())
    }

    override fun getHeadGifts(): u<BaseResult<List<HeadGift>>>? {
        return api?.getHeadGifts(AuthModel.get().getUid())?.a(RxHelper.handleSchedulers())
    }

}
