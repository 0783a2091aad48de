/*
 * Builds one square cell of a photo grid. The constructor inflates the item layout and sizes the
 * cell, then bind loads the photo and wires its clicks. Tapping the cell posts
 * EventManager.SeeBigPhoto with the photo on the default EventBus. The delete button first asks
 * for confirmation through this view's own DialogManager.
 */
package com.bratevo.pipixiong.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserPhoto
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.ui.adapter.PhotoListAdapter
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.utils.ScreenUtils
import com.bratevo.utils.dialog.DialogManager
import com.bratevo.utils.dialog.DialogUtils
import kotlinx.android.synthetic.main.layout_photolist_item.view.*
import org.greenrobot.eventbus.EventBus

class PhotoItemView(var mContext: Context) : FrameLayout(mContext) {

    var mDialogManager: DialogManager? = null

    init {
        ThreadUtils.inflateInto(this, R.layout.layout_photolist_item)
        mDialogManager = DialogManager(mContext)
        // Width and height use the same formula, so the cell stays square: if getScreenWidth
        // returns 1080 and dpToPx returns 192, each side is (1080 - 192) / 4 = 222.
        root.layoutParams.width =
            (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(mContext, 64F)) / 4
        root.layoutParams.height =
            (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(mContext, 64F)) / 4
    }

    fun bind(info: UserPhoto, showDelete: Boolean) {
        ImageLoadUtils.loadBannerRoundBackground(mContext, info.photoUrl, imgphoto, ScreenUtils.dipToPx(10F))
        // Listeners are set again on every bind, so a reused view always acts on the photo it was
        // last bound to.
        delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mDialogManager?.showOkCancelDialog("是否要删除", mContext.getString(R.string.delete_photo_confrim), "确定", "取消", object :
                    DialogManager.DialogCallback {
                    // Confirming only posts the photo to PhotoListAdapter.userPhotoLiveData. The removal
                    // itself happens wherever that value is observed.
                    override fun onOk() {
                        PhotoListAdapter.userPhotoLiveData.postValue(info)
                    }

                    override fun onCancel() {
                        DialogUtils.onCancel(this)
                    }
                })
            }
        })

        // GONE rather than INVISIBLE, so a hidden delete button takes no layout space.
        if (showDelete) {
            delete.visibility = View.VISIBLE
        } else {
            delete.visibility = View.GONE
        }
        this.setOnClickListener(SeeBigPhotoListener(info))
    }


    /**
     * 查看大图
     */
    private class SeeBigPhotoListener(private val photo: UserPhoto) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(EventManager.SeeBigPhoto(photo))
        }
    }

}
