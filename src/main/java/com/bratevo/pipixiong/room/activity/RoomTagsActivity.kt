/*
 * Lets the room owner or a room member pick one tag for the current room and submit it. initData
 * fetches the tag list with the login ticket and hands it to renderTags, which draws one view per
 * tag and rebinds the commit button. Tapping a tag toggles selectedTagId and redraws the whole
 * list. Commit calls updateRoom, which resends the room's other stored settings with the chosen
 * tag id through the owner or admin request. Only after the server returns a room does it write
 * that id into the shared RoomInfo and close the screen.
 */
package com.bratevo.pipixiong.room.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.RoomInfo
import com.bratevo.pipixiong.bean.room.chest.RoomSettingTabInfo
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.room.RoomSettingModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.widge.TagLayout
import com.bratevo.utils.CollectionUtils

import io.reactivex.functions.BiConsumer

class RoomTagsActivity : BaseActivity() {

    /**
     * Created in init, so it exists before onCreate; it both loads the tag list and sends the
     * update.
     */
    private val roomSettingModel: RoomSettingModel
    // 标签名集合
    private var tagNames: MutableList<String>? = null
    // 本页面选中的标签id，提交成功前不写回当前房间信息
    private var selectedTagId = RoomDataManager.getInstance().roomInfo?.tagId

