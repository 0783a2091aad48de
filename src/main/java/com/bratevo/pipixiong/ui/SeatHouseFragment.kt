/*
 * Fragment that lists the user's seats through SeatListPresenter and lets the user buy, renew, use
 * or stop using one. Loads start from initiate, pull-to-refresh, onReloadData and becoming
 * visible. Each load ends in showSeatList or showError, and both stop the refresh spinner.
 * Successful loads also report a count to the host SeatAndDreeActivity and the optional
 * OnSeatCountListener, and pick a seat for the host. Purchases and use changes go through
 * SeatRepository and show dialogs through dialogManager. Afterwards the fragment either reloads
 * the list or patches the adapter rows in place.
 */
package com.bratevo.pipixiong.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.me.RechargeActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.seat.SeatRepository
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.XFragment
import com.bratevo.pipixiong.ui.adapter.MySeatAdapter
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.dialog.DialogManager
import io.reactivex.functions.BiConsumer
import kotlinx.android.synthetic.main.fragment_seathouse.*

class SeatHouseFragment : XFragment<SeatListPresenter>(), SeatHouseView {

    // The factory is the only shown place that sets seatChangeListener, so useSeat's success path
    // needs a fragment built here with a non-null listener.
    companion object Factory {
        fun create(seatChangeListener: SeatClickListener?): SeatHouseFragment {
            val seatsFragment = SeatHouseFragment()
            seatsFragment.seatChangeListener = seatChangeListener
            return seatsFragment
        }
    }

    // Set in onAttach. setUserVisibleHint also reads it to tell whether the fragment is attached
    // yet.
    private var seatActivity: SeatAndDreeActivity? = null
    private var seatAdapter: MySeatAdapter? = null
    // Makes sure onActivityCreated shows the loading state at most once for each instance.
    private var firstLoad: Boolean = true
    private var seatChangeListener: SeatClickListener? = null
    private var seatCountListener: OnSeatCountListener? = null

    override fun initArguments(bData: Bundle?) {}

    override fun getLayoutId(): Int {
        return  R.layout.fragment_seathouse
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast is unconditional, so attaching this fragment to any other activity throws
        // ClassCastException.
        seatActivity = activity as SeatAndDreeActivity
    }

    // Creates the adapter that onSetListener attaches its click listener to. If that listener
    // setup ran while the adapter was still null, the safe call would register nothing.
    override fun initiate() {
        setupRecyclerView()

        // 加载车辆列表
        getPresenter().loadSeatList()
    }


    override fun onFindViews() {
        recyclerview.layoutManager = LinearLayoutManager(mContext)
    }

    override fun onReloadData() {
        super.onReloadData()
        showLoading()
        getPresenter().loadSeatList()
    }

