/*
 * Shows a pull-to-refresh list of banner entries through an ActionAdapter, with a
 * HomeBannerPresenter behind it. Loading starts from initiate and from each swipe refresh, and
 * both go through loadData. showBanners replaces the list and showError toasts the message. Both
 * first stop the refresh spinner, so either answer ends a pull-to-refresh.
 */
package com.bratevo.pipixiong.home.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.BannerInfo
import com.bratevo.pipixiong.home.HomeBannerView
import com.bratevo.pipixiong.home.adapter.ActionAdapter
import com.bratevo.pipixiong.home.presenter.HomeBannerPresenter
import com.bratevo.pipixiong.mvp.XFragment
import com.bratevo.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_action.*

class ActionFragment : XFragment<HomeBannerPresenter>(), HomeBannerView {


    // Nullable because it is only created in initArguments; the later safe calls do nothing if
    // they run before that.
    private var adapter: ActionAdapter? = null

    override fun getPresenter(): HomeBannerPresenter {
        return HomeBannerPresenter()
    }

    override fun initArguments(bundle: Bundle?) {
        adapter = ActionAdapter()
        recycleView.adapter = adapter
        recycleView.layoutManager = LinearLayoutManager(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_action
    }


    override fun showBanners(banners: List<BannerInfo>) {
        swipeRefresh.isRefreshing = false
        adapter?.setNewData(banners)

    }


    override fun initiate() {
        loadData()
    }

    override fun onSetListener() {
        // Paging is off; each load replaces the whole list through setNewData instead of appending
        // to it.
        adapter?.setEnableLoadMore(false)
        swipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadData() {
        presenter3.loadBanners()
    }


    override fun showError(msg: String) {
        swipeRefresh.isRefreshing = false
        ToastUtils.show(msg + "zheliyouwent")
    }
}
