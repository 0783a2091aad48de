/*
 * Carries one room event as a code plus a set of optional fields; only the fields that event needs
 * are filled, and the rest stay null, or 0 for the int fields. Several accessor pairs share one
 * field (type and event, message and chatRoomMessage, kick event, reason and kickOutEvent, data
 * and payload), so a value written under one name reads back under any other. The untyped payload
 * is read through getters that test its class and return null on a mismatch, so callers pick the
 * getter that matches the event code.
 */
package com.bratevo.pipixiong.manager;

import com.bratevo.pipixiong.bean.MonsterAttackInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.gift.GiftReceiveInfo;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;
import com.bratevo.pipixiong.bean.magic.MagicReceivedInfo;
import com.bratevo.pipixiong.bean.magic.MultiMagicReceivedInfo;
import com.bratevo.pipixiong.bean.pay.WalletInfo;
import com.bratevo.pipixiong.msg.attachment.CarAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.List;

/**
 * 房间事件，经 {@link RoomChatManager#getEventProcessor()} 发出。
 * event 是事件码（1 进房、2 被踢、9 下麦、13 麦位音浪、36 重连后恢复麦位 ...），
 * 有的调用方称它为 type，两者是同一个码。
 */
public class RoomEvent {
    /**
     * Stays 0 until setEvent or setType is called; both write this one field.
     */
    private int event;
    private String account;
    /**
     * An int, so an event that never sets it reads 0 here.
     */
    private int micPosition;
    /**
     * Stored as passed, not copied, so later changes to the caller's list show through this event.
     */
    private List<Integer> micPositionList;
    private ChatRoomMessage chatRoomMessage;
    private MsgAttachment attachment;
    /** 座驾消息的附件（setAttachment 传入 CarAttachment 时记下） */
    public CarAttachment carAttachment;
    private RoomQueueInfo roomQueueInfo;
    private RoomInfo roomInfo;
    private ChatRoomKickOutEvent kickOutEvent;
    private MagicReceivedInfo magicReceivedInfo;
    private MultiMagicReceivedInfo multiMagicReceivedInfo;
    private MonsterAttackInfo monsterAttackInfo;
    /** 事件附带的数据（礼物、钱包...） */
    private Object payload;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    /** 同 {@link #getEvent()} */
    public int getType() {
        return event;
    }

    /** 同 {@link #setEvent(int)} */
    public void setType(int type) {
        this.event = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    public void setMicPositionList(List<Integer> micPositionList) {
        this.micPositionList = micPositionList;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public void setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
    }

    /** 同 {@link #setChatRoomMessage(ChatRoomMessage)} */
    public void setMessage(ChatRoomMessage message) {
        this.chatRoomMessage = message;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    /**
     * Keeps the general attachment, and for a car attachment also keeps the same object, typed, in
     * carAttachment.
     */
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        // instanceof is false for null and for other attachment types, so those calls replace
        // attachment but leave carAttachment holding whatever car attachment was set before.
        if (attachment instanceof CarAttachment) {
            carAttachment = (CarAttachment) attachment;
        }
    }

    public RoomQueueInfo getRoomQueueInfo() {
        return roomQueueInfo;
    }

    public void setRoomQueueInfo(RoomQueueInfo roomQueueInfo) {
        this.roomQueueInfo = roomQueueInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public ChatRoomKickOutEvent getKickOutEvent() {
        return kickOutEvent;
    }

    public void setKickOutEvent(ChatRoomKickOutEvent kickOutEvent) {
        this.kickOutEvent = kickOutEvent;
    }

    /** 同 {@link #getKickOutEvent()} */
    public ChatRoomKickOutEvent getKickEvent() {
        return kickOutEvent;
    }

    /** 被踢原因，即 {@link #getKickOutEvent()} */
    public ChatRoomKickOutEvent getReason() {
        return kickOutEvent;
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return magicReceivedInfo;
    }

    public void setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        this.magicReceivedInfo = magicReceivedInfo;
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return multiMagicReceivedInfo;
    }

    public void setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        this.multiMagicReceivedInfo = multiMagicReceivedInfo;
    }

    public MonsterAttackInfo getMonsterAttackInfo() {
        return monsterAttackInfo;
    }

    public void setMonsterAttackInfo(MonsterAttackInfo monsterAttackInfo) {
        this.monsterAttackInfo = monsterAttackInfo;
    }

    /**
     * Same field as getData, and the source for the three typed getters below.
     */
    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /** 同 {@link #getPayload()}（Kotlin 调用方写作 data） */
    public Object getData() {
        return payload;
    }

    /**
     * Writes payload, so it replaces anything set through setPayload.
     */
    public void setData(Object data) {
        this.payload = data;
    }

    /** payload 是单人礼物时返回它，否则 null */
    public GiftReceiveInfo getGiftReceiveInfo() {
        // Example: after setData(walletInfo) this returns null while getWalletInfo returns the
        // wallet; a null payload gives null from all three typed getters.
        return payload instanceof GiftReceiveInfo ? (GiftReceiveInfo) payload : null;
    }

    /** payload 是全麦/多人礼物时返回它，否则 null */
    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        // The check looks only at the runtime class of payload; the event code is not consulted.
        return payload instanceof MultiGiftReceiveInfo ? (MultiGiftReceiveInfo) payload : null;
    }

    /** payload 是钱包信息（事件 55）时返回它，否则 null */
    public WalletInfo getWalletInfo() {
        return payload instanceof WalletInfo ? (WalletInfo) payload : null;
    }
}
