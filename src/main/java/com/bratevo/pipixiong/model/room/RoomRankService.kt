package com.bratevo.pipixiong.model.room

import com.bratevo.pipixiong.bean.BigGift
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourDataInfo
import io.reactivex.u

interface RoomRankService {

    fun getBigGifts(count: Int, uid: Int): u<List<BigGift>>

    fun getRoomRankHalfHour(roomId: Long): u<RoomRankHalfHourDataInfo>

    fun getRoomRankByDay(type: Int): u<RoomRankHalfHourDataInfo>

    fun getRoomRankByType(type: Int): u<RoomRankHalfHourDataInfo>
}
