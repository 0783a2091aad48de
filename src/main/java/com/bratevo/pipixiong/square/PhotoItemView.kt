/*
 * Shows one user photo as a tile with an optional delete button. bindPhoto loads the photo, sets
 * the delete button's visibility and wires two actions. Tapping the tile posts a SeeBigPhoto event
 * on the default EventBus. Confirming the delete dialog posts the photo to
 * PhotoListAdapter.userPhotoLiveData, so viewing and removal are handled by whatever listens to
 * those. Each bindPhoto call replaces both listeners, so they refer to the last photo bound.
 */
package com.bratevo.pipixiong.square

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
import kotlinx.android.synthetic.main.layout_photolist_item.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.EmptyResult
import unnamed.UnitResult

class PhotoItemView(var mContext: Context) : FrameLayout(mContext) {
    /**
     * Declared nullable but assigned in init, so it is set before bindPhoto can run.
     */
    var mDialogManager: DialogManager?
    init {
        // imgphoto and delete are looked up on this view by the synthetic accessors, so this
        // layout has to be in place before bindPhoto uses them.
        ThreadUtils.inflateInto(this, R.layout.layout_photolist_item)
        mDialogManager = DialogManager(mContext)
    }

    fun bindPhoto(info: UserPhoto, showDelete: Boolean) {
        // The last argument is 10 dp converted to pixels for the current screen density.
        ImageLoadUtils.loadBannerRoundBackground(mContext, info.photoUrl, imgphoto, ScreenUtils.dipToPx(10F))
        delete.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Copying the mutable property into a local lets the compiler smart-cast it to
                // non-null for the call below.
                val dialogManager = mDialogManager
                if(dialogManager != null) {
                    dialogManager.showOkCancelDialog("是否要删除", mContext.getString(R.string.delete_photo_confrim), "确定", "取消", object : DialogManager.DialogCallback {
                        override fun onOk() {
                            // postValue hands the photo to the LiveData's observers
                            // asynchronously; this view removes nothing itself.
                            PhotoListAdapter.userPhotoLiveData.postValue(info)
                        }

                    })
                }
            }

        })
        // The delete button is shown only when requested
        val result = if (showDelete) {
            // A rebind with showDelete false reaches the EmptyResult case below and sets GONE, so
            // a button made visible by an earlier bind does not stay visible.
            delete.visibility = View.VISIBLE
            UnitResult(Unit)
        } else {
            EmptyResult
        }
        when (result) {
            is EmptyResult -> delete.visibility = View.GONE
            is UnitResult<*> -> result.data
            else -> throw IllegalAccessException()
        }
        // Any tap on the tile outside the delete button posts the bound photo wrapped in a
        // SeeBigPhoto event for subscribers to show it large.
        this.setOnClickListener { EventBus.getDefault().post(EventManager.SeeBigPhoto(info)) }
    }
}
