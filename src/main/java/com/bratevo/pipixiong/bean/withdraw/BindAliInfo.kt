/*
 * Holds the Alipay account already bound to the user with this uid.
 */
package com.bratevo.pipixiong.bean.withdraw

/**
 * 已经绑定的支付宝信息
 */
class BindAliInfo {
    var uid: Long = 0
    // 支付宝账号
    var alipayAccount: String? = null
    // 支付宝账号的姓名
    var alipayAccountName: String? = null

    var hasRegPacket = false
}
