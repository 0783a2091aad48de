/*
 * Inflates the add-photo layout into itself and, once initClickListener has been called, posts an
 * EventManager.AddPhoto event to the default EventBus on each tap.
 */
package com.bratevo.pipixiong.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.utils.ThreadUtils
import org.greenrobot.eventbus.EventBus

class AddPhotoView(var mContext: Context) : FrameLayout(mContext) {

    init {
        ThreadUtils.inflateInto(this, R.layout.layout_photolist_add)
    }

    fun initClickListener() {
        this.setOnClickListener(AddPhotoListener)
    }

    /**
     * Holds no state, so one listener instance serves every tile.
     */
    private object AddPhotoListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(EventManager.AddPhoto())
        }
    }

}
