/*
 * Routes a gift donation to the repository for its kind: seats to SeatRepository, head wear to
 * HeadWearRepository and backgrounds to BgRepository. Each route returns a Single holding a
 * success message or an error. GiftSender itself is a lazily created singleton obtained through
 * getOrCreate.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.bean.dress.BgInfo
import io.reactivex.Single

/**
 * 礼物管理类
 */
class GiftSender {

    companion object GiftSenderHolder {

        private var instance: GiftSender? = null

        fun getOrCreate(): GiftSender? {
            if (instance == null) {
                synchronized(SeatRepository::class.java) {
                    if (instance == null) {
                        instance = GiftSender()
                    }
                }
            }
            return instance
        }
    }

    /**
     * type: 1 头饰, 2 座驾, 3 背景墙
     */
    fun sendGift(
        type: Int, dressInfo: DressInfo?, seatInfo: SeatInfo?,
        bgInfo: BgInfo?, targetUid: String
    ): Single<String>? {
        // A branch runs only when the type and its matching info object agree, so type 2 with a
        // null seatInfo falls through to the error source.
        if (type == 2 && seatInfo != null) {
           return SeatRepository.getOrCreate()?.giveSeat(targetUid, seatInfo.carId.toString())
        } else if (type == 1 && dressInfo != null) {
            return HeadWearRepository.getInstance()!!
                .donateHeadWear(dressInfo.headwearId.toString() + "", targetUid)
        } else if (type == 3 && bgInfo != null) {
            return BgRepository.getInstance()!!
                .donateBackground("" + bgInfo.id, targetUid)
        }
        // Reached for an unknown type or a missing info object. For example, type 3 with bgInfo
        // null gets a Single that errors instead of null.
        return Single.create(EmptyErrorSource)
    }
}
