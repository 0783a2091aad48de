/*
 * Process-wide holder, created lazily by the nested holder class on the first getInstance call,
 * that receives activity create and destroy notifications and exposes the current activity as a
 * weak reference, which may be null or cleared.
 */
package com.bratevo.pipixiong.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivityHolder {
    private WeakReference<Activity> currentActivityRef;

    public static CurrentActivityHolder getInstance() {
        return CurrentActivityInstanceHolder.INSTANCE;
    }

    public void recordActivityCreated(Activity activity) {
    }

    public void recordActivityDestroyed(Activity activity) {
    }

    public WeakReference<Activity> getCurrentActivityRef() {
        return currentActivityRef;
    }

    private static final class CurrentActivityInstanceHolder {
        public static final CurrentActivityHolder INSTANCE = new CurrentActivityHolder();
    }
}
