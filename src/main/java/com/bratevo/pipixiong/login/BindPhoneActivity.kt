/*
 * Inflates activity_bindphone as its content view and adds no behaviour beyond what BaseActivity
 * provides.
 */
package com.bratevo.pipixiong.login

import android.os.Bundle

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity

class BindPhoneActivity: BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_bindphone)
        }
    }
