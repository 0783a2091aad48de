/*
 * Binds each RecommendRoom into layou_recomment_item. convert loads the avatar as a rounded
 * background and loads the tag picture, then sizes the title to the background's width. It sets
 * badge visibility from officialRoom and starts an animated online indicator.
 */
package com.bratevo.pipixiong.home.adapter

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.RecommendRoom

class RecommendAdapter: BaseQuickAdapter<RecommendRoom, BaseViewHolder>(R.layout.layou_recomment_item,null) {

    override fun convert(helper: BaseViewHolder?, item: RecommendRoom?) {
        val imgBg = helper?.getView<ImageView>(com.jm.ysyy.R.id.imgBg)
        imgBg?.let {
            ImageLoadUtils.loadBannerRoundBackground(it.context,item?.avatar, it,21)
        }
        val tagpic = helper?.getView<ImageView>(R.id.tagpic)
        ImageLoadUtils.loadImage(tagpic?.context,item?.tagPict, tagpic)

        helper?.getView<TextView>(R.id.roomname)?.run {
            layoutParams?.let {
                // Runs only when the title already has layout params, and copies whatever width
                // imgBg has at bind time.
                this.layoutParams.width= imgBg!!.width
            }
        }

        helper?.setGone(R.id.recommendOffice,item?.officialRoom == 2)
        helper?.setGone(R.id.tagpic,item?.officialRoom == 1)
        helper?.setText(R.id.roomname,item?.title)
        helper?.setText(com.jm.ysyy.R.id.onlinnum,"${item?.onlineNum}人")
        // A fresh AnimationDrawable is loaded on each bind and started after being set, so every
        // row runs its own animation.
        val drawable = mContext.resources.getDrawable(R.drawable.anim_audio_play) as AnimationDrawable
        helper?.getView<ImageView>(com.jm.ysyy.R.id.onlinegif)?.run {
            setImageDrawable(drawable)
        }
        drawable.start()
    }
}
