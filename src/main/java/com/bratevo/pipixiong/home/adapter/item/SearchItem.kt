/*
 * Builds one search-result row as a FrameLayout inflated from layout_item_search and stretched to
 * screen width. bindInfo fills the avatar, nick, gender icon, ID text, level images and pretty-ID
 * badge from a SearchInfo. When type is 1, it also shows an add/remove admin button whose look
 * depends on RoomDataManager's owner and member checks. A click is confirmed through DialogManager
 * and then calls RoomModel2.setMemberMute. On success it posts an EventBus event and finishes the
 * activity.
 */
package com.bratevo.pipixiong.home.adapter.item

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bratevo.net.callback.CallBack
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.SearchInfo
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.model.room.RoomModel2
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.pipixiong.utils.setPreventClickListener
import com.bratevo.utils.ScreenUtils
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.cache.CacheLogger
import com.bratevo.utils.dialog.DialogManager
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import org.greenrobot.eventbus.EventBus

class SearchItem(var mContext: Context, var type: Int) : FrameLayout(mContext) {

    init {
        ThreadUtils.inflateInto(this, R.layout.layout_item_search)
        val root = findViewById<ConstraintLayout>(R.id.root)
        // Inflation must run first so that root exists; its width is then set to the full screen
        // width.
        root.layoutParams.width = ScreenUtils.getScreenWidth(mContext)
    }

    fun bindInfo(info: SearchInfo) {
        ImageLoadUtils.loadAvatar(mContext, info.avatar, findViewById<ImageView>(R.id.imghead))
        val mName = findViewById<TextView>(R.id.name)
        mName.text = info.nick
        // Gender 1 shows the male icon; every other value shows the female icon.
        if (info.gender == 1) {
            findViewById<ImageView>(R.id.gender).setImageResource(R.drawable.icon_sex_male)
        } else {
            findViewById<ImageView>(R.id.gender).setImageResource(R.drawable.icon_sex_female)
        }
        val mBearId = findViewById<TextView>(R.id.bearid)
        // For example, bearId 12345 displays as ID:12345.
        mBearId.text = "ID:" + info.bearId
        val levelVo = info.userLevelVo
        // A null userLevelVo passes null URLs to both level images.
        ImageLoadUtils.loadImage(mContext, levelVo?.charmUrl, findViewById<ImageView>(R.id.level))
        ImageLoadUtils.loadImage(mContext, levelVo?.experUrl, findViewById<ImageView>(R.id.level2))
        val prettyBearId = findViewById<ImageView>(R.id.prettyBearId)
        if (info.hasPrettyBearId) {
            prettyBearId.visibility = View.VISIBLE
        } else {
            prettyBearId.visibility = View.GONE
        }
        val btnRemove = findViewById<TextView>(R.id.remove_opration)

        if (type == 1) {
            btnRemove.visibility = View.VISIBLE
            //管理员列表
            // 房主
            if (RoomDataManager.getInstance().isRoomOwnerAccount(info.uid.toString())) {
                btnRemove.visibility = View.GONE
            } else if (RoomDataManager.getInstance().isInMemberList(info.uid.toString())) {
                btnRemove.setBackgroundResource(R.drawable.shape_f0f0f0_14dp)
                btnRemove.setTextColor(ContextCompat.getColor(context, R.color.color_B2B2B2))
                btnRemove.text = "移除"
            } else {
                btnRemove.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_corner_13)
                btnRemove.setTextColor(ContextCompat.getColor(context, R.color.white))
                btnRemove.text = "添加"
            }
        } else {

            btnRemove.visibility = View.GONE
        }
        // The click re-reads the member list, so add versus remove follows the current state
        // rather than the label set at bind.
        btnRemove.setPreventClickListener { view ->
            val tobeAdmin = !RoomDataManager.getInstance().isInMemberList(info.uid.toString())
            val memberList = RoomDataManager.getInstance().memberList

            // Only adds are capped: with 10 or more members a toast stops the add, while 9 lets it
            // continue; a null list counts as 0.
            if (tobeAdmin && (memberList?.size?:0) >= 10) {
                ToastUtils.show("最大可设置10个管理员")
                return@setPreventClickListener
            }

            var mess = if (tobeAdmin) {
                "是否将" + info.nick + "添加到为管理员列表？"
            } else {
                "是否将" + info.nick + "移除管理员列表？"
            }
            DialogManager(mContext).showConfirmDialog(mess,true, object : DialogManager.DialogCallback {
                override fun onOk() {
                    val roomInfo = RoomDataManager.getInstance().roomInfo
                    // Without roomInfo, confirming does nothing.
                    if (roomInfo != null) {
                        // tobeAdmin is passed as the boolean and also picks the success toast
                        // below.
                        RoomModel2().setMemberMute(roomInfo.roomId, info.uid.toString(), tobeAdmin, object : CallBack<ChatRoomMember> {
                            override fun onSuccess(t: ChatRoomMember) {
                                if (tobeAdmin) {
                                    ToastUtils.show("添加成功")
                                } else {
                                    ToastUtils.show("移除成功")
                                }
                                // Posts a RoomManager event, then casts mContext to BaseActivity
                                // and finishes it, so this view needs a BaseActivity context.
                                EventBus.getDefault().post(EventManager.RoomManager())
                                (mContext as BaseActivity).finish()
                            }

                            override fun onFailed(code: Int, msg: String) {
                                ToastUtils.show(msg)
                                // Failure shows the returned message and logs the code, leaving
                                // the screen open.
                                CacheLogger.log(javaClass.simpleName, "===" + code)
                            }
                        })
                    }
                }

                override fun onCancel() {

                }
            })

        }

    }

}