    override fun onSetListener() {
        // The spinner is not stopped here; showSeatList or showError turns it off when the load
        // finishes.
        swiperefresh.setOnRefreshListener {
            getPresenter().loadSeatList()

        }

        // The buy and continue-buy buttons share one dialog, which picks renewal or repurchase
        // wording from the seat's status. The use button toggles whether the seat is in use.
        seatAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val seat: SeatInfo = adapter.data[position] as SeatInfo
            when (view.id) {
                R.id.buy, R.id.contuiebuy-> {
                    showPurchaseDialog(seat)
                }
                R.id.use -> {
                    useSeat(seat)
                }
            }
        }
    }

    // Binds the adapter to the list and gives it the layout_empty view for when it has no rows.
    private fun setupRecyclerView() {
        seatAdapter = MySeatAdapter()
        recyclerview.adapter = seatAdapter
        recyclerview.layoutManager = LinearLayoutManager(activity)
        seatAdapter?.bindToRecyclerView(recyclerview)
        seatAdapter?.setEmptyView(R.layout.layout_empty)
    }

    override fun showSeatList(dataList: List<SeatInfo>?) {
        swiperefresh.isRefreshing = false
        refreshSeats(dataList)

    }

    // Works on the adapter's previous rows before swapping in the new list. For example, if the
    // adapter holds three seats, the first is removed, selection runs over the remaining two, the
    // listener receives 2, and then setNewData installs dataList whatever its size.
    fun refreshSeats(dataList: List<SeatInfo>?) {
        // Only a visible tab updates the activity's dress count, using the new list's size, or 0
        // when the list is null.
        if (userVisibleHint) {
            seatActivity?.setDressCount(dataList?.size ?: 0)
        }

        // 检查列表是否为空
        if (seatAdapter != null && !CollectionUtils.isEmpty(seatAdapter!!.data)) {
            seatAdapter?.data?.removeAt(0) // 删除第一项

            // 应用座位选择
            seatAdapter?.let { applySeatSelection(it.data) }

            // 通知座位数量变更
            seatCountListener?.onSeatCountChanged(seatAdapter?.data?.size ?: 0)
        } else {
            // A missing or empty adapter reports zero seats.
            seatCountListener?.onSeatCountChanged(0)
        }

        // 更新适配器数据
        seatAdapter?.setNewData(dataList)
    }

    // Calls onSeatSelected on the host for every seat in use, in list order. When none is in use,
    // it falls back to the first seat, and an empty list selects nothing. For example, [A,
    // B(using)] selects only B, while [A, B] selects A. The host activity must be attached because
    // of the !! calls.
    private fun applySeatSelection(dataList: List<SeatInfo>) {
        var isUse = false
        // 删除第一项后列表可能为空
        if (!dataList.isEmpty()) {
            for (seatInfo in dataList) {
                if (seatInfo.isUsing()) {
                    seatActivity!!.onSeatSelected(seatInfo)
                    isUse = true
                }
            }
            if (!isUse) {
                seatActivity!!.onSeatSelected(dataList[0])
            }
        }
    }

    // Reports the adapter's current row count, which the failed load leaves unchanged. The toast
    // shows the throwable's toString, or the text "null" when it is absent.
    override fun showError(throwable: Throwable?) {
        swiperefresh.isRefreshing = false
        if (seatCountListener != null) {
            if (seatAdapter?.data != null) {
                seatCountListener?.onSeatCountChanged(
                    seatAdapter?.data?.size ?: 0
                )
            } else {
                seatCountListener!!.onSeatCountChanged(0)
            }
        }
        toast(throwable.toString())
    }

    fun setSeatCountListener(seatCountListener: OnSeatCountListener?) {
        this.seatCountListener = seatCountListener
    }

    interface OnSeatCountListener {
        fun onSeatCountChanged(carSize: Int)
    }
    // Reloads every time the tab becomes visible, but only once the fragment is attached; earlier
    // calls skip the load.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // run lazy load.
        if (isVisibleToUser && seatActivity != null) {
            getPresenter().loadSeatList()
        }
    }

    // Shows the loading state only on the first activity creation, and only if this tab is already
    // visible.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (firstLoad && userVisibleHint) {
            firstLoad = false
            showLoading()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getSeatAdapter(): MySeatAdapter? {
        return seatAdapter
    }

    // Returns early for a null seat or a carId of zero or less. STATUS_USER_CAN_USE means a
    // renewal at renewPrice; any other status is a repurchase at price.
    private fun showPurchaseDialog(seat: SeatInfo?) {
        if (seat == null || seat.carId <= 0) {
            return
        }

        val dialogText =
            if (seat.status == SeatInfo.STATUS_USER_CAN_USE) {
                """
     您将续费“${seat.name}”
     ${seat.renewPrice}金币有效期${seat.days}天
     """.trimIndent()
            } else {
                """
     您将再次购买“${seat.name}”
     ${seat.price}金币有效期${seat.days}天
     """.trimIndent()
            }


        val textSpannable = SpannableString(dialogText)
        // Colours the text from just after the closing quote through the 币 character. For
        // "您将续费“A”\n30金币有效期7天", the span covers "\n30金币", because the end index is one past 币 and
        // is exclusive.
        textSpannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#fa7197")),
            dialogText.indexOf("”", ignoreCase = false) + 1,
            dialogText.indexOf("币", 0, false) + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        dialogManager?.showConfirm("购买提示", textSpannable, "确定", "取消",
            object : DialogManager.DialogCallback{
                override fun onCancel() {
                    dialogManager?.dismiss()
                }

                @SuppressLint("CheckResult")
                override fun onOk() {
                    // The progress dialog stays up until the purchase result arrives.
                    dialogManager?.showProgress(mActivity)
                    SeatRepository.getOrCreate()?.buySeat(seat.carId)
                        ?.subscribe(object : BiConsumer<BaseResult<SeatInfo>?, Throwable?> {
                            override fun accept(ret: BaseResult<SeatInfo>?, th: Throwable?) {
                                // Dismisses the progress dialog first, so it closes in every
                                // outcome, error or not.
                                dialogManager?.dismiss()
                                // Checks a thrown error, then codes 2103 and 6202, before
                                // isSuccess. 2103 shows the insufficient-balance alert with a link
                                // to recharging; 6202 shows a notice that the item has been
                                // delisted.
                                if (th != null) {
                                    toast("购买失败：网络异常！")
                                } else if (ret?.code == 2103) {
                                    dialogManager?.showAlert("余额不足，请充值", true,
                                        object : DialogManager.ConfirmCallback{
                                            override fun onOk() {
                                                RechargeActivity.start(mContext)
                                            }
                                        }
                                    )
                                } else if (ret?.code == 6202) {
                                    dialogManager?.showNotice("该车辆已下架，无法购买！", true, null)
                                } else if (ret?.isSuccess == true) {
                                    // The same renewal tip appears for both renewals and
                                    // repurchases, then the list reloads to show the new status.
                                    dialogManager?.showTip("续费成功")
                                    getPresenter().loadSeatList()
                                    return
                                } else if (ret?.isSuccess == false) {
                                    toast(ret.message)
                                    return
                                }else{
                                    toast("购买失败：未知错误")
                                }

                            }
                        })
                }
            }
        )

    }

    override fun createPresenter(): SeatListPresenter {
        return SeatListPresenter()
    }

    fun useSeat(seatinfo: SeatInfo) {
        // A seat already in use is sent as carId 0, and success then shows the "cancel use"
        // message. Any other seat sends its own carId.
        val carId = if (seatinfo.isUsing()) 0 else seatinfo.carId

        dialogManager?.showLoading(mActivity, "请稍后")
        SeatRepository.getOrCreate()!!.useSeat(carId)?.subscribe(object : BiConsumer<BaseResult<Void>?, Throwable?> {
            override fun accept(ret: BaseResult<Void>?, th: Throwable?) {
                dialogManager?.dismiss()
                // Chooses the message from the seat's state before the change, because the rows
                // are only patched below.
                if (ret != null && ret.isSuccess) {
                    if (seatinfo.isUsing()) {
                        dialogManager?.showMessage("取消使用成功", "确定", CancelUseSuccessListener)
                    } else {
                        dialogManager?.showMessage("使用成功", "确定", UseSuccessListener)
                    }


                    // 更新 seatAdapter 中的数据
                    for (i in 0 until (seatAdapter?.data?.size ?: 0)) {
                        // Patches the rows locally instead of reloading. After a use, only the row
                        // with the matching carId becomes 1; after a cancel (carId 0), every row
                        // becomes 0. For example, using carId 5 on rows [3, 5, 8] gives using [0,
                        // 1, 0].
                        if (carId != 0 && getSeatAdapter()?.data?.get(i)?.carId == carId) {
                            // 更新 using 字段
                            getSeatAdapter()?.data?.get(i)?.using = 1
                        } else {
                                getSeatAdapter()?.data?.get(i)?.using = 0
                        }
                    }
                    seatAdapter?.notifyDataSetChanged()

                    // Re-queries the current user's info; the subscribe call passes no consumers,
                    // so the result is not used here.
                    UserRepositoryImpl.get().queryUserInfo(AuthModel.get().uid).subscribe()
                    // Passes the clicked seat even after cancelling its use, and needs the
                    // listener set through create.
                    seatChangeListener!!.onSeatSelected(seatinfo)

                } else if (ret != null && !ret.isSuccess) {
                    // Every failure branch, including a null result with no error, shows the same
                    // network-error toast.
                    Toast.makeText(getContext(), "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show()
                } else if (th != null) {
                    Toast.makeText(getContext(), "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(getContext(), "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show()
                }
            }
        })

    }

}
