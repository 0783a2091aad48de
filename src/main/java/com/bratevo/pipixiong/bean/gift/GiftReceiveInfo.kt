/*
 * Describes a received gift event: sender uid, nick and avatar, the gift and its count, a batch
 * flag, target users and a seconds value, plus the gift-value list and server time inherited from
 * RoomGiftValue.
 */
package com.bratevo.pipixiong.bean.gift

import java.io.Serializable

/**
 * @Description : 接收的礼物
 */
class GiftReceiveInfo : RoomGiftValue(),Serializable{
    /**
     * uid : 89108
     * giftId : 2019041811
     * gift :
     * giftNum : 1
     */

    var uid: Long = 0
    var avatar: String? = null
    var nick: String? = null
    var giftId: Int = 0
    var gift: GiftInfo? = null
    var giftNum: Int = 0
    var isBatch: Boolean = false
    var targetUsers: List<TargetUsers>? = null
    /**
     * second : 5
     */

    var second: Int = 0



    class TargetUsers {
        /**
         * uid : 90130
         */

        var uid: Long = 0
        var nick: String? = null
        var avatar: String? = null

        override fun toString(): String {
            return "TargetUsers(uid=$uid, nick=$nick, avatar=$avatar)"
        }


    }
    /**
     * True when at least one target user has a null avatar; false when targetUsers is null, empty,
     * or every avatar is set.
     */
    fun  isAllMicGift():Boolean{
       return targetUsers?.firstOrNull { it?.avatar == null } != null
    }

    override fun toString(): String {
        return "GiftReceiveInfo(uid=$uid, avatar=$avatar, nick=$nick, giftId=$giftId, gift=$gift, giftNum=$giftNum, targetUsers=$targetUsers)"
    }



}
