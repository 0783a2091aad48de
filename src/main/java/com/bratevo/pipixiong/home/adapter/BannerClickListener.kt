package com.bratevo.pipixiong.home.adapter

import android.view.View
import android.widget.ImageView
import com.bratevo.pipixiong.bean.BannerInfo
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity

internal class BannerClickListener(private val imageRef: ImageView, private val bannerInfo: BannerInfo?) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null banner makes the click do nothing.
        val bannerInfo = bannerInfo ?: return
        when (bannerInfo.skipType) {
            //nothing to do
            1 -> {
            }
            // the skip uri holds the id of the room to open
            2 -> {
                // A skip uri that is not a whole number makes toLong throw. The click is then
                // dropped instead of crashing, and a null uri opens nothing.
                val roomUid = try {
                    bannerInfo.skipUri?.toLong()
                } catch (e: Exception) {
                    return
                }
                if (roomUid != null) {
                    RoomActivity.openRoom(imageRef.context, roomUid)
                }
            }
            // the skip uri is opened as a web page
            3 -> {
                CommonWebViewActivity.start(imageRef.context, bannerInfo.skipUri)
            }
            else -> {
            }
        }
    }
}
