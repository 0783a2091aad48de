/*
 * Shows a full-screen dialog that hosts a RoomRankHalfHourFragment for one room. The caller must
 * call setRoomId before the view is created, because setupViews reads roomId in onViewCreated to
 * build the child fragment. While the view exists, an RxBus subscription closes the dialog on any
 * ShowUserInfoDialog event. onDestroyView disposes that subscription.
 */
package com.bratevo.pipixiong.room.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import com.bratevo.common.bus.RxBus
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.chest.ShowUserInfoDialog
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_room_hour.*

class RoomHourDeicateList :BaseDialogFragment(){
    private var roomId: Long = 0L
    private var userInfoDisposable: Disposable? = null

    private fun setupViews() {
        val roomRankHalfHourFragment = RoomRankHalfHourFragment.factory.create(roomId)
        val fragments = mutableListOf<Fragment>()

        // commitAllowingStateLoss lets the add go through even if state was already saved, instead
        // of throwing, and the child is tagged with its class name.
        childFragmentManager.beginTransaction()
            .add(
                R.id.fragmentcontainer,
                roomRankHalfHourFragment,
                RoomRankHalfHourFragment::class.java.simpleName
            )
            .commitAllowingStateLoss()
        userInfoDisposable = RxBus.getDefault().toObservable(ShowUserInfoDialog::class.java)
            .subscribe { dismiss() }

        // Taps on the outer root dismiss the dialog, while wrapview takes its own clicks with a
        // no-op listener so that taps on the content area do not close it.
        root.setOnClickListener { dismiss() }
        wrapview.setOnClickListener(NoOpClickListener)
    }

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        return inflater.inflate(R.layout.fragment_room_hour, null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                // The window size and a fully transparent background are applied in onStart, once
                // the dialog window exists.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(0))
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        userInfoDisposable?.dispose()
        userInfoDisposable = null
        super.onDestroyView()
    }
}
