package com.bratevo.pipixiong.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date texts shown on user cards.
 */
object DateUtils {
    /** A birthday as "yyyy-MM-dd". */
    @JvmStatic
    fun formatBirth(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
    }
}
