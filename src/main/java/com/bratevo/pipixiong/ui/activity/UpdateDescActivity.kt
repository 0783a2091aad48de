/*
 * Edits the personal signature. The field is prefilled from the current user, and a counter shows
 * how many of 30 characters are left. The Done action returns the text under the "DESC" extra with
 * RESULT_OK and finishes, leaving any saving to the activity that receives the result.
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

class UpdateDescActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updatedesc)
        initTitleBar("编辑个性签名")
        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.TextAction("完成") {
            override fun performAction(view: View) {
                val intent = Intent()
                val descText = findViewById<EditText>(R.id.editext).text.toString()
                intent.putExtra("DESC", descText)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })

        findViewById<EditText>(R.id.editext).setText(UserRepositoryImpl.get().getCurrentUser()?.userDesc)
        // Shows the remaining count: a 12-character signature shows "18/30". No length filter is
        // set on this field, so the counter only displays the count.
        findViewById<TextView>(R.id.numbertext).setText((30 - findViewById<EditText>(R.id.editext).text.length).toString() + "/30")
        findViewById<EditText>(R.id.editext).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                findViewById<TextView>(R.id.numbertext).setText((30 - editable.toString().length).toString() + "/30")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Assigned after setText, so the prefilled signature does not pass through this filter.
        findViewById<EditText>(R.id.editext).filters = arrayOf(DescSpaceFilter)
    }

    // 过滤单独输入的空格
    object DescSpaceFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            // Rejects an insertion that is exactly one space by returning "". Null keeps any other
            // input, so pasted text that contains spaces still goes in.
            return if (" " == source?.subSequence(start, end)?.toString()) "" else null
        }
    }
}
