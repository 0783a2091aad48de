/*
 * Shows a pull-to-refresh, pageable list of DynamicInfo items. init inflates the layout, builds
 * the adapter on recycleView, then sets up the refresh control and starts a refresh. The refresh
 * listener resets PAGE to 1 and the load-more listener increments it; both then call reloadData,
 * whose response callback reads PAGE to decide whether to replace or append the list and whether
 * more pages may be loaded. Tapping an item or its comment child opens SquareDetailActivity, and
 * the report child opens a one-item dialog that leads to a report web page.
 */
package com.bratevo.pipixiong.square

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.dynamic.DynamicInfo
import com.bratevo.pipixiong.model.dynamic.DynamicModel
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.utils.dialog.DialogItem
import com.bratevo.utils.dialog.DialogManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.dynamic_page_layout.view.*

class SquarePage(
    var mContext: Context,
    var type: Int = 0,
    attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {
    // One-based number of the page to request next; reloadData uses it both for the request and to
    // choose replace (1) or append (above 1). After a refresh and two load-mores it is 3 and the
    // third response is appended.
    var PAGE = 1
    // An empty starting list, passed to setNewData so the empty view is shown until the first
    // response; the callback parameters named mDatas shadow this field.
    var mDatas: List<DynamicInfo> = ArrayList()
    // Assigned in initRecyclerView, which init runs before initListeners, so the safe calls there
    // find it set.
    var mAdatper: BaseQuickAdapter<DynamicInfo, BaseViewHolder>? = null

    init {
        ThreadUtils.inflateInto(this, R.layout.dynamic_page_layout)
        initRecyclerView()
        initListeners()
    }

    private fun initRecyclerView() {
        // convert binds no item fields; it only registers the comment and report children as click
        // targets so onItemChildClick is called for them.
        mAdatper = object : BaseQuickAdapter<DynamicInfo, BaseViewHolder>(R.layout.dynamic_item_layout) {
            override fun convert(holder: BaseViewHolder?, info: DynamicInfo?) {
                holder?.addOnClickListener(com.jm.ysyy.R.id.comment)?.addOnClickListener(com.jm.ysyy.R.id.report)
            }

        }
        recycleView.layoutManager = LinearLayoutManager(mContext)
        recycleView.adapter = mAdatper
        // BaseQuickAdapter inflates a layout-id empty view using the bound RecyclerView, so
        // binding has to come before setEmptyView.
        mAdatper?.bindToRecyclerView(recycleView)
        mAdatper?.setEmptyView(R.layout.layout_empty)
        mAdatper?.setNewData(mDatas)
    }

    private fun reloadData() {
        if(type == 0) {
            DynamicModel.getInstance()?.getDynamicList(PAGE)
                ?.subscribe(object : Consumer<List<DynamicInfo>> {
                    override fun accept(mDatas: List<DynamicInfo>?) {
                        smartrefresh.finishLoadMore()
                        smartrefresh.finishRefresh()
                        // PAGE 1 comes from a refresh, so setNewData replaces the whole list.
                        if (PAGE == 1) {
                            mAdatper?.setNewData(mDatas)
                        } else {
                            // Later pages are appended; a null response adds nothing.
                            if (mDatas != null) {
                                mAdatper?.addData(mDatas)

                            }
                        }
                        // A page holds 20 items; fewer means the end was reached
                        if (mDatas != null) {
                            smartrefresh.setEnableLoadMore(if (mDatas.size < 20) false else true)
                        } else {
                            smartrefresh.setEnableLoadMore(false)
                        }

                        smartrefresh.setEnableLoadMore(false)
                        mAdatper?.notifyDataSetChanged()
                    }

                }, Consumer<Throwable> {
                    // On failure the shown list stays as it was; only the refresh and load-more
                    // indicators are stopped.
                    smartrefresh.finishLoadMore()
                    smartrefresh.finishRefresh()
                })
        } else {
            // Taken when type is not 0, as for the second page SquarePageAdapter creates with type
            // 1; it sends the same getDynamicList(PAGE) request.
            DynamicModel.getInstance()?.getDynamicList(PAGE)
                ?.subscribe(object : Consumer<List<DynamicInfo>> {
                    override fun accept(mDatas: List<DynamicInfo>?) {
                        smartrefresh.finishLoadMore()
                        smartrefresh.finishRefresh()
                        if (PAGE == 1) {
                            mAdatper?.setNewData(mDatas)
                        } else {
                            if (mDatas != null) {
                                mAdatper?.addData(mDatas)
                            }
                        }
                        if (mDatas != null) {
                            // For example 20 items keep load-more on, while 13 items turn it off
                            // because no further page is expected.
                            smartrefresh.setEnableLoadMore(if (mDatas.size < 20) false else true)
                        } else {
                            smartrefresh.setEnableLoadMore(false)
                        }
                        mAdatper?.notifyDataSetChanged()
                    }

                }, Consumer<Throwable> {
                    smartrefresh.finishLoadMore()
                    smartrefresh.finishRefresh()
                })
        }
    }

    private fun initListeners() {
        smartrefresh.setEnableLoadMore(true)
        smartrefresh.setEnableRefresh(true)
        // Starts a refresh, which runs the refresh listener below and so loads page 1.
        smartrefresh.autoRefresh()
        smartrefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 1 makes reloadData replace the list instead of appending to it.
                PAGE = 1
                reloadData()
            }

        })

        smartrefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Advances to the next page before the request; from page 2 this asks for page 3
                // and appends it.
                PAGE += 1
                reloadData()
            }

        })

        mAdatper?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Opens SquareDetailActivity through its start helper.
                SquareDetailActivity.start(mContext, 0)
            }
        })
        mAdatper?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                when(view.id) {
                    com.jm.ysyy.R.id.comment -> {
                        // Same screen as an item tap, with true as an extra third argument.
                        SquareDetailActivity.start(mContext, 0, true)

                    }

                    else -> {
                        // convert registers only comment and report, so this branch handles the
                        // report child.
                        val list = mutableListOf<DialogItem>()
                        list.add(DialogItem("举报", object : DialogItem.OnClickListener {
                            override fun onClick() {
                                // The View's own context is the mContext passed to the FrameLayout
                                // constructor.
                                val intent = Intent(context, CommonWebViewActivity::class.java)
                                // The page address is AppDirs.baseUrl with the report path
                                // appended, passed to the web view activity as the "url" extra.
                                intent.putExtra("url", AppDirs.baseUrl+"app/report/index.html")
                                context.startActivity(intent)
                            }

                        }))
                        // A new DialogManager is created for each tap; "取消" is the cancel label
                        // shown below the single report item.
                        DialogManager(mContext).showItemsDialog(list, "取消")
                    }
                }
            }
        })
    }
}
