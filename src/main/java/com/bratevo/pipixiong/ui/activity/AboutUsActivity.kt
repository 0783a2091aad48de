/*
 * Shows the about screen with a title bar, a version line and a consent sentence built with
 * ClickableTextBuilder from a grey lead-in and two purple links. Each link opens
 * CommonWebViewActivity with a url extra pointing at a rule page under AppDirs.BASE_URL.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.core.content.ContextCompat
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import kotlinx.android.synthetic.main.activity_aboutus.*

class AboutUsActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aboutus)
        initTitleBar("关于")
        // Spans are appended in order, so the text reads lead-in, user agreement, then privacy
        // agreement. The lead-in is passed false with an empty action, while each link is passed
        // true with an action that opens its page.
        val clickableTextBuilder = ClickableTextBuilder(text)
        var color: Int
        color = ContextCompat.getColor(this, R.color.color_666666)
        clickableTextBuilder.appendSpan("登录即表示同意", ForegroundColorSpan(color), false) { }
        color = ContextCompat.getColor(this, R.color.color_7358f5)
        clickableTextBuilder.appendSpan("《用户许可协议》", ForegroundColorSpan(color), true) {
            val intent = Intent(context, CommonWebViewActivity::class.java)
            // The page is chosen only by the path appended to BASE_URL; the privacy link below
            // differs just in that path.
            intent.putExtra("url", AppDirs.BASE_URL + "rule/user/index.html")
            startActivity(intent)
        }
        color = ContextCompat.getColor(this, R.color.color_7358f5)
        clickableTextBuilder.appendSpan(
                "《隐私协议》",
                ForegroundColorSpan(color),
                true
        ) {
            val intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra("url", AppDirs.BASE_URL + "rule/privacy/index.html")
            startActivity(intent)
        }
        // Logs the built text at error level before it is shown.
        Log.e(AboutUsActivity::class.java.simpleName, clickableTextBuilder.getText().toString())
        text.text = clickableTextBuilder.getText()
        version.text = "Versio\t1.2.5"
    }
}
