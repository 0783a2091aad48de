/*
 * Shows the user's owned dresses with a label icon, remaining days, price and action buttons, and
 * applies renewals in place. The label type first decides which of the contuiebuy and unbuy
 * buttons show. An expired entry then overrides this so that only the buy button shows, while a
 * valid one shows use, styled by whether it is in use. Clicks on these buttons are only registered
 * here through addOnClickListener, and are handled by whoever sets the adapter's child click
 * listener.
 */
package com.bratevo.pipixiong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.utils.NobleHelper
import com.bratevo.utils.CollectionUtils
import android.widget.ImageView

class MyDressAdapter(list: List<DressInfo>?) :
        BaseQuickAdapter<DressInfo, BaseViewHolder>(R.layout.layout_mydress, list) {

    fun setSelectedPosition(position: Int) {
    }

    /**
     * Finds the stored entry by List.indexOf, so DressInfo equality decides the match, and updates
     * that stored object rather than the argument. If the argument's status is 1, its days add to
     * its expireDays: 5 left plus 30 bought gives 35. Otherwise the stored entry just gets the 30
     * days. In both cases the entry is then set to status 1 and comeFrom 1, and only its row is
     * redrawn.
     */
    fun renewDress(dressinfo: DressInfo) {
        if (dressinfo.headwearId <= 0 || CollectionUtils.isEmpty(mData)){
            return
        }
        val index = mData.indexOf(dressinfo)
        if (index == -1){
            return
        }
        if (dressinfo.status == 1) {
            val d1 = mData[index]
            d1?.expireDays = (dressinfo.expireDays + dressinfo.days)
        } else {
            val d2 = mData[index]
            d2?.expireDays = (dressinfo.days)
        }
        val d3 = mData[index]
        d3?.comeFrom = (1)
        val d1 = mData[index]
        d1?.status = (1)
        notifyItemChanged(index)
    }

    override fun convert(helper: BaseViewHolder?, item: DressInfo?) {

        if (item?.labelType == DressInfo.LABEL_TYPE_EXCLUSIVE){
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_exclusive)
                    ?.setVisible(R.id.type, true)
                    ?.setVisible(R.id.contuiebuy, false)
                    ?.setVisible(R.id.unbuy, true)
        }else if( item?.labelType == DressInfo.LABEL_TYPE_LIMIT){
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_limit)
                    ?.setVisible(R.id.type, true)
                    ?.setVisible(R.id.contuiebuy, false)
                    ?.setVisible(R.id.unbuy, true)
        }else if(item?.labelType == DressInfo.LABEL_TYPE_DISCOUNT){
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_sale)
                    ?.setVisible(R.id.type, true)
                    ?.setVisible(R.id.contuiebuy, true)
                    ?.setVisible(R.id.unbuy, false)
        }else if(item?.labelType == DressInfo.LABEL_TYPE_NEW){
            helper?.setImageResource(R.id.type, R.drawable.icon_seat_new)
                    ?.setVisible(R.id.type, true)
                    ?.setVisible(R.id.contuiebuy, true)
                    ?.setVisible(R.id.unbuy, false)
        }else{
            helper?.setVisible(R.id.type, false)
                    ?.setVisible(R.id.contuiebuy, true)
                    ?.setVisible(R.id.unbuy, false)
        }
        val dressDay = "剩余" + (item?.expireDays) + "天"
        val dressMoney = (item?.price).toString() + "金币"


        item?.limit
        // A null item counts as 0 days, which takes the valid branch.
        val dressDays = item?.expireDays ?: 0
        val iv = helper?.getView<ImageView>(R.id.seatpic)
        NobleHelper.loadAnimatedImage(item?.effect, iv)

        // Negative days mark an expired dress. The setGone calls below hide contuiebuy and unbuy
        // whatever the label chose, so only buy is offered.
        if (dressDays < 0) {
            //购买操作
            helper?.setText(R.id.name, item?.name)
                    ?.setText(R.id.days, "已过期")
                    ?.setText(R.id.money, dressMoney)
                    ?.setGone(R.id.use,false)
                    ?.setGone(R.id.buy,true)
                    ?.setGone(R.id.contuiebuy, false)
                    ?.setGone(R.id.unbuy, false)
                    ?.addOnClickListener(R.id.contuiebuy)
                    ?.addOnClickListener(R.id.buy)
        } else {
            helper?.setText(R.id.name, item?.name)
                    ?.setText(R.id.days, dressDay)
                    ?.setText(R.id.money, dressMoney)
                    ?.setGone(R.id.use,true)
                    ?.setGone(R.id.buy,false)
                    ?.addOnClickListener(R.id.contuiebuy)
                    ?.addOnClickListener(R.id.use)
            // Both branches set background and text, since a recycled row would otherwise keep the
            // previous item's use button style.
            if (item != null && item.used) {
                //点击取消使用
                helper?.setBackgroundRes(R.id.use, R.drawable.shape_b2b2b2_16_5dp)
                        ?.setText(R.id.use, "取消使用")

            } else {
                //去使用
                helper?.setBackgroundRes(R.id.use, R.drawable.shape_6ad1eb_16_5dp)
                        ?.setText(R.id.use, "使用")
            }
        }
    }
}
