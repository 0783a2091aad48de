/*
 * Shows a user's seat goods in a two-column grid, loading them 20 per page from SeatRepository and
 * rendering the selected seat's price or limit notice. Confirming a purchase, renewal or gift
 * sends it to SeatRepository. initiate builds the list, starts the user and seat loads and wires
 * the buttons, while onSetListener adds pull-to-refresh and load-more. The paging callbacks share
 * page, seats and selectedSeat: page 1 replaces the list and selects its first item, and later
 * pages append. Every seat-list subscription goes into disposables, which onDestroyView clears.
 */
package com.bratevo.pipixiong.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.DressInfo
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.me.RechargeActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.model.seat.SeatRepository
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.ui.activity.MallActivity
import com.bratevo.pipixiong.ui.activity.SelectFriendActivity
import com.bratevo.pipixiong.ui.adapter.SeatAdapter
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import com.bratevo.utils.dialog.DialogManager
import com.opensource.svgaplayer.SVGAParser

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_seat.*

class SeatFragment(var userId: Long?) : BaseFragment() {

    /**
     * The framework recreates fragments through the no-arg constructor and then hands back the
     * arguments; as for DressFragment, onInitArguments restores the user given at first.
     */
    constructor() : this(AuthModel.get().getUid())

    // Stores userId in the arguments so onInitArguments can read it back when the framework
    // recreates the fragment.
    init {
        arguments = Bundle().apply { putSerializable("userId", userId) }
    }

    override fun onInitArguments(args: Bundle) {
        userId = args.getSerializable("userId") as Long?
    }

    // Seat the price panel and the buy button act on; set by an item tap or by the first item of a
    // refreshed page.
    private var selectedSeat: SeatInfo? = null
    // Only used for the recipient nickname in gift text, so it stays null until loadUserInfo's
    // request returns.
    private var userInfo: UserInfo? = null
    private var adapter: SeatAdapter? = null
    // Same list object handed to SeatAdapter; a page-1 load clears and refills it in place.
    private val seats: MutableList<SeatInfo> = mutableListOf()
    // 1-based page number sent as a string; refresh resets it, load-more increments it, and a
    // failed later page rolls it back.
    private var page: Int = 1
    private val disposables = CompositeDisposable()
    // Fetches profile data for userId, or for id 0 when userId is null, and keeps it for
    // buildConfirmText.
    private fun loadUserInfo() {
        // 获取用户信息
        UserRepositoryImpl.get().fetchUserInfo(userId ?: 0L, true).subscribe { info, _ ->
            userInfo = info
        }
    }

    private fun setupRecyclerView() {
        adapter = SeatAdapter(seats)

        recycleView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycleView.adapter = adapter

        // Tapping a card makes it the selection, refreshes the price panel and highlights it in
        // the adapter by carId.
        adapter?.setOnItemClickListener { adapter, _, position ->
            selectedSeat = adapter.data[position] as SeatInfo

            updatePriceView(selectedSeat)
            selectedSeat?.let { this@SeatFragment.adapter?.setSelectedCarId(it.carId) }
        }

        adapter?.setOnItemChildClickListener { adapter, _, position ->
            val car = adapter.data[position] as SeatInfo
            // The cast requires the host activity to be a MallActivity; another host would throw
            // here.
            activity?.let {
                (it as MallActivity).showSeatDetail(car)
            }
        }

    }

    private fun setupClickListeners() {
        // 购买按钮
        buy.setOnClickListener {
            // The second flag picks "buy" wording when the seat's status is not 1 and "renew"
            // wording when it is. A null selection shows no dialog, because showConfirmDialog
            // returns early.
            showConfirmDialog(selectedSeat, selectedSeat == null || selectedSeat!!.status != 1, false)
        }
        // 赠送按钮
        send.setOnClickListener {
            activity?.let {
                // Viewing one's own seats opens a friend picker for the recipient. Viewing another
                // user's seats gifts straight to that userId.
                val isMe = userId != null && userId == AuthModel.get().uid
                if (isMe) {
                    SelectFriendActivity.start(it, 2, selectedSeat, DressInfo())
                } else {
                    showConfirmDialog(selectedSeat, false, true)
                }
            }
        }
    }

    override fun initiate() {

        // The spinner stays on until loadSeats' onSuccess or onError turns it off.
        swipeRefresh.isRefreshing = true
        SVGAParser(context)
        setupRecyclerView()
        loadUserInfo()
        loadSeats()
        setupClickListeners()

        val car = selectedSeat
        // At this point selectedSeat is normally still null, so showConfirmDialog returns without
        // a dialog. The third argument fills showConfirmDialog's isGift parameter.
        val isEmptySource = car == null || car.status != SeatInfo.STATUS_OFF_SHELF
        val isBuy = if (userId != null && userId == AuthModel.get().uid) false else true

        showConfirmDialog(car, isEmptySource, isBuy)
    }

