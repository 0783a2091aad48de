/*
 * Lets the current user set a four-digit password to switch parent mode on, or enter it to switch
 * the mode off, and flips the user's parentMode flag once the server accepts the request. When the
 * mode is off, setup takes two steps: the first entry is kept in firstPassword, the button label
 * changes from 下一步 to 完成, and the second entry must match before submitting. When the mode is on,
 * the hint and button are hidden and typing the fourth digit submits at once. The activity
 * finishes after every server reply, success or error.
 */
package com.bratevo.pipixiong.youngboy

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bratevo.net.NoWarnObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.widge.PinEntryEditText

/**

 * @Description:    青少年模式-设置密码界面

 */
class YoungBoyPwdActivity : BaseActivity() {


    /**
     * Holds the first PIN entry once the button reads 下一步. It stays null until then, so the
     * mismatch check in the click handler only applies after the first step.
     */
    private var firstPassword : String?= null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youngboy_pwd)
        // The title reflects what the screen will do: parentMode true means this visit switches
        // the mode off.
        if (UserRepositoryImpl.get().currentUser != null && UserRepositoryImpl.get().currentUser!!.parentMode){
            initTitleBar("关闭青少年模式")
        }else{
            initTitleBar("开启青少年模式")
        }
        initViews()
    }


    /**
     * Used only in the switch-off flow, after the hint and button are hidden, to centre the PIN
     * field by clearing its side margins. Nothing changes unless the parent is a LinearLayout.
     * Assigning layoutParams back makes the view apply the edited values.
     */
    private fun adjustPasswordLayout() {
        val layoutParams = findViewById<PinEntryEditText>(R.id.password)!!.layoutParams
        if (layoutParams is LinearLayout.LayoutParams){
            val params = layoutParams
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.leftMargin = 0
            params.rightMargin = 0
            findViewById<PinEntryEditText>(R.id.password)!!.layoutParams = layoutParams
        }
    }



    /**
     * Called from the text watcher with true only when exactly four characters are entered, so an
     * incomplete PIN cannot be submitted through the button.
     */
    private fun updateNextButton(enable: Boolean) {
        findViewById<TextView>(R.id.next)!!.isClickable = enable
        if (enable){
            findViewById<TextView>(R.id.next)!!.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_20dp)
        }else{
            findViewById<TextView>(R.id.next)!!.setBackgroundResource(R.drawable.shape_f0f0f0_20dp)
        }
    }



    /**
     * Without a current user it shows a toast and returns before any request or progress dialog.
     */
    private fun doSubmitPassword() {
        val userInfo = UserRepositoryImpl.get().currentUser ?: run { toast("用户信息为空，请重新登录"); return }

        val dialogManager = dialogManager
        dialogManager?.showProgressDialog(context)
        // The PIN goes through DESAndBase64. The status argument is 0 when parentMode is currently
        // true (switching off) and 1 when it is false (switching on).
        UserRepositoryImpl.get().setAccountStatus(DESAndBase64(findViewById<PinEntryEditText>(R.id.password)!!.text.toString()), if (userInfo!!.parentMode) 0 else 1)
                .subscribe(object : NoWarnObserver<String>(){
                    override fun accept(s: String?, error: String?) {
                        super.accept(s, error)
                        //关闭弹框
                        val dialogManager = dialogManager
                        dialogManager?.dismissDialog()

                        // The toast is picked from the flag before it is flipped. For example,
                        // true shows 青少年模式已关闭 and the flag then becomes false. A success also
                        // records that a parent password now exists.
                        if (error == null){
                            //请求成功
                            if (UserRepositoryImpl.get().currentUser != null){
                                toast(if (UserRepositoryImpl.get().currentUser?.parentMode == true) "青少年模式已关闭" else "青少年模式已开启")
                                UserRepositoryImpl.get().currentUser?.parentMode = !(UserRepositoryImpl.get().currentUser?.parentMode ?: false)
                                UserRepositoryImpl.get().currentUser?.hasSetParentPwd = true
                            }
                        }else{
                            toast(error)
                        }
                        // Reached on both success and error, so a failed request ends the screen
                        // rather than allowing a retry.
                        finish()
                    }
                })
    }



    protected  override fun initViews() {
        // Without a user none of the views are wired. The activity shows a toast and finishes.
        if (UserRepositoryImpl.get().currentUser == null)
        {
            toast("用户信息为空，请重新登录")
            finish()
            return
        }
        if (UserRepositoryImpl.get().currentUser!!.parentMode){
            //关闭青少年模式
            findViewById<TextView>(R.id.text)!!.visibility = View.GONE
            findViewById<TextView>(R.id.next)!!.visibility = View.GONE
            adjustPasswordLayout()
        }
        findViewById<TextView>(R.id.next)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // On the first tap it stores the PIN, clears the field and relabels the hint and
                // button. Clearing resets the length to zero, which disables the button until four
                // digits are typed again. The next tap sees 完成 and falls through to the
                // comparison.
                if ("下一步" == findViewById<TextView>(R.id.next)!!.text.toString()){
                    firstPassword = findViewById<PinEntryEditText>(R.id.password)!!.text.toString()
                    findViewById<PinEntryEditText>(R.id.password)!!.setText("")
                    findViewById<TextView>(R.id.text)!!.text = "再次输入密码"
                    findViewById<TextView>(R.id.next)!!.text = "完成"
                    return
                }
                // If firstPassword is still null the comparison is skipped and the PIN is
                // submitted directly.
                if (firstPassword != null && !firstPassword.equals(findViewById<PinEntryEditText>(R.id.password)!!.text.toString())){
                    toast("两次密码不一致")
                    return
                }
                doSubmitPassword()
            }
        })
        findViewById<PinEntryEditText>(R.id.password)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // When the button is GONE (switch-off flow) the fourth character submits
                // immediately. Otherwise it only enables the button. Any other length disables it.
                if (s.length == 4){
                    if (findViewById<TextView>(R.id.next)!!.visibility == View.GONE){
                        doSubmitPassword()
                    }else{
                        updateNextButton(true)
                    }
                }else{
                    updateNextButton(false)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

    }

}
