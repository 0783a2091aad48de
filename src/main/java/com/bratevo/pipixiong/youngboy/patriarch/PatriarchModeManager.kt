/*
 * Decides when to show PatriarchModeDialog to a logged-in user who is not in parentMode,
 * rate-limiting it per uid with show timestamps stored as a JSON map in shared preferences.
 * scheduleCheck starts a 15-second main-thread timer bound to the context, then checkAndShow
 * applies the rules. When teenagerMode is 2, a uid is prompted only once ever. Otherwise it is
 * prompted only when TimeUtils.isBeforeToday accepts the last show time. A single dialogShowing
 * flag blocks repeats until resetShowing clears it.
 */
package com.bratevo.pipixiong.youngboy.patriarch

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bratevo.net.thread.RxHelper
import com.bratevo.net.utils.SharedPreferenceUtils
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.loader.InitModelImpl
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.youngboy.PatriarchModeDialog
import com.bratevo.utils.ActivityWindowUtils
import com.bratevo.utils.TimeUtils
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**

 * @Description:    其他模式弹窗管理者

 */
class PatriarchModeManager private constructor(){

    private var dialogShowing = false

    companion object {
        /**
         * Created lazily on the first getInstance call and reused afterwards.
         */
        private var instance: PatriarchModeManager? = null

        /**
         * 获取单例对象
         */
        @JvmStatic
        fun getInstance(): PatriarchModeManager? {
            if (instance == null){
                instance = PatriarchModeManager()

            }
            return instance
        }

        /**
         * 保存弹框状态
         */
        fun saveStatus(){
            // The map goes from uid to last show time in milliseconds. If more than 20 entries are
            // loaded, all are dropped before the current uid is added. For example, 21 entries
            // become 1.
            val statusMap: HashMap<Long, Long> = loadStatus() ?: HashMap()
            if (statusMap.size > 20){
                statusMap.clear()
            }
            statusMap[AuthModel.get().uid] = System.currentTimeMillis()
            try {
                val str: String = Gson().toJson(statusMap)
                if (!TextUtils.isEmpty(str)){
                    SharedPreferenceUtils.put("key_save_patriarch_mode_status", str)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 获取已保存的弹框状态
         */
        fun loadStatus(): HashMap<Long, Long>? {
            try {
                // An empty stored value or a parse failure yields null, and callers treat null as
                // an empty map.
                val str: String = SharedPreferenceUtils.get("key_save_patriarch_mode_status", "") as String
                if (!TextUtils.isEmpty(str))
                    return Gson().fromJson(str, object : TypeToken<HashMap<Long, Long>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }



    /**
     * 延迟检测用户处于哪个模式，不同的模式可能会显示不同的提示弹框
     */
    fun scheduleCheck(context: WeakReference<Context>){
        // Nothing is scheduled if the context is already gone, there is no user, or the user is
        // already in parentMode.
        val ctx = context.get() ?: return
        val currentUser = UserRepositoryImpl.get().currentUser ?: return
        // 已经是青少年模式就不做任何处理
        if (currentUser.parentMode)
            return
        // RxHelper.bindContext is an Observable transformer, so the timer passes through an Observable.
        Single.timer(15L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).toObservable().compose(RxHelper.bindContext<Long>(ctx)).singleOrError()
                .subscribe(object : SingleObserver<Long>{
                    override fun onSuccess(t: Long) {
                        //延迟弹出弹框
                        checkAndShow(context)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
    }

    /**
     * 检测用户处于哪个模式，不同的模式可能会显示不同的提示弹框
     */
    private fun checkAndShow(context: WeakReference<Context>){
        val ctx = context.get() ?: return
        if (dialogShowing)
            return
        if (!ActivityWindowUtils.isActivityAlive(ctx))
            return
        //只针对登录用户
        val uid = AuthModel.get().uid
        if (uid <= 0)
            return
        val currentStatus = loadStatus() ?: HashMap()

        // Mode 2 shows the dialog only for a uid that has never been recorded. Its stored time is
        // not consulted.
        if (InitModelImpl.get().teenagerMode == 2){
            if (currentStatus.containsKey(uid))
                return //过去保存过了
            //首次保存,直接显示弹框
            showDialog(ctx)
            return
        }
        // A uid with no record keeps 0L as its last show time, and that value is what
        // isBeforeToday receives.
        var lastShowTime = 0L
        if (currentStatus.containsKey(uid))
            lastShowTime = currentStatus[uid] ?: 0L
        if (!TimeUtils.isBeforeToday(lastShowTime))
            return
        //显示弹框
        showDialog(ctx)
    }

    /**
     * 显示青少年模式弹框
     */
    private fun showDialog(context: Context){
        if (!ActivityWindowUtils.isActivityAlive(context))
            return
        // The flag is set before showing, and saveStatus records the time when the dialog appears,
        // not when it closes.
        dialogShowing = true
        val patriarchModeDialog = PatriarchModeDialog(context)
        patriarchModeDialog.show()
        //保存弹出的时间
        saveStatus()
    }

    /**
     * The only place dialogShowing is cleared. Until it is called, checkAndShow returns without
     * showing another dialog.
     */
    fun resetShowing(){
        dialogShowing = false
    }


}
