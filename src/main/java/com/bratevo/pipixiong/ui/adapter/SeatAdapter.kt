/*
 * Binds SeatInfo items to seat cards laid out two per row and marks at most one of them as
 * selected. setSelectedCarId stores a carId and redraws every row. convert then shows the
 * cntselect marker only where item.carId matches, sizes the card, sets the name and cover image,
 * and registers the trydrive child click.
 */
package com.bratevo.pipixiong.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.utils.ScreenUtils

class SeatAdapter(mDataList: MutableList<SeatInfo>?)
    : BaseQuickAdapter<SeatInfo, BaseViewHolder>(R.layout.layout_seat_item, mDataList) {
    /**
     * The value -1 means nothing is selected, so no marker shows unless an item's carId is -1.
     */
    private var selectedCarId = -1
    fun setSelectedCarId(carId: Int) {
        selectedCarId = carId
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: SeatInfo?) {
        if (item != null && selectedCarId == item.carId) {
            helper?.setVisible(R.id.cntselect, true)
        } else {
            helper?.setVisible(R.id.cntselect, false)
        }

        val params = helper?.itemView?.layoutParams
        val context = helper?.itemView?.context
        if (params != null && context != null)
            // The screen width minus 51dp of spacing, split in two: on a 1080px screen where 51dp
            // is 153px, each card is (1080 - 153) / 2 = 463px wide.
            params.width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dipToPx(17 * 3.0f)) / 2

        helper?.addOnClickListener(R.id.trydrive)?.setText(com.jm.ysyy.R.id.seatname, item?.name)
        val imageView = helper?.getView<ImageView>(R.id.seatcover)
        ImageLoadUtils.loadImage(imageView?.context, item?.pic, imageView)
    }

}
