/*
 * Serializable holder for a reward. It holds the reward id and amount as strings, a service
 * duration as an int and the user uid as a long, each with a plain getter and setter that do no
 * validation.
 */
package com.bratevo.pipixiong.msg.attachment.bean;

import java.io.Serializable;

public class RewardBean implements Serializable {
    /**
     * The amount is kept as a string, so no parsing or rounding happens here.
     */
    private String rewardMoney;
    private String rewardId;
    private int servDura;
    private long uid;

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public int getServDura() {
        return servDura;
    }

    public void setServDura(int servDura) {
        this.servDura = servDura;
    }


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


}
