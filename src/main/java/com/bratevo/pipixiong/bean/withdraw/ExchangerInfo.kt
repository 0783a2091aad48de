/*
 * Exchange request parameters: the user uid and the diamond amount.
 */
package com.bratevo.pipixiong.bean.withdraw

/**
 * 兑换参数
 */

class ExchangerInfo {
    var uid: Long = 0
    var diamondNum: Double = 0.toDouble()
}
