/*
 * Received multi-gift event with sender, gift, count, batch flag and target users, inheriting gift
 * values and server time from RoomGiftValue.
 */
package com.bratevo.pipixiong.bean.gift

import java.io.Serializable

class MultiGiftReceiveInfo :RoomGiftValue(),Serializable {
    /**
     * uid : 89108
     * giftId : 2019041811
     * gift :
     * giftNum : 1
     * second : 122
     * is_batch : false
     */

    var uid: Long = 0
    var avatar: String? = null
    var nick: String? = null
    var giftId: Int = 0
    var gift: GiftInfo? = null
    var giftNum: Int = 0
    /**
     * Defaults to 122, unlike the 0 default of the same field in GiftReceiveInfo.
     */
    var second: Int = 122
    var isBatch: Boolean = false
    var targetUsers: List<TargetUsers>? = null

    /**
     * Has no toString, so targetUsers prints with default object representations.
     */
    class TargetUsers {
        /**
         * uid : 90130
         */

        var uid: Long = 0
        var nick: String? = null
        var avatar: String? = null
    }

    override fun toString(): String {
        return "MultiGiftReceiveInfo(uid=$uid, avatar=$avatar, nick=$nick, giftId=$giftId, gift=$gift, giftNum=$giftNum, targetUsers=$targetUsers, second=$second, isBatch=$isBatch)"
    }

}
