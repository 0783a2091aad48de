/*
 * Shows the user's gold balance and a three-column grid of recharge options, lets the user pick
 * one option and a payment channel, and hands that choice to PaymentActivity. On start it
 * registers with EventBus, builds the views and asks WalletPresenter for the wallet and the option
 * list; the presenter answers through showWallet and showRechargeOptions. selectedBean is the main
 * shared state: item taps and the preselect step write it, and the submit click reads it. The
 * payment outcome comes back through onActivityResult, and balance refreshes arrive as
 * UpdateWalletInfoEvent until onDestroy unregisters.
 */
package com.bratevo.pipixiong.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bratevo.net.UriProvider
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.pay.ReChargeBean
import com.bratevo.pipixiong.bean.pay.WalletInfo
import com.bratevo.pipixiong.event.pay.UpdateWalletInfoEvent
import com.bratevo.pipixiong.me.presenter.WalletPresenter
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.mvp.XActivity
import com.bratevo.pipixiong.ui.activity.RechargeBillActivity
import com.bratevo.pipixiong.ui.activity.SendGoldActivity
import com.bratevo.pipixiong.ui.adapter.RechageAdapter
import com.bratevo.pipixiong.ui.pay.ChargeResult
import com.bratevo.pipixiong.ui.pay.PaymentActivity
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import com.bratevo.pipixiong.widge.TitleBar
import com.bratevo.pipixiong.youngboy.YoungBoyModelActivity
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.dialog.DialogManager

