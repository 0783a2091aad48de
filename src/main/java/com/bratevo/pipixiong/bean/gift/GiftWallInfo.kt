/*
 * Gift wall entry: picture URL, gift name, received count, gift id and uid.
 */
package com.bratevo.pipixiong.bean.gift

import java.io.Serializable

class GiftWallInfo : Serializable {
    var picUrl: String? = null
    var giftName: String? = null
    var reciveCount: Int = 0
    var giftId: Int = 0
    var uid:Long = 0
}
