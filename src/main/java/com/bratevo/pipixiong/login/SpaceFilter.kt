/*
 * Input filter, shared through a single instance, that drops a space typed on its own.
 */
package com.bratevo.pipixiong.login

import android.text.InputFilter
import android.text.Spanned

// Rejects input that is a single space.
internal class SpaceFilter : InputFilter {
    companion object {
        val instance: SpaceFilter = SpaceFilter()
    }

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Only an inserted chunk that is exactly one space becomes empty. Pasting "a b" passes
        // through unchanged, because returning null keeps the source.
        return if (" " == source?.subSequence(start, end)?.toString()){
            ""
        }else{
            null
        }
    }

}
