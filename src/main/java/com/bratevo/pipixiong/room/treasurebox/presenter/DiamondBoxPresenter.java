/*
 * Drives a box screen through BoxView. It loads the energy and burst activity for type 2, the key
 * count and price, and the cached gold balance, and it opens boxes. Each request passes through
 * bindToLifecycle before subscribing. Energy values are cached in fields so that empty responses
 * and the error path can still show a zeroed energy panel.
 */
package com.bratevo.pipixiong.room.treasurebox.presenter;

import com.bratevo.pipixiong.bean.chest.BoxActInfo;
import com.bratevo.pipixiong.bean.chest.DiamondKeyInfo;
import com.bratevo.pipixiong.bean.pay.WalletInfo;
import com.bratevo.pipixiong.bean.room.chest.OpenBoxDiamondResult;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.chest.ChestModelImpl;
import com.bratevo.pipixiong.model.Recharge.RechargeModel;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.room.treasurebox.view.BoxView;
import com.bratevo.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DiamondBoxPresenter extends XPresent<BoxView> {

    /**
     * Holds the last energy and expiry days shown. Both are reset to 0 at each load, so a failed
     * or empty response shows zeros rather than stale values.
     */
    private int curEnergy = 0;
    private int expireDays = 0;

    /**
     * 加载水晶能量值活动信息
     */
    public void loadBoxActivity() {
        curEnergy = 0;
        expireDays = 0;
        // The argument 2 selects this presenter's activity; MagicBoxPresenter passes 1.
        ChestModelImpl.get()
                .getBoxAct(AuthModel.get().getCurrentUid(), 2)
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

                            // Only status 2 shows the burst countdown. The third value is the
                            // remaining time in the same unit as the other two, e.g. total 600000
                            // minus started 150000 gives 450000.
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
                            // A null response hides the burst panel and shows zero energy without
                            // ranges.
                            getView().hideCritActivity();
                            getView().showEnergy(curEnergy, expireDays, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Returns without touching the view once it is gone. Otherwise it falls
                        // back to the same zeroed panel as an empty response.
                        if (getView() == null) return;
                        getView().hideLoading();
                        getView().hideCritActivity();
                        getView().showEnergy(curEnergy, expireDays, null);
                    }
                });
    }

    /**
     * 加载水晶箱钥匙数
     */
    public void loadKeyInfo() {
        // A null result or an error leaves the displayed key count and price unchanged.
        ChestModelImpl.get()
                .getDiamondKey(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<DiamondKeyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(DiamondKeyInfo diamondKeyInfo) {
                        if (diamondKeyInfo != null) {
                            getView().showKeyNum(diamondKeyInfo.getKeyNum());
                            getView().showKeyPrice(diamondKeyInfo.getKeyPrice());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 刷新剩余金币
     */
    public void refreshGold() {
        // Reads the wallet already held by RechargeModel instead of requesting it; with no wallet,
        // the view shows 0.
        WalletInfo walletInfo = RechargeModel.get().getWalletInfo();
        double gold = 0;
        if (walletInfo != null) {
            gold = walletInfo.getGoldNum();
        }
        getView().showGold(gold);
    }

    /**
     * 打开宝石箱
     */
    public void openBox(int boxType, boolean isUseKey) {
        // Sends the user uid, the key choice, the current room's uid, the box type and the auth
        // ticket. RoomDataManager must already hold roomInfo.
        ChestModelImpl.get().openBoxWithDiamond(AuthModel.get().getCurrentUid(), isUseKey, RoomDataManager.get().roomInfo.getUid(), boxType, AuthModel.get().getTicket())
                .compose(bindToLifecycle())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<OpenBoxDiamondResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(OpenBoxDiamondResult result) {
                        // On success, updates spent gold, the prize display, the prize history and
                        // the remaining key count, in that order.
                        if (result != null) {
                            getView().showSpendGold(result.getSpendGold());
                            getView().showPrizes(result.getPrizeItemList());
                            getView().addPrizeRecords(result.getPrizeItemList());
                            getView().showKeyNum(result.getRemainKeyNum());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
