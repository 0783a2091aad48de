/*
 * Shows a dialog with two tabbed ranking lists built from DedicateCharmFragment: a contribution
 * board under the first tab and a charm board under the second. A gift-send listener set through
 * setCallback is handed to both lists when the view is created. A bus subscription closes the
 * dialog whenever a ShowUserInfoDialog event is posted. The window fills the screen with a
 * transparent background, and tapping outside the content panel dismisses it.
 */
package com.bratevo.pipixiong.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.bratevo.common.bus.RxBus
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.chest.ShowUserInfoDialog
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.room.fragment.DedicateCharmFragment
import com.bratevo.pipixiong.room.gift.GiftDialog
import com.bratevo.pipixiong.widge.nodata.ViewPagerAdapter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_room_rank.*

/**
 * 房间内的打赏、魅力排行榜
 */
class RoomRankFragment : BaseDialogFragment() {

    // Read only in setupViewPager, so setCallback must run before the view is created; a listener
    // set later never reaches the lists that were already built.
    private var listener: GiftDialog.GiftSendListener? = null

    // Held so onDestroyView can end the bus subscription; otherwise an event arriving after the
    // view is gone would still call dismiss.
    private var userInfoDisposable: Disposable? = null

    // Fragments are added in the same order as titles, so the newInstance(false) list sits under
    // the first tab and newInstance(true) under the second.
    private fun setupViewPager() {
        val fragmentList = ArrayList<Fragment>()

        val giftFragment = DedicateCharmFragment.newInstance(false)
        listener?.let { giftFragment.setGiftListener(it) }

        val charmFragment = DedicateCharmFragment.newInstance(true)
        listener?.let { charmFragment.setGiftListener(it) }

        fragmentList.add(giftFragment)
        fragmentList.add(charmFragment)

        val titles = arrayOf("贡献榜", "魅力榜")
        viewpager.adapter = ViewPagerAdapter(childFragmentManager, fragmentList, titles)
        tab.setViewPager(viewpager, titles)

        // Disposing any earlier subscription first keeps a recreated view from leaving two
        // subscribers that both dismiss.
        userInfoDisposable?.dispose()
        userInfoDisposable = RxBus.getDefault().toObservable(ShowUserInfoDialog::class.java)
                .subscribe {
                    dismiss()
                }

        root.setOnClickListener { dismiss() }
        // Giving the content panel its own click listener makes it clickable, so taps on it stop
        // there instead of falling through to root and closing the dialog.
        wrapview.setOnClickListener(NoOpClickListener)
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    fun setCallback(listener: GiftDialog.GiftSendListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        return inflater.inflate(R.layout.fragment_room_rank, null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                // Match-parent lets root cover the whole screen, so taps outside the panel reach
                // its dismiss listener.
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    override fun onDestroyView() {
        userInfoDisposable?.dispose()
        userInfoDisposable = null
        super.onDestroyView()
    }
}