    init {
        roomSettingModel = RoomSettingModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_roomtags)
        initTitleBar("")
        // Tags are fetched once per creation, and every later redraw reuses the list first passed
        // to renderTags.
        initData()
    }

    /**
     * Rebuilds every tag view from scratch on each call, so highlights always reflect selectedTagId.
     * An empty list hides the layout and returns before the commit button is bound.
     */
    private fun renderTags(tags: List<RoomSettingTabInfo>) {
        findViewById<TagLayout>(R.id.taglayout).removeAllViews()
        if (CollectionUtils.isEmpty(tags)) {
            findViewById<TagLayout>(R.id.taglayout).visibility = View.GONE
            return
        }
        findViewById<TagLayout>(R.id.taglayout).visibility = View.VISIBLE
        // A fresh list replaces the previous one on each redraw, so repeated calls never pile up
        // duplicate names.
        tagNames = ArrayList()
        val info = RoomDataManager.getInstance().roomInfo
        for (tab in tags) {
            tagNames?.add(tab.name)
            // Without current room info no tag views are added, though names are still collected
            // and the layout stays visible.
            if (info != null) {
                val tagView = LayoutInflater.from(this).inflate(R.layout.layout_tag_view, null) as TextView
                tagView.layoutParams = findViewById<TagLayout>(R.id.taglayout).layoutParams
                tagView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tagView.text = tab.name
                tagView.tag = tab
                // The highlight depends only on selectedTagId; a null selection matches no tab, so
                // every tag starts in the normal style.
                if ((tagView.tag as RoomSettingTabInfo).getId() == selectedTagId) {
                    tagView.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_17_5dp)
                    tagView.setTextColor(-0x1)
                } else {
                    tagView.setBackgroundResource(R.drawable.shape_tag_normal)
                    tagView.setTextColor(Color.parseColor("#666666"))
                }
                // Each listener captures its own tagView and the whole tags list, which it needs
                // for the redraw below.
                tagView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val tab = tagView.tag as RoomSettingTabInfo
                        // Toggle: same id clears the selection to 0, any other id selects that
                        // tab. Only the selection held by this screen changes here.
                        if (tab.getId() == selectedTagId) {
                            tagView.setBackgroundResource(R.drawable.shape_tag_normal)
                            selectedTagId = 0
                        } else {
                            tagView.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_17_5dp)
                            selectedTagId = tab.getId()
                        }
                        // The redraw removes this view and builds new ones, so the final highlight
                        // comes from the comparison in renderTags rather than the backgrounds set
                        // just above.
                        renderTags(tags)
                    }
                })
                findViewById<TagLayout>(R.id.taglayout).addView(tagView)
            }
        }

        // Sends info with whatever tag was last toggled in.
        findViewById<TextView>(R.id.commit).setOnClickListener { info?.let { updateRoom(it) } }
    }

    //更新直播间信息
    private fun updateRoom(info: RoomInfo) {

        //如果是自己的直播间
        if (RoomDataManager.getInstance().isCurrentUserRoomOwner()) {
            //要修改的直播间的uid
            val uid = info.getUid()

            // Every field except the tag id is read back from the stored room, so the request
            // leaves those settings as they were.
            val audioQuality = info.getAudioQuality()//声音质量
            val title = info.title//标题
            val roomDesc = info.getRoomDesc()//公告
            val introduction = info.getIntroduction()//介绍
            // The stored password is already encrypted and is sent as it is.
            val roomPwd = info.roomPwd//房间密码
            val roomTag = info.getRoomTag()//标签
            // Example: after the user toggles a tag off, selectedTagId is 0 and 0 is sent; only a
            // null selection falls back to the stored id.
            val tagId = selectedTagId ?: info.tagId//标签id
            val currentUid = AuthModel.get().getUid()//请求服务器的用户uid
            val ticket = AuthModel.get().getTicketCode()//ticket
            val hasAnimationEffect = info.isHasAnimationEffect//特效
            // The owner request carries no target uid; the admin branch below passes the room's
            // uid instead.
            roomSettingModel.updateRoom(title, roomDesc, introduction,
                roomPwd, roomTag, tagId, currentUid, ticket, hasAnimationEffect, audioQuality)
                .subscribe(object : BiConsumer<RoomInfo, Throwable>{
                    override fun accept(resultInfo: RoomInfo?, e: Throwable?) {
                        // Success needs both a non-null room and no error.
                        if (resultInfo != null && e == null) {
                            // The shared RoomInfo changes only here, after the server accepts, so
                            // a failed request leaves the stored tag as it was.
                            info.tagId = tagId
                            this@RoomTagsActivity.toast("更新成功")
                            this@RoomTagsActivity.finish()
                        } else {
                            // Any other outcome shows the error's message.
                            this@RoomTagsActivity.toast(e!!.message)
                        }

                    }
                })

            //如果目标是房间管理员
        } else if (RoomDataManager.getInstance().isCurrentUserInMemberList()) {
            // Members take this branch with the same fields, read in the order updateRoomByAdmin
            // expects.
            val uid = info.getUid()//目标uid

            val title = info.title//标题
            val roomDesc = info.getRoomDesc()//公告
            val introduction = info.getIntroduction()//介绍
            val roomPwd = info.roomPwd//房间密码
            val roomTag = info.getRoomTag()//标签
            val tagId = selectedTagId ?: info.tagId//标签id
            val currentUid = AuthModel.get().getUid()//请求服务器的用户uid
            val ticket = AuthModel.get().getTicketCode()//ticket
            val hasAnimationEffect = info.isHasAnimationEffect//特效
            val audioQuality = info.getAudioQuality()//声音质量
            // Same values as the owner request, with the room's uid placed first to name the
            // target room.
            roomSettingModel.updateRoomByAdmin(uid, title, roomDesc, introduction,
                roomPwd, roomTag, tagId, currentUid, ticket, hasAnimationEffect, audioQuality)
                .subscribe(object : BiConsumer<RoomInfo, Throwable>{
                    override fun accept(resultInfo: RoomInfo?, e: Throwable?) {
                        if (resultInfo != null && e == null) {
                            // Same write-back as the owner branch: the chosen id is stored only on
                            // success.
                            info.tagId = tagId
                            toast("更新成功")

                            finish()

                        } else {
                            toast(e!!.message)
                        }

                    }
                })
        } else {
            //不做干预
            return
        }
    }

    /**
     * Loads the selectable tags with the current ticket; the result arrives through the callback
     * and feeds renderTags.
     */
    private fun initData() {
        val ticket = AuthModel.get().getTicketCode()
        roomSettingModel.loadRoomTags(ticket)
            .subscribe(object : BiConsumer<List<RoomSettingTabInfo>, Throwable> {
                override fun accept(t: List<RoomSettingTabInfo>?, e: Throwable?) {
                    // An error without a message shows nothing.
                    if (e != null) {
                        e.message?.let { showToast(it) }
                    } else {
                        // With no error the list is treated as present; an empty list hides the
                        // tag area.
                        renderTags(t!!)
                    }
                }

            })
    }

    private fun showToast(str:String) {
        toast(str)
    }

    companion object {
        /**
         * Opens the screen with no extras, because it reads the current room from RoomDataManager.
         */
        fun start(context: Context) {
            val intent = Intent(context, RoomTagsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
