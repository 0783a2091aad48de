/*
 * Declares Single-based room ranking lookups: big gifts, a half-hour board per room, and day- or
 * type-keyed boards that share the same RoomRankHalfHourDataInfo result.
 */
package com.bratevo.pipixiong.model.room

import com.bratevo.pipixiong.bean.BigGift
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourDataInfo
import io.reactivex.Single

interface RoomRankService {

    fun getBigGifts(count: Int, uid: Int): Single<List<BigGift>>

    fun getRoomRankHalfHour(roomId: Long): Single<RoomRankHalfHourDataInfo>

    fun getRoomRankByDay(type: Int): Single<RoomRankHalfHourDataInfo>

    fun getRoomRankByType(type: Int): Single<RoomRankHalfHourDataInfo>
}
