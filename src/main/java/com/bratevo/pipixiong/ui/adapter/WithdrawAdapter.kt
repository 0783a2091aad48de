/*
 * Lists withdrawal options, showing each diamond count as a whole number with a suffix. The
 * selected item gets a highlighted background and text colour, and the others get grey.
 */
package com.bratevo.pipixiong.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.withdraw.WithdrwaListInfo

class WithdrawAdapter(data: MutableList<WithdrwaListInfo>?) : BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder>(R.layout.layout_withdraw_item, data) {
    override fun convert(helper: BaseViewHolder?, item: WithdrwaListInfo?) {
        // A null item leaves the recycled row exactly as its previous bind left it.
        if (item == null) {
            return
        }
        val diamondNum: String = "${item.diamondNum.toInt()}水晶"

        helper?.setText(R.id.glod, diamondNum)

        val animContent = helper?.getView<View>(R.id.cntitem)
        val glodText = helper?.getView<TextView>(R.id.glod)
        val moneyTv = helper?.getView<TextView>(com.jm.ysyy.R.id.money)

        // Visibility of imgSelect follows isSelected on every bind, because recycled views keep
        // whatever the last item set.
        helper?.setGone(R.id.imgSelect, item.isSelected)
        // Both branches set the background and the colour, so a recycled row never keeps the
        // previous item's styling.
        if (item.isSelected) {
            animContent?.setBackgroundResource(R.drawable.shape_6ad1eb_5dp)
            glodText?.setTextColor(mContext.resources.getColor(R.color.color_BA5CF4))
        } else {
            animContent?.setBackgroundResource(R.drawable.shape_cccccc_5dp)
            glodText?.setTextColor(mContext.resources.getColor(R.color.color_1A1A1A))
        }
    }
}
