/*
 * Serializable cash-out product: cash amount and fee are Int, diamond cost and actual arrival are
 * Double, all zero by default.
 */
package com.bratevo.pipixiong.bean.withdraw

import java.io.Serializable

/**
 * 提现（兑换）商品
 */
class WithdrwaListInfo : Serializable {
    var cashProdId: Int = 0
    var cashProdName: String? = null
    var cashNum: Int = 0
    var diamondNum: Double = 0.0
    var withdrawalFee: Int = 0
    var actualArrival: Double = 0.0
    /** 列表中是否选中（界面状态） */
    var isSelected: Boolean = false
}