    override fun onSetListener() {
        // 下拉刷新
        swipeRefresh.setOnRefreshListener {
            // A short page may have disabled load-more earlier, so a refresh switches it back on
            // before reloading page 1.
            page = 1
            adapter?.setEnableLoadMore(true)
            loadSeats()
        }

        adapter?.setOnLoadMoreListener({
            // The page is advanced before the request; onError undoes this so the next attempt
            // asks for the same page.
            page++
            loadSeats()
        }, recycleView)
    }

    fun loadSeats() {
        // Pages are requested for the signed-in uid, not for userId, with a fixed page size of
        // "20".
        SeatRepository.getOrCreate()?.listSeatGoods(AuthModel.get().uid, page.toString(), "20")
            ?.subscribe(object : SingleObserver<List<SeatInfo>> {
                override fun onSuccess(seatinfos: List<SeatInfo>) {
                    // 1. 加载更多完成
                    adapter?.loadMoreComplete()
                    swipeRefresh.isRefreshing = false
                    // 2. 如果数据不够 pageSize 条，禁用加载更多
                    if (seatinfos.size < 20) {
                        adapter?.setEnableLoadMore(false)
                    }
                    // 3. 更新数据
                    if (page == 1) {
                        // 刷新数据
                        seats.clear()
                        seats += seatinfos
                        adapter?.replaceData(seats)
                        // 默认选中第一个
                        val count = adapter?.data?.size ?: 0
                        // Only index 0 is selected. An empty page selects nothing and leaves
                        // selectedSeat at its previous value.
                        for (i in 0 until count) {
                            if (i == 0) {
                                selectedSeat = adapter!!.data[i] as SeatInfo
                                // 更新价格显示
                                updatePriceView(selectedSeat)
                                selectedSeat?.let { adapter?.setSelectedCarId(it.carId) }
                            }
                        }
                    } else {
                        // 加载更多
                        adapter?.addData(seatinfos)
                    }
                }

                override fun onError(e: Throwable) {
                    // 1. 加载更多完成
                    adapter?.loadMoreComplete()
                    swipeRefresh.isRefreshing = false
                    // Example: a failure while loading page 4 sets page back to 3.
                    if (page > 1) page--
                    // 2. 显示错误信息
                    toast(e.message)
                }

                override fun onSubscribe(d: Disposable) {
                    // Tracked so onDestroyView can drop a response that arrives after the views
                    // are gone.
                    disposables.add(d)
                }
            })
    }

    // isBuy only changes the wording; isGift decides whether OK calls giftSeat or purchaseSeat.
    // Both OK paths also close the seat detail in MallActivity.
    fun showBuyDialog(seatInfo: SeatInfo, isBuy: Boolean, isGift: Boolean) {
        val confirmTitle =
            "购买提示"
        val confirmText = buildConfirmText(seatInfo, isBuy, isGift)

        getDialogManager()?.showOkCancelDialog(
            confirmTitle,
            confirmText,
            "确定",
            "取消",
            object : DialogManager.DialogCallback {
                override fun onCancel() {
                    getDialogManager()?.dismissDialog(); // 关闭对话框
                }

                override fun onOk() {
                    if (!isGift) {
                        // 购买或者续费
                        seatInfo?.let {
                            purchaseSeat(it)
                        }
                        activity?.let {
                            (it as MallActivity).hideCarDetail()
                        }
                    } else {
                        // 赠送
                        seatInfo?.let {
                            giftSeat(it)
                        }
                        activity?.let {
                            (it as MallActivity).hideCarDetail()
                        }
                    }
                }
            })
    }

    // 显示对应的确认对话框
    fun showConfirmDialog(carInfo: SeatInfo?, isByCar: Boolean, isGift: Boolean) {
        // With no seat to act on, no dialog is shown.
        carInfo ?: return
        showBuyDialog(carInfo, isByCar, isGift)

    }

