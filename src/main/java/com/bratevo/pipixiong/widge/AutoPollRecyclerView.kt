/*
 * Scrolls a RecyclerView by 2 px on both axes about every 16 ms while polling is on. startPolling
 * posts a PollTask, which reposts itself for as long as running and resumeAfterTouch both hold. A
 * touch down stops the loop, and up, cancel or outside start it again, but only once startPolling
 * has been called at least once.
 */
package com.bratevo.pipixiong.widge

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class AutoPollRecyclerView : RecyclerView {
    private var running = false
    private var resumeAfterTouch = false
    var autoPollTask: PollTask? = PollTask(this)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev!!.action) {
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE,
            MotionEvent.ACTION_UP -> {
                if (resumeAfterTouch) {
                    startPolling()
                }
            }
            MotionEvent.ACTION_DOWN -> {
                if (running) {
                    stopPolling()
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    fun startPolling() {
        if (running) {
            // Removing any pending post first means a second call does not run two loops at once.
            stopPolling()
        }
        resumeAfterTouch = true
        running = true
        postDelayed(autoPollTask, 16L)
    }

    fun stopPolling() {
        running = false
        removeCallbacks(autoPollTask)
    }

    public class PollTask(view: AutoPollRecyclerView) : Runnable {

        /**
         * The task holds the view only weakly; once the view is collected, run does nothing and
         * the loop ends.
         */
        private val viewRef: WeakReference<AutoPollRecyclerView>? = WeakReference(view)

        override fun run() {
            val view = viewRef?.get()
            if (view != null && view.running && view.resumeAfterTouch) {
                view.scrollBy(2, 2)
                view.postDelayed(view.autoPollTask, 16L)
            }
        }
    }

    companion object
}
