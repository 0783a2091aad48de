/*
 * Screen for giving gold to another user by their id. Two text watchers enable the commit button
 * only while both fields have text. Tapping it first checks that a payment password is bound; if
 * not, it opens the password-setup screen. Otherwise it fetches the recipient's profile, stores it
 * in userInfo and shows a confirmation dialog, whose OK button opens PassWordFragment. sendGold
 * takes the entered password and relies on the userInfo stored by that earlier lookup, then
 * deducts the amount locally and refreshes the balance label.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import com.bratevo.pipixiong.utils.setPreventClickListener
import com.bratevo.pipixiong.widge.TitleBar
import com.bratevo.pipixiong.widge.password.PassWordFragment
import com.bratevo.utils.crypto.DesCipher
import com.bratevo.utils.dialog.DialogManager
import com.bratevo.utils.dialog.DialogUtils
import kotlinx.android.synthetic.main.activity_sendgold.*

class SendGoldActivity : BaseActivity() {

    // Callers open this screen through start, which needs only a Context and passes no extras.
    companion object Launcher {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, SendGoldActivity::class.java))
        }
    }

    // Recipient profile from the most recent successful lookup. It is null until then, and
    // sendGold falls back to uid 0L while it is null.
    private var userInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sendgold)
        initTitleBar("金币转赠")
        initViews()
    }

    fun setUserInfo(info: UserInfo?) { userInfo = info }

    override fun initViews() {
        title_bar.addAction(object : TitleBar.TextAction("转赠记录") {
            override fun performAction(view: View?) = BillSendGoldActivity.start(this@SendGoldActivity)
        })

        // Both fields use the same watcher so the button state follows whichever field changes.
        bearid.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateCommitButton()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        sendnum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateCommitButton()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // If no user is cached or no payment password is bound, the password-setup screen opens.
        // An id that does not parse as a Long, such as "12a", returns silently without any
        // request.
        commit.setPreventClickListener {
            val user = UserRepositoryImpl.get().currentUser
            if (user != null && user.isBindPaymentPwd)
            // 请求用户资料
                UserRepositoryImpl.get().getSimpleUser(bearid.text.toString().toLongOrNull() ?: return@setPreventClickListener)
                        .subscribe { userInfo, throwable ->
                            if (throwable != null) {
                                // A failed lookup only shows the message and leaves userInfo as it
                                // was.
                                toast(throwable.message)
                                return@subscribe
                            }
                            setUserInfo(userInfo)
                            buildConfirmDialog(userInfo)
                        }
            else ModifyPassWordActivity.start(this, ModifyPassWordActivity.setPayPasswordType)

        }
        // The balance comes from the cached wallet, so a missing model or wallet passes null into
        // the format string.
        goldNum.text = getString(R.string.gold_num, RechargeModel.get()?.walletInfo?.goldNum)
        // Run once here so the button starts greyed out while both fields are empty.
        updateCommitButton()
    }

    // Only checks that both fields are non-empty, not that they are numeric. Clickability and
    // styling switch together.
    private fun updateCommitButton() {
        if (!TextUtils.isEmpty(bearid.text.toString()) && !TextUtils.isEmpty(sendnum.text.toString())) {
            commit.isClickable = true
            commit.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_20dp)
            commit.setTextColor(Color.WHITE)
        } else {
            commit.isClickable = false
            commit.setBackgroundResource(R.drawable.shape_efefef_20dp)
            commit.setTextColor(ContextCompat.getColor(this, R.color.color_B2B2B2))
        }
    }

    // The dialog text is built as four colored spans. For nick "Bob", id 7 and amount "10", it
    // reads "您是否确定转赠给\tBob\t(id\t7)" followed by a new line with "10金币".
    private fun buildConfirmDialog(userInfo: UserInfo?) {
        val builder = ClickableTextBuilder(commit)
        builder.appendSpan("您是否确定转赠给\t", ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333)), false) {}
        builder.appendSpan(userInfo?.nick, ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_7358f5)), false) {}
        builder.appendSpan("\t(id\t${userInfo?.bearId?.toString()})", ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_7358f5)), false) {}
        builder.appendSpan("\n${sendnum.text.toString()}金币", ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333)), false) {}

        Log.e(SendGoldActivity::class.java.simpleName, builder.getText().toString())

        builder.getText()
        // The safe call means no dialog appears when dialogManager is null. Cancel only dismisses
        // the dialog.
        dialogManager?.showDialog("提示", builder.getText(), "确定转赠", "取消", object : DialogManager.DialogCallback {
            // Confirming does not transfer anything yet; it only asks for the payment password in
            // PassWordFragment, opened with argument 0.
            override fun onOk() = PassWordFragment.newInstance(0).show(supportFragmentManager, "PassWordFragment")

            override fun onCancel() = DialogUtils.dismiss(this)

        })

    }

    // 发送金币
    fun sendGold(password: String) {
        // The amount is sent as the raw field text, and the password is encrypted with DesCipher
        // before it leaves the device.
        val result = RechargeModel.get()?.sendGold(AuthModel.get().uid,
                        userInfo?.uid ?: 0L,
            sendnum.text.toString(),
            DesCipher.encryptQuietly(password))
        // bindToLifecycle ties the subscription to this activity's lifecycle, so callbacks stop
        // once it ends.
        result?.compose(bindToLifecycle())?.subscribe(object : BeanObserver<String>() {
            override fun onSuccess(data: String) {
                val mToast: Toast = Toast.makeText(context, "赠送成功", Toast.LENGTH_SHORT)
                mToast.view?.setBackgroundResource(R.drawable.shape_50_black_20dp)
                mToast.setGravity(Gravity.CENTER,0,0)
                mToast.show()

                // 成功之后重新的去更新下金币
                RechargeModel.get()?.deductGold(sendnum.text.toString().toFloat())
                // The local balance is reduced by the field's value parsed as a Float (for
                // example, "10" becomes 10.0) and then reread for the label, with no new wallet
                // request.
                goldNum.text = getString(R.string.gold_num, RechargeModel.get()?.walletInfo?.goldNum)
            }

            // Server-side failures are shown as a toast, and the balance stays unchanged.
            override fun onErrorMsg(msg: String?) { toast(msg) }

        })
    }

}
