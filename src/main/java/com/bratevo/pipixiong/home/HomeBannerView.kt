/*
 * Contract for a view that holds a HomeBannerPresenter and renders either a banner list or an
 * error message.
 */
package com.bratevo.pipixiong.home

import com.bratevo.pipixiong.bean.BannerInfo
import com.bratevo.pipixiong.home.presenter.HomeBannerPresenter
import com.bratevo.pipixiong.mvp.PresenterHolder

interface HomeBannerView: PresenterHolder<HomeBannerPresenter> {

    fun showError(errorMsg: String)

    fun showBanners(banners: List<BannerInfo>)
}
