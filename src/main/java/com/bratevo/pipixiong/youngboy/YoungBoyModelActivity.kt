/*
 * Screen for the young-user mode: one button opens YoungBoyPwdActivity, another opens a web page
 * of the mode's rules, and each onResume relabels the first button from the current user's
 * parentMode flag.
 */
package com.bratevo.pipixiong.youngboy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.model.user.UserRepository
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity

class YoungBoyModelActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youngboy)
        initTitleBar("");
        findViewById<TextView>(R.id.openorclose)!!.setOnClickListener {
            startActivity(Intent(this@YoungBoyModelActivity,YoungBoyPwdActivity::class.java))
        }
        findViewById<TextView>(R.id.plan)!!.setOnClickListener {
            var mIntent:Intent = Intent(context, CommonWebViewActivity::class.java);
            // The URL is AppDirs.baseUrl with the relative path appended as plain text, so baseUrl
            // must end with a slash for the two parts to join correctly.
            mIntent.putExtra("url",AppDirs.baseUrl+"rule/teen/index.html")
            context.startActivity(mIntent)
        }

    }

    /**
     * Runs on every return to this screen, so the label reflects any change to the user's
     * parentMode made while another screen was on top.
     */
    override fun onResume() {
        super.onResume()
        val userRepository: UserRepository = UserRepositoryImpl.get()
        val currUid: UserInfo? = userRepository.getCurrentUser()
        val openorclose = findViewById<TextView>(R.id.openorclose)!!
        // No current user counts as the mode being off, which gives the turn-on label.
        if(currUid!=null&&currUid.parentMode){
            openorclose.text = "关闭青少年模式"
        }else{
            openorclose.text = "开启青少年模式"
        }

    }
    companion object{
        fun launch(mContext:Context) {
            val intent = Intent(mContext, YoungBoyModelActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
