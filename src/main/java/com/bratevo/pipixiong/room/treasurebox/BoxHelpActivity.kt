/*
 * Shows the treasure box rule image in a dialog-sized activity. start passes a height extra.
 * onCreate sets the window width to ScreenUtil.getDialogWidth and the root view height to that
 * extra. It then loads the rule image URL from ChestModelImpl and closes on the close button or on
 * a room event with code 2. Both subscriptions go through bindToLifecycle, so they end with the
 * activity and need no manual disposal.
 */
package com.bratevo.pipixiong.room.treasurebox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.chest.ConfigImgUrl
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.model.chest.ChestModelImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.ErrorToastConsumer
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import kotlinx.android.synthetic.main.activity_box_help.*

class BoxHelpActivity: BaseActivity() {

    override fun blackStatusBar(): Boolean {
        return false
    }

    companion object{
        /**
         * The height is applied directly as a layout height, so callers pass pixels or a
         * LayoutParams constant.
         */
        fun start(context: Context, height: Int){
            val intent = Intent(context, BoxHelpActivity::class.java)
            intent.putExtra("height", height)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_box_help)

        window.setLayout(ScreenUtil.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val layoutParams = rootview.layoutParams
        // If the extra is absent, the root view falls back to WRAP_CONTENT.
        layoutParams.height = intent.getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT)
        rootview.layoutParams = layoutParams

        close.setOnClickListener {
            finish()
        }

        // configImgUrl is nullable; when the model returns null, no request is made and the image
        // stays empty.
        ChestModelImpl.get().configImgUrl
                ?.compose( bindToLifecycle<ConfigImgUrl>())
                ?.doOnError(ErrorToastConsumer(true))
                ?.subscribe(Consumer<ConfigImgUrl> { configImgUrl ->
                    ImageLoadUtils.loadImage(this, configImgUrl?.ruleUrl, iv_content)
                })

        val roomEventObservable = RoomChatManager.get().eventProcessor

        // This is the same code-2 filter the magic box dialog uses, but the subscription is tied
        // to the activity lifecycle here.
        roomEventObservable.compose(bindToLifecycle<RoomEvent>())
                .filter(Predicate<RoomEvent> { roomEvent -> roomEvent.event == 2 })
                .subscribe(Consumer<RoomEvent> {
                    this@BoxHelpActivity.finish()
                })
    }

}
