/*
 * Follows the same flow as DiamondBoxPresenter for MagicBoxView. It loads activity type 1, the
 * default key info and the cached gold, and it opens boxes. Key loading and box opening use lambda
 * subscribers, with ErrorToastConsumer in doOnError handling failures, instead of full
 * SingleObserver implementations.
 */
package com.bratevo.pipixiong.room.treasurebox.presenter;

import android.annotation.SuppressLint;

import com.bratevo.pipixiong.bean.chest.BoxActInfo;
import com.bratevo.pipixiong.bean.pay.WalletInfo;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.chest.ChestModelImpl;
import com.bratevo.pipixiong.model.Recharge.RechargeModel;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.room.treasurebox.view.MagicBoxView;
import com.bratevo.pipixiong.utils.ErrorToastConsumer;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class MagicBoxPresenter extends XPresent<MagicBoxView> {

    /**
     * Reset at each load so that failures and empty responses show zeros.
     */
    private int curEnergy = 0;
    private int expireDays = 0;

    public void loadBoxActivity() {
        curEnergy = 0;
        expireDays = 0;
        ChestModelImpl.get()
                .getBoxAct(AuthModel.get().getCurrentUid(), 1)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<BoxActInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BoxActInfo boxActInfo) {
                        getView().hideLoading();
                        if (boxActInfo != null) {
                            BoxActInfo.OpenBoxCritActBean critAct = boxActInfo.getOpenBoxCritAct();
                            BoxActInfo.OpenBoxEnergyActBean energyAct = boxActInfo.getOpenBoxEnergyAct();

                            // Only status 2 shows the burst panel, with remaining time equal to
                            // total minus started, e.g. 1000 - 400 = 600.
                            if (critAct != null && critAct.getStatus() == 2) {
                                long totalTime = critAct.getTotalTime();
                                long alreadyStartedTime = critAct.getAlreadyStartedTime();
                                getView().showCritActivity(totalTime, alreadyStartedTime, (totalTime - alreadyStartedTime));
                            } else {
                                getView().hideCritActivity();
                            }

                            // When energyAct exists, its ranges are shown even if userEnergy is
                            // null, with zero energy and expiry.
                            if (energyAct != null) {
                                BoxActInfo.OpenBoxEnergyActBean.UserEnergyBean userEnergy = energyAct.getUserEnergy();
                                if (userEnergy != null) {
                                    curEnergy = userEnergy.getCurEnergy();
                                    expireDays = userEnergy.getExpireDays();
                                }
                                getView().showEnergy(curEnergy, expireDays, energyAct.getEnergyRanges());
                            } else {
                                getView().showEnergy(curEnergy, expireDays, null);
                            }

                        } else {
                            getView().hideCritActivity();
                            getView().showEnergy(curEnergy, expireDays, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Skips the view if it is gone. Otherwise it hides loading and the burst
                        // panel and shows zero energy without ranges.
                        if (getView() == null) return;
                        getView().hideLoading();
                        getView().hideCritActivity();
                        getView().showEnergy(curEnergy, expireDays, null);
                    }
                });
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    public void loadKeyInfo() {
        // Uses getDefaultKey, which takes no uid. An error is toasted by ErrorToastConsumer before
        // reaching the subscriber, and a null info leaves the view unchanged.
        ChestModelImpl.get()
                .getDefaultKey()
                .compose(bindToLifecycle())
                .doOnError(new ErrorToastConsumer())
                .subscribe(info -> {
                    if (info == null) return;
                    getView().showKeyNum(info.getKeyNum());
                    getView().showKeyPrice(info.getKeyPrice());
                });
    }

    /**
     * 刷新金币
     */
    public void refreshGold() {
        // Shows the balance cached in RechargeModel, or 0 when no wallet is loaded.
        WalletInfo walletInfo = RechargeModel.get().getWalletInfo();
        double gold = 0;
        if (walletInfo != null) {
            gold = walletInfo.getGoldNum();
        }
        getView().showGold(gold);
    }

    @SuppressLint("CheckResult")
    public void openBox(int boxType, boolean isUseKey) {
        // Passes the box type, the key choice and a fixed 0. The response is delayed one second on
        // RxJava's computation scheduler, then moved to the main thread before touching the view.
        ChestModelImpl.get().openMagicBox(boxType, isUseKey, 0)
                .compose(bindToLifecycle())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new ErrorToastConsumer(true))
                .subscribe(result -> {
                    // A null result changes nothing. Otherwise, gold spent, prizes, prize records
                    // and remaining keys are updated in turn.
                    if (result == null) return;
                    getView().showSpendGold(result.getSpendGold());
                    getView().showPrizes(result.getPrizeItemList());
                    getView().addPrizeRecords(result.getPrizeItemList());
                    getView().showKeyNum(result.getRemainKeyNum());
                });
    }

}
