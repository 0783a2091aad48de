/*
 * Exchanges crystals for gold. The user picks a preset amount from a list or types one into a
 * dialog, confirms a coloured summary, and passes a multiple-of-ten check and a balance check. A
 * payment password sheet is then shown. The chosen amount is kept in the diamonds field because
 * the summary text reads that field rather than its argument. exchangeWithPassword sends the
 * amount and password, then on success updates the balance label and the cached wallet.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.pay.WalletInfo
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.adapter.CrystalGoldItemAdapter
import com.bratevo.pipixiong.widge.TitleBar
import com.bratevo.pipixiong.widge.dialog.AnyGoldDialog
import com.bratevo.pipixiong.widge.password.PassWordFragment
import com.bratevo.utils.dialog.DialogManager
import kotlinx.android.synthetic.main.activity_goldexchange.*

class GoldExChangeActivity : BaseActivity() {

    // Last amount chosen from the list or the dialog; it must be set before requestConfirm so
    // buildConfirmMessage shows the right number.
    private var diamonds = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goldexchange)
        initTitleBar("水晶兑换")
        // Runs after initTitleBar, so the white text and icons set there sit over a transparent
        // bar.
        title_bar.setCommonBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        initView()
        setupGoldList()
    }

    private fun initView() {
        title_bar.addAction(object : TitleBar.TextAction("兑换记录") {
            override fun performAction(view: View) {
                BillCrystaltoGoldActivity.start(this@GoldExChangeActivity)
            }
        })
        anyGlod.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = AnyGoldDialog()
                dialog.bindContext(this@GoldExChangeActivity)
                dialog.state = AnyGoldDialog.typeTwo
                dialog.setListener(object : AnyGoldDialog.ConfirmListener {
                    override fun onConfirm(content: String) {
                        // toIntOrNull gives null when the text is not an integer or
                        // does not fit in an Int, and then nothing is requested.
                        val diamonds = content.toIntOrNull() ?: return
                        this@GoldExChangeActivity.diamonds = diamonds
                        (this@GoldExChangeActivity)?.requestConfirm(diamonds)
                    }

                })
                dialog.show(supportFragmentManager,"MagicBoxRankFragment")


            }

        })

    }

    // Overrides the base styling so the title, action text and back arrow are white; the back
    // arrow still defers to onLeftClickListener.
    override fun initTitleBar(title: String?) {
        title_bar.setTitle(title)
        title_bar.setImmersive(false)
        title_bar.setTitleColor(resources.getColor(R.color.white))
        title_bar.setActionTextColor(resources.getColor(R.color.white))
        title_bar.setLeftImageResource(R.drawable.arrow_left_white)
        title_bar.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onLeftClickListener()
            }

        })
    }


    private fun setupGoldList() {
        glodnum.text =
            RechargeModel.get()?.walletInfo?.diamondNum.toString()
        // Fixed amounts offered in the list, each a multiple of ten so they pass the check in
        // requestExchange.
        val prices = ArrayList<Int>()
        prices.add(60)
        prices.add(120)
        prices.add(360)
        prices.add(1200)
        prices.add(2400)
        prices.add(4800)
        val adapter = CrystalGoldItemAdapter()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setNewData(prices)
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                //判断是否进行了手机绑定
                val phoneUser = UserRepositoryImpl.get().currentUser
                // A user without a bound phone is sent to bind one first, and the tap ends there;
                // when no user is loaded, both this check and the payment-password check are
                // skipped.
                if (phoneUser != null && !phoneUser.isBindPhone) {
                    startActivity(
                        Intent(
                            context, SettingBindPhoneActivity::class.java
                        )
                    )
                    return@OnItemClickListener
                }
                //判断是否进行了支付密码绑定
                val payUser = UserRepositoryImpl.get().currentUser
                // Checked only after the phone is bound, so a user missing both is sent to phone
                // binding first.
                if (payUser != null && !payUser.isBindPaymentPwd) {
                    ModifyPassWordActivity.start(
                        context,
                        ModifyPassWordActivity.modifyPayPasswordType
                    )
                    return@OnItemClickListener
                }

                // Example: tapping the third row stores 360 in the field and asks to confirm 360.
                diamonds = (adapter?.data?.get(position) as Int)
                requestConfirm(adapter?.data?.get(position) as Int)
            }
    }

    // Cancel only closes the dialog; OK passes the captured amount on to requestExchange.
    private fun requestConfirm(diamonds:Int) {
        val message = buildConfirmMessage()
        val dialogManager = getDialogManager()
        dialogManager?.showOkCancelDialog("提示", message, "确定", "取消", object : DialogManager.DialogCallback {
            override fun onCancel() {
                getDialogManager()?.dismissDialog()
            }

            override fun onOk() {
                requestExchange(diamonds)
            }

        })
    }

    private fun isMultipleOfTen(number: Long): Boolean {
        // Example: 360 % 10 is 0 and passes, while 125 % 10 is 5 and fails.
        return number % 10 == 0L
    }

    fun requestExchange(payNum: Int): Unit {
        val price = payNum.toLong()

        if (!isMultipleOfTen(price.toLong())) {
            toast("兑换的钻石为10的整数倍")
            return
        }
        // The balance check is skipped when no wallet info is cached; otherwise a 360 request
        // against a balance of 300.0 stops with a toast.
        if (RechargeModel.get()?.walletInfo != null) {
            val walletInfo = RechargeModel.get()?.walletInfo
            if (price.toDouble() > (walletInfo?.diamondNum ?: 0.0)) {
                toast("水晶不够")
                return
            }
        }
        // The amount is handed to the password sheet; this method sends no exchange itself.
        PassWordFragment.newInstance(price).show(supportFragmentManager,"PassWordFragment")


    }

    fun exchangeWithPassword(price: Long, pwd: String) {
        // Both null-safe calls mean nothing is sent if RechargeModel.get() returns null.
        RechargeModel.get()
            ?.refreshWalletInfo(price, pwd)
            ?.compose(bindToLifecycle())
            ?.subscribe(object : BeanObserver<WalletInfo>() {
                override fun onSuccess(data: WalletInfo) {
                    toast("兑换成功")
                    // The returned wallet replaces the cached one, so later balance checks in
                    // requestExchange use the new amount.
                    glodnum.text = data.diamondNum.toString()
                    RechargeModel.get()?.walletInfo = data
                }

                override fun onErrorMsg(errorMsg: String?) {
                    toast(errorMsg)
                }

            })
    }

    // Example: with diamonds = 120 the text is "您将要兑换\n120 水晶 =" in dark grey, then "120" in
    // purple, then "金币" in dark grey, showing a one-to-one amount.
    fun buildConfirmMessage(): SpannableStringBuilder {
        val text1 = "您将要兑换\n"
        val cost = "$diamonds"
        val text2 = " 水晶 ="
        val text3 = "$diamonds"
        val text4 = "金币"

        val builder = SpannableStringBuilder()

        // Each span starts at the builder's length before the append and ends at its length after,
        // so it covers exactly the text just added.
        var startIndex = builder.length
        builder.append(text1 + cost + text2)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            startIndex,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        startIndex = builder.length
        builder.append(text3)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#7358f5")),
            startIndex,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        startIndex = builder.length
        builder.append(text4)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            startIndex,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return builder
    }


    companion object Launcher {

        /**
         * Starts the screen with no extras; the balance shown comes from RechargeModel's cached
         * wallet.
         */
        fun start(mContext: Context) {
            mContext.startActivity(
                Intent(
                    mContext,
                    GoldExChangeActivity::class.java
                )
            )
        }
    }
}
