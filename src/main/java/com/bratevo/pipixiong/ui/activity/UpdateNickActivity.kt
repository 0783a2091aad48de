/*
 * Edits the nickname. The field is prefilled from the current user, and a counter shows how many
 * of 13 characters are used. The Done action returns the text under the "NICK" extra with
 * RESULT_OK and then finishes.
 */
package com.bratevo.pipixiong.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.widge.TitleBar

class UpdateNickActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updatenick)
        initTitleBar("编辑昵称")
        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.TextAction("完成") {
            override fun performAction(view: View) {
                val intent = Intent()
                val nickText = findViewById<EditText>(R.id.editext).text.toString()
                intent.putExtra("NICK", nickText)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })

        findViewById<EditText>(R.id.editext).setText(UserRepositoryImpl.get().getCurrentUser()?.nick)
        // Counts the characters used: "abc" gives "3/13". The 13 matches the LengthFilter cap set
        // below.
        findViewById<TextView>(R.id.numbertext).setText(findViewById<EditText>(R.id.editext).text.toString().length.toString() + "/" + 13)
        findViewById<EditText>(R.id.editext).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                findViewById<TextView>(R.id.numbertext).setText(editable.toString().length.toString() + "/" + 13)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Set after setText, so a prefilled nickname that is longer than 13 characters or contains
        // spaces is not cut. New input passes NickSpaceFilter first and is then capped at 13.
        findViewById<EditText>(R.id.editext).filters = arrayOf(NickSpaceFilter, InputFilter.LengthFilter(13))
    }

    // 过滤单独输入的空格
    object NickSpaceFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            // An insertion of exactly one space becomes "" and is dropped. Null leaves other input
            // unchanged, including longer text with spaces.
            return if (" " == source?.subSequence(start, end)?.toString()) "" else null
        }
    }
}
