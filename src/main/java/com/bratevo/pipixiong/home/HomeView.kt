/*
 * Contract for the home screen view: besides error text and loading state, it renders the online
 * user count, banners, tabs and recommended rooms, or an empty state.
 */
package com.bratevo.pipixiong.home

import com.bratevo.pipixiong.bean.BannerInfo
import com.bratevo.pipixiong.bean.HomeUserNum
import com.bratevo.pipixiong.bean.RecommendRoom
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.home.presenter.HomePresenter2
import com.bratevo.pipixiong.mvp.PresenterHolder

/**
 * View fed by `HomePresenter2`.
 */
interface HomeView: PresenterHolder<HomePresenter2> {

    fun showUserNum(onlineNum: HomeUserNum)

    fun showError(errorMsg: String)

    fun showBanners(banners: List<BannerInfo>)

    fun hideLoading()

    /**
     * Carries no data, so the empty case stays separate from showError, which reports failures
     * with a message.
     */
    fun showEmpty()

    fun showTabs(tabs: List<TabInfo>)

    fun showLoading2()

    fun showRecommendRooms(rooms: List<RecommendRoom>)

}
