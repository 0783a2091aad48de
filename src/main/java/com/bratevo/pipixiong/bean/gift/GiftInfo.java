/*
 * A gift that serves both as a catalogue item and as a backpack entry. Only the id, name, url,
 * price, type and count have setters. hasEffect, hasTimeLimit, vggUrl, sendMsg and wholeServer
 * have getters only, so only deserialization fills them, and an instance built by hand keeps false
 * or null there.
 */
package com.bratevo.pipixiong.bean.gift;

import java.io.Serializable;

/**
 * 礼物：目录中的一项，背包中带数量
 */
public class GiftInfo implements Serializable {
    private int giftId;
    private String giftName;
    private String giftUrl;
    /**
     * The price in gold for one gift, as a whole number.
     */
    private int goldPrice;
    /** 礼物类型：2 为背包礼物 */
    private int giftType;
    private boolean hasEffect;
    private boolean hasTimeLimit;
    /** 特效动画地址 */
    private String vggUrl;
    /** 背包中的数量 */
    private int count;
    private boolean sendMsg;
    private boolean wholeServer;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    /**
     * Because it is named get rather than is, Kotlin callers see it as a property named hasEffect.
     */
    public boolean getHasEffect() {
        return hasEffect;
    }

    /**
     * Like getHasEffect, Kotlin sees this as a property named hasTimeLimit.
     */
    public boolean getHasTimeLimit() {
        return hasTimeLimit;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public int getCount() {
        return count;
    }

    /**
     * Lets the backpack count be changed in place, for example after a send; this setter does no
     * range check, so any int value is accepted.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSendMsg() {
        return sendMsg;
    }

    public boolean isWholeServer() {
        return wholeServer;
    }
}
