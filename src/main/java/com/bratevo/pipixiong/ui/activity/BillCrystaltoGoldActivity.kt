/*
 * Hosts BillCrystaltoGoldFragment in the fragment container under the title 兑换记录, with a start
 * helper for launching it from any Context.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.fragment.BillCrystaltoGoldFragment

class BillCrystaltoGoldActivity : BaseActivity() {

    companion object {

        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, BillCrystaltoGoldActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crystaltogold)
        initTitleBar("兑换记录");
        // The fragment is added only when there is no saved state, since after recreation the
        // fragment manager restores the one added before.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(
                R.id.fragmentcontainer, BillCrystaltoGoldFragment.newInstance(),
                BillCrystaltoGoldFragment::class.java.simpleName
            ).commitAllowingStateLoss()
    }
}
