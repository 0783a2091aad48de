/*
 * Screen that only inflates the activity_myseatanddress layout and has no state or behaviour of
 * its own.
 */
package com.bratevo.pipixiong.ui.activity

import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity

/**
 * 我的座驾和装扮
 */
class MyDressActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myseatanddress)
    }
}
