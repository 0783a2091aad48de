/*
 * Base for gift events: per-user gift values plus server time.
 */
package com.bratevo.pipixiong.bean.gift

import java.io.Serializable

open class RoomGiftValue : Serializable {
   var giftValueVos: List<IndexGiftValue>? = null


   //服务器时间
   var  currentTime:Long=0
}
