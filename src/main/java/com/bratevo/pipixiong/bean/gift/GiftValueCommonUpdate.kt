/*
 * Wraps gift-value data in a GiftValueCommonUpdate by building a new RoomGiftValue that carries
 * only giftValueVos and currentTime from the source event. Three companion factories accept
 * GiftReceiveInfo, MultiGiftReceiveInfo or a plain RoomGiftValue, and each returns null on null
 * input.
 */
package com.bratevo.pipixiong.bean.gift

/**
 * @Description :贡献榜更新公共类 普通礼物 和 送天使
 */
class GiftValueCommonUpdate {
    //是否可以用金币显示增益
    var isGoldGift: Boolean = false//默认不用

    var roomGiftValue: RoomGiftValue? = null

    companion object {
        //大礼物
        fun transformGift(giftReceiveInfo: GiftReceiveInfo?): GiftValueCommonUpdate? {
            if (giftReceiveInfo == null) {
                return null
            }
            return GiftValueCommonUpdate().let {
                it.roomGiftValue = RoomGiftValue().apply {
                    // The list reference is shared with the source, not copied.
                    giftValueVos = giftReceiveInfo.giftValueVos
                    currentTime = giftReceiveInfo.currentTime
                }
                it
            }
        }

        //普通礼物
        fun transformGift(giftReceiveInfo: MultiGiftReceiveInfo?): GiftValueCommonUpdate? {
            if (giftReceiveInfo == null) {
                return null
            }
            return GiftValueCommonUpdate().let {
                it.roomGiftValue = RoomGiftValue().apply {
                    giftValueVos = giftReceiveInfo.giftValueVos
                    currentTime = giftReceiveInfo.currentTime
                }
                it
            }
        }

        //送天使
        fun transformBaseGiftValue(giftReceiveInfo: RoomGiftValue?): GiftValueCommonUpdate? {
            if (giftReceiveInfo == null) {
                return null
            }
            // Unlike the transformGift overloads, this one also returns null when giftValueVos is
            // missing.
            if (giftReceiveInfo.giftValueVos == null) {
                return null
            }
            return GiftValueCommonUpdate().let {
                it.isGoldGift = true//可以金币显示
                it.roomGiftValue = RoomGiftValue().apply {
                    giftValueVos = giftReceiveInfo.giftValueVos
                    currentTime = giftReceiveInfo.currentTime
                }
                it
            }
        }
    }
}
