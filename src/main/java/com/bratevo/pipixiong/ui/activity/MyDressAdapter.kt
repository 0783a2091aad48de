/*
 * Binds each SeatInfo to a layout_myseat row: name, remaining days and price as text, and the
 * picture through ImageLoadUtils. Taps on contuiebuy and use are registered as child clicks for
 * the adapter's item-child listener.
 */
package com.bratevo.pipixiong.ui.activity

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.SeatInfo

class MyDressAdapter: BaseQuickAdapter<SeatInfo, BaseViewHolder>(R.layout.layout_myseat){
    override fun convert(holder: BaseViewHolder?, info: SeatInfo?) {
        // Safe calls let a null holder skip the row, and a null info renders "null" inside the
        // days and price templates.
        holder?.setText(R.id.name, info?.name)?.setText(R.id.days, "剩余${info?.days}天")
                ?.setText(R.id.money, "${info?.price}金币")?.addOnClickListener(R.id.contuiebuy)
                ?.addOnClickListener(R.id.use)
        val pic = holder?.getView<ImageView>(R.id.seatpic)
        ImageLoadUtils.loadImage(pic?.context, info?.pic, pic)
    }
}
