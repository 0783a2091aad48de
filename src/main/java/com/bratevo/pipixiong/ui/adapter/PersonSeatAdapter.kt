/*
 * Loads each seat picture and shows the canuse view only for seats whose status equals
 * STATUS_OUT_OF_DATE, hiding it with GONE otherwise. Both branches set it, so a recycled row never
 * keeps the previous seat's state.
 */
package com.bratevo.pipixiong.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.SeatInfo

class PersonSeatAdapter(mContext: Context, seatInfos: List<SeatInfo>) :
        BaseQuickAdapter<SeatInfo, BaseViewHolder>(R.layout.layout_personseat_item,  seatInfos) {

    override fun convert(helper: BaseViewHolder?, item: SeatInfo?) {
        val seatView = helper?.getView<ImageView>(R.id.seat)
        ImageLoadUtils.loadImage(seatView?.context, item?.pic, seatView)

        if (item?.status == SeatInfo.STATUS_OUT_OF_DATE)
            helper?.setGone(R.id.canuse,true)
          else
            helper?.setGone(R.id.canuse,false)

    }

}
