/*
 * Checks whether a context is a live Activity and sets the alpha of its window; null or
 * non-Activity contexts are ignored.
 */
package com.bratevo.utils

import android.app.Activity
import android.content.Context
import android.view.WindowManager

object ActivityWindowUtils {

    @JvmStatic
    fun isActivityAlive(context: Context?):Boolean {
        return context is Activity && !context.isFinishing && !context.isDestroyed
    }

    @JvmStatic
    fun resetWindowAlpha(context: Context?) {
        if(context is Activity){
            val lp: WindowManager.LayoutParams = context.window.attributes
            lp.alpha = 1.0f
            // Assigning the changed params back is what applies the new alpha to the window.
            context.window.attributes = lp
        }
    }

    @JvmStatic
    fun setWindowAlpha(context: Context?,alpha:Float) {
        if(context is Activity){
            val lp: WindowManager.LayoutParams = context.window.attributes
            lp.alpha = alpha
            context.window.attributes = lp
        }
    }


}
