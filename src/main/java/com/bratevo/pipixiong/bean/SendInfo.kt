/*
 * Mutable record of one item's bind, buy and expiry times, with owner id, status and gift flags.
 */
package com.bratevo.pipixiong.bean

class SendInfo {
    /**
     * 绑定时间
     */
    var updateTime: Long = 0
    /**
     * 购买时间
     */
    var buyTime: Long = 0
    /**
     * 到期时间
     */
    var expireTime: Long = 0
    /**
     * id标识
     */
    var carId: Int = 0
    /**
     * Uid
     */
    var uid: Int = 0
    var status: Int = 0
    var isGive: Boolean = false

    var used: Int = 0
}
