/*
 * Holds one row of the home hall chat list for a multi-type list adapter. getItemType returns
 * itemType, which selects the left, right or tip layout. messageType separately marks the row as
 * text, gift or time. The other fields carry display data: content, formatted time, sender and
 * receiver nicknames, avatar, gift image and count, and level badge URLs. The class is
 * Serializable, but content is a CharSequence, so writing an instance out succeeds only when the
 * stored content object is itself serializable.
 */
package com.bratevo.pipixiong.msg.attachment.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HomeHallMsgInfo implements Serializable,MultiItemEntity {

    /**
     * Codes for messageType. They reuse the values 1 to 3 of the layout codes below, so a value
     * alone does not tell the two sets apart.
     */
    public static final transient int MESSAGE_TYPE_TEXT = 0X1;
    public static final transient int MESSAGE_TYPE_GIFT = 0X2;
    public static final transient int MESSAGE_TYPE_TIME = 0X3;

    /**
     * Layout codes returned through getItemType, which the adapter uses to choose a row view.
     */
    public static final transient int ITEM_TYPE_LEFT = 0X1;
    public static final transient int ITEM_TYPE_RIGHT = 0X2;
    public static final transient int ITEM_TYPE_TIP = 0X3;

    /**
     * A CharSequence, so styled text such as spans can be stored as is.
     */
    CharSequence content;

    String formatTime;

    String fromAccount;
    String nobleLevel;
    String nick; // 授予人
    String targetNick; // 接收人
    String giftImage; // 礼物图片
    String userLevelUrl; // 用户等级勋章
    String userCharmLevelUrl; // 用户魅力等级勋章
    String senderAvatar; // 头像

    int giftCount; // 连送


    /**
     * There is no default, so a row whose type is never set reports 0, which matches none of the
     * layout codes.
     */
    int itemType;

    /**
     * Starts as text, unlike itemType, which starts at 0.
     */
    int messageType = MESSAGE_TYPE_TEXT;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }


    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Required by MultiItemEntity. The list adapter calls it for each row to pick the layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }


    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }


    public String getUserCharmLevelUrl() {
        return userCharmLevelUrl;
    }

    public void setUserCharmLevelUrl(String userCharmLevelUrl) {
        this.userCharmLevelUrl = userCharmLevelUrl;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getUserLevelUrl() {
        return userLevelUrl;
    }

    public void setUserLevelUrl(String userLevelUrl) {
        this.userLevelUrl = userLevelUrl;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

}
