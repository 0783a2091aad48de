/*
 * A bill list row whose constructor type is what getItemType returns. time defaults to an empty
 * string, and both record fields start as null.
 */
package com.bratevo.pipixiong.bean.bill

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 账单列表的一行：类型 1 为日期标题，类型 2 为一条记录
 */
class BillItemEntity(private val itemType: Int, var time: String = "") : MultiItemEntity {
    var mChargeExpendInfo: ExpendInfo? = null
    var mWithdrawInfo: IncomeInfo? = null

    /**
     * The multi-type adapter calls this to choose which layout the row uses.
     */
    override fun getItemType(): Int = itemType
}
