/*
 * Serializable data holder for a gift record with user identity, prize details, count, price and
 * creation time.
 */
package com.bratevo.pipixiong.bean

import java.io.Serializable

class BigGift : Serializable {
    var avatar: String? = null
    var bearId: Int = 0
    var createTime: Long = 0
    var nick: String? = null
    var num: Int = 0
    var price: Int = 0
    var prizeImgUrl: String? = null
    var prizeName: String? = null
    var uid: Int = 0

}
