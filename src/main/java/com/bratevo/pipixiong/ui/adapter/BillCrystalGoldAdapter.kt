/*
 * Fills type-2 bill rows for exchanges with the fixed label 兑换, the formatted record time and an
 * amount with a matching currency icon. The amount and icon are first set from the crystal count,
 * then overwritten by the goldNum branch, so the final text depends on whether goldNum is exactly
 * zero.
 */
package com.bratevo.pipixiong.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.utils.TimeUtils

class BillCrystalGoldAdapter : BillBaseAdapter {
    constructor(list: List<BillItemEntity>) : super(list) {
        addItemType(2, R.layout.layout_gold_bill_item)
    }

    override fun convertDetail(holder: BaseViewHolder?, entity: BillItemEntity?) {
        if (entity == null) {
            return
        }
        if (entity.mChargeExpendInfo == null) {
            return
        }
        val chargeExpendInfo = entity.mChargeExpendInfo //交易信息
        val monenyCount = chargeExpendInfo?.diamondNum
        // A missing recordTime is formatted as 0L.
        val time = TimeUtils.formatDateTime(chargeExpendInfo?.recordTime ?: 0L)//时间
        holder?.setText(R.id.type, "兑换")?.setText(R.id.moneynum, monenyCount.toString())
                ?.setText(R.id.time, time)?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_crystal)
        // Exactly 0.0 gold shows diamondNum with the crystal icon, e.g. 50; any other value shows
        // goldNum as a Double such as 30.0 with the gold icon.
        if (chargeExpendInfo?.goldNum == 0.toDouble()) {
            holder?.setText(R.id.moneynum, chargeExpendInfo.diamondNum.toString())
                    ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_crystal)
        } else {
            holder?.setText(R.id.moneynum, chargeExpendInfo?.goldNum.toString() + "")
                    ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_gold)
        }
    }

}
