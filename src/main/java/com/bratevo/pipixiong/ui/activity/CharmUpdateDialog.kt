/*
 * Shows a full-screen, transparent level-up notice built from a level name carried in the
 * launching intent, and closes on a tap on the root or the content view.
 */
package com.bratevo.pipixiong.ui.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity
import kotlinx.android.synthetic.main.charm_level_up.*

class CharmUpdateDialog : BaseActivity() {
    override fun isNeedSetOrientation(): Boolean {
        return false
    }

    private var levelName: String = ""

    private fun bindClickListeners() {
        root.setOnClickListener(this)
        cntview.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Every click routed here closes the dialog, whichever view was tapped.
        finish()
    }

    private fun showLevelInfo() {
        leveldes.text = "恭喜您，升级为LV." + levelName
        level.text = "LV."+levelName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this setup runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        getWindow().setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        getWindow().setBackgroundDrawable(ColorDrawable(0x00000000))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.charm_level_up)
        // A missing extra gives an empty name, so the texts read just "LV.".
        levelName = intent.getStringExtra("mLeavelName") ?: ""
        bindClickListeners()
        showLevelInfo()
    }
    companion object {

    }




}
