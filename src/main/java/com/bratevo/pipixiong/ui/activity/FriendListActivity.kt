/*
 * Shows the friend list by hosting a FriendFragment under a titled bar.
 */
package com.bratevo.pipixiong.ui.activity

import android.os.Bundle

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.msg.fragment.FriendFragment
import com.bratevo.pipixiong.mvp.BaseActivity

class FriendListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        initTitleBar("好友")
        // The fragment is only added on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(
                R.id.fragmentcontainer,
                FriendFragment.newInstance(),
                FriendFragment::class.java.simpleName
            ).commitAllowingStateLoss()
    }

    companion object {

    }
}
