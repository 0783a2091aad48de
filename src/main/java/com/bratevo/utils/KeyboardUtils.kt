/*
 * Hides the soft keyboard for an activity, using the window token of the currently focused view.
 */
package com.bratevo.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun hideSoftInput(activity: Activity, v: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }


    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val v = activity.currentFocus
        // With no focused view there is no token to pass, so nothing is hidden.
        if (v != null) {
            hideSoftInput(activity, v)
        }
    }
}
