/*
 * Carries one LotteryInfo; the setter returns the argument, not the event.
 */
package com.bratevo.pipixiong.event;

import com.bratevo.pipixiong.bean.action.LotteryInfo;

public class ActivityEvent {

    private LotteryInfo lotteryInfo;

    public LotteryInfo setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
        return lotteryInfo;
    }

}
