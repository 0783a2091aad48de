/*
 * Drops an insertion that is exactly one space; other input passes unchanged, including pasted
 * text that only contains spaces.
 */
package com.bratevo.pipixiong.ui.activity

import android.text.InputFilter
import android.text.Spanned

internal object SpaceInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (" " == source?.subSequence(start, end)?.toString()) {
            return ""
        }
        return null
    }

}
