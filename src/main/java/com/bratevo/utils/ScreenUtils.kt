/*
 * Reads screen and navigation bar sizes from the default display and system resources, and
 * converts dp to pixels. dipToPx depends on the context stored by setAppContext, so that must be
 * called first, or it falls back to a density of 1.
 */
package com.bratevo.utils

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {

    /**
     * Context used only by dipToPx for its density lookup.
     */
    private var appContext: Context? = null

    fun setAppContext(context: Context?) {
        appContext = context
    }


    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val result = 0
        // getIdentifier returns 0 when the platform has no such resource, so 0 means the flag
        // can't be read and the height stays 0.
        val hasNavigationBar = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        if (hasNavigationBar != 0 && context.resources.getBoolean(hasNavigationBar)) {
            val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return getDisplaySize(context, null).y
    }

    @JvmStatic
    fun getScreenWidth(context: Context):Int {
        return getDisplaySize(context, null).x
    }

    /**
     * Gets whether the device has a bottom navigation bar.
     *
     * @param context The context.
     * @return `true`: 是<br></br>`false`: 否
     */
    @JvmStatic
    fun hasNavigationBar(context: Context): Boolean {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        // Real metrics cover the whole display, while getMetrics below excludes system
        // decorations, so any gap in width or height makes this return true.
        display.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
    }

    /**
     * Get the screen size for different SDK levels.
     *
     * @param context The context.
     * @param out The point to fill, or `null` to create a new one.
     * @return The size of the default display in pixels.
     */
    fun getDisplaySize(context: Context, out: Point?): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // A caller-supplied point is filled in and returned, avoiding a new allocation.
        val p = out ?: Point()
        val display = wm.defaultDisplay
        // API level 13 added Display.getSize; older levels read width and height directly.
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(p)
        } else {
            p.x = display.width
            p.y = display.height
        }
        return p
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dipToPx(dpValue: Float): Int {
        val scale = appContext?.resources?.displayMetrics?.density ?: 1.0f
        return (dpValue * scale + 0.5f).toInt()
    }
}
