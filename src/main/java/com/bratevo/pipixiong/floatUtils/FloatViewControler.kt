/*
 * Manages an overlay bubble for the current room through the system WindowManager, with all state
 * held in this singleton object. show() is the entry point. It stops when roomOwnerUid is 0,
 * fetches the WindowManager lazily and rebuilds the RoomFloatView. Only when that view ends up
 * attached does it run initEvents and send onCancel to listeners. The init block subscribes to
 * ActivityLifecycleTracker, so background and foreground changes update the views, and a missing
 * bubble is recreated when permission allows. removeView detaches both views and drops the
 * WindowManager, then sends onDismiss and empties the listener list, so callers must register
 * again after each removal.
 */
package com.bratevo.pipixiong.floatUtils

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.bratevo.pipixiong.PiPiXiongApplication
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.floatUtils.permission.FloatPermissionHelper
import com.bratevo.pipixiong.ActivityLifecycleTracker
import com.bratevo.pipixiong.ActivityLifecycleTracker.ForegroundListenerAdapter
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.utils.AppContextUtils
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.pipixiong.utils.isGone
import com.bratevo.pipixiong.utils.isVisible
import com.bratevo.utils.ScreenUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *  悬浮窗操作类
 */
object FloatViewControler {

    val TAG: String = "FloatViewControler"

    /**
     * Set only by initWindowManager and reset to null by removeView, so the next show() fetches it
     * again.
     */
    var windowManager:WindowManager? = null

    /**
     * Null means no bubble exists; onForeground uses that to decide whether show() is needed.
     */
    var floatView: RoomFloatView? = null

    var tipView: FloatBaseFrame? = null

    /**
     * Copy-on-write lets the notify loops iterate while a callback adds or removes listeners; null
     * entries are skipped by the safe calls.
     */
    val listeners:CopyOnWriteArrayList<FloatViewCallback?> = CopyOnWriteArrayList()

    val windowId = 20001

    /**
     * Synchronized on the object; an already attached bubble is removed first, so repeated show()
     * calls never stack two windows.
     */
    @Synchronized
    private fun addRoomFloatView() {
        Log.d(TAG, "addRoomFloatView")

        //移除已有View
        if (null != floatView && floatView?.parent != null) {
            windowManager?.removeViewImmediate(floatView!!)
            floatView = null
        }

        floatView = RoomFloatView(PiPiXiongApplication.instance(), null)
        //构造WindowManager参数
        val params = createLayoutParams(floatView?.layoutParams, PiPiXiongApplication.instance())
        // These values override createLayoutParams' x=0 and y=150.
        params.y = ScreenUtils.getScreenHeight(PiPiXiongApplication.instance()) / 2
        // Right-aligned with an 80 × hc_one_dp margin; e.g. a 1080-wide screen and a dimen of 3
        // give x = 1080 − 240 = 840.
        params.x = (ScreenUtils.getScreenWidth(AppContextHolder.getContext()) - (80 * AppContextUtils.getDimen(R.dimen.hc_one_dp)).toInt()).toInt()
        floatView?.windowManagerLayoutParams = params
        // With a null windowManager, addView is skipped silently, the view gets no parent, and
        // show() sends no callbacks.
        windowManager?.addView(floatView, params)
        // A guest has no member record here until the member list is loaded: the bubble keeps its placeholder.
        RoomDataManager.get().ownerMember?.let { floatView?.setUserImg(it.avatar) }
        floatView?.isGone()
    }



    /**
     * 初始化 WindowManager
     */
    fun initWindowManager(context:Context) {
        if (null == windowManager) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
    }

    // ########## 权限处理 ##########

    /**
     * 检查是否拥有悬浮窗权限
     *
     * @return true 有权限 false 无权限
     */
    fun checkOverlayPermission():Boolean {
        // Checks against the application context, not the calling activity.
        return FloatPermissionHelper.getInstance().hasPermission(PiPiXiongApplication.instance())
    }

    /**
     * 申请悬浮窗权限
     */
    fun requestOverlayPermission(context: Context, callback: (Boolean) -> Unit) {
        FloatPermissionHelper.getInstance().requestPermission(context, callback)
    }

