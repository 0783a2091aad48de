/*
 * Turns a count into display text: exact below 1000000, whole ten-thousands with 万 up to 99999999,
 * and 9999万+ above that.
 */
package com.bratevo.pipixiong.utils

object CountFormatter {
    @JvmStatic
    fun formatCount(count: Long): String =
            when {
                count < 1000000 -> count.toString()
                count >= 100000000 -> "9999万+"
                else -> (count / 10000).toString() + "万"
            }
}
