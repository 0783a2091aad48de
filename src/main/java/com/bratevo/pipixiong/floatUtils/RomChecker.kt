package com.bratevo.pipixiong.floatUtils

import android.os.Build

/**
 * Tells the ROMs whose own permission manager blocks TYPE_TOAST overlays.
 */
object RomChecker {
    private val BLOCKING_ROMS = arrayOf("xiaomi", "huawei", "honor", "meizu", "oppo", "vivo")

    @JvmStatic
    fun isOverlayBlocked(): Boolean {
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: return false
        return BLOCKING_ROMS.any { manufacturer.contains(it) }
    }
}
