/*
 * Six-digit payment-password dialog. A watcher on the input calls onPasswordEntered once the text
 * is six characters long; that method dismisses the dialog and routes the password according to
 * the arguments newInstance stored. When the arguments hold a target uid, the fragment sends the
 * gold itself through RechargeModel and reports the result by toast. Otherwise the type of the
 * hosting activity decides which of its methods receives the password.
 */
package com.bratevo.pipixiong.widge.password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.ui.activity.GoldExChangeActivity
import com.bratevo.pipixiong.ui.activity.SendGoldActivity
import com.bratevo.pipixiong.ui.activity.WithdrawActivity
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.crypto.DesCipher

/**
 * Payment-password sheet. Once the 6 digits are typed it closes and hands the password on: to the
 * screen that opened it (exchange, withdraw, send gold), or, when opened for a target user with an
 * amount (the send-gold dialog), it sends the gold itself.
 */
class PassWordFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_pass_word, container, false)
        val input = rootView.findViewById<EditText>(R.id.et_password)
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Only a length of exactly six submits; shorter or longer text does nothing.
                if (s != null && s.length == PASSWORD_LENGTH) {
                    onPasswordEntered(s.toString())
                }
            }
        })
        return rootView
    }

    private fun onPasswordEntered(password: String) {
        // Without arguments an empty Bundle is used: the uid branch is skipped, and a
        // GoldExChangeActivity host receives price 0, the default of getLong.
        val args = arguments ?: Bundle()
        val host = activity
        dismiss()
        // Only the three-argument newInstance stores a target uid. This path sends the amount as a
        // decimal string and passes the password through DesCipher, then returns so the host is
        // not also called.
        if (args.containsKey(KEY_TARGET_UID)) {
            RechargeModel.get()?.sendGold(AuthModel.get().getUid(), args.getLong(KEY_TARGET_UID),
                args.getInt(KEY_AMOUNT).toString(), DesCipher.encryptQuietly(password))
                ?.subscribe { _, throwable ->
                    if (throwable != null) {
                        // On failure the error's message is shown and the balance stays as it was.
                        ToastUtils.show(throwable.message)
                    } else {
                        // The local balance goes down only after sendGold reports no error; an
                        // amount of 50 is deducted as 50.0f.
                        RechargeModel.get()?.deductGold(args.getInt(KEY_AMOUNT).toFloat())
                        ToastUtils.show("赠送成功")
                    }
                }
            return
        }
        // Each listed host receives the password as typed; a host of any other type gets nothing,
        // and the dialog just closes.
        when (host) {
            is GoldExChangeActivity -> host.exchangeWithPassword(args.getLong(KEY_PRICE), password)
            is WithdrawActivity -> host.submitExchange(password)
            is SendGoldActivity -> host.sendGold(password)
        }
    }

    companion object {
        private const val PASSWORD_LENGTH = 6
        private const val KEY_PRICE = "price"
        private const val KEY_TYPE = "type"
        private const val KEY_TARGET_UID = "targetUid"
        private const val KEY_AMOUNT = "amount"

        fun newInstance(price: Long): PassWordFragment {
            val fragment = PassWordFragment()
            fragment.arguments = Bundle().apply { putLong(KEY_PRICE, price) }
            return fragment
        }

        fun newInstance(type: Int, targetUid: Long, amount: Int): PassWordFragment {
            val fragment = PassWordFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_TYPE, type)
                putLong(KEY_TARGET_UID, targetUid)
                putInt(KEY_AMOUNT, amount)
            }
            return fragment
        }
    }
}
