/*
 * Shows a full-screen, transparent dialog of prize records for one room, in two paged lists: one
 * sorted by worth and one sorted by time. Two tabs switch which list is visible. When the view is
 * created, each list gets its adapter and fetches page 1 of 20. Its load-more listener then raises
 * that list's own page counter and fetches again; page 1 replaces the rows and later pages append.
 * Taps on the root, or a room event whose event field is 2, dismiss the dialog, and that event
 * subscription is disposed in onDestroyView.
 */
package com.bratevo.pipixiong.room.magicbox

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.model.chest.ChestModelImpl
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.utils.CurrentUserId
import com.bratevo.utils.TimeUtils

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

import kotlinx.android.synthetic.main.fragment_magicboxnotes.*

class MagicBoxNotesFragment : BaseDialogFragment(), View.OnClickListener {
    
    /**
     * RoomEvent过滤器
     */
    private object RoomEventFilter : Predicate<RoomEvent> {
        /**
         * Only events whose event field equals 2 pass the filter, so only those close the dialog.
         */
        override fun test(roomEvent: RoomEvent): Boolean {
            return roomEvent.event == 2
        }
    }
    
    /**
     * 设置根布局点击事件
     */
    private fun setupRootClick() {
        // Taps on the content area go to this fragment's onClick, which ignores that id, so only
        // taps outside the content reach this dismiss.
        requireView().findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
            dismiss()
        }
    }

    // Both adapters are null until initValueList and initTimeList run, which is why every later
    // use goes through ?.
    private var valueAdapter: BaseQuickAdapter<PrizeInfo, BaseViewHolder>? = null//价值排序
    private var timeAdapter: BaseQuickAdapter<PrizeInfo, BaseViewHolder>? = null//时间排序

    // The page counters start at 1 and move independently, so paging one list never shifts the
    // other. Each rises before a load-more request and falls back by one if that request fails.
    private var valuePage: Int = 1
    private var timePage: Int = 1


    // Stays 0 unless setRoomId runs before the view is created, because both first loads read it
    // from onViewCreated.
    private var roomId: Int = 0
    private var context: Context? = null
    // Holds the room-event subscription that can dismiss the dialog; it is released in
    // onDestroyView.
    private var roomEventDisposable: Disposable? = null

    // Handles clicks on both tabs and on the content area. A tab click shows its own list, hides
    // the other and swaps the highlighted background and text colours. Any other id, such as the
    // content area's, falls through with no effect.
    override fun onClick(v: View?) {
        val id: Int? = v?.id
        if (id == R.id.time) {
            recycleViewtime.visibility = View.VISIBLE
            recycleViewvalue.visibility = View.GONE
            time.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_10dp)
            value.setBackgroundResource(0)
            time.setTextColor(Color.WHITE)
            value.setTextColor(Color.parseColor("#7358f5"))
        } else if (id != null && id == R.id.value) {
            recycleViewtime.visibility = View.GONE
            recycleViewvalue.visibility = View.VISIBLE
            value.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_10dp)
            time.setBackgroundResource(0)
            value.setTextColor(Color.WHITE)
            time.setTextColor(Color.parseColor("#70E7E5"))
        }

    }

    // Must be called before the dialog's view is created; a later call changes only later
    // load-more requests, not the first pages.
    fun setRoomId(roomId: Int) {
        this.roomId = roomId
    }

    // The title bar is removed and the window background made transparent before the layout is
    // inflated. The layout is inflated with no parent, and onStart then sizes the window to fill
    // the screen.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        val view = inflater.inflate(R.layout.fragment_magicboxnotes, null)
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // This runs on every start, so the dialog stays full screen, with a transparent
                // background, after being hidden and shown again.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters and the event subscription are set up before the root click handler.
        initViews()
        setupRootClick()
    }

    override fun onDestroyView() {
        // Disposing before super.onDestroyView stops a late room event from calling dismiss after
        // the views are gone.
        roomEventDisposable?.dispose()
        roomEventDisposable = null
        super.onDestroyView()
    }

    /**
     * 初始化视图和事件监听
     */
    private fun initViews() {
        // Both lists are created, and start their first requests, before setupListeners runs. Its
        // ?. calls would silently skip load-more wiring if the adapters were still null.
        initTimeList()
        initValueList()
        setupListeners()
        
        // 收到符合条件的房间事件时关闭弹窗
        roomEventDisposable = RoomChatManager.getInstance()
            .getEventProcessor()
            .filter(RoomEventFilter)
            .subscribe(Consumer<RoomEvent> { dismiss() })
    }
    
    /**
     * 设置各种监听器
     */
    private fun setupListeners() {
        // 值排序列表加载更多监听
        valueAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page is raised before the request so loadValueData asks for the next page;
            // onError lowers it again on failure.
            valuePage ++
            loadValueData()
        }, recycleViewvalue)
        
        // 时间排序列表加载更多监听
        timeAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            timePage ++
            loadTimeData()
        }, recycleViewtime)
        
        // 按钮点击监听
        value.setOnClickListener(this)
        // Both tabs share this fragment's onClick, which picks the branch by view id.
        time.setOnClickListener(this)
        
        // 默认值列表显示，时间列表隐藏
        recycleViewtime.visibility = View.GONE
        
        // 内容区域点击事件 - 阻止事件冒泡
        cntview.setOnClickListener(this)
    }

    /**
     * 初始化值排序列表
     */
    private fun initValueList() {
        // The adapter is bound to its RecyclerView before setEmptyView, so the empty layout is
        // attached to that list.
        valueAdapter = createValueAdapter().apply {
            recycleViewvalue.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(recycleViewvalue)
            setEmptyView(R.layout.layout_empty_magicbox)
            recycleViewvalue.adapter = this
        }
        // Requests page 1, or whatever valuePage holds, sorted by worth.
        loadValueData()
    }

    /**
     * 初始化时间排序列表
     */
    private fun initTimeList() {
        // Mirrors initValueList for the time-sorted list.
        timeAdapter = createTimeAdapter().apply {
            recycleViewtime.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(recycleViewtime)
            setEmptyView(R.layout.layout_empty_magicbox)
            recycleViewtime.adapter = this
        }
        loadTimeData()
    }
    
    /**
     * 创建值排序适配器
     */
    private fun createValueAdapter(): BaseQuickAdapter<PrizeInfo, BaseViewHolder> {
        // Each row shows the prize image, "name*count" and its worth in gold coins. For example,
        // name Rose, count 3 and value 100 show as "Rose*3" and "100金币".
        return object : BaseQuickAdapter<PrizeInfo, BaseViewHolder>(R.layout.layout_prize_value) {
            override fun convert(helper: BaseViewHolder, item: PrizeInfo) {
                val giftImage = helper.getView<ImageView>(R.id.gift)
                ImageLoadUtils.loadAvatar(giftImage.context, item.prizeImgUrl, giftImage)
                helper.setText(R.id.name, "${item.prizeName}*${item.prizeNum}")
                helper.setText(R.id.goldnum, "${item.platformValue}金币")
            }
        }
    }
    
    /**
     * 创建时间排序适配器
     */
    private fun createTimeAdapter(): BaseQuickAdapter<PrizeInfo, BaseViewHolder> {
        // Rows show the same image and "name*count" as the worth list, plus createTime split by
        // TimeUtils into a date field and a time field.
        return object : BaseQuickAdapter<PrizeInfo, BaseViewHolder>(R.layout.layout_prize_time) {
            override fun convert(helper: BaseViewHolder, item: PrizeInfo) {
                val giftImage = helper.getView<ImageView>(R.id.gift)
                ImageLoadUtils.loadAvatar(giftImage.context, item.prizeImgUrl, giftImage)
                helper.setText(R.id.name, "${item.prizeName}*${item.prizeNum}")
                helper.setText(R.id.timeday, TimeUtils.formatDate(item.createTime))
                helper.setText(R.id.timehour, TimeUtils.formatTime(item.createTime))
            }
        }
    }
    
    /**
     * 加载时间排序数据
     */
    private fun loadTimeData() {
        // Asks for 20 records sorted by "time" for the current user and room. If getPrizeList
        // returns null, the ?. chain makes no request at all.
        ChestModelImpl.get().getPrizeList(timePage, 20, "time", CurrentUserId.getCurrentUserId(), roomId)
            ?.compose(RxSchedulers.handleSchedulers())
            ?.compose(RxSchedulers.handleResult<List<PrizeInfo>>())
            ?.subscribe(object : SingleObserver<List<PrizeInfo>> {
                override fun onSubscribe(disposable: Disposable) {
                    // 请求开始
                }
                
                override fun onSuccess(prizeList: List<PrizeInfo>) {
                    // A short page is taken as the last one. With 20 rows load-more stays armed;
                    // with 7 it is switched off. If the final page holds exactly 20, one more
                    // request comes back shorter and then switches it off.
                    if (prizeList.size < 20) {
                        timeAdapter?.setEnableLoadMore(false)
                    } else {
                        timeAdapter?.loadMoreComplete()
                    }
                    
                    // Page 1 replaces any rows shown; every later page is appended below them.
                    if (timePage == 1) {
                        timeAdapter?.setNewData(prizeList)
                    } else {
                        timeAdapter?.addData(prizeList)
                    }
                }
                
                // The load-more spinner ends and timePage steps back so the failed page is asked for again.
                override fun onError(throwable: Throwable) {
                    if (timePage > 1) timePage--
                    timeAdapter?.loadMoreComplete()
                }
            })
    }
    
    /**
     * 加载值排序数据
     */
    private fun loadValueData() {
        // Same flow as loadTimeData, but sorted by "worth" and driving valuePage and valueAdapter.
        ChestModelImpl.get().getPrizeList(valuePage, 20, "worth", CurrentUserId.getCurrentUserId(), roomId)
            ?.compose(RxSchedulers.handleSchedulers())
            ?.compose(RxSchedulers.handleResult<List<PrizeInfo>>())
            ?.subscribe(object : SingleObserver<List<PrizeInfo>> {
                override fun onSubscribe(disposable: Disposable) {
                    // 请求开始
                }
                
                override fun onSuccess(prizeList: List<PrizeInfo>) {
                    if (prizeList.size < 20) {
                        valueAdapter?.setEnableLoadMore(false)
                    } else {
                        valueAdapter?.loadMoreComplete()
                    }
                    
                    if (valuePage == 1) {
                        valueAdapter?.setNewData(prizeList)
                    } else {
                        valueAdapter?.addData(prizeList)
                    }
                }
                
                override fun onError(throwable: Throwable) {
                    // As in the time list, a failed load-more steps the page back so the next
                    // attempt asks for the same page again.
                    if (valuePage > 1) valuePage--
                    valueAdapter?.loadMoreComplete()
                }
            })
    }

}
