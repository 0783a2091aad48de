/*
 * Drives the account settings screen: it fills the phone, password, Alipay and cache labels from
 * the current user and sends each row tap in onClick to another screen, a web page, cache
 * clearing, logout, the floating ball or the background-running dialog. User data is refreshed
 * when an EventBus UserInfo or RefreshInfo event arrives, which relies on the registration made in
 * onCreate and removed in onDestroy. The background-running flow runs in a fixed order: the user
 * confirms the dialog, the battery-optimization request starts, and then onActivityResult opens a
 * vendor auto-start page chosen by Build.BRAND.
 */
package com.bratevo.pipixiong.me

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.bean.withdraw.RefreshInfo
import com.bratevo.pipixiong.floatUtils.FloatViewControler
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.activity.AboutUsActivity
import com.bratevo.pipixiong.ui.activity.AleardyBindAliPayActivity
import com.bratevo.pipixiong.ui.activity.BinderAlipayActivity
import com.bratevo.pipixiong.ui.activity.BlackListActivity
import com.bratevo.pipixiong.ui.activity.ChangeBindPhoneActivity
import com.bratevo.pipixiong.ui.activity.ModifyPassWordActivity
import com.bratevo.pipixiong.ui.activity.SelectNetActivity
import com.bratevo.pipixiong.ui.activity.SettingBindPhoneActivity
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.CacheUtils
import com.bratevo.pipixiong.utils.isGone
import com.bratevo.utils.dialog.DialogManager

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity() {
    /**
     * Tags the battery-optimization request so onActivityResult can recognise its return; both
     * sides read this one field, so they stay in step if it changes.
     */
    private var batteryRequestCode = 100

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    //华为
    private fun openHuaweiStartupManager() {
        // If launching the startup-manager activity throws, the older boot-start activity in the
        // same package is tried next; an exception from that second launch is not caught here.
        try {
            //try enter startup manager page
            launchComponent(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
        } catch (exception: Exception) {
            //fall back to boot start page
            launchComponent(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"
            )
        }
    }

    //乐视
    private fun openLetvAutoboot() {
        launchComponent(
            "com.letv.android.letvsafe",
            "com.letv.android.letvsafe.AutobootManageActivity"
        )
    }

    //锤子
    private fun openSmartisanSecurity() {
        launchPackage("com.smartisanos.security")
    }

    //三星
    private fun openSamsungSafe() {
        try {
            // The China-region package is tried first; any exception falls through to the other
            // package name.
            launchPackage("com.samsung.android.sm_cn")
        } catch (e: Exception) {
            launchPackage("com.samsung.android.sm")
        }
    }

    // OPPO
    private fun openOppoSafe() {
        try {
            // Four package names are tried in turn, each only when launching the one before it
            // threw; a failure on the last one propagates to the caller.
            launchPackage("com.coloros.phonemanager")
        } catch (e1: Exception) {
            try {
                launchPackage("com.oppo.safe")
            } catch (e2: Exception) {
                try {
                    launchPackage("com.coloros.oppoguardelf")
                } catch (e3: Exception) {
                    launchPackage("com.coloros.safecenter")
                }

            }
        }
    }

    // Vivo
    private fun openVivoSecure() {
        launchPackage("com.iqoo.secure")
    }

    // Meizu
    private fun openMeizuSecurity() {
        launchPackage("com.meizu.safe")
    }

    //小米
    private fun openXiaomiAutostart() {
        launchComponent(
            "com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity"
        )
    }

    //悬浮球
    private fun handleHandup() {
        // The callback receives whether overlay permission is granted; the floating view is shown
        // only when it is true, so a denial leaves nothing on screen.
        FloatViewControler.requestOverlayPermission(context) {
            if (it) {
                FloatViewControler.show()
            }
        }
    }

    private fun launchPackage(pkg: String) {
        // Opens the package's own launcher entry rather than a named screen, so which page appears
        // depends on that app.
        startActivity(packageManager.getLaunchIntentForPackage(pkg))
    }

    private fun launchComponent(pkg: String, className: String) {
        // An explicit component targets the vendor activity by package and class name, and
        // NEW_TASK starts it in its own task.
        var intent = Intent()
        intent.component = ComponentName(pkg, className)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun refreshUserInfo() {
        // With no current user the ?. chain yields null for the phone, and every == true check
        // below is false, so each label falls back to its unset wording.
        phonenumber.text = UserRepositoryImpl.get().currentUser?.phone

        if (UserRepositoryImpl.get().currentUser?.isBindPasswd == true) {
            textloginpsw.text = "修改"
        } else {
            textloginpsw.text = "设置"
        }

        if (UserRepositoryImpl.get().currentUser?.isBindPaymentPwd == true) {
            texpaypsw.text = "修改"
        } else {
            texpaypsw.text = "设置"
        }

        if (UserRepositoryImpl.get().currentUser?.isBindAlipay == true) {
            bindpay.text = "已绑定"
        } else {

            bindpay.text = "未绑定"
        }

        // The cache size is read once here; the clear path in onClick overwrites it with a fixed
        // value instead of reading it again.
        cache.text = CacheUtils.getCacheSize(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting)
        // Registered before refreshUserInfo so that events posted after this point also update the
        // labels; onDestroy unregisters to match.
        EventBus.getDefault().register(this)
        initTitleBar(R.string.setting)
        // Every row shares this activity as its listener, and onClick tells the rows apart by view
        // id.
        cntphone.setOnClickListener(this)
        cntpay.setOnClickListener(this)
        loginpassword.setOnClickListener(this)
        paypassword.setOnClickListener(this)
        cntblcklist.setOnClickListener(this)
        cnthelp.setOnClickListener(this)
        cntcash.setOnClickListener(this)
        cntabout.setOnClickListener(this)
        cnedelet.setOnClickListener(this)
        loginout.setOnClickListener(this)
        whiteList.setOnClickListener(this)
        globalBall.setOnClickListener(this)
        //设置页面中的线路选择入口（默认隐藏）
        cntnet.setOnClickListener(this)
        cntnet.isGone()
        refreshUserInfo()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // These ids come from com.jm.ysyy.R, while the layout is inflated through
            // com.bratevo.pipixiong.R; they must resolve to the same views.
            com.jm.ysyy.R.id.cntphone -> {

                // Users with a bound phone go to change the number; others go to first-time
                // binding with argument 0, the same call both password rows use.
                if (UserRepositoryImpl.get().currentUser?.isBindPhone == true) {
                    ChangeBindPhoneActivity.start(this)
                } else {
                    SettingBindPhoneActivity.start(this, 0)
                }

            }
            com.jm.ysyy.R.id.cntpay -> {

                // Checked in order: an existing binding opens the bound-account page, otherwise a
                // verified identity opens binding, otherwise only a toast asks for real-name
                // verification first.
                if (UserRepositoryImpl.get().currentUser?.isBindAlipay == true) {
                    AleardyBindAliPayActivity.start(this)
                } else if (UserRepositoryImpl.get().currentUser?.isCertified == true) {
                    BinderAlipayActivity.start2(this)
                } else
                    toast("请先实名认证再进行绑定")

            }
            com.jm.ysyy.R.id.loginpassword -> {

                // Setting either password requires a bound phone; without one the user is sent to
                // phone binding instead.
                if (UserRepositoryImpl.get().currentUser?.isBindPhone == true) {
                    ModifyPassWordActivity.start(this, ModifyPassWordActivity.modifyLoginPasswordType)
                } else {
                    SettingBindPhoneActivity.start(this, 0)
                }
            }
            com.jm.ysyy.R.id.paypassword -> {

                if (UserRepositoryImpl.get().currentUser?.isBindPhone == true) {
                    ModifyPassWordActivity.start(this, ModifyPassWordActivity.modifyPayPasswordType)
                } else {
                    SettingBindPhoneActivity.start(this, 0)
                }

            }
            com.jm.ysyy.R.id.cntblcklist -> {

                BlackListActivity.start(this)
            }
            com.jm.ysyy.R.id.cnthelp -> {
                val intent = Intent(context, CommonWebViewActivity::class.java)
                // baseUrl is joined with no separator added, so it must end with its own slash for
                // the page path to resolve.
                intent.putExtra("url", AppDirs.baseUrl + "rule/problem/index.html")
                startActivity(intent)
            }
            com.jm.ysyy.R.id.cntcash -> {
                // The spinner replaces the size text until onCleared swaps the two back.
                loading.visibility = View.VISIBLE
                cache.visibility = View.GONE
                CacheUtils.clearCache(this, object : CacheUtils.CacheCleanListener {
                    override fun onCleared() {
                        toast("清除成功")
                        cache.text = "0K"
                        loading.visibility = View.GONE
                        cache.visibility = View.VISIBLE
                    }
                })
            }
            com.jm.ysyy.R.id.cntabout -> {
                AboutUsActivity.start(this)
            }
            com.jm.ysyy.R.id.cnedelet -> {
                val intent = Intent(context, CommonWebViewActivity::class.java)
                intent.putExtra("url", AppDirs.baseUrl + "rule/logout/index.html")
                startActivity(intent)
            }
            com.jm.ysyy.R.id.loginout -> {
                // The remote logout is subscribed without any result handling, and the local
                // logout and finish run at once without waiting for it.
                AuthModel.get().logout2().subscribe()
                AuthModel.get().logoutAndClear()
                finish()
            }

            com.jm.ysyy.R.id.whiteList -> {
                // With a null dialogManager the tap does nothing. Only onOk is handled here:
                // confirming starts the battery-optimization request, whose return then reaches
                // onActivityResult.
                dialogManager?.showOkCancelDialog(
                    "允许后台在房设置",
                    "解决方法：设置-应用-应用启动管理-猪猪语音-切为手动管理- 开启【允许后台活动】、【允许自启动】、【允许关联启动】",
                    "立即开启",
                    "取消",
                    object : DialogManager.DialogCallback {
                        override fun onOk() {
                            requestIgnoreBatteryOptimization()
                        }
                    }
                )
            }
            com.jm.ysyy.R.id.globalBall -> {
                handleHandup()

            }
//            切换至可用线路
            com.jm.ysyy.R.id.cntnet -> {
                startActivity(Intent(this, SelectNetActivity::class.java))
            }
        }

    }

    // Device brand checks used to pick the vendor's auto-start settings page
    fun isHuaweiBrand(): Boolean {
        // BRAND is lower-cased with the default locale and compared exactly, and both huawei and
        // honor count as Huawei; the other checks below follow the same pattern with one name
        // each.
        return Build.BRAND != null && (Build.BRAND.toLowerCase() == "huawei" || Build.BRAND.toLowerCase() == "honor")
    }

    fun isLetvBrand(): Boolean {
        return Build.BRAND != null && Build.BRAND.toLowerCase() == "letv"
    }

    fun isMeizuBrand(): Boolean {
        return Build.BRAND != null && Build.BRAND.toLowerCase() == "meizu"
    }

    fun isOppoBrand(): Boolean {
        return Build.BRAND != null && Build.BRAND.toLowerCase() == "oppo"
    }

    fun isSamsungBrand(): Boolean {
        return Build.BRAND != null && Build.BRAND.toLowerCase() == "samsung"
    }

    fun isSmartisanBrand(): Boolean {
        return Build.BRAND != null && Build.BRAND.toLowerCase() == "smartisan"
    }

    fun isVivoBrand(): Boolean {
        return Build.BRAND != null && Build.BRAND.toLowerCase() == "vivo"
    }

    fun isXiaomiBrand(): Boolean {
        return Build.BRAND != null && Build.BRAND.toLowerCase() == "xiaomi"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This runs for any resultCode, so the vendor page opens whether the user allowed or
        // declined the exemption. Brands are tested in a fixed order and the first match returns;
        // for example, BRAND "Honor" lowercases to honor and opens the Huawei startup manager. An
        // unmatched brand opens nothing.
        if (requestCode == batteryRequestCode) {
            // Check if device is Huawei 华为
            if (isHuaweiBrand()) {
                openHuaweiStartupManager()
                return
            }

            // Check if device is xiaomi 小米
            if (isXiaomiBrand()) {
                openXiaomiAutostart()
                return
            }

            // Check if device is oppo 欧珀
            if (isOppoBrand()) {
                openOppoSafe()
                return
            }

            // Check if device is vivo 维沃
            if (isVivoBrand()) {
                openVivoSecure()
                return
            }

            // Check if device is meizu 魅族
            if (isMeizuBrand()) {
                openMeizuSecurity()
                return
            }

            // Check if device is samsung 三星
            if (isSamsungBrand()) {
                openSamsungSafe()
                return
            }

            // Check if device is letv 乐视
            if (isLetvBrand()) {
                openLetvAutoboot()
                return
            }

            // Check if device is 锤子科技
            if (isSmartisanBrand()) {
                openSmartisanSecurity()
                return
            }
        }
    }

    /**
     * 跳转电池忽略优化
     */
    private fun requestIgnoreBatteryOptimization() {
        try {
            val intent = Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            // The package: URI names this app as the one to exempt from battery optimization.
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, batteryRequestCode)
        } catch (exception: Exception) {
            // A launch failure is only logged, so no result comes back and no vendor page is
            // opened.
            exception.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(info: UserInfo) {
        // The event payload is not read; every label is rebuilt from the repository's current
        // user.
        refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAlipay(info: RefreshInfo) {
        // Only the Alipay label changes, to bound, whatever the RefreshInfo holds; the other
        // labels keep their values.
        bindpay.text = "已绑定"

    }

    // AndroidX declares the intent non-null, so no null intent reaches this override
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
    }
}
