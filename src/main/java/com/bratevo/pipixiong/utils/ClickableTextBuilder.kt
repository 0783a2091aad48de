/*
 * Builds styled text for a TextView in one shared SpannableStringBuilder, and each append spans
 * exactly the characters it added. appendSpan attaches a caller's span to text. appendLink puts a
 * GlideImageSpan, built from the url and size, on a one-character placeholder. Either one can lay
 * a click span over that same range. Calls chain, and getText returns the live builder for the
 * caller to set on the TextView.
 */
package com.bratevo.pipixiong.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import unnamed.EmptyResult
import unnamed.UnitResult

class ClickableTextBuilder(private val textView: TextView) {

    private val builder = SpannableStringBuilder()

    fun getText(): SpannableStringBuilder = builder

    fun appendSpan(content: CharSequence?, span: Any?, addLink: Boolean, callback: () -> Unit): ClickableTextBuilder {
        // Null or empty input appends nothing and returns this unchanged.
        if (TextUtils.isEmpty(content)) {
            return this
        }
        // start is the length before appending, so the span covers only the new text; e.g. "ab"
        // plus "cd" gives the range 2 to 4.
        val start = builder.length
        builder.append(content)
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (addLink) {
            setLinkSpan(builder, start, builder.length, callback)
            UnitResult(Unit)
        } else {
            EmptyResult
        }
        return this
    }

    fun appendLink(url: String?, width: Int, height: Int, addLink: Boolean, callback: () -> Unit): ClickableTextBuilder {
        if (TextUtils.isEmpty(url)) {
            return this
        }
        val start = builder.length
        // The dash gives the image span one character to cover, from start to start + 1.
        builder.append("-")
        val imageDrawable = ColorDrawable(Color.TRANSPARENT)

        val glideImageSpan = GlideImageSpan(imageDrawable, textView, url, width, height)
        builder.setSpan(glideImageSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (addLink) {
            setLinkSpan(builder, start, builder.length, callback)
            UnitResult(Unit)
        } else {
            EmptyResult
        }
        return this
    }

    private fun setLinkSpan(builder: SpannableStringBuilder, start: Int, length: Int, callback: () -> Unit) {
        // LinkMovementMethod is what routes taps on the TextView to ClickableSpan.onClick, so it
        // is set whenever a link is added.
        textView.movementMethod = LinkMovementMethod.getInstance()
        val span = CallbackClickableSpan(callback)
        builder.setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private class CallbackClickableSpan(private val callback: () -> Unit) : ClickableSpan() {

        override fun onClick(widget: View) {
            callback()
        }

        /**
         * Skipping super keeps the text's own color instead of the link color, and the underline
         * is turned off.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.color
            ds.isUnderlineText = false
        }
    }

}
