/*
 * Supplies an ActivityLifecycle whose start, stop and pause do nothing; the constructor is
 * private, so instances come only from create.
 */
package com.bratevo.pipixiong.mvp

import android.content.Context

class LifecycleHelper private constructor(context: Context) : ActivityLifecycle {
    override fun start() {

    }

    override fun stop() {

    }

    override fun pause() {

    }

    companion object LifecycleHelperFactory {
        @JvmStatic
        fun create(context: Context): ActivityLifecycle {
            return LifecycleHelper(context)
        }
    }
}
