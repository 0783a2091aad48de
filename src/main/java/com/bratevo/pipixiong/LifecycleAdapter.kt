/*
 * Every ActivityLifecycleCallbacks method here has an empty body. An instance registered unchanged
 * observes nothing, and a subclass's overrides are its only behaviour.
 */
package com.bratevo.pipixiong

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Empty ActivityLifecycleCallbacks, so a subclass overrides only the callbacks it needs.
 */
open class LifecycleAdapter : Application.ActivityLifecycleCallbacks {
    /**
     * savedInstanceState is nullable because the platform passes null on a first creation.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
