/*
 * Shows recharge packages with their product name and formatted price, and highlights the selected
 * package with a check image, background and text colours.
 */
package com.bratevo.pipixiong.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.pay.ReChargeBean

class RechageAdapter(list: MutableList<ReChargeBean>?) :
    BaseQuickAdapter<ReChargeBean, BaseViewHolder>(R.layout.layout_recharge_item, list) {



    override fun convert(helper: BaseViewHolder?, item: ReChargeBean?) {
        helper?.setText(R.id.glod, item?.prodName)
            ?.setText(
                R.id.money, mContext.getString(
                    R.string.rechargemoney, item?.money
                )
            )
        var bacground = helper?.getView<View>(R.id.cntitem)
        var prodname = helper?.getView<TextView>(R.id.glod)
        var money = helper?.getView<TextView>(R.id.money)
        // A null isSelected counts as unselected, and imgSelect is visible only for a selected
        // item.
        helper?.setGone(R.id.imgSelect, item?.isSelected ?: false)
        // Both branches set the background and both text colours, so a recycled view never keeps
        // another item's highlight. The selected item uses color_BA5CF4 for both texts, while the
        // others use separate colours for name and price.
        if (item?.isSelected ?: false) {
            bacground?.setBackgroundResource(R.drawable.shape_6ad1eb_5dp)
            prodname?.setTextColor(mContext.resources.getColor(R.color.color_BA5CF4))
            money?.setTextColor(mContext.resources.getColor(R.color.color_BA5CF4))
        } else {
            bacground?.setBackgroundResource(R.drawable.shape_cccccc_5dp)
            prodname?.setTextColor(mContext.resources.getColor(R.color.color_1A1A1A))
            money?.setTextColor(mContext.resources.getColor(R.color.color_B2B2B2))
        }


    }

}
