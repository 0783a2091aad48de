/*
 * Shows the paged expense bill list, turning each page's map of time to records into a header row
 * (type 1) per time plus one row (type 2) per record. initiate builds the adapter over the
 * inherited billItems list, wires load-more to raise pageNo and call loadData, then starts the
 * first fetch. loadData ties the request to the lifecycle and sends the result to showExpendList
 * or showError. Page 1 clears and refills the list, while later pages append. A failed later page
 * lowers pageNo again, so the next load-more asks for the same page.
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
import com.bratevo.pipixiong.ui.adapter.BillSendGoldAdapter
import com.bratevo.utils.CollectionUtils
import kotlinx.android.synthetic.main.fragment_bill.*

class BillSendGoldFragment : BaseBillFragment(){

    private var adapter: BillSendGoldAdapter?=null

    companion object Factory {
        fun newInstance(): BillSendGoldFragment {
            val fragment = BillSendGoldFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    // The refresh spinner is stopped before the null check, so it also stops when the data is
    // null.
    fun showExpendList(info: ExpendListInfo?) {
        swiperefresh.isRefreshing = false
        if (info == null) return
        // The same billItems list is handed back to the adapter after clearing, so the rows the
        // adapter shows stay in the list this method reads.
        if (pageNo == 1) {
            hideStatus()
            billItems.clear()
            adapter?.setNewData(billItems)
        } else {
            adapter?.loadMoreComplete()
        }

        val billList = info.billList
        if (billList.isNotEmpty()) {
            // preSize is read before anything is added, so each header check below compares with
            // the last row from earlier pages, not with rows built in this call.
            val preSize = billItems.size
            val items = arrayListOf<BillItemEntity>()
            for(i in billList.indices){
                val m = billList[i]
                val itTime:Iterator<String> = m.keys.iterator()
                while(itTime.hasNext()){
                    val time = itTime.next()
                    val infos = m[time]!!

                    if (CollectionUtils.isEmpty(infos)) {
                        continue
                    }

                    //如果第一页和第二页时间相同则属于同一天,不添加标签
                    if (preSize > 0) {
                        // preSize does not change inside the loop, so every time key on a later
                        // page is checked against the same old last row: if that row's time is "T"
                        // and this page has key "T", no header is added and its records continue
                        // under the earlier header.
                        val last = preSize - 1
                        val lastBillInfo = billItems[last]
                        if (!TextUtils.equals(lastBillInfo.time, time)) {
                            items.add(BillItemEntity(1, time))
                        }
                    } else {
                        items.add(BillItemEntity(1, time))
                    }

                    infos?.let {
                        infos.forEach {  info ->
                            items.add(BillItemEntity(2).apply {
                                mChargeExpendInfo = info
                                this.time = time
                            })
                        }
                    }
                }
            }

            // Fewer than 20 entries on page 1 turns off load-more; header rows are not counted.
            if (items.count { it.itemType == 2 } < 20 && pageNo == 1) {
                // For example, 3 headers and 15 records give 18 rows, but only the 15 records
                // count, so load-more turns off; 20 matches the page size requested in loadData.
                adapter?.setEnableLoadMore(false)
            }
            // The adapter was built over billItems, so addData grows that same list, and the next
            // page's preSize reads from it.
            adapter?.addData(items)
        } else {
            if (pageNo == 1)
                // An empty first page shows the empty state, while an empty later page ends
                // load-more.
                showNoData("暂无充值记录")
            else
                adapter?.loadMoreEnd(true)
        }
    }

    // On page 1 the error view replaces the list. On a later page pageNo is rolled back, so a
    // retry after loadMoreFail asks for the same page again.
    fun showError(error: String) {
        if (pageNo == 1)
            showNetworkErr()
        else {
            pageNo--
            adapter?.loadMoreFail()
        }
    }

    override fun initiate() {
        super.initiate()

        adapter = BillSendGoldAdapter(billItems)
        adapter?.apply {
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                pageNo++
                loadData()
            }, recycleView)
        }
        val layoutManager = LinearLayoutManager(mContext)
        recycleView.layoutManager = layoutManager
        recycleView.adapter = adapter
        // The spinner is set before the first fetch, and both the subscribe callback and
        // showExpendList turn it off.
        swiperefresh.isRefreshing = true
        adapter?.setEmptyView(R.layout.layout_empty)
        loadData()
    }

    override fun loadData() {
        // A result that is not a success goes to showError with its error text. If both the result
        // and the error are null, nothing happens.
        BillModel.get().fetchBillSummary(pageNo, 20, startTime)
                ?.compose(bindToLifecycle())
                ?.subscribe { ret, ex ->
                    swiperefresh.isRefreshing = false
                    if (ex != null) {
                        showError(ex.message ?: "")
                    } else if (ret != null && ret.isSuccess) {
                        showExpendList(ret.data)
                    } else if (ret != null) {
                        showError(ret.error)
                    }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
