/*
 * Binds dress entries into grid cells. Each bind marks the cell whose headwear id matches the id
 * chosen through selectHeadwear, loads the item's effect animation and shows a label icon by label
 * type. It also sets the name and sizes the cell to a third of the usable width. The selection is
 * kept only in this adapter, so callers choose an id and then trigger a rebind for the mark to
 * appear.
 */
package com.bratevo.pipixiong.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.utils.NobleHelper
import com.bratevo.utils.ScreenUtils

class DressAdapter : BaseQuickAdapter<DressInfo, BaseViewHolder>(R.layout.layout_dress_item, null) {

    /**
     * Starts at -1, so no cell is marked until an id is chosen, unless some item's headwear id
     * also converts to -1.
     */
    private var selectedHeadwearId = -1

    fun selectHeadwear(headwearId: Int) {
        selectedHeadwearId = headwearId
    }

    override fun convert(helper: BaseViewHolder?, item: DressInfo?) {

        // Both branches set visibility because a recycled cell would otherwise keep the mark from
        // an earlier item.
        if (item != null && selectedHeadwearId == item.headwearId.toInt()){
            helper?.setVisible(R.id.cntselect, true)
        } else {
            helper?.setVisible(R.id.cntselect, false)
        }

        val dressIv = helper?.getView<ImageView>(R.id.dress)
        NobleHelper.loadAnimatedImage(item?.effect, dressIv)

        if (item?.labelType == DressInfo.LABEL_TYPE_EXCLUSIVE){
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_exclusive)
            helper?.setVisible(R.id.type, true)
        }else if( item?.labelType == DressInfo.LABEL_TYPE_LIMIT){
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_limit)
            helper?.setVisible(R.id.type, true)
        }else if(item?.labelType == DressInfo.LABEL_TYPE_DISCOUNT){
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_sale)
            helper?.setVisible(R.id.type, true)
        }else if(item?.labelType == DressInfo.LABEL_TYPE_NEW){
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_new)
            helper?.setVisible(R.id.type, true)
        }else{
            // Hiding the label in the fallback clears an icon left behind by a recycled cell.
            helper?.setVisible(R.id.type, false)
        }
        helper?.setText(R.id.dressname, item?.name)
        val params = helper?.itemView?.layoutParams
        if (params != null){
            // three items per row across the screen width, minus 68dp of spacing
            val width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dipToPx(68.0f)) / 3
            // For example, if 68dp is 204px on a 1080px-wide screen, each cell is (1080 - 204) / 3
            // = 292px wide.
            params.width = width
        }
    }


}
