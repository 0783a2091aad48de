/*
 * Collects the birthday and gender, and for a pending third-party login also a phone number and
 * SMS code, before sign-in completes. onCreate first reads either the pending third-party user or
 * the current user to choose the starting gender and whether the phone/code group is shown. It
 * then wires the listeners, builds the birthday picker and paints the commit icon. A commit click
 * validates the fields, sends them through UserRepositoryImpl.updateBasicInfo and, for third-party
 * users, chains saveUserInfo to copy the avatar and nickname before posting AuthEvent and closing.
 * The thirdUserInfo field, set once in initUserState, selects the third-party path in every later
 * check, and closing or going back logs out instead.
 */
package com.bratevo.pipixiong.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bratevo.common.AuthEvent
import com.bratevo.pipixiong.AgreementStore
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.ThirdUserInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.login.sms.SmsRepository
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.VerifyCodeTimer
import com.bratevo.utils.TimeUtils
import com.netease.nim.uikit.common.util.string.StringUtil
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus

class AddUserInfoActivity : BaseActivity() {

    /**
     * Built in setupDatePicker; tapping the birth label opens it, and its finish button writes the
     * chosen date back to that label.
     */
    private var pickerView: TimePickerView? = null
    /**
     * A new timer is created after each successful SMS send, and onDestroy cancels it.
     */
    private var countdownTimer: VerifyCodeTimer? = null

    /**
     * Non-null only when AgreementStore had a pending third-party user at startup; that switches
     * on the phone and code checks.
     */
    private var thirdUserInfo: ThirdUserInfo? = null

    /**
     * Value 1 means the boy icon is selected and 2 the girl icon; -1 means unset, but
     * initUserState sets 1 or 2 on every path.
     */
    private var gender = -1

    /**
     * Holds the last number typed when a code was requested; only sendVerifyCode writes it.
     */
    private var phoneNumber: String = ""

