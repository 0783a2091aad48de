/*
 * Kotlin extensions for views, dialogs and toasts. Visibility helpers hand off to ViewVisibility.
 * The click helpers ignore taps that come too soon after the last accepted one. The dialog and
 * toast helpers swallow errors from dismiss and show, and showEx moves the show onto the main
 * thread through onMainThread.
 */
package com.bratevo.pipixiong.utils

import android.app.Dialog
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import com.bratevo.utils.ToastUtils
import com.tencent.bugly.crashreport.CrashReport

/**
 * View工具类
 */
fun View.show() = ViewVisibility.showView(this)

fun View.gone() = ViewVisibility.hideView(this)

/** Hides the view (same as gone). */
fun View.isGone() = gone()

/** Shows the view (same as show). */
fun View.isVisible() = show()

/**
 * Each listener keeps its own lastTime, starting at 0. A click is accepted only when more than 500
 * ms have passed since the last accepted click, and rejected clicks are dropped silently.
 */
fun View.setPreventClickListener(callback: (View) -> Unit) {
    // The try guards only the registration of the listener. The callback runs later inside
    // onClick, outside this try.
    try {
        this.setOnClickListener(object : View.OnClickListener {
            private var lastTime: Long = 0
            override fun onClick(v: View) {
                val duration = Math.abs(SystemClock.elapsedRealtime() - lastTime)
                Log.d("setPreventClickListener", "lastTime:${lastTime} duration:${duration}")
                if (duration > 500) {
                    // lastTime is stamped before the callback runs, so the 500 ms window counts
                    // from the start of the accepted click.
                    lastTime = SystemClock.elapsedRealtime()
                    callback(v)
                }
            }
        })
    } catch (e: Exception) {
        Log.e("setPreventClickListener", e.toString())
        CrashReport.postCatchedException(Throwable(e))
    }
}

/**
 * Same as above, but the window is set by the caller and a rejected click shows a toast. The
 * comparison is strict, so a click exactly delay ms after the last one is rejected.
 */
fun View.setPreventClickListener(delay: Long, callback: (View) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastTime: Long = 0
        override fun onClick(v: View) {
            Log.d("setPreventClickListener", "lastTime:${lastTime}")
            if (Math.abs(SystemClock.elapsedRealtime() - lastTime) > delay) {
                lastTime = SystemClock.elapsedRealtime()
                callback(v)
            } else {
                ToastUtils.show("不用点辣么快")
            }
        }
    })
}


fun Dialog.dismissEx() {
    try {
        dismiss()
    } catch (e: Exception) {
        Log.e("dismissEx", e.message.toString())
    }
}

fun Dialog.inflateCenter(@LayoutRes contentView: Int) {
    // If LayoutInflater.from gives null, the elvis returns and the content stays unchanged.
    // Inflating with a null parent means the layout params in the root of the XML are not applied.
    setContentView(LayoutInflater.from(context)?.inflate(contentView, null, false) ?: return)
}

/** Same as inflateCenter. */
fun Dialog.setCenteredContent(@LayoutRes contentView: Int) = inflateCenter(contentView)

/**
 * Can be called from any thread. The show runs on the main thread, and any Throwable it raises is
 * discarded.
 */
fun Toast.showEx() {
    onMainThread {
        try {
            show()
        } catch (e: Throwable) {
        }
    }
}
