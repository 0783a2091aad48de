package com.bratevo.pipixiong.bean.bill

import java.io.Serializable

/**
 * 一条收入 / 提现记录
 */
class IncomeInfo : Serializable {
    var diamondNum: Double = 0.0
    var money: Double = 0.0
    var recordTime: Long = 0
}
