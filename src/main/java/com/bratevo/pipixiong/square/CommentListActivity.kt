/*
 * Shows a paged list of comments with pull-to-refresh and load-more. onCreate builds the adapter
 * before the refresh setup, and that setup starts an automatic refresh. A refresh resets page to
 * 1, and a load-more raises it by one. Both post RefreshRecommendData and call loadData, which
 * subscribes to DynamicModel's comment list and then replaces the list for page 1 or appends to it
 * for later pages. Tapping any row opens SquareDetailActivity.
 */
package com.bratevo.pipixiong.square

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.dynamic.CommentInfo
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.model.dynamic.DynamicModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_commentlist.*
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class CommentListActivity : BaseActivity() {
    /**
     * Page of the next load; the value 1 tells loadData to replace the list instead of appending.
     */
    var page = 1
    var adapter: BaseQuickAdapter<CommentInfo, BaseViewHolder>? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CommentListActivity::class.java))
        }
    }

    private fun initRefresh() {
        smartrefresh.setEnableLoadMore(true)
        smartrefresh.setEnableRefresh(true)
        smartrefresh.autoRefresh()

        smartrefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                EventBus.getDefault().post(EventManager.RefreshRecommendData())
                loadData()
            }
        })
        smartrefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // page is raised before the request, so a failed load leaves it one higher than
                // the last page that loaded.
                page++
                EventBus.getDefault().post(EventManager.RefreshRecommendData())
                loadData()
            }
        })

        // Needs the adapter to exist already, which is why onCreate calls initRecyclerView before
        // initRefresh; every row starts the detail screen with 0L, whatever its position.
        adapter?.setOnItemClickListener { adapter, view, position ->
            SquareDetailActivity.start(this, 0L)
        }
    }

    private fun loadData() {

        val model = DynamicModel.getInstance()
        // Both calls are null-checked; if the model or its result is null, nothing is subscribed.
        val data = model?.getCommentList()

        data?.subscribe(Consumer {
            // Both indicators are finished because the same callback serves both refresh and
            // load-more.
            smartrefresh.finishLoadMore()
            smartrefresh.finishRefresh()
            // On page 1 the list is replaced, even by a null result; later pages append only a
            // non-null result.
            if (page == 1) {
                adapter?.setNewData(it)
            } else if (it != null) {
                adapter?.addData(it)
            }
            if (it == null) {
                smartrefresh.setEnableLoadMore(false)
            } else {
                smartrefresh.setEnableLoadMore(it.size >= 20)
            }
            smartrefresh.setEnableLoadMore(false)
            adapter?.notifyDataSetChanged()
        }, Consumer<Throwable> {
            // On error only the indicators are stopped; the adapter's data is left unchanged.
            smartrefresh.finishLoadMore()
            smartrefresh.finishRefresh()
        })
    }

    private fun initRecyclerView() {
        adapter = object : BaseQuickAdapter<CommentInfo, BaseViewHolder>(
            R.layout.layout_comment_item
        ) {
            override fun convert(helper: BaseViewHolder?, item: CommentInfo?) {
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commentlist)
        initTitleBar("互动消息")
        initRecyclerView()
        initRefresh()
    }
}
