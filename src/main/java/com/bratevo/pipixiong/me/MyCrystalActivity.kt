/*
 * Shows the signed-in user's crystal balance and links to the bill, withdraw and exchange screens.
 * onCreate inflates the layout first because bindActions and initData look views up by id. It then
 * wires the three actions and queries the wallet once.
 */
package com.bratevo.pipixiong.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.pay.WalletInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.activity.BillWidthDrawIncomeActivity
import com.bratevo.pipixiong.ui.activity.GoldExChangeActivity
import com.bratevo.pipixiong.ui.activity.WithdrawActivity
import com.bratevo.pipixiong.widge.TitleBar

class MyCrystalActivity : BaseActivity() {
    companion object {
        /**
         * Launches this screen from any Context with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, MyCrystalActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mycrystal)
        initTitleBar("我的水晶")
        bindActions()
        initData()
    }

    private fun bindActions() {
        // The title bar's text action opens the bill screen; the two buttons below open withdraw
        // and exchange.
        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.TextAction("查看账单") {
            override fun performAction(view: View) {
                BillWidthDrawIncomeActivity.start(this@MyCrystalActivity)
            }
        })
        findViewById<TextView>(R.id.withdraw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                WithdrawActivity.start(this@MyCrystalActivity)
            }

        })
        findViewById<TextView>(R.id.exchange).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                GoldExChangeActivity.start(this@MyCrystalActivity)
            }
        })
    }

    private fun initData() {
        // Asks for the signed-in uid's wallet with "no-cache". If the factory or create() yields
        // null, the whole chain is skipped and no request is sent.
        RechargeModel.factory?.create()?.queryWalletInfo(AuthModel.get().uid, "no-cache")?.subscribe(object : BeanObserver<WalletInfo>() {
            override fun onSuccess(walletInfo: WalletInfo) {
                // Stores the result on the model returned by a fresh create() call, then formats
                // diamondNum into the gold_crystal string for the balance.
                RechargeModel.factory?.create()?.walletInfo = walletInfo
                findViewById<TextView>(R.id.moneynum).text = getString(R.string.gold_crystal, walletInfo.diamondNum)
            }

            // An error only toasts its message; the balance keeps whatever text the layout gave
            // it.
            override fun onErrorMsg(errorMsg: String?) {
                toast(errorMsg)
            }

        })
    }
}
