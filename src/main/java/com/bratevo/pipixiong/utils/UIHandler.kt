/*
 * A single Handler bound to the main looper, created on first access to instance, so work posted
 * through it runs on the UI thread.
 */
package com.bratevo.pipixiong.utils

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 *  ui线程
 */
class UIHandler private constructor(looper: Looper) : Handler(looper) {
    private val messageWhat = 999

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        msg.callback?.run()
    }

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls still create only one
         * handler.
         */
        private val mHandler: UIHandler by lazy { UIHandler(Looper.getMainLooper()) }

        @JvmStatic
        val instance: UIHandler
            get() = mHandler
    }

}
