/*
 * Fetches the home banner list for the current user and hands it to HomeBannerView. loadBanners
 * builds a fresh BannerApi, requests with the uid from AuthModel, and routes success or failure to
 * the view from the same subscription.
 */
package com.bratevo.pipixiong.home.presenter

import android.util.Log
import com.bratevo.pipixiong.bean.action.ActionInfo
import com.bratevo.pipixiong.home.HomeBannerView
import com.bratevo.pipixiong.home.remote.BannerApi
import com.bratevo.pipixiong.home.remote.BannerApiImpl
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.mvp.XPresent
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class HomeBannerPresenter : XPresent<HomeBannerView>() {

    fun loadBanners() {
        val bannerApi: BannerApi = BannerApiImpl.create()
        bannerApi.getBanners(AuthModel.get().uid, 1)
            ?.compose(RxSchedulers.defaultSchedulers())
            ?.subscribe(object : SingleObserver<ActionInfo> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: ActionInfo) {
                    // A null banner list leaves the view untouched, and no error is shown.
                    t.getBannerList()?.let { view.showBanners(it) }
                }
                override fun onError(e: Throwable) {
                    // A null or empty message falls back to e.toString(), so an exception with no
                    // message still shows its class name.
                    if (e.message?.isNotEmpty() == true) {
                        view.showError(e.message!!)
                    } else {
                        view.showError(e.toString())
                    }
                    Log.e(javaClass.simpleName, e.message)
                }
            })
    }
}
