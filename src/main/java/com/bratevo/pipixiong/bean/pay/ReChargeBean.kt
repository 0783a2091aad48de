/*
 * Serializable product row with an id, a name and a Double price, plus a flag that starts false.
 */
package com.bratevo.pipixiong.bean.pay

import java.io.Serializable

/**
 * 充值商品
 */
class ReChargeBean : Serializable {
    var chargeProdId: Int = 0
    var prodName: String? = null
    var money: Double = 0.0
    /** 列表中是否选中（界面状态） */
    var isSelected: Boolean = false
}
