/*
 * Serializable balance snapshot for one uid: Double amounts except the Int deposit, all zero and
 * isSendGold false by default.
 */
package com.bratevo.pipixiong.bean.pay

import java.io.Serializable

/**
 * 钱包：金币、钻石（水晶）、押金
 */
class WalletInfo : Serializable {
    var uid: Long = 0
    var goldNum: Double = 0.0
    var diamondNum: Double = 0.0
    var depositNum: Int = 0
    var nobleGoldNum: Double = 0.0
    var chargeGoldNum: Double = 0.0
    var isSendGold: Boolean = false
}
