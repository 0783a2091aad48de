/*
 * Hosts BillSendGoldFragment under the title 转赠记录, reusing the activity_crystaltogold layout and
 * its fragment container.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.fragment.BillSendGoldFragment

class BillSendGoldActivity : BaseActivity() {

    companion object {

        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, BillSendGoldActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crystaltogold)
        initTitleBar("转赠记录");
        // Skipped when saved state exists, because the restored fragment manager already holds the
        // fragment tagged with BillSendGoldFragment's simple name, and adding it again would stack
        // a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(
                R.id.fragmentcontainer, BillSendGoldFragment.newInstance(),
                BillSendGoldFragment::class.java.simpleName
            ).commitAllowingStateLoss()
    }
}
