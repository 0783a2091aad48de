/*
 * Shows the paged withdraw bill list in the same way as the expense list: time keys become header
 * rows (type 1) and records become rows (type 2), appended to the inherited billItems list.
 * initiate sets the adapter and load-more, shows a loading state and fetches page 1. loadData
 * requests pageSize records from startTime and sends the outcome to showIncomeList or showError,
 * which also lowers pageNo again when a later page fails. Unlike the expense list, the refresh
 * spinner is cleared only in showIncomeList, and the load-more limit counts header rows too.
 */
package com.bratevo.pipixiong.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.pipixiong.bean.bill.IncomeListInfo
import com.bratevo.pipixiong.model.bill.BillModel
import com.bratevo.pipixiong.ui.adapter.BillWithDrawAdapter
import com.bratevo.utils.CollectionUtils
import kotlinx.android.synthetic.main.fragment_bill.*

class BillWithdrawFragment : BaseBillFragment() {

    private val incomeItems = arrayListOf<BillItemEntity>()

    private var adapter: BillWithDrawAdapter?=null

    companion object Factory {
        fun newInstance(): BillWithdrawFragment {
            val fragment = BillWithdrawFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    fun showIncomeList(info: IncomeListInfo?) {
        swiperefresh.isRefreshing = false
        if (info == null) return
        // Page 1 clears billItems and hands it back to the adapter, while later pages end the
        // load-more state so scrolling can trigger the next one.
        if (pageNo == 1) {
            hideStatus()
            billItems.clear()
            adapter?.setNewData(billItems)
        } else {
            adapter?.loadMoreComplete()
        }

        val billList = info.billList
        if (billList.isNotEmpty()) {
            // Taken before this page's rows are added, so the header check looks at the last row
            // of earlier pages.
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
                        // If the last row from earlier pages has time "T", a key "T" on this page
                        // adds no header. Since preSize stays fixed, every key on this page is
                        // compared with that same row.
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
                                // Each record row keeps its time for the next page's header check.
                                mWithdrawInfo = info
                                this.time = time
                            })
                        }
                    }
                }
            }

            // All rows count here, headers included: 10 headers and 45 records make 55 rows, which
            // is not under 50, so load-more stays on; 8 headers and 40 records make 48, so it
            // turns off.
            if (items.size < 50 && pageNo == 1) {
                adapter?.setEnableLoadMore(false)
            }
            // addData appends to billItems, because the adapter was built over that list.
            adapter?.addData(items)
        } else {
            if (pageNo == 1)
                showNoData("暂无充值记录")
            else
                adapter?.loadMoreEnd(true)
        }
    }

    // A failed later page rolls pageNo back, so the retry after loadMoreFail asks for the same
    // page.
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
        adapter = BillWithDrawAdapter(billItems)
        adapter?.apply {
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // pageNo is raised before the fetch, and showError lowers it again if the fetch
                // fails.
                pageNo++
                loadData()
            }, recycleView)
        }


        val layoutManager = LinearLayoutManager(mContext)
        recycleView.layoutManager = layoutManager
        recycleView.adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty)
        // The loading view is shown here, and showIncomeList's hideStatus clears it when page 1
        // arrives.
        showLoading()
        loadData()
    }

    override fun loadData() {
        BillModel.get().fetchIncomeSummary(pageNo, pageSize, startTime)
                ?.compose(bindToLifecycle())
                ?.subscribe { ret, ex ->
                    if (ex != null) {
                        showError(ex.message ?: "")
                    } else if (ret != null && ret.isSuccess) {
                        showIncomeList(ret.data)
                    } else if (ret != null) {
                        showError(ret.error)
                    }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
