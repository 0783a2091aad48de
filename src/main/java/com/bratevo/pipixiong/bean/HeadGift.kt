/*
 * Wraps one gift notice with its time, image, title and detail record.
 */
package com.bratevo.pipixiong.bean

class HeadGift {
    var publishTime: Long = 0
    var img: String? = null
    var giftNotifyVo: HeadGiftInfo? = null
    var title: String? = null
}
