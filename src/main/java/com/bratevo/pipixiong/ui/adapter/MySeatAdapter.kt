/*
 * Binds one owned seat per row. It picks a label badge and the visible purchase buttons from
 * labelType, loads the seat picture, then fills the name, days and price and switches between an
 * expired layout and an active one. The adapter is built with no data, so rows appear only once a
 * list is set on it.
 */
package com.bratevo.pipixiong.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.SeatInfo

class MySeatAdapter :
        BaseQuickAdapter<SeatInfo, BaseViewHolder>(R.layout.layout_myseat, null) {
    override fun convert(helper: BaseViewHolder?, item: SeatInfo?) {
        // Exclusive and limited seats show the badge and unbuy, and make contuiebuy INVISIBLE.
        // Discount, new and unlabelled seats do the reverse, and any other labelType also hides
        // the badge.
        if (item?.labelType == SeatInfo.TAG_TYPE_EXCLUSIVE) {
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_exclusive)?.setVisible(R.id.type, true)?.setVisible(R.id.contuiebuy, false)?.setVisible(R.id.unbuy, true)
        } else if (item?.labelType == SeatInfo.TAG_TYPE_LIMIT) {
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_limit)?.setVisible(R.id.type, true)?.setVisible(R.id.contuiebuy, false)?.setVisible(R.id.unbuy, true)
        } else if (item?.labelType == SeatInfo.TAG_TYPE_DISCOUNT) {
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_sale)?.setVisible(R.id.type, true)?.setVisible(R.id.contuiebuy, true)?.setVisible(R.id.unbuy, false)
        } else if (item?.labelType == SeatInfo.TAG_TYPE_NEW) {
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_new)?.setVisible(R.id.type, true)?.setVisible(R.id.contuiebuy, true)?.setVisible(R.id.unbuy, false)
        } else {
            helper?.setVisible(R.id.type, false)?.setVisible(R.id.contuiebuy, true)?.setVisible(R.id.unbuy, false)
        }
        val day=item?.remainingDay?: 0
        val money = "${item?.price}金币"
        val moneyLimits=item?.isLimit?:false
        val seatPic = helper?.getView<ImageView>(R.id.seatpic)
        ImageLoadUtils.loadImage(seatPic?.context, item?.pic, seatPic)
        // A null remainingDay counts as 0, so only a negative count such as -1 takes the expired
        // branch. There, setGone hides use and contuiebuy with GONE and shows buy, overriding the
        // label step for contuiebuy.
        if (day?.toInt() ?:0 <0) {
             helper?.setText(R.id.name, item?.name)?.setText(R.id.days, "已过期")?.setText(R.id.money, money)?.setGone(R.id.use, false)?.setGone(R.id.contuiebuy, false)?.setGone(R.id.use, false)?.setGone(R.id.buy, true)?.addOnClickListener(R.id.buy)
        } else {
            val remaining = "剩余${item?.remainingDay}天"
            // The use button shows only when isLimit is false, and buy is hidden. contuiebuy keeps
            // the visibility the label step chose.
            helper?.setText(R.id.name, item?.name)?.setText(R.id.days, remaining)?.setText(R.id.money, money)?.setGone(R.id.use, !moneyLimits)?.setGone(R.id.buy, false)?.addOnClickListener(R.id.contuiebuy)?.addOnClickListener(R.id.use)
            // Both branches set the text and background, so a recycled row never shows the
            // previous seat's "取消使用" state.
            if (item?.isUsing() != null && item.isUsing()) {
                helper?.setBackgroundRes(R.id.use, R.drawable.shape_b2b2b2_16_5dp)?.setText(R.id.use, "取消使用")
            } else {
                helper?.setBackgroundRes(R.id.use, R.drawable.shape_6ad1eb_16_5dp)?.setText(R.id.use, "使用")
            }
        }
    }
}
