/*
 * Shows the signed-in user's head-wear items in a three-column grid, lets the user pick one, and
 * buys, renews or gifts it after a confirmation dialog. Pages of 20 items come from
 * HeadWearRepository through loadDresses. Page 1 replaces the grid and selects its first item, and
 * later pages are appended. Each selection updates the price or limit panel through
 * updateDressView and posts the item's effect on EventBus. Buttons go through onClick,
 * confirmPurchase and showConfirmDialog, then purchaseDress or giftDress; these all read the
 * shared selectedDress, and a balance error becomes a recharge prompt.
 */
package com.bratevo.pipixiong.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption
import com.bratevo.pipixiong.me.RechargeActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.seat.HeadWearRepository
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.ui.activity.SelectFriendActivity
import com.bratevo.pipixiong.ui.adapter.DressAdapter
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import com.bratevo.utils.dialog.DialogManager

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_dress.*

import org.greenrobot.eventbus.EventBus

/**
 * targetUserId is the user whose nickname appears in the gift message and who receives gifts; when
 * Send is pressed, null is treated like a user other than the signed-in one.
 */
class DressFragment(private var targetUserId: Long?) : BaseFragment() {

    /**
     * Filled asynchronously by initiate, so it may still be null when a gift message is built.
     */
    private var userInfo: UserInfo?=null
    private var adapter: DressAdapter?=null
    /**
     * One-based page index; it is raised before a load-more request and lowered again if that
     * request fails.
     */
    private var page: Int = 1
    private var selectedDress: DressInfo? = null

    /**
     * -1 means nothing is selected yet; item clicks compare against it to ignore taps on the
     * current cell.
     */
    private var selectedPosition: Int = -1

    /**
     * The framework recreates fragments through the no-arg constructor and then hands back the
     * arguments, so onInitArguments restores the target given at first.
     */
    constructor() : this(AuthModel.get().getUid())

    /**
     * Runs for both constructors, so the arguments always carry a target; on the no-arg path that
     * target is the signed-in uid.
     */
    init {
        arguments = Bundle().apply { putSerializable("targetUserId", targetUserId) }
    }

    override fun onInitArguments(args: Bundle) {
        targetUserId = args.getSerializable("targetUserId") as Long?
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dress
    }

    override fun initiate() {

        // A null target is sent as 0; the error argument is ignored, so userInfo stays null if the
        // fetch fails.
        UserRepositoryImpl.get().fetchUserInfo(targetUserId ?: 0L, true)
                .compose(bindToLifecycle())
                .subscribe { info, _ ->
                    userInfo = info
                }

        loadDresses()
        setupRecyclerView()

    }

