/*
 * Shows the consumption bill list for the chosen day, paging through BillModel and flattening each
 * page into date headers and expense rows. loadData fetches the page described by the base class
 * state. A successful result goes to onBillLoaded, while a thrown error or an unsuccessful result
 * goes to onBillError. Page one replaces the list, and later pages are appended through the
 * adapter's load-more mechanism; an error on a later page steps pageNo back.
 */
package com.bratevo.pipixiong.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.BillRelsult
import com.bratevo.pipixiong.bean.bill.BillItemEntity
import com.bratevo.pipixiong.bean.bill.ExpendInfo
import com.bratevo.pipixiong.bean.bill.ExpendListInfo
import com.bratevo.pipixiong.model.bill.BillModel
import com.bratevo.pipixiong.ui.adapter.BillCousumeAdapter
import com.bratevo.utils.CollectionUtils
import io.reactivex.functions.BiConsumer
import kotlinx.android.synthetic.main.fragment_basebill.*

class BillConsumeFragment : BaseBillFragment() {
    private var adapter: BillCousumeAdapter? = null

    companion object Factory {
        fun create(): BillConsumeFragment {
            // The arguments are an empty Bundle, and nothing is read from them here.
            return BillConsumeFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun initiate() {
        // super.initiate must come first, because it builds the date picker and sets the click and
        // refresh listeners this screen depends on.
        super.initiate()
        // The adapter wraps the shared billItems list, so clearing that list in onBillLoaded also
        // clears the adapter's data.
        adapter = BillCousumeAdapter(getBillItems())
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Load-more advances pageNo before fetching; onBillError undoes the step if the fetch
            // fails.
            setPageNo(getPageNo() + 1)
            loadData()
        }, recycleView)

        val layoutManager = LinearLayoutManager(mContext)
        recycleView.layoutManager = layoutManager
        recycleView.adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty)
        showLoading()
        loadData()
    }

    fun onBillLoaded(data: ExpendListInfo?) {
        swiperefresh.isRefreshing = false
        // A null payload only stops the refresh spinner and leaves the list unchanged.
        data?.let {
            if (getPageNo() == 1) {
                hideStatus()
                getBillItems().clear()
                adapter!!.setNewData(getBillItems())
            } else {
                adapter!!.loadMoreComplete()
            }
            // Each map pairs a time key with its expenses. For example, page one with [{A: [e1,
            // e2]}, {B: [e3]}] becomes header A, e1, e2, header B, e3: five entries in all.
            val inifos: List<Map<String, List<ExpendInfo>>> = it.billList
            if (inifos.isNotEmpty()) {
                val oldCount: Int = getBillItems().size
                val newData = ArrayList<BillItemEntity>()
                val listSize = inifos.size
                for (i in 0 until listSize) {
                    val info = inifos[i]
                    val keys: List<String> = ArrayList(info.keys)
                    for (j in keys.indices) {
                        val time = keys[j]
                        val expendInfos = info[time]!!
                        if (CollectionUtils.isEmpty(expendInfos)) continue
                        // On later pages, a header is skipped when the last item already loaded
                        // has the same time. For example, if page one ended with B, a page-two
                        // entry {B: [e4]} adds only e4.
                        if (oldCount > 0) {
                            if (!TextUtils.equals(getBillItems()[oldCount - 1].time, time)) {
                                newData.add(BillItemEntity(1, time))
                            }
                        } else {
                            newData.add(BillItemEntity(1, time))
                        }

                        for (k in expendInfos.indices) {
                            val chargeExpendInfo = expendInfos[k]
                            val expendItem = BillItemEntity(2)
                            expendItem.mChargeExpendInfo = chargeExpendInfo
                            expendItem.time = time
                            newData.add(expendItem)
                        }
                    }
                }

                // The count includes header rows, so a first page with fewer than 50 entries turns
                // load-more off; later pages stop only through loadMoreEnd.
                if (newData.size < 50 && getPageNo() == 1) {
                    adapter!!.setEnableLoadMore(false)
                }

                adapter!!.addData(newData)
            } else {

                // An empty first page shows the no-record message, while an empty later page ends
                // load-more.
                if (getPageNo() == 1) {
                    showNoData("暂无充值记录")
                } else {
                    adapter!!.loadMoreEnd(true)
                }
            }
        }
    }

    fun onBillError(error: String) {
        if (getPageNo() == 1) {
            showNetworkErr()
        } else {
            // Undoes the increment made by the load-more listener, so the next attempt requests
            // the same page again.
            setPageNo(getPageNo() - 1)
            adapter!!.loadMoreFail()
        }
    }

    override fun loadData() {
        BillModel.getInstance().fetchBillFlow(getPageNo(), getPageSize(), getStartTime())
                ?.compose(bindToLifecycle())
                ?.subscribe(object : BiConsumer<BillRelsult?, Throwable?> {
                    // Receives either a result or an error. An error without a message is reported
                    // as an empty string, and a null result with no error does nothing.
                    override fun accept(result: BillRelsult?, error: Throwable?) {
                        if (error != null) {
                            val message = error.message
                            onBillError(message ?: "")
                        } else {
                            result?.let {
                                if (it.isSuccess) {
                                    onBillLoaded(it.data)
                                } else {
                                    onBillError(it.error)
                                }
                            }
                        }
                    }

                })
    }

}
