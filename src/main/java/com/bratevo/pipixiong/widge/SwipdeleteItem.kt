/*
 * Wraps one inflated list row in a FrameLayout so that dragging left slides its content view
 * across to reveal the remove view behind it. dispatchTouchEvent watches every touch, starts a
 * swipe once a leftward horizontal drag passes the touch slop, and moves the content through
 * dragContent, which keeps it between closed and fully open. On release or cancel, settleContent
 * animates the content to one of those two ends, judged by fling speed first and then by how far
 * it was dragged. findCachedView caches the view lookups that both steps repeat on each event.
 */
package com.bratevo.pipixiong.widge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.bratevo.pipixiong.R
import kotlin.math.abs

class SwipdeleteItem(var mContext:Context, attributeSet: AttributeSet)
    : FrameLayout(mContext, attributeSet) {
    private lateinit var itemView: View
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var touchSlop:Int = 0
    private var swiping: Boolean = false
    private var maxFlingVelocity:Int = 0
    private var velocityTracker: VelocityTracker
    private var settleThreshold:Int = 0
    /**
     * Created lazily by findCachedView, keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null


    init {
        velocityTracker = VelocityTracker.obtain()
        initView(context)
    }

    private fun initView(context: Context) {
        this.mContext = context
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity
        // Fling speed threshold in pixels per second, matching the 1000 ms units used when
        // velocity is computed.
        settleThreshold = 600
        // The inflated row must contain views with ids content and remove, which the casts below
        // expect to be a ConstraintLayout and a TextView.
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_blacklist_item, this, false)
        addView(itemView)
    }

    // Moves the content by deltaX, clamped between fully open (-remove width) and closed (0)
    private fun dragContent(deltaX: Float) {

        val startexx = (findCachedView(R.id.content) as ConstraintLayout).translationX
        var offset = deltaX
        val target = offset + startexx
        val remove = (findCachedView(R.id.remove) as TextView).getWidth()
        // Example: remove width 200, current translation -150, deltaX -80 gives target -230,
        // beyond -200, so offset becomes -50 and the content stops at -200.
        val beyondOpen = target < (-remove)
        if (beyondOpen) {
            offset = -remove - startexx
        } else if (target > 0) {
            offset = -startexx
        }
        (findCachedView(R.id.content) as ConstraintLayout).translationX = startexx + offset
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        val action = motionEvent.actionMasked

        // Every event feeds the tracker, so the velocity read on release covers the whole gesture.
        velocityTracker.addMovement(motionEvent)
        when (action) {
            MotionEvent.ACTION_DOWN ->{
                downX = motionEvent.x
                downY = motionEvent.y
                lastX = motionEvent.x
                lastY = motionEvent.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = motionEvent.x - lastX
                // A swipe starts only when the drag is more horizontal than vertical and has moved
                // left past the slop; once started, rightward moves are also applied, and
                // dragContent stops them at 0.
                if (!swiping && abs(motionEvent.x - downX) > abs(motionEvent.y - downY)
                    && -(motionEvent.x - downX) > touchSlop
                ) {
                    swiping = true
                }
                if (swiping) {
                    // Keeps the parent, such as a scrolling list, from taking over the gesture
                    // while the row is being dragged.
                    parent.requestDisallowInterceptTouchEvent(true)
                    dragContent(dx)
                }
                lastX = motionEvent.x
                lastY = motionEvent.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (swiping) {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                // A cancelled gesture counts as zero velocity, so the drag distance alone decides
                // where the content settles.
                val xVel = if (action == MotionEvent.ACTION_CANCEL) 0f else velocityTracker.xVelocity
                settleContent(xVel)
                swiping = false
            }
        }
        // Children still receive every event, and returning true keeps this view receiving the
        // rest of the gesture.
        super.dispatchTouchEvent(motionEvent)
        return true
    }

    private fun settleContent(velocityX: Float) {

        val currentTranslationX = (findCachedView(R.id.content) as ConstraintLayout).getTranslationX()
        val removeWidth = (findCachedView(R.id.remove) as TextView).getWidth().toFloat()

        // Example: remove width 200 and translation -120 means more than half is revealed, so the
        // content opens if the fling speed does not decide first.
        val shouldRemove = abs(currentTranslationX) > removeWidth / 2

        // Velocity is checked before position: a leftward fling faster than 600 px/s opens, while
        // a rightward one only needs to pass 300 px/s to close.
        if (velocityX < 0 && -velocityX > settleThreshold) {
            (findCachedView(R.id.content) as ConstraintLayout).animate().translationX(-removeWidth).setDuration(70).setInterpolator(
                LinearOutSlowInInterpolator()).start()
        } else if (velocityX > 0 && velocityX > settleThreshold / 2) {
            (findCachedView(R.id.content) as ConstraintLayout).animate().translationX(0f).setDuration(70).setInterpolator(
                LinearOutSlowInInterpolator()).start()
        } else if (shouldRemove) {
            (findCachedView(R.id.content) as ConstraintLayout).animate().translationX(-removeWidth).setDuration(70).setInterpolator(
                LinearOutSlowInInterpolator()).start()
        } else {
            (findCachedView(R.id.content) as ConstraintLayout).animate().translationX(0f).setDuration(70).setInterpolator(
                LinearOutSlowInInterpolator()).start()
        }
    }

    /**
     * Returns the cached view or searches the hierarchy; a null result is stored as null, so a
     * missing id is searched for again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
