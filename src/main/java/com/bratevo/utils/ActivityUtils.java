/*
 * Checks whether an activity class is on top by asking ActivityManager for this app's tasks and
 * comparing the first task's top activity class name. A null input, a missing service or an empty
 * task list all give false.
 */
package com.bratevo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 页面栈
 */
public class ActivityUtils {

    /**
     * 本应用最近的任务栈顶是不是 className 这个页面
     */
    public static boolean isActivityOnTop(Context context, String className) {
        if (context == null || className == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top != null && className.equals(top.getClassName());
    }

    /**
     * activity 是不是在栈顶
     */
    public static boolean isTopActivity(Activity activity) {
        // Compares the runtime class name, so an instance of a subclass matches only its own
        // class.
        return activity != null && isActivityOnTop(activity, activity.getClass().getName());
    }
}
