/*
 * Application-wide lifecycle callback singleton that forwards created and destroyed activities to
 * CurrentActivityHolder. Its started and stopped events keep a running count of activities
 * currently between onStart and onStop. A separate stack of weak activity references grows through
 * pushActivity. None of these callbacks fire until the instance is registered with the
 * Application.
 */
package com.bratevo.pipixiong.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private int startedCount = 0;

    private static ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

    private Stack<WeakReference<Activity>> activityStack;

    public static ActivityLifecycleTracker getInstance() {
        if (null == instance) {
            instance = new ActivityLifecycleTracker();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        CurrentActivityHolder.getInstance().recordActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count is clamped so an unmatched stop (0 → -1) resets to 0 instead of going
        // negative.
        startedCount--;
        if (startedCount < 0) {
            startedCount = 0;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        CurrentActivityHolder.getInstance().recordActivityDestroyed(activity);
    }

    /**
     * The stack is created on first push, and weak references let pushed activities still be
     * garbage collected.
     */
    public void pushActivity(WeakReference<Activity> activity) {
        if (null == activityStack) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }
}
