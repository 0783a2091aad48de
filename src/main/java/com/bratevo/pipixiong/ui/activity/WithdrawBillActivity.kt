/*
 * Shows the withdrawal history: it sets the title and puts a BillWithdrawFragment into the
 * container, and start() is its launcher.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.fragment.BillWithdrawFragment

class WithdrawBillActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rechargebill)
        initTitleBar("提现记录")
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, so adding again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentcontainer, BillWithdrawFragment.newInstance(), BillWithdrawFragment::class.java.simpleName).commitAllowingStateLoss()
        }
    }

    companion object {
        fun start(mContext: Context) {
            val intent = Intent(mContext, WithdrawBillActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