    private fun setupRecyclerView() {
        // The spinner stays visible until the first load reaches onSuccess or onError.
        swipeRefresh.isRefreshing = true
        adapter = DressAdapter()

        recycleView.adapter = adapter

        recycleView.layoutManager = GridLayoutManager(mContext, 3)

        adapter?.bindToRecyclerView(recycleView)

        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Returning early also keeps the same effect from being posted again.
                if (selectedPosition == position) {
                    // 点击相同位置，不做处理
                    return
                }

                selectedDress = adapter.data[position] as DressInfo

                updateDressView(selectedDress)

                EventBus.getDefault().post(selectedDress?.effect)

                selectedDress?.headwearId?.let {
                    val currentSelectedHeadwearId = it.toInt()
                    this@DressFragment.adapter?.selectHeadwear(currentSelectedHeadwearId)
                }
                // 当前选中位置先移除选中状态
                this@DressFragment.adapter?.notifyItemChanged(selectedPosition)

                // 新位置选中状态
                selectedPosition = position
                this@DressFragment.adapter?.notifyItemChanged(selectedPosition)
            }
        }

        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Advancing page first lets loadDresses request the next page, and onError undoes
                // this on failure.
                page++
                loadDresses()

            }
        }, recycleView)

    }

    private fun loadDresses() {
        HeadWearRepository.getInstance()?.let {
            // The list is always requested for the signed-in uid, not targetUserId; page number
            // and page size 20 are passed as strings.
            it.listHeadWears(AuthModel.get().getUid(), page.toString(), 20.toString())
                    ?.compose(bindToLifecycle())
                    ?.compose(RxSchedulers.composeSingle())
                    ?.subscribe(object : SingleObserver<List<DressInfo>> {
                        override fun onSuccess(datas: List<DressInfo>) {
                            swipeRefresh.isRefreshing = false
                            adapter?.loadMoreComplete()
                            if (datas.isEmpty()) {
                                adapter?.setEmptyView(R.layout.layout_empty)
                            }
                            // A short page ends paging; for example, 45 items arrive as 20, 20 and
                            // 5, and the third page disables load-more.
                            if (datas.size < 20)
                                adapter?.setEnableLoadMore(false)

                            // Page 1 comes from the first load or from pull-to-refresh, so it
                            // replaces the grid instead of appending to it.
                            if (page == 1) {
                                adapter?.data?.clear()
                                adapter?.data?.addAll(datas)
                                adapter?.notifyDataSetChanged()

                                val dressCount = adapter?.data?.size ?: 0
                                // Only index 0 is acted on, so a non-empty first page selects its
                                // first item; an empty page leaves selectedDress as it was.
                                for (index in 0 until dressCount) {
                                    if (index == 0) {
                                        selectedDress = adapter!!.data[index] as DressInfo
                                        updateDressView(selectedDress)
                                       val effect= selectedDress?.effect
                                        EventBus.getDefault().post(effect)
                                        selectedPosition = 0

                                        selectedDress?.headwearId?.let {
                                            val currentSelectedHeadwearId = it.toInt()
                                            adapter?.selectHeadwear(currentSelectedHeadwearId)
                                        }
                                    }
                                }

                            } else {
                                adapter?.addData(datas)

                            }
                        }

                        override fun onError(e: Throwable) {
                            swipeRefresh.isRefreshing = false
                            adapter?.loadMoreComplete()
                            // Rolling back means the next load-more retries the same page; page 1
                            // is never lowered.
                            if (page > 1) page--
                        }

                        override fun onSubscribe(d: Disposable) {}
                    })
        }
    }

    override fun onSetListener() {

        // Refresh starts again from page 1 and re-enables load-more, which a short page may have
        // turned off.
        swipeRefresh.setOnRefreshListener {
            page=1
            adapter?.setEnableLoadMore(true)
            loadDresses()
        }

        send.setOnClickListener(this)
        buy.setOnClickListener(this)
        action.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.jm.ysyy.R.id.send -> {
               var activity=activity
                if (activity!=null){
                    var user=targetUserId
                    val uid: Long = AuthModel.get().getUid()
                    // When the target is unknown or is another user, the selected item is gifted
                    // to them; on the user's own profile a friend picker opens with an empty
                    // SeatInfo and the selected item.
                    if (user == null || user != uid){
                        confirmPurchase(false, true)

                    }else{
                        SelectFriendActivity.start(activity, 1, SeatInfo(), selectedDress)
                    }

                }

            }
            com.jm.ysyy.R.id.buy -> {

                // Status 1 makes this a renewal; any other status, or no selection, passes true
                // for a new purchase.
                confirmPurchase(selectedDress?.status != 1, false)
            }

        }
    }

    private fun updateDressView(selectedDress: DressInfo?) {
        // A limited item hides the buy and send panel and shows its limitDesc text instead.
        if (selectedDress?.limit==true){

            cntlimit.visibility=View.VISIBLE
            cntbuysend.visibility=View.GONE
            limittext.text=selectedDress?.limitDesc
        }else{
            cntlimit.visibility=View.GONE
            cntbuysend.visibility=View.VISIBLE
            // For example, price 100 and days 7 show "100金币" and "/7天".
            money.text="${selectedDress?.price}金币"
            days.text="/${selectedDress?.days}天"
        }

    }

    fun confirmPurchase(isNewPurchase: Boolean, isGifting: Boolean) {
        // No dialog opens when nothing is selected.
        selectedDress?.let {

            showConfirmDialog(isNewPurchase, isGifting)
        }
    }

    fun purchaseDress () {
        HeadWearRepository.getInstance()?.let {
            // A missing headwearId is sent as 0, and the second argument is always 0.
            it.buyHeadWear(selectedDress?.headwearId?:0L,
                    0)
                    ?.compose(bindToLifecycle())
                    ?.subscribe(object : SingleObserver<String>{

                        override fun onSuccess(t: String) {
                            // Status 1 shows the renewal toast and any other status the purchase
                            // toast; the grid is not reloaded afterwards.
                            if (selectedDress != null && selectedDress!!.status == 1) {
                                getDialogManager()?.showCommonToast("续费成功")
                            } else {
                                getDialogManager()?.showCommonToast("购买成功")
                            }

                        }

                        override fun onError(e: Throwable) {
                            // An insufficient balance leads to the recharge prompt; any other
                            // error shows its message as a toast.
                            if (e is BalanceNotEnoughExeption) {
                                showRechargeDialog()
                            } else {
                                toast(e.message)
                            }
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })

        }

    }

    fun giftDress () {
        HeadWearRepository.getInstance()?.let {
            // Both ids go through Kotlin's nullable toString, so a null value is sent as the text
            // "null".
            it.donateHeadWear(selectedDress?.headwearId.toString(),
                    targetUserId.toString())
                    ?.compose(bindToLifecycle())
                    ?.subscribe(object : SingleObserver<String>{

                        override fun onSuccess(t: String) {
                            getDialogManager()?.showCommonToast("赠送成功")

                        }

                        override fun onError(e: Throwable) {
                            if (e is BalanceNotEnoughExeption) {
                                showRechargeDialog()
                            } else {
                                toast(e.message)
                            }
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })

        }

    }

    fun showRechargeDialog() {
        // Pressing OK opens RechargeActivity; the dialog offers no other action.
        getDialogManager()?.showOkDialog("余额不足，请充值", true,
                object : DialogManager.OkDialogListener() {
                    override fun onOk() {

                        RechargeActivity.start(mContext)
                    }
                })
    }

    private fun showConfirmDialog(isNewPurchase: Boolean, isGifting: Boolean) {
        val message = buildConfirmMessage(isNewPurchase, isGifting)

        getDialogManager()?.showOkCancelDialog("购买提示", message, "确定", "取消",
                object : DialogManager.OkCancelDialogListener() {
            override fun onOk() {
                // The isGifting flag chosen in onClick decides which repository call runs.
                if (!isGifting) {
                    purchaseDress()
                } else {
                    giftDress()
                }
            }

            override fun onCancel() {
                getDialogManager()?.dismissDialog()
            }

        })
    }

    /**
     * Joins coloured spans into the dialog text: a prefix, the receiver's nick when gifting, the
     * quoted name with days, then the price on a new line in purple. For example, buying item X
     * for 30 days at 200 gives "您将购买\"X\"(30天" followed by "200金币" on the next line.
     */
    fun buildConfirmMessage(isNewPurchase: Boolean, isGifting: Boolean): SpannableStringBuilder {

        if (isGifting) {
            val builder= ClickableTextBuilder(buy)
        builder.appendSpan(
            "您将赠送",
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333)),
            false
        ) {

        }

        builder.appendSpan(
            userInfo?.nick,
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_1A1A1A)),
            false
        ) {

        }

            builder.appendSpan(
                    "\"${selectedDress?.name.toString()}\"(${selectedDress?.days.toString()}天",
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333)),
                    false
            ) {

            }
        builder.appendSpan(
            "\n${selectedDress?.price}金币",
            ForegroundColorSpan(Color.parseColor("#7358f5")),
            false
        ) {

        }

        // Logs the finished message text at error level.
        Log.e(DressFragment::class.java.simpleName.toString(), builder.getText().toString())

        return builder.getText()
        }else{
            // isNewPurchase only picks between the buy prefix and the renew prefix; the rest of
            // the message is the same.
            val prefix = if (isNewPurchase) "您将购买" else "您将续费"
            val builder= ClickableTextBuilder(buy)
            builder.appendSpan(
                    prefix,
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333)),
                    false
            ) {

            }
            builder.appendSpan(
                    "\"${selectedDress?.name.toString()}\"(${selectedDress?.days.toString()}天",
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333)),
                    false
            ) {

            }
            builder.appendSpan(
                    "\n${selectedDress?.price}金币",
                    ForegroundColorSpan(Color.parseColor("#7358f5")),
                    false
            ) {

            }

            Log.e(DressFragment::class.java.simpleName.toString(), builder.getText().toString())
            return builder.getText()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
