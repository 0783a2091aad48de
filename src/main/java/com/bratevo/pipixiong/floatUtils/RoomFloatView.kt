/*
 * Bubble view that FloatViewControler places in the overlay window, showing the user's avatar
 * loaded with Glide. Each touch on the image goes first to onTouchEvent. When that returns false,
 * the touch counts as a tap, limited to one every 3 seconds. A tap notifies the controller's
 * listeners and then opens the room held by RoomDataManager. The image listener returns true for
 * every event, so no touch on the image reaches other handlers.
 */
package com.bratevo.pipixiong.floatUtils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Glide
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.utils.AppContextUtils
import com.bratevo.pipixiong.utils.ThreadUtils
import com.makeramen.roundedimageview.RoundedImageView

class RoomFloatView(
    val mContext: Context,
    attrs: AttributeSet? = null
) : FloatBaseView(mContext, attrs) {

    init {
        // Must run before findViewById below, because imgRoom comes from this layout.
        ThreadUtils.inflateInto(this, R.layout.room_float_view)
        initView()
        initData()
        findViewById<RoundedImageView>(R.id.imgRoom)!!.setOnTouchListener(View.OnTouchListener { v: View, event: MotionEvent? ->
            if (!onTouchEvent(event!!)) {
                // The 3000 ms debounce works like this: taps at 0, 2000 and 3500 ms open the room,
                // skip, then open again.
                if (System.currentTimeMillis() - lastClickTime > 3000) {
                    lastClickTime = System.currentTimeMillis()

                    FloatViewControler.notifyListenersClick()

                    // A null roomInfo skips navigation, but listeners were already notified and
                    // the timer reset.
                    RoomDataManager.get().roomInfo?.apply {
                        RoomActivity.openRoom(getContext(), uid)
                    }
                }
            }
            true
        })
        // FloatViewControler.show calls initEvents again once the view is attached.
        initEvents()
    }

    /**
     * Property initializers run in declaration order, after the init block above, so any value the
     * init block assigned would be reset to 0.
     */
    var lastClickTime: Long = 0
    fun initView() {

    }

    fun initEvents() {
    }

    fun initData() {
    }

    fun setSelfOnMic(onMicStatus: Boolean) {
    }
    fun setSelfOpenMic(openMicStatus: Boolean) {
    }
    fun setSelfMute(isMute: Boolean) {}
    fun setSelfMuteAll(isMute: Boolean) {}

    fun upMicStatus() {
        ThreadUtils.runOnMainThread(this) {
        }
    }
    fun setOnMic(onMicStatus: Boolean) {
        upMicStatus()
    }
    fun setOpenMic(openMicStatus: Boolean) {
        upMicStatus()
    }

    fun setMute(isMute: Boolean) {
        upMicStatus()
    }

    fun setMuteAll(isMute: Boolean) {
        ThreadUtils.runOnMainThread(this) {
        }
    }

    /**
     * 设置用户头像
     * @param url String
     */
    fun setUserImg(url: String) {
        // Posted to the main thread because Glide's into() must run there; the placeholder shows
        // until the URL loads.
        ThreadUtils.runOnMainThread(this) {
            findViewById<RoundedImageView>(R.id.imgRoom)!!.let {
                Glide.with(it)
                    .load(url)
                    .placeholder(com.bratevo.pipixiong.utils.AppContextUtils.getDrawableById(R.drawable.icon_img_defalute))
                    .into(it)
            }
        }
    }
}
