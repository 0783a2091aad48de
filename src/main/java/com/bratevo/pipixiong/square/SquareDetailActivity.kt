/*
 * Shows a detail screen whose comment bar switches between the soft keyboard and an emoticon
 * picker: tapping the text field or the comment button raises the keyboard and hides the picker,
 * and tapping the emoji button hides the keyboard and shows the picker. Launcher.start passes a
 * dynamicId and a "show" flag as extras. When onCreate finds the flag set, it focuses the field
 * and reveals the text layout. Picked emoji go in at the cursor, while the "/DEL" entry sends a
 * backspace key event instead.
 */
package com.bratevo.pipixiong.square

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.setPreventClickListener
import com.netease.nim.uikit.AndroidBug5497Workaround
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener
import kotlinx.android.synthetic.main.activity_square_detail.*

class SquareDetailActivity : BaseActivity(), IEmoticonSelectedListener {

    // Taken from the "show" extra in showCommentBar and read nowhere else here.
    private var showCommentInput: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_detail)
        AndroidBug5497Workaround.assistActivity(this)
        initTitleBar("详情")
        showCommentBar()
        initListeners()
    }

    private fun showCommentBar() {
        intent.getLongExtra("dynamicId", 0L)
        showCommentInput = intent.getBooleanExtra("show", false)
        if (showCommentInput) {
            // Focus is requested before the layout is revealed, so the field is already focused
            // when it appears.
            commenttext.requestFocus()
            textLayout.visibility = View.VISIBLE
        }
    }

    private fun initListeners() {
        commenttext.setPreventClickListener {
            showKeyboard(commenttext)
            emoticon_picker_view.visibility = View.GONE
        }
        comment.setPreventClickListener {
            showKeyboard(commenttext)
            emoticon_picker_view.visibility = View.GONE
        }
        emojy.setPreventClickListener {
            switchToEmoticonPicker()
            emoticon_picker_view.visibility = View.VISIBLE
        }
    }

    private fun switchToEmoticonPicker() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden through the field's window token, and focus is then cleared so a
        // later focus change cannot bring the keyboard back while the picker is open.
        imm.hideSoftInputFromWindow(commenttext.windowToken, 0)
        commenttext.clearFocus()
        emoticon_picker_view.visibility = View.VISIBLE
    }

    override fun onEmojiSelected(emoji: String?) {
        val editable = commenttext.text
        if (emoji == "/DEL") {
            // The picker's delete entry acts like the backspace key
            commenttext.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        } else {
            // selectionStart and selectionEnd are -1 when the field has no selection, so both are
            // clamped to 0. A cursor at 5 with no selection gives start = end = 5, which inserts
            // the emoji at 5, and a selection from 2 to 4 is replaced by it.
            var start = commenttext.selectionStart
            val end = commenttext.selectionEnd
            if (start < 0) start = 0
            editable.replace(start, if (end >= 0) end else 0, emoji)
        }
    }

    // Stickers are ignored, so only emoji reach the comment field.
    override fun onStickerSelected(category: String?, name: String?) {
    }

    private fun showKeyboard(edittext: EditText) {
        // Focus comes first because showSoftInput opens the keyboard for the view that receives
        // input.
        edittext.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edittext, 0)
        emoticon_picker_view.visibility = View.GONE
    }

    companion object Launcher {
        /**
         * show defaults to false, so callers that omit it open the screen without the comment bar.
         */
        fun start(context: Context, dynamicId: Long, show: Boolean = false) {
            context.startActivity(
                Intent(context, SquareDetailActivity::class.java)
                    .putExtra("dynamicId", dynamicId)
                    .putExtra("show", show)
            )
        }
    }
}
