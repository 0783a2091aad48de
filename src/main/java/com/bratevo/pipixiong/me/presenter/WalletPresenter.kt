/*
 * Fetches the recharge options and the current user's wallet through the shared RechargeModel and
 * shows them on the WalletView. Both requests are bound to the view's lifecycle with
 * bindToLifecycle. Their failures go to different view methods.
 */
package com.bratevo.pipixiong.me.presenter

import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.bean.pay.ReChargeBean
import com.bratevo.pipixiong.bean.pay.WalletInfo
import com.bratevo.pipixiong.me.WalletView
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.mvp.XPresent

/**
 *
 *
 * Description: 充值
 *
 */
class WalletPresenter : XPresent<WalletView>() {

    fun loadRechargeList() {
        RechargeModel.Factory.getInstance()
            ?.queryChargeList(1)?.compose(bindToLifecycle())?.subscribe(object : BeanObserver<List<ReChargeBean>>() {
                override fun onErrorMsg(message: String?) {
                    getView().showError(message)
                }

                override fun onSuccess(t: List<ReChargeBean>) {
                    getView().showRechargeOptions(t)
                }
            })
    }

    fun loadWalletInfo() {
        // This goes through RechargeModel.queryWalletInfo, so a successful load also replaces the
        // model's cached walletInfo and posts GetWalletInfoEvent.
        RechargeModel.Factory.getInstance()?.queryWalletInfo(AuthModel.get().uid, "no-cache")?.compose(bindToLifecycle())?.subscribe(object : BeanObserver<WalletInfo>() {
            override fun onErrorMsg(message: String?) {
                getView().showTip(message)
            }

            override fun onSuccess(data: WalletInfo) {
                getView().showWallet(data)
            }
        })
    }

}
