/*
 * Hosts the blacklist fragment in a container below a titled bar and is launched through start().
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.fragment.BlackListFragment

class BlackListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blacklist)
        initTitleBar("黑名单")
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores it and a second add would stack a copy. commitAllowingStateLoss avoids the
        // exception that a commit after state has been saved would throw.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.fragmentcontainer, BlackListFragment.newInstance(), BlackListFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BlackListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
