/*
 * Screen for writing a post with text and photos. onCreate sets up a three-column photo grid
 * backed by PublishPhotosAdapter, gives the text field focus and opens the keyboard, then attaches
 * a counter that shows the typed length out of 500.
 */
package com.bratevo.pipixiong.square

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity

/**
 * Describe:发布动态
 */
class PublishSquareActivity : BaseActivity() {
    private var adapter: PublishPhotosAdapter? = null

    private fun initTextCounter() {
        findViewById<EditText>(R.id.text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change with the new length; for example, 37 characters shows
                // "37/500". This watcher only displays the number and does not limit input.
                findViewById<TextView>(R.id.textnum).text = "${sequence?.length}/500"
            }
        })
    }

    private fun initRecyclerView() {
        adapter = PublishPhotosAdapter(this)
        // Three columns, so the add tile and the photos fill rows of three.
        findViewById<RecyclerView>(R.id.recycleView).setLayoutManager(GridLayoutManager(this, 3))
        findViewById<RecyclerView>(R.id.recycleView).setAdapter(adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pulish_square)
        initTitleBar("图文发布")
        initRecyclerView()
        // Focus is requested first so the keyboard that showIME opens is tied to the text field.
        findViewById<EditText>(R.id.text).requestFocus()
        showIME(findViewById<EditText>(R.id.text))
        // Attached last, so the counter text changes only from the first edit onward.
        initTextCounter()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PublishSquareActivity::class.java))
        }
    }
}
