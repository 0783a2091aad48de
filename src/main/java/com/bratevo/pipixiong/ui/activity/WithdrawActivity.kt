/*
 * Runs the cash-out screen. Three independent requests load the grid of cash-out options, the
 * user's payout account details and the wallet balance. Tapping an option makes it the only
 * selection, fills in the fee and arrival amounts, and enables the submit button only when the
 * balance covers that option. Submitting checks, in order, for a bound phone, a payment password
 * and a bound account, then shows a confirm dialog and a password fragment. submitExchange sends
 * the withdrawal. selectedItem and withdrawInfo are shared state written by these callbacks, and a
 * posted RefreshInfo event reloads the account details.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bratevo.net.UriProvider
import com.bratevo.net.thread.RxHelper
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.pay.WalletInfo
import com.bratevo.pipixiong.bean.withdraw.ExchangerInfo
import com.bratevo.pipixiong.bean.withdraw.RefreshInfo
import com.bratevo.pipixiong.bean.withdraw.WithdrawInfo
import com.bratevo.pipixiong.bean.withdraw.WithdrwaListInfo
import com.bratevo.pipixiong.exception.NotRealNameYetException
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.model.withdraw.WithdrawModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.adapter.WithdrawAdapter
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.widge.TitleBar
import com.bratevo.pipixiong.widge.password.PassWordFragment
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.dialog.DialogManager
import io.reactivex.functions.BiConsumer
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class WithdrawActivity : BaseActivity() {
    /**
     * The option last tapped in the grid, or null until the first tap. The fee text, the submit
     * button, both dialogs and submitExchange all read it; submitExchange sends product id 0 when
     * it is null.
     */
    private var selectedItem: WithdrwaListInfo? = null
    private var adapter: WithdrawAdapter? = null
    /**
     * Initial backing list for the adapter. setWithdrawList replaces the adapter's data through
     * setNewData, so the click handler reads adapter.data rather than this list.
     */
    private val withdrawList: MutableList<WithdrwaListInfo> = ArrayList()
    /**
     * Account details from loadAlipayInfo, null until that request succeeds. While it is null the
     * submit button cannot be enabled, and a submit attempt only shows the bind-account toast.
     */
    private var withdrawInfo: WithdrawInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        initTitleBar("提现")
        // Paired with unregister in onDestroy, so refreshAlipay receives RefreshInfo events only
        // while this activity exists.
        EventBus.getDefault().register(this)
        initViews()
        setupClickListeners()
        loadData()
    }

    override fun initViews() {
        // Three-column grid of cash-out options.
        recycleView.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        adapter = WithdrawAdapter(withdrawList)
        recycleView.adapter = adapter
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val list: List<WithdrwaListInfo?>? = adapter?.data
                if (CollectionUtils.isEmpty(list)) {
                    return
                }
                // Single selection: every item's isSelected is rewritten. For example, tapping
                // position 2 clears positions 0, 1 and 3 onward and leaves only 2 set.
                selectedItem = list?.get(position)
                for (i in list!!.indices) {
                    list[i]?.isSelected = position == i
                }
                // A full refresh is used because any cell's selection state may have changed.
                adapter?.notifyDataSetChanged()
                updateFeeInfo()
                updateSubmitButton()
            }
        }
        // The checks run in order: phone binding, then payment password, then bound account. The
        // first check that fails redirects or toasts and stops. If there is no current user, both
        // user checks are skipped.
        commint.setOnClickListener {
            var userInfo = UserRepositoryImpl.get().getCurrentUser()
            if (userInfo != null) {
                if (!userInfo.isBindPhone) {
                    startActivity(Intent(context, SettingBindPhoneActivity::class.java))
                    return@setOnClickListener
                }
            }
            userInfo = UserRepositoryImpl.get().getCurrentUser()
            if (userInfo != null) {
                if (!userInfo.isBindPaymentPwd) {
                    ModifyPassWordActivity.start(context, ModifyPassWordActivity.modifyPayPasswordType)
                    return@setOnClickListener
                }
            }
            // The account counts as bound only when it is non-empty and is not the literal text
            // "null".
            if (withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo?.alipayAccount) && !withdrawInfo?.alipayAccount.equals("null")) {
                dialogManager?.showOkCancelDialog("您将要兑换" + selectedItem?.cashProdName, true, object : DialogManager.DialogCallback {
                    override fun onOk() {
                        dialogManager?.dismissDialog()
                        if (selectedItem != null) {
                            // The password is entered in this fragment. The withdrawal goes out
                            // through submitExchange.
                            PassWordFragment.newInstance(0L).show(supportFragmentManager, "PassWordFragment")
                        } else {
                            toast("兑换失败")
                        }
                    }

                    override fun onCancel() {
                        dialogManager?.dismissDialog()
                    }

                })
            } else {
                toast("请先绑定支付宝帐号")
            }
        }
        title_bar.addAction(object : TitleBar.TextAction("提现记录") {
            override fun performAction(view: View?) {
                WithdrawBillActivity.start(this@WithdrawActivity)
            }
        })
        // The button starts grey and unclickable until updateSubmitButton enables it after a
        // selection.
        commint.setClickable(false)
        commint.setBackgroundResource(R.drawable.shape_f0f0f0_20dp)
    }

    private fun setupClickListeners() {
        cntalipay.setOnClickListener {
            val userInfo = UserRepositoryImpl.get().getCurrentUser()
            // Binding requires a certified user. The current withdrawInfo, possibly still null, is
            // passed as a serializable extra.
            if (userInfo != null && userInfo.isCertified) {
                val intent = Intent(applicationContext, BinderAlipayActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("withdrawInfo", withdrawInfo)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                toast("请先实名认证再进行绑定")
            }
        }
        explain.setOnClickListener {
            val intent = Intent(context, CommonWebViewActivity::class.java)
            // The rules page URL is built from AppDirs.baseUrl.
            intent.putExtra("url", AppDirs.baseUrl + "rule/output/index.html")
            context.startActivity(intent)
        }
    }

    private fun updateFeeInfo() {
        othermoney.text = "手续费：" + String.format("%s", selectedItem?.withdrawalFee)
        realmoney.setText(selectedItem?.actualArrival.toString())
        // Integer division truncates the fee percentage. Fee 3 on cashNum 100 gives 3; fee 5 on
        // cashNum 30 gives 500/30 = 16. A null fee gives 0, and a null cashNum divides by 1.
        val percent: Int = (selectedItem?.withdrawalFee ?: 0) * 100 / (selectedItem?.cashNum?:1)
        withdrawdesc.text = "提现需收取" + percent + "%手续费。官方不承担个税代缴代扣义务，请缴税义务人自行按照国家相关法律申报及缴纳个税。"
    }

    /**
     * Returns false and leaves the button in its previous state when account info or a selection
     * is missing. The click handler ignores the return value.
     */
    private fun updateSubmitButton(): Boolean {
        if (withdrawInfo == null || withdrawInfo!!.isNotBoundPhone || selectedItem == null) {
            return false
        }

        // 检测是否满足提现最低要求
        if (withdrawInfo?.diamondNum?:0.0 >= selectedItem?.diamondNum?:0.0) {
            // With a balance of 100.0 and an option needing 50.0 the button becomes clickable and
            // coloured; with a balance of 30.0 it reverts to grey.
            commint.setClickable(true)
            commint.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_20dp)
        } else {
            commint.setClickable(false)
            commint.setBackgroundResource(R.drawable.shape_f0f0f0_20dp)
        }
        return true
    }

    fun loadData() {
        // The list, account and wallet requests are independent, so their callbacks can arrive in
        // any order.
        WithdrawModel.get().fetchWithdrawList()
        .subscribe(object : BeanObserver<List<WithdrwaListInfo>>() {
            override fun onErrorMsg(errorMsg: String?) {
                toast(errorMsg)
            }

            override fun onSuccess(withdrwaListInfos: List<WithdrwaListInfo>) {
                // An empty result leaves the grid as it was, because setWithdrawList ignores empty
                // lists.
                setWithdrawList(withdrwaListInfos)
            }
        })
        loadAlipayInfo()

        // 获取用于展示的钱数(余额)
        val rechargeModel = RechargeModel.factory.get()
        if (rechargeModel != null) {
            // The fetched wallet is written back to the shared RechargeModel, so other readers of
            // walletInfo see the fresh balance.
            rechargeModel.queryWalletInfo(AuthModel.get().getUid(),"no-cache")
                    ?.subscribe(object : BeanObserver<WalletInfo>() {
                        public override fun onSuccess(data: WalletInfo) {
                            val rechargeModel = RechargeModel.factory.get()
                            rechargeModel?.walletInfo = data
                            moneynum.text = getString(R.string.gold_crystal, data.diamondNum)
                        }

                        public override fun onErrorMsg(error: String?) {
                            toast(error)
                        }
                    })
        }
    }

    private fun loadAlipayInfo() {
        // bindToLifecycle ties the request to this activity's lifecycle, handleSchedulers applies
        // the threading, and singleOrError turns it into a single result or an error.
        WithdrawModel.get().fetchWithdrawDetail(AuthModel.get().getUid())
                .compose(bindToLifecycle<WithdrawInfo>())
                .compose(RxHelper.handleSchedulers<WithdrawInfo>())
                .singleOrError()
                .subscribe(object : BeanObserver<WithdrawInfo>() {
                    override fun onSuccess(data: WithdrawInfo) {
                        // Stored first so later submit checks see it. The button state is not
                        // recomputed here; it updates on the next grid tap.
                        withdrawInfo = data
                        name.text = data.alipayAccountName
                        alipayaccount.text = data.alipayAccount.toString()
                        // Unbound: the bind prompt and arrow are shown. Bound: the account row is
                        // shown and made unclickable.
                        if (!data.isBindAlipay) {
                            bindalipay.visibility = View.GONE
                            bindali.visibility = View.VISIBLE
                            arrow.visibility = View.VISIBLE
                            alipayicon.setImageResource(R.drawable.icon_with_alipay)
                        } else {
                            bindalipay.visibility = View.VISIBLE
                            bindali.visibility = View.GONE
                            alipayicon.setImageResource(R.drawable.icon_withdraw_ali2)
                            cntalipay.setClickable(false)
                            arrow.visibility = View.GONE
                        }
                    }

                    override fun onErrorMsg(errorMsg: String?) {
                        toast(errorMsg)
                    }
                })
    }

    fun setWithdrawList(withdrwaListInfo: List<WithdrwaListInfo>) {
        if (withdrwaListInfo.size > 0) {
            // Only a non-empty list replaces the adapter data.
            adapter?.setNewData(withdrwaListInfo)
        }
    }

    /**
     * Runs on the main thread because it touches views. It reloads the account details each time a
     * RefreshInfo is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAlipay(info: RefreshInfo) {
        loadAlipayInfo()
    }

    fun submitExchange(password: String) {
        // Sends the selected product id and the password encoded by DESAndBase64. The BiConsumer
        // receives either the result or a throwable.
        WithdrawModel.get().withdrawCash(AuthModel.get().getUid(), selectedItem?.cashProdId?:0, DESAndBase64(password))
                .subscribe(object : BiConsumer<ExchangerInfo, Throwable> {
                    override fun accept(exchangerInfo: ExchangerInfo?, throwable: Throwable?) {
                        if (throwable == null) {
                            // No throwable means success, and exchangerInfo is asserted non-null.
                            onExchangeSuccess(exchangerInfo!!)
                        } else if (throwable is NotRealNameYetException) {
                            val msg = buildConfirmMessage()
                            dialogManager?.showTitledOkCancelDialog("购买提示", msg, "确定", "取消", object : DialogManager.ConfirmCallback {
                                override fun onOk() {
                                    CommonWebViewActivity.start(this@WithdrawActivity, UriProvider.getRealNamePage())
                                }
                            })
                        } else {
                            // Any other error is printed and its message toasted.
                            throwable.printStackTrace()
                            toast(throwable.message)
                        }
                    }
                })
    }

    private fun onExchangeSuccess(info: ExchangerInfo) {
        // Shows the returned balance as a plain number, not through the gold_crystal string that
        // loadData uses.
        moneynum.text = info.diamondNum.toString()
        toast("提现成功，审核通过后将会在1-2个工作日到账")
    }

    /**
     * Builds a prefix and, on a new line, the selected product name, each with its own colour
     * span.
     */
    fun buildConfirmMessage(): SpannableStringBuilder {
        val msg = SpannableStringBuilder()
        var start = msg.length
        msg.append("您将要兑换“")
        // start is captured before each append, so each INCLUSIVE_EXCLUSIVE span covers exactly
        // the text just appended.
        msg.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), start, msg.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val prodText = "\n" + selectedItem?.cashProdName
        start = msg.length
        msg.append(prodText)
        msg.setSpan(ForegroundColorSpan(Color.parseColor("#7358f5")), start, msg.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return msg
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun start(mContext: Context) {
            // Launcher that opens this screen from any Context.
            val intent = Intent(mContext, WithdrawActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