    // 根据车辆信息更新界面显示
    private fun updatePriceView(carInfo: SeatInfo?) {
        // A limited seat swaps the buy/send bar for its limit description. Otherwise the panel
        // shows price and duration, for example price 300 and days 7 give "300金币" and "/7天". A
        // null seat falls into the else branch and prints "null".
        if (carInfo?.isLimit == true) {
            cntlimit.visibility = View.VISIBLE
            cntbuysend.visibility = View.GONE
            limittext.text = carInfo.limitDesc
        } else {
            cntlimit.visibility = View.GONE
            cntbuysend.visibility = View.VISIBLE
            // 更新金额和有效期显示
            money.text = "${carInfo?.price}金币"
            days.text = "/${carInfo?.days}天"
        }
    }

    // Builds coloured text in the buy view's ClickableTextBuilder; every span's click handler is
    // empty. Gift text adds the recipient nick from userInfo, which is null until loadUserInfo
    // finishes. Example: name A, 30 days, price 500, not a gift, isBuy true gives "您将购买"A"(30天"
    // and then "500金币" on a new line in purple.
    fun buildConfirmText(info: SeatInfo, isBuy: Boolean, isGift: Boolean): SpannableStringBuilder {
        if (isGift) {
            // 使用 ClickableTextBuilder 构建文本
            val builder = ClickableTextBuilder(buy)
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
                "\"${info.name}\"(${info.days.toString()}天",
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333)),
                false
            ) {
            }
            builder.appendSpan(
                "\n${info.price}金币",
                ForegroundColorSpan(Color.parseColor("#7358f5")),
                false
            ) {
            }
            Log.e(SeatFragment::class.java.simpleName.toString(), builder.getText().toString());
            return builder.getText()
        } else {
            // 使用 ClickableTextBuilder 构建文本
            val text = if (isBuy) "您将购买" else "您将续费"
            val builder = ClickableTextBuilder(buy)
            builder.appendSpan(
                text,
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333)),
                false
            ) {
            }
            builder.appendSpan(
                "\"${info.name}\"(${info.days.toString()}天",
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_333333)),
                false
            ) {
            }
            builder.appendSpan(
                "\n${info.price}金币",
                ForegroundColorSpan(Color.parseColor("#7358f5")),
                false
            ) {
            }
            Log.e(SeatFragment::class.java.simpleName.toString(), builder.getText().toString());
            return builder.getText()
        }

    }

    // Sends userId and carId as strings. A failure shows the error message as a toast, and a
    // success shows a message dialog.
    private fun giftSeat(carInfo: SeatInfo) {
        getDialogManager()?.showProgressDialog(activity, "加载中...", true)
        SeatRepository.getOrCreate()?.giveSeat(userId.toString(), carInfo.carId.toString())
            ?.subscribe { retCode, th ->
                getDialogManager()?.dismissDialog()
                if (th != null) {
                    Toast.makeText(
                        activity,
                        th.message, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    getDialogManager()?.showMessageDialog("赠送成功")

                }
            }

    }

    private fun purchaseSeat(carInfo: SeatInfo) {
        getDialogManager()?.showProgressDialog(activity, "加载中...", true)
        // The progress dialog is dismissed before any branch, so each outcome replaces it.
        SeatRepository.getOrCreate()?.buySeat(carInfo.carId)?.subscribe { result, th ->
            getDialogManager()?.dismissDialog()
            // Branch order matters: a network error comes first, then the known codes 2103 and
            // 6202, then success. Generic failure is checked after those, so for example code 2103
            // never reaches the error-code toast.
            when {
                th != null -> {
                    Toast.makeText(
                        activity,
                        "购买失败：网络异常！", Toast.LENGTH_SHORT
                    ).show()
                }

                result?.code == 2103 -> {
                    // Insufficient balance: confirming the tip opens the recharge screen.
                    getDialogManager()?.showTipDialog("余额不足，请充值", true, object : DialogManager.ConfirmCallback {
                        override fun onOk() {
                            activity?.let { activity ->
                                RechargeActivity.start(activity)
                            }
                        }
                    })
                }

                result?.code == 6202 -> {
                    getDialogManager()?.showOkDialog("该车辆已下架，无法购买！", true, null)
                }

                result?.isSuccess == true -> {
                    // 显示购买成功提示
                    if (carInfo.status == SeatInfo.STATUS_USER_CAN_USE) {
                        getDialogManager()?.showMessageDialog("续费成功")
                    } else {
                        getDialogManager()?.showMessageDialog("购买成功")
                    }

                }

                result != null && !result.isSuccess -> {
                    Toast.makeText(
                        activity,
                        "购买失败：错误码 ${result.code}${result.message}", Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {
                    Toast.makeText(
                        activity,
                        "购买失败：未知错误", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_seat


    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes pending requests but keeps the composite usable for subscriptions added
        // later.
        disposables.clear()

    }

    companion object {

    }
}
