package com.bratevo.pipixiong.floatUtils.callback

/**
 * Told whether the user agreed in the overlay permission dialog.
 */
interface PermissionResultCallback {
    fun onResult(granted: Boolean)
}
