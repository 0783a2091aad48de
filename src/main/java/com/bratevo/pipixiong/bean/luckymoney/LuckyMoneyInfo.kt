/*
 * Models a red packet and converts it to and from a string-keyed map. convertMapToObject fills
 * fields from a map and convertToMap writes the same keys back, so a map made by convertToMap can
 * be read again. The companion also holds state values 1 to 4 and result codes 7016 to 7022, each
 * named by its inline comment.
 */
package com.bratevo.pipixiong.bean.luckymoney

import java.io.Serializable

/**
 * 红包信息
 */

class LuckyMoneyInfo : Serializable {

    companion object {
        const val STATE_NOT_OPEN: Int = 1 // 红包没有被拆开
        const val STATE_DID_OPEN: Int = 2 // 红包已经被拆开
        const val STATE_OUT_DATE: Int = 3 // 红包已过期
        const val STATE_OUT_BONUS: Int = 4 // 红包已领完

        const val LUCKY_MONEY_NOT_EXIST: Int = 7016 // 红包不存在了
        const val LUCKY_MONEY_HAS_TOKEN: Int = 7018 // 你已经开过这个红包了
        const val LUCKY_MONEY_HAS_GONE: Int = 7019 // 红包领完了
        const val LUCKY_MONEY_HAS_EXPIRED: Int = 7022 // 红包已经过期

        /**
         * A null map returns a fresh object with every default. Otherwise each listed key is read,
         * and each Int field is cast and then forced non-null. A missing Int key therefore throws
         * NullPointerException, and a non-Int number such as 5.0 throws ClassCastException.
         */
        fun convertMapToObject(map: Map<String,Any?>?): LuckyMoneyInfo {
            val luckyMoneyInfo = LuckyMoneyInfo()
            if (map != null) {
                // Any?.toString() turns a missing or null value into the text "null" rather than
                // failing.
                luckyMoneyInfo.nick = map["nick"].toString()
                luckyMoneyInfo.avatar = map["avatar"].toString()
                luckyMoneyInfo.claimStatus = (map["claimStatus"] as Int?)!!
                luckyMoneyInfo.id = (map["id"] as Int?)!!
                luckyMoneyInfo.uid = (map["uid"] as Int?)!!
                luckyMoneyInfo.senderUid = (map["senderUid"] as Int?)!!
                luckyMoneyInfo.familyId = (map["familyId"] as Int?)!!
                luckyMoneyInfo.amount = map["amount"].toString().toDouble()
                luckyMoneyInfo.num = (map["num"] as Int?)!!
                luckyMoneyInfo.coinName = map["coinName"].toString()
                luckyMoneyInfo.message = map["message"].toString()
                // The map key is teamId, which matches what convertToMap writes.
                luckyMoneyInfo.tId = (map["teamId"] as Int?)!!
                luckyMoneyInfo.groupId = (map["groupId"] as Int?)!!
            }
            return luckyMoneyInfo
        }

        /**
         * Writes the keys that convertMapToObject reads, tId under teamId. fee, status and the
         * claimed and receive fields are never written.
         */
        fun convertToMap(luckyMoneyInfo: LuckyMoneyInfo): Map<String,Any> {
            val kvMap = HashMap<String,Any>()
            kvMap["nick"] = luckyMoneyInfo.nick
            kvMap["avatar"] = luckyMoneyInfo.avatar
            kvMap["claimStatus"] = luckyMoneyInfo.claimStatus
            kvMap["id"] = luckyMoneyInfo.id
            kvMap["uid"] = luckyMoneyInfo.uid
            kvMap["senderUid"] = luckyMoneyInfo.senderUid
            kvMap["amount"] = luckyMoneyInfo.amount
            kvMap["num"] = luckyMoneyInfo.num
            kvMap["coinName"] = luckyMoneyInfo.coinName
            kvMap["message"] = luckyMoneyInfo.message
            kvMap["familyId"] = luckyMoneyInfo.familyId
            kvMap["teamId"] = luckyMoneyInfo.tId
            kvMap["groupId"] = luckyMoneyInfo.groupId
            return kvMap
        }
    }

    var id: Int = 0
    var uid: Int = 0
    var nick = ""
    var avatar = ""
    var familyId: Int = 0
    var groupId: Int = 0

    /**
     * Starts at -1 rather than 0; convertMapToObject overwrites it whenever a map is given.
     */
    var senderUid = -1

    var claimStatus: Int = 0

    var num: Int = -1

    var amount: Double = 0.0

    var coinName: String = ""

    var message: String = ""

    var tId: Int = 0

    var fee: Double = 0.0

    var status: Int = 0

    var claimedAmount = -1
    var claimedNum = -1
    var receiveUid: String = ""
    var receiveNick: String = ""


}
