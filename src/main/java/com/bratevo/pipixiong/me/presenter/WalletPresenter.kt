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
            ?.queryChargeList(1)?.a(c())?.a(object : BeanObserver<List<ReChargeBean>>() {
                override fun onErrorMsg(message: String?) {
                    d().showError(message)
                }

                override fun onSuccess(t: List<ReChargeBean>) {
                    d().showRechargeOptions(t)
                }
            })
    }

    fun loadWalletInfo() {
        RechargeModel.Factory.getInstance()?.queryWalletInfo(AuthModel.get().uid, "no-cache")?.a(c())?.a(object : BeanObserver<WalletInfo>() {
            override fun onErrorMsg(message: String?) {
                d().showTip(message)
            }

            override fun onSuccess(data: WalletInfo) {
                d().showWallet(data)
            }
        })
    }

}
