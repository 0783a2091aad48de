/*
 * Displays a static contact page, with a layout and a title from a string resource and no logic of
 * its own.
 */
package com.bratevo.pipixiong.ui.activity

import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity

class ContactUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contactus)
        initTitleBar(R.string.contactus)
    }

    companion object {
    }
}
