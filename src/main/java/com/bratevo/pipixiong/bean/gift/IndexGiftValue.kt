/*
 * Pairs a Long gift value with an Int uid.
 */
package com.bratevo.pipixiong.bean.gift

import java.io.Serializable

class IndexGiftValue : Serializable{

    var giftValue: Long = 0

    var uid:Int = 0
}
