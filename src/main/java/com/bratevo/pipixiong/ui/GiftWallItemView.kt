/*
 * Frame layout for one gift-wall entry: the constructor inflates the person-seat item layout, and
 * bindGift fills its image, name and count views from a GiftWallInfo.
 */
package com.bratevo.pipixiong.ui

import android.content.Context
import android.widget.FrameLayout
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.gift.GiftWallInfo
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.utils.ScreenUtils
import kotlinx.android.synthetic.main.layout_person_seat_item.view.*

class GiftWallItemView : FrameLayout {
    lateinit var mContext: Context

    constructor(mContext: Context) : super(mContext) {
        this.mContext = mContext
        ThreadUtils.inflateInto(this, R.layout.layout_person_seat_item)
    }

    fun bindGift(giftWallInfo: GiftWallInfo?) {
        // Passes the picture URL and a 10 dp value converted to pixels to the shared loader.
        ImageLoadUtils.loadBannerRoundBackground(
            mContext, giftWallInfo?.picUrl,
            imgGift, ScreenUtils.dipToPx(10f)
        )
        giftname.text = giftWallInfo?.giftName
        // A null info still sets the text, because the safe call inside the template yields the
        // text "null", giving "xnull".
        gifmoney.text = "x" + "${giftWallInfo?.reciveCount}"
    }
}
