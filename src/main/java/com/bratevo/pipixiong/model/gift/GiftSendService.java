/*
 * Defines gift catalog lookup, backpack reads, single and multi-target sends, and the entry points
 * that feed room gift messages into display; GiftModel.get() returns the implementation.
 */
package com.bratevo.pipixiong.model.gift;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.Single;

import java.util.List;

/**
 * 礼物业务
 */

public interface GiftSendService {

    /**
     * In GiftModel, returns only cached gifts of giftType 2, or an empty list while a fetch is
     * pending.
     */
    List<GiftInfo> getGiftsByType();

    /** 背包里的礼物（带数量），礼物面板的第二页 */
    Single<List<GiftInfo>> getNobleGifts();

    /**
     * Only custom messages with a gift header are acted on.
     */
    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage);

    void refreshGiftList();

    Single<BaseResult<List<GiftInfo>>> getUserBackpack();

    /**
     * The Single fails when targetUids is empty or the server reports anything but success.
     */
    Single<BaseResult<MultiGiftReceiveInfo>> sendMultiGift(int giftId,
                                                      List<Long> targetUids,
                                                      long roomUid,
                                                      int num,
                                                      int totalCoin,
                                                      String pic,
                                                      boolean fullMic,
                                                      boolean toGift);

    Single<BaseResult<String>> sendGift(int giftId, long targetUid, int giftNum,
                                   String pic, boolean isTogift);

    /**
     * Triggers a catalog refresh when the given gift id is absent from a non-empty cache.
     */
    void refreshIfMissing(GiftInfo giftInfo);

    GiftInfo findGiftById(int giftId);
}
