package com.bratevo.pipixiong.bean.bill

import java.io.Serializable

/**
 * 一条收入 / 提现记录
 */
class IncomeInfo : Serializable {
    var diamondNum: Double = 0.0
    var money: Double = 0.0
    var recordTime: Long = 0
    /** A gift income row also names the gift and who sent it. */
    var giftPic: String? = null
    var giftName: String? = null
    var giftNum: Int = 0
    var targetNick: String? = null
}
