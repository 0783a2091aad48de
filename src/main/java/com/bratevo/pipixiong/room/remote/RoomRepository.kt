/*
 * Declares the room data calls: keyword search, recommended rooms and head gifts. Each call
 * returns a nullable Single wrapping a BaseResult.
 */
package com.bratevo.pipixiong.room.remote

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.HeadGift
import com.bratevo.pipixiong.bean.RecommendRoom
import com.bratevo.pipixiong.bean.SearchInfo
import io.reactivex.Single

interface RoomRepository {

    fun searchRooms(key: String): Single<BaseResult<ArrayList<SearchInfo>>>?

    fun getRecommendRooms(): Single<BaseResult<List<RecommendRoom>>>?

    fun getHeadGifts(): Single<BaseResult<List<HeadGift>>>?
}
