/*
 * Bottom dialog that shows the prizes of one magic box in a four-column grid and closes on a tap
 * outside its content or on a room event that passes RoomEventFilter. setMagicBoxId has to be
 * called before the view is created, since onViewCreated fetches the list with magicBoxId right
 * away. The adapter is built before the RecyclerView is set up, and the prize list then fills it.
 * onDestroyView disposes both subscriptions.
 */
package com.bratevo.pipixiong.room.magicbox

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.model.chest.ChestModelImpl
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.utils.ScreenUtils
import io.reactivex.disposables.Disposable

class MagicBoxGiftFragment  : BaseDialogFragment() {

    private var adapter: BaseQuickAdapter<PrizeInfo, BaseViewHolder>? =null

    /**
     * Level passed to getPrizeListByLevel; stays 0 unless setMagicBoxId is called.
     */
    private var magicBoxId = 0

    private var roomEventDisposable: Disposable? = null

    private var prizeListDisposable: Disposable? = null

    fun setMagicBoxId(boxId:Int){
        magicBoxId = boxId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 去掉默认标题栏
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        return inflater.inflate(R.layout.fragment_magicboxgift, null)
    }

    /**
     * A full-screen window lets the root layout cover the whole screen, so any tap outside the
     * content view reaches the root's dismiss listener.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 设置为全屏大小
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 
                      ViewGroup.LayoutParams.MATCH_PARENT)
            // 确保背景透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeRoomEvent()
        setupClickListeners()
        // Must run before setupRecyclerView, which attaches whatever adapter is set at that
        // moment.
        initAdapter()
        setupRecyclerView()
        loadPrizeList()
    }

    private fun initAdapter() {
        adapter = object :
            BaseQuickAdapter<PrizeInfo, BaseViewHolder>(R.layout.layout_magicbox_gift_item) {
            override fun convert(helper: BaseViewHolder, item: PrizeInfo) {

                // 动态设置item宽度，一排放4个，宽度 为 (屏幕宽度 - 75dp) / 4
                val itemView = helper.itemView
                val layoutParams = itemView.layoutParams
                val screenWidth = ScreenUtils.getScreenWidth(itemView.context)
                // Integer division: a 1080 px screen at density 3 gives (1080 - 225) / 4 = 213 px
                // per item.
                val itemWidth = (screenWidth - ScreenUtils.dipToPx(75f)) / 4
                layoutParams.width = itemWidth

                val giftImg : ImageView = helper.getView(R.id.gift)

                ImageLoadUtils.loadAvatar(giftImg.context, item.prizeImgUrl, giftImg )
                helper.setText(R.id.giftname, item.prizeName)
                // Concatenation turns the value into text for the label.
                helper.setText(R.id.giftworth, "" + item.platformValue)

            }

        }
        // The whole list arrives in one request, so there is no paging.
        adapter?.setEnableLoadMore(false)

    }

    private fun observeRoomEvent() {
        // Each event that passes the filter dismisses the dialog; the subscription lives until
        // onDestroyView.
        roomEventDisposable = RoomChatManager.get().eventProcessor
            .filter(RoomEventFilter)
            .subscribe { this.dismiss() }
    }

    private fun setupRecyclerView() {
        // 设置RecyclerView
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            StaggeredGridLayoutManager(4, RecyclerView.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter

        // 设置RecyclerView间距
        requireView().findViewById<RecyclerView>(R.id.recycleView).addItemDecoration(MagicBoxGiftItemDecoration())
    }

    private fun loadPrizeList() {
        // If the model returns null, nothing loads and the disposable stays null; otherwise the
        // unwrapped list replaces the adapter data.
        prizeListDisposable = ChestModelImpl.get().getPrizeListByLevel(magicBoxId)
            ?.compose(RxSchedulers.handleSchedulers())
            ?.compose(RxSchedulers.handleResult())
            ?.subscribe { prizeList ->
                adapter?.setNewData(prizeList)
            }
    }

    private fun setupClickListeners() {
        // 点击空白区域关闭弹窗，内容区域点击不传递
        requireView().findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
            dismiss()
        }

        // The no-op listener consumes taps inside the content, so they never reach the root and
        // close the dialog.
        requireView().findViewById<ConstraintLayout>(R.id.cntview).setOnClickListener(EmptyClickListener)
    }

    override fun onDestroyView() {
        // Disposing here keeps a late event or response from acting on a destroyed view.
        roomEventDisposable?.dispose()
        roomEventDisposable = null
        prizeListDisposable?.dispose()
        prizeListDisposable = null
        super.onDestroyView()
    }
}
