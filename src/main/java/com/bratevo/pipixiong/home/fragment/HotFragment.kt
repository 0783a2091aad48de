/*
 * Shows one tab's rooms in a two-column staggered grid, fetched from the presenter in pages of 20
 * and delivered back through showRooms or showError. newInstance stores the tab id in the
 * arguments, and initArguments reads it, builds the list and fires the first request. Refresh
 * resets page to 1 and load-more increments it, and both post RefreshRecommendData before
 * requesting.
 */
package com.bratevo.pipixiong.home.fragment

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.HomeRoomInfo
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.home.HomeRoomView
import com.bratevo.pipixiong.home.presenter.RoomListPresenter
import com.bratevo.pipixiong.mvp.XFragment
import com.bratevo.pipixiong.ui.adapter.HotAdapter
import com.bratevo.pipixiong.widge.HomeItemItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_hot.*
import org.greenrobot.eventbus.EventBus

/**
 * 热门
 */
class HotFragment : XFragment<RoomListPresenter>() , HomeRoomView  {

    /**
     * Nullable because getInt on a possibly missing arguments bundle yields null; requestRooms
     * falls back to 0.
     */
    private var tabId: Int? = 0

    companion object {
        @JvmStatic
        fun newInstance(type: Int): HotFragment {
            val itemFragmnet = HotFragment()
            val bundle = Bundle()
            bundle.putInt("tabId", type)
            itemFragmnet.arguments = bundle
            return itemFragmnet
        }
    }


    var page: Int = 1

    var decoration: HomeItemItemDecoration? = null

    private fun requestRooms() {
        presenter3.loadRooms(tabId ?: 0, page, 20)
    }
    var adapter: HotAdapter?=null
    override fun showRooms(roomInfos: List<HomeRoomInfo>) {
        smartrefresh.finishLoadMore()
        smartrefresh.finishRefresh()
        // Page 1 means a fresh refresh, so the list is replaced; later pages append.
        if(page==1){
            adapter?.setItems(roomInfos)
        }else{
            adapter?.addItems(roomInfos)
        }
        // A short page (for example 12 rooms) is treated as the last one, so load-more stays off
        // until a full page of 20 arrives.
        smartrefresh.setEnableLoadMore(roomInfos.size>=20)

        // The decoration keeps its own copy of the items, refilled after every change so it
        // matches the adapter contents.
        decoration?.items?.clear()
        adapter?.items?.let { decoration?.items?.addAll(it) }
        adapter?.notifyDataSetChanged()
    }
    override fun showError(msg: String) {
        toast(msg)
        // Undoes the increment from onLoadMore so the same page is requested again next time; page
        // 1 is never decreased.
        if (page > 1) page--
        smartrefresh.finishLoadMore()
        smartrefresh.finishRefresh()
    }
    override fun initiate() {

    }

    override fun onSetListener() {
        smartrefresh.setEnableLoadMore(true)
        smartrefresh.setEnableRefresh(true)
        smartrefresh.autoRefresh()

        smartrefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                EventBus.getDefault().post(EventManager.RefreshRecommendData())
                requestRooms()
            }
        })
        smartrefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                EventBus.getDefault().post(EventManager.RefreshRecommendData())
                requestRooms()
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The safe call on smartrefresh covers calls made before the view exists; the list still
        // restarts from page 1.
        if (userVisibleHint) {

            //refresh
            smartrefresh?.autoRefresh(0)
            page = 1
            requestRooms()
        }
    }

    override fun initArguments(bundle: Bundle?) {
        val data = java.util.ArrayList<String>()
        tabId = arguments?.getInt("tabId")
        for (i in 0..100) {
            data.add("$i" + "item")
        }
        // The request goes out before the adapter exists; showRooms reaches the adapter only
        // through safe calls.
        requestRooms()
        adapter = HotAdapter()
        recycleView.adapter = adapter

        decoration =HomeItemItemDecoration()
        recycleView.addItemDecoration(
            decoration?:throw NullPointerException()
        )
        recycleView.layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot
    }

    override fun createPresenter(): RoomListPresenter {
        return RoomListPresenter()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
