package com.bratevo.pipixiong.floatUtils.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.bratevo.pipixiong.floatUtils.FloatPermissionDialog
import com.bratevo.pipixiong.floatUtils.callback.PermissionResultCallback

/**
 * Overlay (draw over other apps) permission: check, and ask through FloatPermissionDialog and the
 * system settings page.
 */
class FloatPermissionHelper private constructor() {

    fun hasPermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    /**
     * Answers at once when the permission is there; otherwise the dialog asks, and "open" leads to
     * the settings page. The callback gets whether the permission is there after the dialog.
     */
    fun requestPermission(context: Context, callback: (Boolean) -> Unit) {
        if (hasPermission(context)) {
            callback(true)
            return
        }
        FloatPermissionDialog(context, object : PermissionResultCallback {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                callback(hasPermission(context))
            }
        }).show()
    }

    companion object {
        private val instance = FloatPermissionHelper()

        @JvmStatic
        fun getInstance(): FloatPermissionHelper = instance
    }
}
