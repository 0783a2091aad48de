/*
 * Full-screen, transparent activity used as a level-up popup that shows the level name passed in
 * the "mLeavelName" extra. The window is configured before super.onCreate and setContentView.
 * Tapping either the root or the content view closes it.
 */
package com.bratevo.pipixiong.ui.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity
import kotlinx.android.synthetic.main.dialog_level_up.*

class LevelUpdateDialog : BaseActivity() {


    // Empty until onCreate reads the extra.
    private var levelName: String = ""

    /*设置监听*/
    private fun setListeners() {
        root.setOnClickListener(this)
        cntview.setOnClickListener(this)
    }

    /*显示等级信息*/
    private fun showLevelText() {
        leveldes.text = "恭喜您，升级为LV." + this.levelName
        level.text = "LV." + this.levelName

    }


    override fun isNeedSetOrientation(): Boolean {
        return false
    }

    // Any click on either registered view closes the popup.
    override fun onClick(v: View?) {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, hence this order ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_level_up)
        // A missing extra becomes "", so both labels end in "LV." with no level after it.
        levelName = intent.getStringExtra("mLeavelName") ?: ""

        setListeners()
        showLevelText()
    }


    companion object
}
