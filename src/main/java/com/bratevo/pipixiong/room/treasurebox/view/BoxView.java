package com.bratevo.pipixiong.room.treasurebox.view;

import com.bratevo.pipixiong.bean.room.chest.PrizeInfo;
import com.bratevo.pipixiong.mvp.PresenterHolder;
import com.bratevo.pipixiong.room.treasurebox.presenter.DiamondBoxPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * View of DiamondBoxPresenter (the diamond box page). The presenter reports in its own words
 * (showKeyNum, showEnergy, ...); the page implements the set* / show* methods they pass to.
 */
public interface BoxView extends PresenterHolder<DiamondBoxPresenter> {

    void setKeyPrice(int keyPrice);

    void setKeyNum(int keyNum);

    void showGoldNum(double goldNum);

    /** Shows the prizes of one opening in the prize area. */
    void showPrizeResults(List<PrizeInfo> results);

    void addEnergy(int energy);

    /** Energy bar: current energy, days until the luck value resets, thresholds of the bar. */
    void initEnergyRanges(int currentEnergy, int luckValue, List<Integer> energyRanges);

    /** Plays the box (and crit) opening animation for the prizes of one opening. */
    void playPrizeAnimations(List<PrizeInfo> results);

    void enableOpenButton();

    /** Crit countdown: total seconds, seconds already gone, seconds left. */
    void showCritCountDown(long countDown, long critTheDiff, long countDownThreshold);

    void hideCritCountDown();

    default void hideLoading() {
        enableOpenButton();
    }

    default void showKeyNum(int keyNum) {
        setKeyNum(keyNum);
    }

    default void showKeyPrice(int keyPrice) {
        setKeyPrice(keyPrice);
    }

    default void showGold(double gold) {
        showGoldNum(gold);
    }

    /** The opening result's gold is the balance left after it. */
    default void showSpendGold(double gold) {
        showGoldNum(gold);
    }

    default void showPrizes(List<PrizeInfo> prizes) {
        showPrizeResults(prizes == null ? new ArrayList<>() : prizes);
    }

    default void addPrizeRecords(List<PrizeInfo> prizes) {
        playPrizeAnimations(prizes == null ? new ArrayList<>() : prizes);
    }

    default void showEnergy(int curEnergy, int expireDays, List<Integer> energyRanges) {
        initEnergyRanges(curEnergy, expireDays, energyRanges == null ? new ArrayList<>() : energyRanges);
    }

    default void showCritActivity(long totalTime, long alreadyStartedTime, long leftTime) {
        showCritCountDown(totalTime, alreadyStartedTime, leftTime);
    }

    default void hideCritActivity() {
        hideCritCountDown();
    }
}
