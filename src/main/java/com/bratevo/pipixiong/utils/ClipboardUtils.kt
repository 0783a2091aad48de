package com.bratevo.pipixiong.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts plain text on the system clipboard.
 */
object ClipboardUtils {
    @JvmStatic
    fun copy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /** Same as copy. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String) = copy(context, text)

    /** Same as copy. */
    @JvmStatic
    fun copyText(context: Context, text: String) = copy(context, text)
}
