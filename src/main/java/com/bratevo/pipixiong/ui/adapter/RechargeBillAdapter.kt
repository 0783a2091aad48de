/*
 * Renders gold recharge bill entries. Its constructor registers layout_gold_bill_item under item
 * type 2.
 */
package com.bratevo.pipixiong.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.utils.TimeUtils

class RechargeBillAdapter(list: MutableList<out BillItemEntity>?) :
    BillBaseAdapter(list) {

    init {
        addItemType(
            2,
            R.layout.layout_gold_bill_item
        )
    }

    override fun convertDetail(helper: BaseViewHolder?, item: BillItemEntity?) {
        // Entries without mChargeExpendInfo return here, leaving the row's views unset.
        val chargeInfo = item?.mChargeExpendInfo ?: return
        val money = chargeInfo.goldNum.toInt()
        // Fills the label, the amount after toInt(), a fixed gold icon and the record time
        // formatted by TimeUtils.
        helper?.setText(R.id.type,chargeInfo.showStr)
            ?.setText(R.id.moneynum, "$money")
            ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_gold)
            ?.setText(R.id.time, TimeUtils.formatDateTime(chargeInfo.recordTime))


    }
}
