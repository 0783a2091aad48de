/*
 * Hosts a FollowFragment created with newInstance(1) in the fragment container under the title 关注.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.msg.fragment.FollowFragment
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.fragment.BlackListFragment

class AttemtionListActivity: BaseActivity() {
    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, AttemtionListActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        initTitleBar("关注");
        // Adding only on a fresh start avoids a second copy after recreation, when the fragment
        // manager restores the first one. The fragment is tagged with BlackListFragment's simple
        // name, so tag lookups must use that name.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragmentcontainer,
            FollowFragment.newInstance(1),
            BlackListFragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
