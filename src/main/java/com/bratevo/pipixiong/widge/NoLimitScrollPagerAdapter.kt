/*
 * Feeds a ViewPager a practically endless carousel by reporting Int.MAX_VALUE pages and mapping
 * each position onto images with modulo. The same ImageViews are reused across positions, so
 * shownAt records the latest position each view was placed at. Touching an image clears the
 * handler's queue, and lifting or cancelling the touch sends empty message 0 after 3000 ms.
 */
package com.bratevo.pipixiong.widge

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

public class NoLimitScrollPagerAdapter() : PagerAdapter() {
    private lateinit var images: MutableList<ImageView>
    private lateinit var handler: Handler
    private val shownAt = HashMap<View, Int>()

    /**
     * Only this constructor sets images and handler; after the no-arg one, instantiateItem throws.
     */
    constructor(images: MutableList<ImageView>, handler: Handler) : this() {
        this.images = images
        this.handler = handler
    }

    override fun getCount(): Int {
        return Int.Companion.MAX_VALUE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // With 3 images, position 4 reuses image 1. If the pager later destroys position 1,
        // shownAt holds 4, so the view stays attached.
        if (shownAt[`object` as View] == position) container.removeView(`object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // An empty images list makes the modulo throw ArithmeticException.
        val image = images[position % images.size]
        image.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //清空handle中所有的消息和任务
                        handler.removeCallbacksAndMessages(null)
                    }
                    MotionEvent.ACTION_CANCEL //事件取消，当轮播条目上放一个控件，如果从上往下滑事件就会被拦截掉，就相当于ACTION_CANCEL，并不会执行到ACTION_UP
                    , MotionEvent.ACTION_UP -> {
                        //继续发消息，让轮播条继续轮播
                        handler.sendEmptyMessageDelayed(0, 3000L)
                    }

                }

                // Returning true consumes every event, so the ImageView's own touch handling does
                // not run.
                return true
            }
        })
        (image.parent as? ViewGroup)?.removeView(image)
        container.addView(image)
        shownAt[image] = position
        return image
    }
}
