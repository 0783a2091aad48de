/*
 * Serializable snapshot of a user's withdrawal state: the bound Alipay account, the diamond
 * balance and withdraw rate, flags for bank card, Alipay, phone and payment password binding, the
 * bank-card minimum amount, the default account type and a switch flag.
 */
package com.bratevo.pipixiong.bean.withdraw

import java.io.Serializable

class WithdrawInfo : Serializable {
    var uid: Int = 0
    var alipayAccount: String? = null
    var alipayAccountName: String? = null
    var diamondNum: Double = 0.0
    // 提现转盈利比例
    var withdrawRate: Double = 0.toDouble()
    // 是否绑定银行卡
    var isBindBankCard: Boolean = false
    var isBindAlipay: Boolean = false
    //未绑定手机号
    var isNotBoundPhone: Boolean = false
    /**
     * 是否绑定支付密码
     */
    var isBindPaymentPwd: Boolean = false

    /**
     * 支持绑定银行卡的最小提现钻石数
     */
    var bankCardMinAmount: Int = 0

    /**
     * 默认提现账号
     */
    var defaultWithdrawAccountType: Int = 0

    //是否打开开关
    var switchButtonShow: Boolean = false
}