import kotlinx.android.synthetic.main.activity_recharge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeActivity : XActivity<WalletPresenter>(), WalletView {

    /**
     * Last wallet reported by the presenter, read back by showWallet for the gold count and the
     * send-gold flag.
     */
    private var walletInfo: WalletInfo? = null
    private var adapter: RechageAdapter? = null
    /**
     * Option the user will pay for; it stays null until a tap or the preselect step sets it, and
     * while it is null the submit click does nothing.
     */
    private var selectedBean: ReChargeBean? = null
    /**
     * Backing list given to the adapter at creation; later option lists replace the adapter data
     * through setNewData.
     */
    private val rechargeBeans = mutableListOf<ReChargeBean>()

    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, RechargeActivity::class.java))
        }
    }

    override fun createPresenter(): WalletPresenter {
        return WalletPresenter()
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_recharge
    }

    /**
     * Registration here is paired with unregistration in onDestroy. initViews also calls
     * loadRechargeList, so this path issues two presenter requests.
     */
    override fun initArguments(bundle: Bundle?) {
        initTitleBar("我的钱包")
        EventBus.getDefault().register(this)
        initViews()
        bindClicks()
        getPresenter().loadWalletInfo()
    }

    private fun bindClicks() {
        wxpay.setOnClickListener(this)
        alipay.setOnClickListener(this)
        commint.setOnClickListener(this)
        rechargerule.setOnClickListener(this)
        sendGold.setOnClickListener(this)
    }

    override fun initViews() {
        // Alipay is the default channel; onClick keeps the two flags opposite, and the submit step
        // reads only wxpay.isSelected.
        wxpay.isSelected = false
        alipay.isSelected = true

        // Three columns, orientation 1 (vertical), not reversed.
        recycleView.layoutManager = GridLayoutManager(this, 3, 1, false)
        adapter = RechageAdapter(rechargeBeans)
        recycleView.adapter = adapter
        // Single selection: tapping position 2 in a list of six sets selectedBean to item 2, marks
        // only item 2 selected, clears the other five, then redraws the whole grid.
        adapter!!.setOnItemClickListener { _, _, position ->
            val data: MutableList<ReChargeBean>? = adapter?.data
            if (CollectionUtils.isEmpty(data)) {
                return@setOnItemClickListener
            } else {
                selectedBean = data!![position]
                for (i in 0 until data.size) {
                    val selected = (position == i)
                    data[i]?.isSelected = selected
                }
                adapter?.notifyDataSetChanged()
            }
        }
        title_bar.addAction(object : TitleBar.TextAction("查看账单") {
            override fun performAction(view: View?) {
                RechargeBillActivity.start(this@RechargeActivity)
            }

        })
        // The agreement text is built from a grey part that is not clickable and a coloured
        // clickable part that opens the charge rules page in CommonWebViewActivity.
        val builder = ClickableTextBuilder(rechargerule)
        builder.appendSpan("已阅读并同意",
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_B2B2B2)),
            false) {
        }
        builder.appendSpan("《用户充值协议》",
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_7358f5)),
            true) {
            var intent = Intent(activity, CommonWebViewActivity::class.java)
            intent.putExtra("url", AppDirs.webBaseUrl + "rule/charge/index.html")
            activity.startActivity(intent)
        }
        Log.e(RechargeActivity::class.java.simpleName.toString(), builder.getText().toString())
        rechargerule.text = builder.getText()
        getPresenter().loadRechargeList()
    }

    override fun showTip(message: String?) {
        toast(message)
    }

    override fun showError(message: String?) {
        toast(message)
    }

    /**
     * Every item whose money equals 48.0 is marked selected; if several match, the last one ends
     * up in selectedBean, and if none match nothing is preselected and submit does nothing until a
     * tap. Flags already set on other items are not cleared here.
     */
    override fun showRechargeOptions(list: List<ReChargeBean>?) {
        adapter?.setNewData(list)
        // Preselect the option worth 48
        for (i in 0 until list!!.size) {
            if (list[i]?.money == 48.0) {
                list[i]?.isSelected = true
                selectedBean = list[i]
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun showWallet(walletInfo: WalletInfo?) {
        this.walletInfo = walletInfo
        goldNum.text = getString(R.string.gold_num, this.walletInfo?.goldNum)
        // The send-gold entry is shown only for a non-null wallet with isSendGold set.
        if (walletInfo != null && walletInfo.isSendGold) {
            sendGold.visibility = View.VISIBLE
        } else {
            sendGold.visibility = View.GONE
        }
    }

    /**
     * Handles only request code 1000 with a ChargeResult under key_pay_result. Codes are compared
     * as strings, so a code of "10108" opens the certification dialog, "25000" opens the
     * two-button dialog, and any other code just shows its message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            if (data != null && data.extras != null) {
                val result = data.getParcelableExtra<ChargeResult>("key_pay_result")
                if (result != null) {
                    // 10108: real-name certification required; 25000: blocked by young boy mode
                    if (result.code == 10108.toString()) {
                        dialogManager?.showOkDialog(
                            getString(R.string.tips_need_to_certification),
                            getString(R.string.go_to_certification),
                            object : DialogManager.ConfirmCallback {
                                override fun onOk() {
                                    CommonWebViewActivity.start(this@RechargeActivity,
                                        UriProvider.getRealNamePage())
                                }
                            }
                        )
                    } else if (result.code == 25000.toString()) {
                        // In this dialog the OK button only closes it, while the cancel button
                        // opens YoungBoyModelActivity.
                        dialogManager?.showOkCancelDialog("充值失败", result.msg, "知道了", "去关闭",
                            object : DialogManager.DialogCallback {
                            override fun onOk() {

                            }

                            override fun onCancel() {
                                startActivity(Intent(activity, YoungBoyModelActivity::class.java))
                            }

                        })
                    } else {
                        toast(result.msg)
                    }
                }
            }
        }
    }

    /**
     * A channel click returns early when that channel is already selected, so repeated taps change
     * nothing.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        // This default is replaced only in the submit branch: a selected wxpay gives "wx",
        // otherwise "alipay".
        var payType = "alipay"
        when (v?.id) {
            com.jm.ysyy.R.id.wxpay -> {
                if (wxpay.isSelected) return
                wxpay.isSelected = true
                alipay.isSelected = false
            }
            com.jm.ysyy.R.id.alipay -> {
                if (alipay.isSelected) return
                wxpay.isSelected = false
                alipay.isSelected = true
            }
            com.jm.ysyy.R.id.commint -> {
                if (selectedBean == null) return
                payType = if (wxpay.isSelected) "wx" else "alipay"
                PaymentActivity.start(this, payType, (selectedBean?.chargeProdId).toString())
            }
            com.jm.ysyy.R.id.rechargerule -> {
                var intent = Intent(activity, CommonWebViewActivity::class.java)
                intent.putExtra("url", AppDirs.webBaseUrl + "rule/charge/index.html")
                activity.startActivity(intent)
            }
            com.jm.ysyy.R.id.sendGold -> {
                SendGoldActivity.start(this)
            }
        }
    }

    /**
     * Runs on the main thread so it can set the TextView. It reads the balance from RechargeModel,
     * not from the event, and leaves the text unchanged when that model has no wallet info; the
     * walletInfo field is not updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWalletInfoUpdate(event: UpdateWalletInfoEvent) {
        val info = RechargeModel.get()?.walletInfo
        if (info != null) {
            goldNum.text = getString(R.string.gold_num, info.goldNum)
        }
    }

    /**
     * Pairs with the EventBus registration in initArguments.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
