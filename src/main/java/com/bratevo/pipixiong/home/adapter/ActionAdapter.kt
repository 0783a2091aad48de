/*
 * Binds each BannerInfo row of layout_action: convert loads bannerPic into bannerImg and attaches
 * a BannerClickListener for that item.
 */
package com.bratevo.pipixiong.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.BannerInfo

class ActionAdapter(): BaseQuickAdapter<BannerInfo, BaseViewHolder>(R.layout.layout_action) {
    override fun convert(helper: BaseViewHolder?, item: BannerInfo?) {
        val bannerImg = helper?.getView<ImageView>(R.id.bannerImg)
        bannerImg?.let {
            ImageLoadUtils.loadImage( it.context,item?.bannerPic, it)
            // A new listener on every bind keeps taps tied to the item now shown in this reused
            // view.
            bannerImg.setOnClickListener(BannerClickListener(it,item))
        }

    }

}