    /**
     * The order matters: initUserState sets thirdUserInfo and gender, and setupDatePicker fills
     * the birth label, and updateCommitButton reads both last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adduserinfo)

        // 初始化第三方用户信息
        initUserState()

        // 设置监听器
        setupListeners()

        // 初始化日期选择器
        setupDatePicker()

        // 初始更新提交按钮状态
        updateCommitButton()
    }

    /**
     * With a pending third-party user, the phone/code group is always shown and gender comes from
     * userGender: a value starting with "m" gives 1, any other non-empty value gives 2, and an
     * empty one gives 1. Without such a user, gender is 1 and the group is shown only when a
     * current user exists whose isBindPhone is false.
     */
    private fun initUserState() {
        AgreementStore.getPendingThirdUser()?.let {
            thirdUserInfo = it
            findViewById<Group>(R.id.phonecodegroup).visibility = View.VISIBLE
            if (!StringUtil.isEmpty(thirdUserInfo?.userGender)) {
                if (thirdUserInfo!!.userGender!!.startsWith("m")) {
                    gender = 1
                    findViewById<ImageView>(R.id.boy).setImageResource(R.drawable.icon_login_boy_select)
                    findViewById<ImageView>(R.id.gril).setImageResource(R.drawable.icon_login_gril_normal)
                } else {
                    gender = 2
                    findViewById<ImageView>(R.id.boy).setImageResource(R.drawable.icon_login_boy_normal)
                    findViewById<ImageView>(R.id.gril).setImageResource(R.drawable.icon_login_gril_select)
                }
            } else {
                gender = 1
                findViewById<ImageView>(R.id.boy).setImageResource(R.drawable.icon_login_boy_select)
                findViewById<ImageView>(R.id.gril).setImageResource(R.drawable.icon_login_gril_normal)
            }
        } ?: let {
            gender = 1
            // 检查是否需要绑定手机号
            val userRepository = UserRepositoryImpl.get()
            val currentUser = userRepository.getCurrentUser()
            // This is used as an if-expression whose null branch does nothing, so the group keeps
            // its layout visibility when there is no user or the phone is already bound.
            if (currentUser == null || currentUser.isBindPhone) null else findViewById<Group>(R.id.phonecodegroup).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.boy).setImageResource(R.drawable.icon_login_boy_select)
            findViewById<ImageView>(R.id.gril).setImageResource(R.drawable.icon_login_gril_normal)
        }
    }

    /**
     * Every text change and gender tap re-runs updateCommitButton, so the commit icon follows the
     * form.
     */
    private fun setupListeners() {
        // 生日点击事件
        findViewById<TextView>(R.id.birth).setOnClickListener {
            pickerView?.show() // 弹出日期选择器
        }

        // 性别选择事件
        findViewById<ImageView>(R.id.boy).setOnClickListener {
            findViewById<ImageView>(R.id.boy).setImageResource(R.drawable.icon_login_boy_select)
            findViewById<ImageView>(R.id.gril).setImageResource(R.drawable.icon_login_gril_normal)
            gender = 1
            updateCommitButton()
        }
        findViewById<ImageView>(R.id.gril).setOnClickListener {
            findViewById<ImageView>(R.id.boy).setImageResource(R.drawable.icon_login_boy_normal)
            findViewById<ImageView>(R.id.gril).setImageResource(R.drawable.icon_login_gril_select)
            gender = 2
            updateCommitButton()
        }
        // 验证码输入框监听
        findViewById<EditText>(R.id.codenum).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCommitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 手机号输入框监听
        findViewById<EditText>(R.id.phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCommitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 提交按钮点击事件
        findViewById<ImageView>(R.id.commit).setOnClickListener {
            // Checks run in this order: birthday, then phone length and code for third-party users
            // only, then gender; the first failure shows a toast and stops.
            if (findViewById<TextView>(R.id.birth).text.toString().isEmpty()
            ) {
                toast("请填写生日")
                return@setOnClickListener
            }

            getThirdUserInfo()?.let {
                // 第三方登录验证手机号
                if (findViewById<EditText>(R.id.phone).text.toString().length < 11) {
                    toast("请填正确的手机号码")
                    return@setOnClickListener
                }
                // This is an if-expression: the non-empty branch yields null and falls through to
                // the next check.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.codenum).text)) null else {
                    toast("请输入验证码")
                    return@setOnClickListener
                }
            }


            if (gender == -1) {
                toast("请选择性别")
                return@setOnClickListener
            }

            // The wait dialog stays up until onSuccess or onError dismisses it.
            dialogManager?.show(this@AddUserInfoActivity, "请稍后")
            val userRepository = UserRepositoryImpl.get()
            // Phone and code are sent on the normal path too, where they may be empty, and the
            // invite code is passed as typed. The subscription is disposed when the activity
            // reaches DESTROY.
            userRepository.updateBasicInfo(
                    findViewById<EditText>(R.id.phone).text.toString(),
                    findViewById<EditText>(R.id.codenum).text.toString(),
                    AuthModel.get().getUid(),
                    findViewById<TextView>(R.id.birth).text.toString(),
                    gender,
                    findViewById<EditText>(R.id.inviteCode).text.toString()
            )
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(object : SingleObserver<UserInfo> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(userInfo: UserInfo) {
                            dialogManager?.dismiss()
                            Logger.d(userInfo)
                            toast("补全资料成功！")
                            dialogManager?.dismiss()
                            // Third-party users get a second request through saveUserInfo, which
                            // finishes the screen itself; all other users post AuthEvent and
                            // finish here.
                            getThirdUserInfo()?.let {
                                // 第三方登录：同步头像和昵称
                                saveUserInfo()
                            } ?: let {
                                dialogManager?.dismiss()
                                EventBus.getDefault().post(AuthEvent())
                                finish()
                            }
                        }

                        // On failure the screen stays open with its fields intact, so the user can
                        // submit again.
                        override fun onError(e: Throwable) {
                            toast(e.message)
                            dialogManager?.dismiss()
                        }
                    })
        }

        // 关闭按钮点击事件
        findViewById<ImageView>(R.id.close).setOnClickListener {
            // 退出登录
            logoutAndFinish()
        }

        // 验证码文本点击事件
        findViewById<TextView>(R.id.time).setOnClickListener {
            sendVerifyCode()
        }
    }

    /**
     * The close button and back press both use this, so leaving before committing signs the user
     * out. logout2 is subscribed without an observer, and the local clear and finish happen
     * without waiting for it.
     */
    private fun logoutAndFinish() {
        AuthModel.get().logout2().subscribe()
        AuthModel.get().logoutAndClear()
        finish()
    }

    /**
     * The number is stored in phoneNumber before the same 11-character length check that the
     * commit handler uses.
     */
    private fun sendVerifyCode() {
        phoneNumber = findViewById<EditText>(R.id.phone).text.toString()
        if (phoneNumber.length < 11) {
            toast("请输入正确的手机号")
            return
        }

        dialogManager?.show(this, "请稍后")
        // On success the returned message goes to startCountdown, which shows it as a toast.
        SmsRepository.get().sendSmsCode(phoneNumber, 1)
                ?.subscribe(object : SingleObserver<String> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(msg: String) {
                        dialogManager?.dismiss()
                        startCountdown(msg)
                    }

                    override fun onError(e: Throwable) {
                        dialogManager?.dismiss()
                        toast(e.message)
                    }
                })
    }

    /**
     * Replaces any earlier timer reference with a new one bound to the time label, created with
     * 120000 and 1000, and starts it.
     */
    private fun startCountdown(msg: String) {
        toast(msg)
        countdownTimer = VerifyCodeTimer(findViewById<TextView>(R.id.time), 120000, 1000)
        countdownTimer?.start()
        countdownTimer?.onFinish()
    }

    /**
     * The selectable range runs from the first day of 1900 to today's date 18 years back, so only
     * birthdays at least 18 years old can be chosen. The picker opens on that latest day, and the
     * birth label is pre-filled with it.
     */
    private fun setupDatePicker() {
        val selectedDate: Calendar = Calendar.getInstance()
        val startDate: Calendar = Calendar.getInstance()
        startDate.set(1900, 0, 1)

        val endDate: Calendar = Calendar.getInstance()
        // Calendar months count from 0 (see startDate's 0 for January), so one is subtracted from
        // TimeUtils' month; the year is the current year minus 18.
        endDate.set(TimeUtils.getCurrentYear().toInt() - 18, TimeUtils.getCurrentMonth().toInt() - 1, TimeUtils.getCurrentDay().toInt())

        // 初始化时间选择器
        pickerView = TimePickerBuilder(this@AddUserInfoActivity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {
                val textView = findViewById<TextView>(R.id.birth)
                textView.text = formatDate(date)
            }
        }).apply {
            setDate(endDate)
            setRangDate(startDate, endDate)
            setLayoutRes(R.layout.pickerview_custom_time, object : CustomListener {
                override fun customLayout(v: View) {
                    val tvFinish: TextView = v.findViewById(R.id.tv_finish)
                    val ivCancel: TextView = v.findViewById(R.id.iv_cancel)

                    // pickerView is read at click time, after build() has assigned it; returnData
                    // passes the wheels' date to onTimeSelect, which writes the birth label.
                    tvFinish.setOnClickListener { pickerView?.returnData();pickerView?.dismiss() }
                    ivCancel.setOnClickListener { pickerView?.dismiss() }
                }
            })
            setContentTextSize(18)
            // Only the year, month and day wheels are shown.
            setType(booleanArrayOf(true, true, true, false, false, false))
            setLabel("年", "月", "日", "时", "分", "秒")
            setLineSpacingMultiplier(1.2f)
            setTextXOffset(0, 0, 0, 40, 0, -40)
            isCenterLabel(false)
            setDividerColor(-0xdb5263)
        }.build()
        val date = endDate.time
        // Because of this pre-fill, the birthday check passes even if the picker is never opened.
        findViewById<TextView>(R.id.birth).text = formatDate(date)
    }

    companion object {
    }

    /**
     * 更新提交按钮状态
     */
    private fun updateCommitButton() {
        // 第三方登录条件
        thirdUserInfo?.let {
            // For third-party users, ready means a non-empty code, a phone of at least 11
            // characters, a set birthday and a chosen gender; on the normal path only birthday and
            // gender count. Both branches set clickable to true, so only the icon differs, and the
            // commit handler repeats the checks.
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.codenum).text) && findViewById<EditText>(R.id.phone).text.toString().length >= 11 && findViewById<TextView>(R.id.birth).text.isNotEmpty() && gender != -1) {
                findViewById<ImageView>(R.id.commit).isClickable = true
                findViewById<ImageView>(R.id.commit).setImageResource(R.drawable.icon_login_edit)
            } else {
                findViewById<ImageView>(R.id.commit).isClickable = true
                findViewById<ImageView>(R.id.commit).setImageResource(R.drawable.icon_login_gray)
            }
        } ?: run {
            // 普通登录条件
            if (findViewById<TextView>(R.id.birth).text.isNotEmpty() && gender != -1) {
                findViewById<ImageView>(R.id.commit).isClickable = true
                findViewById<ImageView>(R.id.commit).setImageResource(R.drawable.icon_login_edit)
            } else {
                findViewById<ImageView>(R.id.commit).isClickable = true
                findViewById<ImageView>(R.id.commit).setImageResource(R.drawable.icon_login_gray)
            }
        }
    }

    /**
     * 用第三方头像和昵称更新用户资料
     */
    private fun saveUserInfo() {
        // Only uid, avatar and nick are set, and avatar and nick are null if thirdUserInfo is
        // null. If this fails, the screen stays open even though updateBasicInfo has already
        // succeeded.
        val userInfo = UserInfo().apply {
            uid = AuthModel.get().getUid()
            avatar = thirdUserInfo?.userIcon
            nick = thirdUserInfo?.userName
        }

        val userRepository = UserRepositoryImpl.get()
        userRepository.updateUserInfo(userInfo)
                .subscribe(object : SingleObserver<UserInfo> {
                    override fun onSubscribe(d: Disposable) = Unit
                    override fun onSuccess(userInfo: UserInfo) {
                        dialogManager?.dismiss()
                        EventBus.getDefault().post(AuthEvent())
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        dialogManager?.dismiss()
                        toast(e.message)
                    }
                })
    }

    /**
     * 获取第三方登录信息
     */
    fun getThirdUserInfo() = thirdUserInfo

    /**
     * The yyyy-MM-dd pattern gives a four-digit year and a zero-padded month and day, using the
     * default locale and time zone. This string is both what the label shows and what
     * updateBasicInfo receives.
     */
    private fun formatDate(date: Date): String {
        Log.d("getTime()", "choice date millis: ${date.time}")
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    /**
     * Back press logs out instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        // 退出登录逻辑
        logoutAndFinish()
    }

    /**
     * Cancels any running countdown and drops the reference before the activity is torn down.
     */
    override fun onDestroy() {
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroy()
    }
}
