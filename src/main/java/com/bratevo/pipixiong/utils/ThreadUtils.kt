/*
 * Small extensions for inflating a layout into a ViewGroup, getting an activity's FragmentManager,
 * and running work on a new thread or on the main thread. Alias functions and the ThreadUtils
 * object forward to them for callers that prefer other names.
 */
package com.bratevo.pipixiong.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

/**
 * 线程工具
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int) {
    // attachToRoot is true, so the inflated view is added to this group; nothing is returned.
    LayoutInflater.from(context).inflate(layoutId, this, true)
}

fun Any.onSubThread(function: () -> Unit) {
    // Starts a new raw thread on every call, and an exception thrown by function is not caught
    // here.
    Thread(function).start()
}

/**
 * The cast throws ClassCastException when the Context is not an AppCompatActivity, such as an
 * application context.
 */
val Context.mSupportFragmentManager: FragmentManager
    get() = (this as AppCompatActivity).supportFragmentManager

//    如果是在子线程，将执行放到主线程中，如果当前在主线程，直接执行
fun Any.onMainThread(function: () -> Unit) {
    // On the main thread the function runs at once. From any other thread it is posted and runs
    // later, so the caller cannot assume it has finished.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        function()
    } else {
        Handler(Looper.getMainLooper()).post { function() }
    }
}

/** Same as inflate: the layout is inflated into this group. */
fun ViewGroup.inflateInto(@LayoutRes layoutId: Int) = inflate(layoutId)

/** Same as onMainThread. */
fun Any.runOnMainThread(function: () -> Unit) = onMainThread(function)

/** Same as onSubThread. */
fun Any.runOnSubThread(function: () -> Unit) = onSubThread(function)

/**
 * The helpers above for callers that name the object.
 */
object ThreadUtils {
    fun inflateInto(group: ViewGroup, @LayoutRes layoutId: Int) = group.inflate(layoutId)

    // Same cast as mSupportFragmentManager, with the same exception for a non-AppCompatActivity
    // context.
    fun getSupportFragmentManager2(context: Context): FragmentManager = context.mSupportFragmentManager

    fun runOnMainThread(any: Any, function: () -> Unit) = any.onMainThread(function)
}
