/*
 * Gift headline screen: onCreate sets the layout and title, builds the adapter, wires the list and
 * pull-to-refresh, loads data, then attaches item click handling. initAdapter must run before
 * initViews, because initViews binds whatever adapter is set at that moment. Data comes from the
 * room repository, bound to the lifecycle and composed with RxSchedulers.io(); both success and
 * failure stop the refresh spinner, and success replaces the list. Item child clicks either open
 * the receiver's room, looked up through RoomModel, or open the sender's or receiver's profile.
 */
package com.bratevo.pipixiong.home.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.HeadGift
import com.bratevo.pipixiong.me.PersonalActivity
import com.bratevo.pipixiong.model.room.RoomModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.room.remote.RoomRepositoryImpl
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.utils.TimeUtils
import com.bratevo.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_headgift.*

class HeadGiftActivity : BaseActivity() {
    companion object Launcher  {
        fun start(context: Context) {
            context.startActivity(Intent(context, HeadGiftActivity::class.java))
        }
    }

    private var adapter: BaseQuickAdapter<HeadGift, BaseViewHolder>? = null

    // Relies on initAdapter having run first; bindToRecyclerView must precede setEmptyView(int),
    // which inflates the empty layout against the bound RecyclerView.
    override fun initViews() {
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = adapter
        adapter?.bindToRecyclerView(recycleView)
        adapter?.setEmptyView(R.layout.layout_empty)
        // Pull to refresh reruns the same request as the first load.
        swipeRefresh.setOnRefreshListener { initData() }
    }

    private fun initData() {
        RoomRepositoryImpl.create()
                .getHeadGifts()
                ?.compose(bindToLifecycle())
                ?.compose(RxSchedulers.io())
                ?.subscribe({ list ->
                    swipeRefresh.isRefreshing = false
                    // setNewData replaces the whole list rather than appending to it.
                    this.adapter?.setNewData(list)
                }, {
                    swipeRefresh.isRefreshing = false
                })
    }

    private fun setItemClickListener() {
        // Only the child views registered with addOnClickListener in convert reach this listener,
        // and the position indexes the adapter's data list.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val headGift = adapter.data[position] as HeadGift
            when (view?.id) {
                R.id.tosee, R.id.gifView -> {
                    // Both the watch button and the animated icon look up the room by receiver
                    // uid, using 0 when the gift info or uid is missing.
                    RoomModel.get().fetchRoom((headGift.giftNotifyVo?.recvUserUid ?: 0).toLong()).subscribe { roomResult ->
                        val roomId = roomResult?.data?.uid ?: 0
                        // A uid of 0, which also covers a null result or null data, means there is
                        // no room to enter, so a toast is shown instead.
                        if (roomId == 0L) {
                            ToastUtils.show("围观时间已过")
                        } else {
                            RoomActivity.openRoom(this, roomId)
                        }
                    }
                 }
                R.id.sendAvator -> {
                    // Sender uid falls back to 0 when missing, as does the receiver uid below.
                    PersonalActivity.start(this@HeadGiftActivity,(headGift.giftNotifyVo?.sendUserUid?:0).toLong())
                }
                R.id.receiverAvator -> {
                    PersonalActivity.start(this@HeadGiftActivity, (headGift.giftNotifyVo?.recvUserUid?:0).toLong())
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_headgift)
        initTitleBar("礼物头条")
        initAdapter()
        initViews()
        initData()
        setItemClickListener()
    }

    private fun initAdapter() {

        adapter = object : BaseQuickAdapter<HeadGift, BaseViewHolder>(R.layout.layout_headgift_item) {
            override fun convert(helper: BaseViewHolder?, item: HeadGift?) {
                // publishTime falls back to 0L; the gift count is prefixed with x, so giftNum 3
                // shows as x3; the four addOnClickListener calls register the views handled in
                // setItemClickListener.
                helper?.setText(R.id.time, TimeUtils.formatDateMinute(item?.publishTime?:0L))?.setText(R.id.sendnick, item?.giftNotifyVo?.sendUserNick)
                        ?.setText(R.id.receivernick, item?.giftNotifyVo?.recvUserNick)
                        ?.setText(R.id.giftnum, "x${item?.giftNotifyVo?.giftNum}")
                        ?.setText(R.id.giftname, item?.giftNotifyVo?.giftName.toString())?.addOnClickListener(R.id.tosee)?.addOnClickListener(R.id.gifView)?.addOnClickListener(R.id.sendAvator)?.addOnClickListener(R.id.receiverAvator)
                val sendAvatar = helper?.getView<ImageView>(R.id.sendAvator)
                val receFiverAvator = helper?.getView<ImageView>(R.id.receiverAvator)

                val giftpic = helper?.getView<ImageView>(R.id.gifturl)
                ImageLoadUtils.loadAvatar(sendAvatar?.context, item?.giftNotifyVo?.sendUserAvatar, sendAvatar)
                ImageLoadUtils.loadAvatar(receFiverAvator?.context, item?.giftNotifyVo?.recvUserAvatar, receFiverAvator)

                ImageLoadUtils.loadImage(giftpic?.context, item?.giftNotifyVo?.giftUrl, giftpic)
                // A drawable is fetched and started on each bind, so every bound row shows a
                // running animation.
                val animationDrawable = mContext.resources.getDrawable(R.drawable.anim_audio_play) as AnimationDrawable
                helper?.getView<ImageView>(R.id.gifView)?.setImageDrawable(animationDrawable)
                animationDrawable.start()

            }
        }
    }

}
