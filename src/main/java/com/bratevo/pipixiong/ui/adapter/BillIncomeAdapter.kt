/*
 * Fills type-2 gift rows for received gifts from an entity's mWithdrawInfo: the gift picture, a
 * crystal amount with a plus sign, gift name and count, sender nickname and time. convertDetail
 * exits without touching the views when the entity or mWithdrawInfo is null; otherwise it sets
 * every text field and the crystal icon on each bind.
 */
package com.bratevo.pipixiong.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.utils.TimeUtils

class BillIncomeAdapter : BillBaseAdapter{

    constructor(list :List<BillItemEntity>):super(list){

        addItemType(2, R.layout.layout_gift_bill_item)
    }
    override fun convertDetail(holder: BaseViewHolder?, entity: BillItemEntity?) {
        var renderImg:ImageView? = null
        if(holder!=null){
            renderImg = holder.getView<ImageView>(R.id.gifttype)
        }
        if(entity ==null){
            return
        }
        if(entity.mWithdrawInfo == null){
            return
        }
        val withDrawInfo = entity.mWithdrawInfo
        val context = if(renderImg?.let { it.context } != null) renderImg.context else null
        ImageLoadUtils.loadImage(context,withDrawInfo?.giftPic,renderImg)
        // diamondNum is used as it is, so 20 shows as +20.
        val String_money = "+"+withDrawInfo?.diamondNum
        // Name and count are joined by a bare x, so Rose and 3 give Rosex3.
        val String_giftname = withDrawInfo?.giftName+"x"+withDrawInfo?.giftNum
        val String_sender = "送礼人："+withDrawInfo?.targetNick

        if(holder!=null) {
            holder?.setText(R.id.sender, String_sender)?.setText(R.id.time, TimeUtils.formatDateTime(withDrawInfo?.recordTime ?: 0L))
                    ?.setText(R.id.type, String_giftname)?.setText(R.id.moneynum, String_money)
                    ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_crystal)
        }

    }
}
