/*
 * Loads four independent parts of the home screen for HomeView: banners, tabs, user counts and
 * recommended rooms. Each load method builds a new API or repository object, subscribes once, and
 * reports the result or failure straight to the view. The methods share no state besides the view,
 * so the code lets them be called in any order or together.
 */
package com.bratevo.pipixiong.home.presenter

import android.util.Log
import com.bratevo.pipixiong.bean.HomeUserNum
import com.bratevo.pipixiong.bean.RecommendRoom
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.bean.action.ActionInfo
import com.bratevo.pipixiong.home.HomeView
import com.bratevo.pipixiong.home.remote.BannerApi
import com.bratevo.pipixiong.home.remote.BannerApiImpl
import com.bratevo.pipixiong.home.remote.HomeApiImpl
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.mvp.XPresent
import com.bratevo.pipixiong.room.remote.RoomRepositoryImpl
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.utils.ToastUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class HomePresenter2 : XPresent<HomeView>() {

    fun loadBanners() {
        val bannerApi: BannerApi = BannerApiImpl.create()
        // If BannerApiImpl has no service, the chain returns null and nothing is delivered to the
        // view, neither banners nor an error.
        bannerApi.getBanners(AuthModel.get().uid, 1)
            ?.compose(RxSchedulers.defaultSchedulers())
            ?.subscribe(object : SingleObserver<ActionInfo> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: ActionInfo) {
                    t.getBannerList()?.let { view.showBanners(it) }
                }
                override fun onError(e: Throwable) {
                    // Same fallback as HomeBannerPresenter: a null or empty message is replaced by
                    // e.toString().
                    if (e.message?.isNotEmpty() == true) {
                        view.showError(e.message!!)
                    } else {
                        view.showError(e.toString())
                    }
                    Log.e(javaClass.simpleName, e.message)
                }
            })
    }
    
    fun loadTabs() {
        HomeApiImpl.create().getTabs()
            ?.compose(RxSchedulers.defaultSchedulers())
            ?.subscribe(object : SingleObserver<List<TabInfo>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: List<TabInfo>) {
                    view.showTabs(t)
                }
                // Failures go to a toast instead of showError, and then the view switches to its
                // empty state.
                override fun onError(e: Throwable) {
                    ToastUtils.show(e.message)
                    view.showEmpty()
                }
            })
    }
    
    fun loadUserNum() {
        HomeApiImpl.create().getUserNum()
            ?.compose(RxSchedulers.defaultSchedulers())
            ?.subscribe(object : SingleObserver<HomeUserNum> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: HomeUserNum) {
                    view.showUserNum(t)
                }
                // On failure the view is sent to showLoading2 rather than to an error state.
                override fun onError(e: Throwable) {
                    ToastUtils.show(e.message)
                    view.showLoading2()
                }
            })
    }
    
    fun loadRecommendRooms() {
        // Unlike the other loads, this one goes through the room repository instead of
        // HomeApiImpl.
        RoomRepositoryImpl.create()
            .getRecommendRooms()
            ?.compose(RxSchedulers.defaultSchedulers())
            ?.subscribe(object : SingleObserver<List<RecommendRoom>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: List<RecommendRoom>) {
                    view?.showRecommendRooms(t)
                }
                // A failed recommendation request toasts the message and calls hideLoading, with
                // no empty or error state.
                override fun onError(e: Throwable) {
                    ToastUtils.show(e.message)
                    view.hideLoading()
                }
            })
    }
}
