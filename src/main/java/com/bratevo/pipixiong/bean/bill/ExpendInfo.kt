/*
 * A plain serializable record of one spending entry. Its numbers start at 0 and its texts at null
 * until they are set.
 */
package com.bratevo.pipixiong.bean.bill

import java.io.Serializable

/**
 * 一条消费 / 充值 / 兑换记录
 */
class ExpendInfo : Serializable {
    var giftPic: String? = null
    var giftName: String? = null
    var giftNum: Int = 0
    var targetNick: String? = null
    var goldNum: Double = 0.0
    var diamondNum: Double = 0.0
    var showStr: String? = null
    var recordTime: Long = 0
}
