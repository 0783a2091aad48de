/*
 * A draggable overlay view that moves itself by changing its WindowManager layout params as touch
 * events arrive. On each move the offset since the previous event is added to the params, and the
 * params are pushed through FloatViewControler's window manager. A notification is sent once when
 * the view enters the area below deleteY. On release the view snaps to the nearer side edge, its y
 * is clamped to the screen, and the tip view is hidden. Subclasses can react through
 * setDrageState, which is called with true on every move and false on release.
 */
package com.bratevo.pipixiong.floatUtils

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.RelativeLayout
import com.bratevo.pipixiong.PiPiXiongApplication
import com.bratevo.pipixiong.utils.AppUtil
import com.bratevo.pipixiong.utils.isGone
import com.bratevo.utils.ScreenUtils

open class FloatBaseView(mContext: Context, set: AttributeSet?) : RelativeLayout(mContext, set) {

    /**
     * 标签
     */
    var TAG = "FloatBaseView"
    /**
     * Raw screen position of the previous touch event, used as the base for each move's delta.
     */
    private var lastMoveX: Float = 0F
    private var lastMoveY: Float = 0F
    /**
     * Raw position of the current move event, which becomes the next base once applied.
     */
    private var rawX: Float = 0F
    private var rawY: Float = 0F
    /**
     * Raw position where the gesture started, used only on release to tell a tap from a drag.
     */
    private var downX: Float = 0F
    private var downY: Float = 0F
    /**
     * Whether the last move left the view below deleteY, so the enter-area notification fires only
     * on the transition in.
     */
    private var inDeleteArea: Boolean = false

    /**
     * 屏幕宽度
     */
    var screenWidth: Int = ScreenUtils.getScreenWidth(context)
    /**
     * 是否可以拖动
     */
    var canDrag: Boolean = true
    /**
     * 悬浮窗布局参数
     */
    var windowManagerLayoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams(-2, -2)
    /**
     * 松手时是否吸附到边界
     */
    private var snapToEdge = true
    /**
     * 删除区域的起始Y坐标
     */
    var deleteY: Int = ScreenUtils.getScreenHeight(AppContextHolder.getContext()) - ScreenUtils.dipToPx(130f)

    /**
     * Applies the current params to this view; when the controller's windowManager is null, the
     * safe call skips the update.
     */
    open fun updateLayout() {
    Log.d(TAG, "update:$windowManagerLayoutParams")
    println("layoutParams x:${windowManagerLayoutParams.x}")
    FloatViewControler.windowManager?.updateViewLayout(this, windowManagerLayoutParams)
}


    /**
     * Returns true for down and move so the gesture keeps arriving here; the result on release
     * depends on how far the pointer travelled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //按下的时候记录坐标
                lastMoveX = event.rawX
                lastMoveY = event.rawY
                downX = event.rawX
                downY = event.rawY
                println("ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE -> {
                if (canDrag) {
                    invalidate()
                }
                // Called on every move event, even when canDrag is false.
                setDrageState(true)
                //计算移动位置
                rawX = event.rawX
                rawY = event.rawY
                // The delta is taken from the previous event, not the down point; for example, a
                // move from rawX 100 to 130 adds 30 to params.x.
                val dx = rawX - lastMoveX
                val dy = rawY - lastMoveY
                //修改浮动位置
                windowManagerLayoutParams.x = windowManagerLayoutParams.x + dx.toInt()
                windowManagerLayoutParams.y = windowManagerLayoutParams.y + dy.toInt()
                // With canDrag false the params still accumulate offsets, but they are not applied
                // to the window.
                if (canDrag) {
                    updateLayout()
                }
                //记录位置
                lastMoveX = rawX
                lastMoveY = rawY
                println("ACTION_MOVE")
                //处理进入实现删除区域判断
                if (windowManagerLayoutParams.y > deleteY) {
                    // The notification is sent only on the first move past deleteY, and again only
                    // after leaving and re-entering.
                    if (!inDeleteArea) {
                        AppUtil.notifyEnterDeleteArea(PiPiXiongApplication.getInstance().applicationContext)
                    }
                    inDeleteArea = true
                } else {
                    inDeleteArea = false
                }
            }

            MotionEvent.ACTION_UP -> {
                //松手吸附边缘
                if (snapToEdge) {
                    // Snaps to whichever edge is nearer the middle of the travel range; for
                    // example, with screen width 1080 and view width 200 the threshold is 440, so
                    // x=500 becomes 880 and x=300 becomes 0.
                    if (windowManagerLayoutParams.x > (ScreenUtils.getScreenWidth(AppContextHolder.getContext()) - width) / 2) {
                        windowManagerLayoutParams.x = ScreenUtils.getScreenWidth(AppContextHolder.getContext()) - width
                    } else {
                        windowManagerLayoutParams.x = 0
                    }
                }
                // Clamps y to between 0 and the full screen height; the lower limit does not
                // subtract the view's height.
                if (windowManagerLayoutParams.y < 0) windowManagerLayoutParams.y = 0
                if (windowManagerLayoutParams.y > ScreenUtils.getScreenHeight(AppContextHolder.getContext())) windowManagerLayoutParams.y = ScreenUtils.getScreenHeight(AppContextHolder.getContext())
                if (canDrag) {
                    updateLayout()
                    invalidate()
                }
                setDrageState(false)
                println("ACTION_UP")
                FloatViewControler.tipView?.isGone()
                Log.i(TAG,"windowManagerLayoutParams.y = "+windowManagerLayoutParams.y+" ,"+deleteY)
                Log.d(TAG, "${Math.abs(event.rawX - downX)} , ${Math.abs(event.rawY - downY)}")
                // Reports a drag only if the pointer moved more than 10 px on either axis; for
                // example, a down at (100,100) and an up at (105,108) returns false.
                return  Math.abs(event.rawX - downX) > 10 || Math.abs(event.rawY - downY) > 10
            }
        }

        return true
    }

    /**
     * Empty hook for subclasses, called with true during moves and false on release.
     */
    open fun setDrageState(dragState: Boolean) {

    }
}