    /**
     * 构造WindowManager参数
     */
    fun createLayoutParams(params: ViewGroup.LayoutParams?, context: Context): WindowManager.LayoutParams {
        val windowParams = WindowManager.LayoutParams()

        // Copies the view's own size when it has one; otherwise the window wraps its content.
        if (params != null) {
            windowParams.width = params.width
            windowParams.height = params.height
        } else {
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        // LEFT|TOP makes x and y offsets from the screen's top-left corner.
        windowParams.gravity = Gravity.LEFT or Gravity.TOP
        windowParams.x = 0
        windowParams.y = 150
        windowParams.type = getLayoutType()
        // NOT_FOCUSABLE leaves key input with the window behind, and NOT_TOUCH_MODAL passes
        // touches outside the bubble through.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        windowParams.format = PixelFormat.RGBA_8888

        return windowParams
    }

    /**
     * 获取布局类型
     */
    fun getLayoutType(): Int {
        return when {
            // From API 26, TYPE_APPLICATION_OVERLAY is the only type allowed for app overlays.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                Log.i(TAG, "initLayoutParams TYPE_APPLICATION_OVERLAY")
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY  //Android 8.0以上适配
            }
            // The range runs from API 19 to API 24. API 25 falls outside it and gets
            // TYPE_PRIORITY_PHONE, as does any case where RomChecker.isOverlayBlocked() is true.
            Build.VERSION.SDK_INT in Build.VERSION_CODES.KITKAT..Build.VERSION_CODES.N && !RomChecker.isOverlayBlocked() -> {
                Log.i(TAG, "initLayoutParams TYPE_TOAST")
                WindowManager.LayoutParams.TYPE_TOAST
            }
            else -> {
                Log.i(TAG, "initLayoutParams TYPE_PRIORITY_PHONE")
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE // 其 它rom使用
            }
        }
    }

    // ########## 应用前后台切换处理，包括悬浮窗可见性 ##########

    init {
        // 应用前后台切换监听。
        ActivityLifecycleTracker.instance.listeners.add(object : ForegroundListenerAdapter() {
            // Delegates to onForeground, which does its work on the main thread.
            override fun onForeground() {
                Log.i(TAG, "onForeground")
                FloatViewControler.onForeground()
            }

            override fun onBackground() {
                Log.i(TAG, "onBackground")
                FloatViewControler.onBackground()
            }

            override fun onActivityResumed(activity: Activity) {
                activity.componentName.className
            }

        })
    }

    // 隐藏悬浮窗
    internal fun onBackground() {
        // View work is posted to the main thread because window views may only be touched there.
        ThreadUtils.runOnMainThread(this) {
            floatView?.isGone()
            tipView?.isGone()
        }

        // 500毫秒后若App不在前台，隐藏Tip
        GlobalScope.launch {
            // A second check runs after the delay, so returning to the foreground within 500 ms
            // skips it.
            delay(500)
            if (!ActivityLifecycleTracker.instance.isInForeground) {
                tipView?.isGone()
            }
        }
    }

    // 刷新一次悬浮窗可见性
    internal fun onForeground() {
        ThreadUtils.runOnMainThread(this) {
            val manager = RoomDataManager.get()
            // A zero roomOwnerUid counts as no room, matching show()'s early return, so nothing is
            // created.
            if (manager.roomOwnerUid != 0L) {
                // Recreated only after removeView or before the first show; without permission,
                // floatView stays null and the next line does nothing.
                if (floatView == null) {
                    if (checkOverlayPermission()) {
                        show()
                    }
                }
                floatView?.isVisible()
            }
        }
    }

    // 通知所有的监听者，用户点了悬浮窗。
     fun notifyListenersClick() {
        // Called from RoomFloatView's tap handler before it opens the room.
        for (listener in listeners) {
            listener?.onOpen()
        }
    }

    @Synchronized
    fun removeView() {
        ThreadUtils.runOnMainThread(this) {
            Log.d(TAG, "show: removeView:")
            try {
                // Only attached views are detached; removeViewImmediate detaches them
                // synchronously.
                if (null != floatView && floatView?.parent != null) {
                    windowManager?.removeViewImmediate(floatView!!)
                }

                if (null != tipView && tipView?.parent != null) {
                    windowManager?.removeViewImmediate(tipView!!)
                }
                floatView = null
                tipView = null
                windowManager = null
            } catch (e: Exception) {
                Log.e(FloatViewControler.javaClass.simpleName, e.message.toString())
            }
            // Runs after the try/catch, so listeners get onDismiss even when detaching threw.
            for (listener in listeners) {
                listener?.onDismiss()
            }
            listeners.clear()
        }
    }

    fun show() {
        Log.i(TAG, "show channelId:${RoomDataManager.get().roomOwnerUid}")
        if (RoomDataManager.get().roomOwnerUid == 0L) {
            return
        }
        try {
            initWindowManager(PiPiXiongApplication.instance())
            addRoomFloatView()

            // The parent check confirms that addView actually attached the view before events are
            // set up and listeners are told.
            if (null != floatView && floatView?.parent != null) {
                Log.i(TAG, "show success callback ${floatView?.isAttachedToWindow}")
                floatView?.initEvents()
                listeners.forEach { it?.onCancel() }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            // Any failure tears everything down, which also dismisses and clears all listeners.
            removeView()
        }
    }

}
