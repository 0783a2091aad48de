/*
 * Binds FollowFansInfo rows into layout_follow_item, filling the avatar, name, description, gender
 * icon and two level images. The type and wherFrom constructor values decide which action views
 * show. Type 1 shows only send. When wherFrom is 2, FansFollowModel is asked whether the user is
 * followed, and attemtion is filled when the answer arrives. All other rows show an animated
 * in-room marker when onRoomUid is set. Taps on follow, attemtion and send are registered as child
 * clicks of the adapter.
 */
package com.bratevo.pipixiong.msg.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.FollowFansInfo
import com.bratevo.pipixiong.msg.model.FansFollowModel
import com.bratevo.pipixiong.rx.RxSchedulers

class FollowsAdapter(fansInfoList: MutableList<FollowFansInfo>?, val wherFrom: Int? = 0, var type: Int? = 0) : BaseQuickAdapter<FollowFansInfo, BaseViewHolder>(R.layout.layout_follow_item, fansInfoList) {

    override fun convert(holder: BaseViewHolder, info: FollowFansInfo?) {
        if (info == null) return
        // The uid tag records which user this recycled holder shows now, so the asynchronous
        // follow check below can drop an answer meant for an earlier user.
        holder.itemView.setTag(R.id.attemtion, info.uid)

        ImageLoadUtils.loadAvatar(mContext,info.avatar,holder.getView(R.id.imghead))
        val genderDrawableRes: Int
        // Only gender 1 gets the male icon; 0, 2, null or any other value falls to the female
        // icon.
        when (info.gender) {
            1 -> //男
                genderDrawableRes = R.drawable.icon_sex_male
            else -> //女
                genderDrawableRes = R.drawable.icon_sex_female
        }

        when (type) {
            1 -> {
                // setGone(id, false) removes a view from layout entirely, while setVisible(id,
                // false) below hides it but keeps its space.
                holder.setGone(R.id.follow, false)
                holder.setGone(R.id.attemtion, false)
                holder.setGone(R.id.send, true)
            }
            else -> {
                if (wherFrom == 2) {
                    // Both views keep their space while hidden, so the row does not shift when the
                    // follow answer later shows attemtion.
                    holder.setVisible(R.id.follow, false)
                    holder.setVisible(R.id.attemtion, false)
                    holder.setGone(R.id.send, false)

                    // The answer arrives asynchronously; if the holder has meanwhile been bound to
                    // another uid, the tag check drops the stale result.
                    FansFollowModel.get()?.isFollow(info.uid)
                            ?.compose(RxSchedulers.bindToLifecycle())
                            ?.subscribe { t ->
                                if (holder.itemView.getTag(R.id.attemtion) != info.uid) return@subscribe
                                holder.setVisible(R.id.attemtion, true)
                                // True shows the mutual-follow label; false shows the follow label
                                // and makes it clickable.
                                if (t) holder.setText(R.id.attemtion, "互关")
                                else
                                    holder.setText(R.id.attemtion, "关注").addOnClickListener(R.id.attemtion)
                            }
                } else {

                    if (info.onRoomUid != 0L) {
                        holder.setVisible(R.id.follow, true)?.setVisible(R.id.cntplay, true)
                        // Each bind with a non-zero onRoomUid sets a new AnimationDrawable on
                        // audioPlay and starts it.
                        val drawable = mContext.resources.getDrawable(R.drawable.anim_audio_play) as AnimationDrawable

                        holder.getView<ImageView>(R.id.audioPlay)?.setImageDrawable(drawable)
                        drawable?.start()
                    } else {
                        holder.setVisible(R.id.follow, false)?.setVisible(R.id.cntplay, false)
                    }
                    holder.setVisible(R.id.attemtion, false)
                    holder.setGone(R.id.send, false)
                }
            }
        }

        val desc: String
        // A null or empty userDesc gets fixed placeholder text, so the !! below only runs on a
        // non-null value.
        if (TextUtils.isEmpty(info.userDesc)) {
            desc = "这个人很懒还没有签名"
        } else {
            desc = info.userDesc!!
        }

        holder.setText(R.id.name, info.nick)
                .setText(R.id.desc, desc)
                .setImageResource(R.id.gender, genderDrawableRes)
                .addOnClickListener(R.id.follow)
                .addOnClickListener(R.id.attemtion)
                .addOnClickListener(R.id.send)
        // A null userLevelVo passes null URLs to both level images.
        ImageLoadUtils.loadImage(mContext,info.userLevelVo?.charmUrl,holder.getView(R.id.level))
        ImageLoadUtils.loadImage(mContext,info.userLevelVo?.experUrl,holder.getView(R.id.level2))
    }
}
