/*
 * Tracks the app's activities through Application lifecycle callbacks, keeping a list of
 * created-but-not-destroyed activities and a count of started-but-not-stopped ones.
 * registerLifecycle must be called with the Application before the count, list or listeners mean
 * anything, and the shared singleton instance holds this state. Listeners hear when the count
 * rises from zero (foreground) or falls back to zero (background), plus every activity start and
 * resume.
 */
package com.bratevo.pipixiong

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Activity生命周期管理
 */

class ActivityLifecycleTracker private constructor() {
    var tag = "ActivityLifeCycleUtils"
        private set
    var appCount = 0
    var activities: CopyOnWriteArrayList<Activity> = CopyOnWriteArrayList<Activity>()
        private set
    /**
     * A plain ArrayList that the callbacks iterate, so listeners are notified in the order they
     * were added.
     */
    val listeners: MutableList<ForegroundListener> = ArrayList<ForegroundListener>()
    fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(object : LifecycleAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
                Log.i(tag, "onActivityCreated $activity")
            }

            override fun onActivityStarted(activity: Activity) {
                val appCountLast = appCount
                appCount++
                Log.i(tag, "onActivityStarted $activity appCount:$appCount appCountLast:$appCountLast")
                // Foreground fires only on the step up from zero, e.g. starting a second activity
                // while one is visible takes appCount from 1 to 2 and fires nothing.
                if (appCountLast == 0 && appCount != 0) {
                    Log.i(tag, "onForeground")
                    for (listener in listeners) {
                        listener.onForeground()
                    }
                }
                // Runs after onForeground, so listeners see the foreground switch before the start
                // of the activity that caused it.
                for (listener in listeners) {
                    listener.onActivityStarted(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                Log.d(tag, "onActivityResumed $activity")
                for (listener in listeners) {
                    listener.onActivityResumed(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                Log.d(tag, "onActivityPaused $activity")
            }

            override fun onActivityStopped(activity: Activity) {
                appCount--
                Log.i(tag, "onActivityStopped $activity appCount $appCount")
                // Background fires whenever the count reaches exactly zero, e.g. the only visible
                // activity stopping takes appCount from 1 to 0.
                if (appCount == 0) {
                    Log.i(tag, "onBackground")
                    for (listener in listeners) {
                        listener.onBackground()
                    }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                Log.i(tag, "onActivityDestroyed $activity")
                if (activities.contains(activity)) {
                    activities.remove(activity)
                }
            }
        })
    }

    val isInForeground: Boolean
        get() = appCount != 0

    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
        fun onActivityResumed(activity: Activity)
        fun onActivityStarted(activity: Activity)
    }

    open class ForegroundListenerAdapter : ForegroundListener {
        override fun onForeground() {}
        override fun onBackground() {}
        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }
    }

    companion object {
        val instance = ActivityLifecycleTracker()
    }
}
