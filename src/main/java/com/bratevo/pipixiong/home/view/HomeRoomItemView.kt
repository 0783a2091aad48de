/*
 * Shows one home room card. bindRoom sets the cover and title width from the screen width, then
 * fills the cover, tag icon, title, host nick and online count from roomVo. It also starts an
 * animated playing icon and makes the whole card open the room.
 */
package com.bratevo.pipixiong.home.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.HomeRoomInfo
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.utils.inflateInto
import com.bratevo.utils.ScreenUtils
import kotlinx.android.synthetic.main.layout_home_room_item.view.*

class HomeRoomItemView(mContext: Context, attrs: AttributeSet? = null) : FrameLayout(mContext, attrs) {

    var mContext: Context = mContext

    init {
        inflateInto(R.layout.layout_home_room_item)
    }


    fun bindRoom(info:HomeRoomInfo) {
        // Half of the screen width minus 47dp. For example, on a 1080px screen at density 3, 47dp
        // is 141px, giving (1080 - 141) / 2 = 469px.
        imgBg.layoutParams.width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(imgBg.context,47f)) / 2
        name.layoutParams.width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(imgBg.context,47f)) / 2
        ImageLoadUtils.loadImage(imgBg.context,info.roomVo?.avatar,imgBg)
        ImageLoadUtils.loadImage(roomtype.context,info.roomVo?.tagPict,roomtype)
        name.text = info.roomVo?.title
        onlinnum.text = info.roomVo?.onlineNum.toString() + "人"

        this.setOnClickListener(OnClickListener {
            // A missing roomVo or uid falls back to room id 0.
            RoomActivity.openRoom(context,info.roomVo?.uid?:0L)
        })
        roomnick.text=info.roomVo?.nick
        // The animation is started on every bind.
        var animate =this.mContext.resources.getDrawable(R.drawable.anim_audio_play)as AnimationDrawable
        onlinegif.setImageDrawable(animate)
        animate.start()
    }

}
