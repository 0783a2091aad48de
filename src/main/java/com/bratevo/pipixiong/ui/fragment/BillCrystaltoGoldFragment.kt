/*
 * Shows a paged list of crystal-to-gold bill records grouped under date headers. initiate builds
 * the adapter on the shared billItems list and starts the first loadData, and each response is
 * routed to showBills or showError. Scrolling to the end raises pageNo and loads the next page.
 * Page 1 clears billItems and resets the adapter, while later pages are appended after
 * loadMoreComplete. showError rolls pageNo back when a later page fails, so the next load-more
 * asks for that page again.
 */
package com.bratevo.pipixiong.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.pipixiong.bean.bill.ExpendListInfo
import com.bratevo.pipixiong.model.bill.BillModel
import com.bratevo.pipixiong.ui.adapter.BillCrystalGoldAdapter
import com.bratevo.utils.CollectionUtils
import kotlinx.android.synthetic.main.fragment_bill.*

/**
 * 水晶转金币账单
 */
class BillCrystaltoGoldFragment : BaseBillFragment() {
    // Assigned in initiate; the !! calls below rely on initiate having run before any response
    // arrives.
    private var adapter: BillCrystalGoldAdapter? = null

    /**
     * 显示水晶币账单
     */
    fun showBills(crystalBill: ExpendListInfo?) {
        swiperefresh.isRefreshing = false
        crystalBill?.apply {
            when (pageNo) {
                1 -> {
                    hideStatus()
                    billItems.clear()
                    adapter!!.setNewData(billItems)
                }
                else -> {
                    adapter!!.loadMoreComplete()
                }
            }
            if (billList.isNotEmpty()) {
                // Read once before this page is processed, so every date key is compared with the
                // last row already shown, not with rows built in this loop; a date that continues
                // from the previous page gets no second header.
                var count = billItems.size
                val list = ArrayList<BillItemEntity>()

                for (mutableMapEntry in billList) {
                    for (key in mutableMapEntry.keys) {//时间key
                        mutableMapEntry[key]!!.apply {
                            // A date with no records adds neither a header nor rows.
                            if (CollectionUtils.isEmpty(this)) {
                                return@apply
                            }
                            if (count > 0) {
                                if (!TextUtils.equals(billItems[count - 1].time, key)) {//不是同一组的账单
                                    // Type 1 rows are date headers holding the key; type 2 rows
                                    // below each hold one record with the same key as their time.
                                    list.add(BillItemEntity(1, key))
                                }
                            } else {//空账单
                                list.add(BillItemEntity(1, key))
                            }
                            for (billBean in this) {
                                BillItemEntity(2).apply {
                                    mChargeExpendInfo = billBean
                                    time = key
                                    list.add(this)
                                }
                            }
                        }
                    }
                }
                // Only record rows are counted against the page size of 20 used in loadData; for
                // example, a first page with two dates holding 8 and 5 records gives 2 headers and
                // 13 records, and since 13 < 20 load-more is switched off.
                if (list.count { it.itemType == 2 } < 20 && pageNo == 1) {
                    adapter!!.setEnableLoadMore(false)
                }
                adapter!!.addData(list)
            } else {
                if (pageNo == 1) {//第一页数据为空
                    showNoData("暂无充值记录")
                } else {
                    // An empty later page tells the adapter the list has ended.
                    adapter!!.loadMoreEnd(true)
                }
            }
        }
    }

    /**
     * 显示账单出错
     */
    fun showError(error: String) {
        if (pageNo == 1) {
            showNetworkErr()
        } else {
            // Undoes the increment made by the load-more listener, so a retry requests the same
            // page.
            pageNo--
            adapter!!.loadMoreFail()
        }
    }

    override fun initiate() {
        super.initiate()
        adapter = BillCrystalGoldAdapter(billItems)
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page is raised before the request; showError lowers it again if that request
            // fails.
            pageNo++
            loadData()
        }, recycleView)
        recycleView.layoutManager = LinearLayoutManager(mContext)
        recycleView.adapter = adapter
        swiperefresh.isRefreshing = true
        adapter?.setEmptyView(R.layout.layout_empty)
        loadData()
    }

    override fun loadData() {
        // Asks for page pageNo with 20 records from startTime; the subscription is tied to the
        // fragment's lifecycle.
        BillModel.getInstance().fetchBillRecords(
            pageNo,
            20,
            startTime
        )?.compose(bindToLifecycle())?.subscribe { result, e ->
            swiperefresh.isRefreshing = false
            // An error goes to showError with its message or an empty string, and a successful
            // result goes to showBills. Any other non-null result goes to showError with its error
            // text; if both are null nothing happens.
            if (e != null) {
                showError(e.message ?: "")
            } else if (result != null && result.isSuccess) {
                showBills(result.data)
            } else if (result != null) {
                showError(result.error)
            }
        }
    }

    companion object {

        fun newInstance(): BillCrystaltoGoldFragment {
            return BillCrystaltoGoldFragment().also {
                // The fragment is given an empty Bundle as its arguments.
                it.arguments = Bundle()
            }
        }
    }
}
