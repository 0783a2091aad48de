/*
 * Shows the activity_bill layout, with no title bar, listeners or data loading of its own.
 */
package com.bratevo.pipixiong.ui.activity

import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity

class Billactivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill)
    }
}
