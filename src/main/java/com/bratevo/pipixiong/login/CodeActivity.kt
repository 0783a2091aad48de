/*
 * Inflates activity_code as its content view; everything else comes from BaseActivity.
 */
package com.bratevo.pipixiong.login

import android.os.Bundle

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity

class CodeActivity : BaseActivity() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_code)
        }

}
