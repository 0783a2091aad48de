/*
 * Hosts a FollowFragment created with argument 2 in a titled container screen, launched through
 * start().
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.msg.fragment.FollowFragment
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.fragment.BlackListFragment

class FansListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        initTitleBar("粉丝")
        // Adding only when there is no saved state avoids a duplicate fragment after recreation.
        // The tag is BlackListFragment's simple class name, so a lookup by tag must use that name.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(
                R.id.fragmentcontainer,
                FollowFragment.newInstance(2),
                BlackListFragment::class.java.simpleName
            )
            .commitAllowingStateLoss()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FansListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
