/*
 * Holds one gift entry with a gift id, a count and a uid, plus an optional nested GiftVoBean
 * carrying the gift's name, type, pictures, price, noble data and boolean flags, all defaulting to
 * zero, null or false.
 */
package com.bratevo.pipixiong.bean.gift

class GiftKnapInfo {
    var giftId: Int = 0
    var count: Int = 0
    var uid:Int=0
    /**
     * Null until filled; its giftId is a separate field from the outer giftId.
     */
    var giftVo: GiftVoBean? = null
    class GiftVoBean {
        var giftId: Int = 0
        var giftName: String? = null
        var giftType: Int = 0
         var seqNo=0
         var giftUrl:String?=null
         var vggUrl:String?=null
         var goldPrice=0
         var nobleId=0
         var nobleName:String?=null
        /**
         * isNobleGift : false
         * hasLatest : false
         * hasVggPic : false
         * isWholeServer : false
         * isSkipRoom : false
         * isSendMsg : false
         * hasEffect : false
         * hasTimeLimit : false
         */
        var isNobleGift = false
        var hasLatest = false
        var hasVggPic = false
        var isWholeServer = false
        var isSkipRoom = false
        var isSendMsg = false
        var hasEffect = false
        var hasTimeLimit = false
    }
}
