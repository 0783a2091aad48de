/*
 * Renders the detail row of a bill entry for gift spending: the gift picture, a negated gold
 * amount, gift name with count, recipient nickname and formatted time. convertDetail is the only
 * override and fills the views of item type 2. It returns early when the entity or its
 * mChargeExpendInfo is missing, and then sets none of that row's views.
 */
package com.bratevo.pipixiong.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.utils.TimeUtils

class BillCousumeAdapter(list: List<BillItemEntity>) : BillBaseAdapter(list) {
    init {
        // Item type 2 is paired with the gift row layout, whose views are filled in convertDetail.
        addItemType(2, R.layout.layout_gift_bill_item)
    }

    override fun convertDetail(holder: BaseViewHolder?, entity: BillItemEntity?) {
        var renderImg: ImageView? = null
        if (holder != null) {
            // The view is looked up before the null checks; it stays null only when holder is
            // null, and the image call then gets a null context and target.
            renderImg = holder.getView<ImageView>(R.id.gifttype)
        }
        if (entity == null) {
            return
        }
        if (entity.mChargeExpendInfo == null) {
            return
        }
        val chargeExpendInfo = entity.mChargeExpendInfo
        val context = if (renderImg?.let { it.context } != null) renderImg.context else null
        ImageLoadUtils.loadImage(context, chargeExpendInfo?.giftPic, renderImg)
        // goldNum is truncated to Int before the minus sign is prepended, so 12.7 shows as -12.
        val String_money = "-" + chargeExpendInfo?.goldNum?.toInt()
        val String_giftname = chargeExpendInfo?.giftName + "x" + chargeExpendInfo?.giftNum
        val String_receiver = "收礼人:" + chargeExpendInfo?.targetNick
        if (holder != null) {
            holder?.setText(R.id.sender, String_receiver)?.setText(R.id.time, TimeUtils.formatDateTime(chargeExpendInfo?.recordTime ?: 0L))
                    ?.setText(R.id.type, String_giftname)?.setText(R.id.moneynum, String_money)
                    ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_gold)
        }
    }

}
