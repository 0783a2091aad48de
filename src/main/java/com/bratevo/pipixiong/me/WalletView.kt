package com.bratevo.pipixiong.me

import com.bratevo.pipixiong.bean.pay.ReChargeBean
import com.bratevo.pipixiong.bean.pay.WalletInfo
import com.bratevo.pipixiong.me.presenter.WalletPresenter
import com.bratevo.pipixiong.mvp.PresenterHolder

/**
 * Callbacks driven by WalletPresenter; showTip and showError may receive a null message.
 */
interface WalletView : PresenterHolder<WalletPresenter> {

    fun showWallet(walletInfo: WalletInfo?)

    fun showTip(message: String?)

    fun showError(message: String?)

    /**
     * The list may be null.
     */
    fun showRechargeOptions(options: List<ReChargeBean>?)
}
