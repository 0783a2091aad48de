/*
 * Fills type-2 rows for withdrawals. The label states how many crystals were withdrawn, the amount
 * column shows money with a 元 suffix, and the time comes from recordTime. Rows without an entity
 * or mWithdrawInfo are left untouched.
 */
package com.bratevo.pipixiong.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.utils.TimeUtils

class BillWithDrawAdapter(list: List<BillItemEntity>) : BillBaseAdapter(list) {
    init {
        addItemType(2, R.layout.layout_gold_bill_item)

    }

    override fun convertDetail(holder: BaseViewHolder?, entity: BillItemEntity?) {
        if (entity == null) {
            return
        }
        if (entity.mWithdrawInfo == null) {
            return
        }
        val withdrawInfo = entity.mWithdrawInfo
        // The crystal count is truncated to Int and made positive, so -200 becomes 200 and the
        // label reads 提现200水晶; a null diamondNum throws here.
        val cryStalNum = Math.abs(withdrawInfo?.diamondNum?.toInt()!!)

        val time = TimeUtils.formatDateTime(withdrawInfo.recordTime)//时间
        val moneyStr = withdrawInfo.money.toString() + "元"
        val descStr = "提现" + cryStalNum + "水晶"
        // The chain sets the crystal icon and then calls setGone with false, which leaves the icon
        // hidden.
        holder?.setText(R.id.type, descStr)
                ?.setText(R.id.moneynum, moneyStr.toString())?.setText(R.id.time, time)
                ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_crystal)
                ?.setGone(R.id.moneyicon, false)
    }
}
