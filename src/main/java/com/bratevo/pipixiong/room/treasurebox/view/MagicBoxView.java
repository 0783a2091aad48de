package com.bratevo.pipixiong.room.treasurebox.view;

import com.bratevo.pipixiong.bean.room.chest.PrizeInfo;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.treasurebox.presenter.MagicBoxPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * View of MagicBoxPresenter (the gold box page). The presenter reports in its own words
 * (showKeyNum, showEnergy, ...); the page implements the methods they pass to.
 */
public interface MagicBoxView extends PresenterHolder<MagicBoxPresenter> {

    void setKeyPrice(int keyPrice);

    /** Number of keys left. */
    void setResidueCount(int count);

    void showGold(double gold);

    /** Shows the prizes of one opening in the prize area. */
    void showPrizeCover(List<PrizeInfo> prizes);

    /** Plays the box (and crit) opening animation for the prizes of one opening. */
    void onPrizesReceived(List<PrizeInfo> prizes);

    void updateEnergy(int energy);

    /** Energy bar: current energy, days until the luck value resets, thresholds of the bar. */
    void showEnergyRanges(int currentEnergy, int luckValue, List<Integer> progressList);

    void enableOpenButton();

    /** Crit countdown: total seconds, seconds already gone, seconds left. */
    void showCritCountdown(long totalDuration, long durEnergy, long durCrit);

    void hideCritCountdown();

    default void hideLoading() {
        enableOpenButton();
    }

    default void showKeyNum(int keyNum) {
        setResidueCount(keyNum);
    }

    default void showKeyPrice(int keyPrice) {
        setKeyPrice(keyPrice);
    }

    /** The opening result's gold is the balance left after it. */
    default void showSpendGold(double gold) {
        showGold(gold);
    }

    default void showPrizes(List<PrizeInfo> prizes) {
        showPrizeCover(prizes == null ? new ArrayList<>() : prizes);
    }

    default void addPrizeRecords(List<PrizeInfo> prizes) {
        onPrizesReceived(prizes == null ? new ArrayList<>() : prizes);
    }

    default void showEnergy(int curEnergy, int expireDays, List<Integer> energyRanges) {
        showEnergyRanges(curEnergy, expireDays, energyRanges == null ? new ArrayList<>() : energyRanges);
    }

    default void showCritActivity(long totalTime, long alreadyStartedTime, long leftTime) {
        showCritCountdown(totalTime, alreadyStartedTime, leftTime);
    }

    default void hideCritActivity() {
        hideCritCountdown();
    }
}
