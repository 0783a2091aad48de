/*
 * An input filter that rejects an insertion made of exactly one space and leaves all other input
 * unchanged.
 */
package com.bratevo.pipixiong.login

import android.text.InputFilter
import android.text.Spanned

internal object SpaceInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Returning "" discards the insertion, and null keeps it as typed. A paste such as "a b"
        // is not a lone space, so it passes.
        return if (" " == source?.subSequence(start, end)?.toString()) {
            ""
        } else {
            null
        }
    }
}
