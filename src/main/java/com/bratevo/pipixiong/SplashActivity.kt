/*
 * Shows the splash screen when this activity is the task root, starts loading the app
 * configuration, and fades the splash layout in before switching to MainActivity. The navigated
 * flag, set either by the animation's end action or by onDestroy, keeps the switch from happening
 * twice or after teardown.
 */
package com.bratevo.pipixiong

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bratevo.pipixiong.model.loader.InitModelImpl
import com.bratevo.pipixiong.mvp.BaseActivity

/**
 * 欢迎
 */

class SplashActivity : BaseActivity() {
    private var navigated: Boolean = false

    /**
     * 加载动画
     */
    private fun startAnimations() {
        // The fade starts at 40% opacity and reaches full opacity over 1000 ms.
        findViewById<ConstraintLayout>(R.id.splash)!!.alpha = 0.4f
        findViewById<ConstraintLayout>(R.id.splash)!!.animate().alpha(1f).setDuration(1000).setStartDelay(0)
            .start()

        findViewById<ConstraintLayout>(R.id.splash)!!.animate()
            .setDuration(2000)
            .withEndAction {
                // Skips the switch when navigated is already true or the activity is finishing, so
                // MainActivity is not launched a second time or after the user left.
                if (navigated || isFinishing) {
                    return@withEndAction
                }
                navigated = true
                MainActivity.start(this)
                finish()
            }.setStartDelay(1000).start()
    }

    /**
     * 初始化App配置
     */
    @SuppressLint("CheckResult")
    private fun initModel() {
        Log.e(SplashActivity::class.java.simpleName, "InitialModel")
        InitModelImpl.get().init2()
    }

    override fun onClick(v: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (!isTaskRoot) {
            // 如果不是程序的入口Activity，则结束Activity返回
            finish()
            return
        }
        // On re-creation the launch intent is replaced with an empty Intent.
        if (savedInstanceState != null) {
            intent = Intent()
        }
        initialize()
    }

    override fun onDestroy() {
        navigated = true
        // Setting navigated first and cancelling the pending animation keeps the end action from
        // launching MainActivity once this activity is gone.
        findViewById<ConstraintLayout>(R.id.splash)?.animate()?.cancel()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    protected fun initialize() {
        setupViews()
        initModel() //初始化App配置
        startAnimations() //加载动画
    }

    private fun setupViews() {

    }


}
