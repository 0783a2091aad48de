/*
 * A centered, full-width dialog in which the user picks a normal or a diamond treasure box, and
 * the choice reaches a SelectListener as 0 or 1. Each time the dialog starts, it asks
 * ChestModelImpl for the box open status and uses the reply to enable the diamond button and show
 * its time window. The request's Disposable is kept so that onStop can cancel it. The views the
 * reply writes to are cached in onViewCreated, which runs before onStart.
 */
package com.bratevo.pipixiong.room.treasurebox

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jm.ysyy.R
import com.bratevo.pipixiong.bean.chest.BoxOpenStatusInfo
import com.bratevo.pipixiong.model.chest.ChestModelImpl
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_choose_treasure_box_dialog.*

class ChooseTreasureBoxDialogFragment : DialogFragment(), View.OnClickListener {
    private var timeView: TextView? = null
    private var openButton: TextView? = null
    private var listener: SelectListener? = null
    private var statusDisposable: Disposable? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
         val view=inflater.inflate(com.bratevo.pipixiong.R.layout.fragment_choose_treasure_box_dialog, container)
        val dialog = dialog
        // 去掉标题，背景设为透明
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
       return  view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // 设置Dialog的长宽
        if (dialog != null) {
            val metrics = DisplayMetrics()
            val activity = activity
            if (activity != null) {
                val windowManager = activity.windowManager
                if (windowManager != null && dialog.window != null) {
                    windowManager.defaultDisplay.getMetrics(metrics)
                    // Width fills the screen and height wraps the content, centered by the gravity
                    // set next.
                    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    dialog.window!!.setGravity(Gravity.CENTER)
                }
            }
        }
        // A new status request goes out on every onStart, so the dialog refreshes its state each
        // time it comes back into view. If the model returns a null Single, the views stay as they
        // were.
        val single = ChestModelImpl.get().getBoxOpenStatus(2)
        single?.subscribe(object : SingleObserver<BoxOpenStatusInfo> {
            override fun onSubscribe(disposable: Disposable) {
                statusDisposable = disposable
            }
            override fun onSuccess(boxOpenStatusInfo: BoxOpenStatusInfo) {
                // The diamond box can be chosen only while isOpening is true.
                openButton!!.isEnabled = boxOpenStatusInfo.isOpening
                // Null or empty times become empty text. For example, a start of "10:00" with no
                // end shows "限时：10:00 - ".
                val startTime = if (TextUtils.isEmpty(boxOpenStatusInfo.startTime)) "" else boxOpenStatusInfo.startTime
                val endTime = if (TextUtils.isEmpty(boxOpenStatusInfo.endTime)) "" else boxOpenStatusInfo.endTime
                timeView!!.text = String.format("限时：%s - %s", startTime, endTime)
            }

            // On failure the diamond button is disabled and the time text is cleared, so a failed
            // request leaves only the normal box selectable.
            override fun onError(e: Throwable) {
                openButton!!.isEnabled = false
                timeView!!.text = ""
            }
        })
    }


    override fun onStop() {
        // Disposing here pairs with the request made in onStart, so a late reply is not delivered
        // to the views after the dialog stops.
        statusDisposable?.dispose()
        statusDisposable = null
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface SelectListener {
        fun onSelect(clickId: Int)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timeView = tv_box_time
        openButton = tv_select_diamond_box
        iv_close.setOnClickListener(this)
        tv_select_normal_box.setOnClickListener(this)
        tv_select_diamond_box.setOnClickListener(this)
        iv_select_normal_box.setOnClickListener(this)
        iv_select_diamond_box.setOnClickListener(this)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close -> dismiss()
            // The label and the image of a box report the same choice. The dialog closes whether
            // or not a listener is set.
            R.id.tv_select_normal_box, R.id.iv_select_normal_box -> {
                // 选择的是普通宝箱
                if (listener != null) {
                    listener!!.onSelect(0)
                }
                dismiss()
            }
            R.id.tv_select_diamond_box, R.id.iv_select_diamond_box -> {
                // 选择的是钻石宝箱
                if (listener != null) {
                    listener!!.onSelect(1)
                }
                dismiss()
            }
        }
    }

    // Must be called before the user taps a box; otherwise a choice only closes the dialog.
    fun setListener(listener: SelectListener) {
        this.listener = listener
    }
}
