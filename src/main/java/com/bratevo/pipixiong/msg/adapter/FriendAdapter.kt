/*
 * Binds UserInfo rows into the same layout_follow_item layout as FollowsAdapter, starting with no
 * data list. It hides follow and attemtion first. Type 1 then shows send, while other types hide
 * send and show the animated in-room marker only for a non-zero onRoomUid. Unlike FollowsAdapter,
 * it makes no follow-status request and sets no uid tag.
 */
package com.bratevo.pipixiong.msg.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserInfo

class FriendAdapter(
    var type: Int? = 0
) :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.layout_follow_item) {
    /**
     * Every view call goes through ?., so a null helper skips all view updates, while the image
     * loaders are still called with a null view.
     */
    override fun convert(helper: BaseViewHolder?, info: UserInfo?) {
        if (info == null) return
        ImageLoadUtils.loadAvatar(mContext,info.avatar,helper?.getView(R.id.imghead))
        val genderDrawableRes: Int
        // Gender 1 gives the male icon; every other value, null included, gives the female one.
        when (info.gender) {
            1 -> //男
                genderDrawableRes = R.drawable.icon_sex_male
            else -> //女
                genderDrawableRes = R.drawable.icon_sex_female
        }

        // Hiding both views first means only the non-zero onRoomUid case below makes follow
        // visible again.
        helper?.setGone(R.id.follow, false)
        helper?.setGone(R.id.attemtion, false)
        when (type) {
            1 -> {
                helper?.setGone(R.id.send, true)
            }
            else -> {
                helper?.setGone(R.id.send, false)
                val count = info.onRoomUid
                // For example, onRoomUid 0 hides follow and cntplay, while any other value shows
                // them and starts a new AnimationDrawable on audioPlay.
                if (count != 0L) {
                    helper?.setVisible(R.id.follow, true)?.setVisible(R.id.cntplay, true)
                    val drawable = mContext.resources.getDrawable(R.drawable.anim_audio_play) as AnimationDrawable
                    helper?.getView<ImageView>(R.id.audioPlay)?.setImageDrawable(drawable)
                    drawable?.start()
                } else {
                    helper?.setVisible(R.id.follow, false)?.setVisible(R.id.cntplay, false)
                }
            }
        }

        val desc: String
        // A null or empty userDesc uses fixed placeholder text, so the !! below only runs on a
        // non-null value.
        if (TextUtils.isEmpty(info.userDesc)) {
            desc = "这个人很懒还没有签名"
        } else {
            desc = info.userDesc!!
        }

        helper?.setText(R.id.name, info.nick)
            ?.setText(R.id.desc, desc)
            ?.setImageResource(R.id.gender, genderDrawableRes)
            ?.addOnClickListener(R.id.follow)
            ?.addOnClickListener(R.id.attemtion)
            ?.addOnClickListener(R.id.send)
        ImageLoadUtils.loadImage(mContext, info.userLevelVo?.charmUrl, helper?.getView(R.id.level))
        ImageLoadUtils.loadImage(mContext, info.userLevelVo?.experUrl, helper?.getView(R.id.level2))
    }
}
