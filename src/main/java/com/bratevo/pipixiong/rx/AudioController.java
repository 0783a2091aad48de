/*
 * Singleton that keeps the per-seat gift values of the current room in step with the server. Seats
 * come from RoomDataManager.micQueue, keyed by seat index. fetchGiftValues and broadcastGiftValue
 * request values through GiftValueModel and pass them to updateGiftValues, while onGiftValueUpdate
 * and handleGiftValue take pushed RoomGiftValue payloads. Each payload's currentTime is stored
 * with GiftValueModel.setUid and, on the checked paths, compared with getUid so that older
 * payloads are dropped. Seated members get their value in giftValueData, and roomInfo's uid gets
 * RoomDataManager.giftValue when it holds no seat; several entry points do nothing unless
 * shouldShowGiftValue is true.
 */
package com.bratevo.pipixiong.rx;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.bratevo.net.callback.CallBack;
import com.bratevo.net.utils.DontWarnObserver;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.gift.GiftValueCommonUpdate;
import com.bratevo.pipixiong.bean.gift.GiftValueData;
import com.bratevo.pipixiong.bean.gift.IndexGiftValue;
import com.bratevo.pipixiong.bean.gift.RoomGiftValue;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.giftvalue.GiftValueModel;
import com.bratevo.pipixiong.msg.attachment.RoomGiftValueAttachment;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.CollectionUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AudioController {

    /**
     * Class initialization builds INSTANCE exactly once, on the first call to getInstance or get.
     */
    private static final class InstanceHolder {
        public static final AudioController INSTANCE = new AudioController();
    }

    public static AudioController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** 同 {@link #getInstance()} */
    public static AudioController get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Wall-clock millis of the last broadcastGiftValue call that passed the 5-second throttle;
     * starting at 0 lets the first call through.
     */
    private long lastRefreshTime = 0;

    /**
     * Resets every seat that already has giftValueData by removing its observer and setting its
     * value to 0; seats without data are left alone, and a null micQueue makes this a no-op.
     */
    public void clearGiftValues() {
        SparseArray<RoomQueueInfo> array = RoomDataManager.getInstance().micQueue;
        if (array == null) {
            return;
        }

        for (int i = 0; i < array.size(); i++) {
            RoomQueueInfo queueInfo = array.valueAt(i);
            if (queueInfo != null && queueInfo.giftValueData != null) {
                queueInfo.giftValueData.removeObserver();
                queueInfo.giftValueData.updateValue(0L);
            }
        }
    }

    public void showGiftValues() {
        SparseArray<RoomQueueInfo> array = RoomDataManager.getInstance().micQueue;
        if (array == null) {
            return;
        }
        int len = array.size();
        // Read once before the loop, so every seat receives the same flag while its ldValue is
        // reset to 0.
        boolean showGiftValue = RoomDataManager.getInstance().shouldShowGiftValue();
        for (int i = 0; i < len; i++) {
            RoomQueueInfo queueInfo = array.valueAt(i);
            if (queueInfo != null && queueInfo.giftValueData != null) {
                queueInfo.giftValueData.ldShow.setValue(showGiftValue);
                queueInfo.giftValueData.ldValue.setValue(0L);
            }
        }
    }

    /**
     * Does nothing when gift values are hidden or uid is empty; the uid is parsed to a number
     * first, and the stream is subscribed with no handlers, so results and errors are not observed
     * here.
     */
    public void sendUpMic(int index, String uid) {
        if (!RoomDataManager.getInstance().shouldShowGiftValue()) {
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            GiftValueModel.get().upMic(
                    AccountUtils.parseUid(uid), index).subscribe();
        }
    }

    public void sendDownMic(int index, String uid) {
        if (!RoomDataManager.getInstance().shouldShowGiftValue()) {
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            // Unlike sendUpMic, the uid string is passed through unparsed and the index comes
            // first.
            GiftValueModel.get().downMic(index, uid).subscribe();
        }
    }

    /**
     * A payload passes only if it is non-null, gift values are shown, micQueue exists and the list
     * check passes; the time gate then accepts equal times, e.g. with 100 stored, 100 and 101 pass
     * and 99 is dropped, unlike the strict check in handleGiftValue.
     */
    public void onGiftValueUpdate(GiftValueCommonUpdate commonUpdate) {
        if (commonUpdate == null) {
            return;
        }

        if (!RoomDataManager.getInstance().shouldShowGiftValue()) {
            return;
        }

        if (RoomDataManager.getInstance().micQueue == null) {
            return;
        }

        RoomGiftValue roomGiftValue = commonUpdate.getRoomGiftValue();
        if (roomGiftValue == null) {
            return;
        }

        if (CollectionUtils.isListOrEmpty(roomGiftValue.getGiftValueVos())) {
            return;
        }

        if (!(roomGiftValue.getCurrentTime() >= GiftValueModel.get().getUid())) {
            return;
        }
        // Stored before applying, so a repeat of the same payload still passes this >= gate and is
        // applied again.
        GiftValueModel.get().setUid(roomGiftValue.getCurrentTime());
        applyGiftValues(roomGiftValue.getGiftValueVos());
    }

    /**
     * Applies a server snapshot with no time comparison of its own, creating giftValueData for
     * seated members that lack it. Example: seats hold accounts 11 and 12, roomInfo's uid is 10
     * and the list is {10:500, 11:30}; seat 11 gets 30, seat 12 gets 0 and
     * RoomDataManager.giftValue becomes 500; had 10 been seated, giftValue would stay 0.
     */
    public void updateGiftValues(RoomGiftValue giftValue) {
        if (giftValue == null) {
            return;
        }

        List<IndexGiftValue> giftValues =
                giftValue.getGiftValueVos();
        if (CollectionUtils.isListOrEmpty(giftValues)) {
            return;
        }

        Log.e("IndexGiftValue", "isListOrEmpty");

        SparseArray<RoomQueueInfo> array = RoomDataManager.getInstance().micQueue;
        if (array == null) {
            return;
        }

        Log.e("IndexGiftValue", "array");

        GiftValueModel.get().setUid(giftValue.getCurrentTime());

        // A uid listed twice keeps its later value, since LongSparseArray.put replaces the earlier
        // one.
        LongSparseArray<Long> values = new LongSparseArray<>();
        for (IndexGiftValue indexGiftValue : giftValues) {
            values.put(indexGiftValue.getUid(), indexGiftValue.getGiftValue());
        }
        Log.e("IndexGiftValue", "" + giftValues.size());
        boolean changed = false;

        for (int i = 0; i < array.size(); i++) {
            RoomQueueInfo queueInfo = array.valueAt(i);
            if (queueInfo != null) {
                Log.e("IndexGiftValue", "1" + giftValues.size());
                if (queueInfo.mChatRoomMember != null) {
                    long uid = AccountUtils.parseUid(queueInfo.mChatRoomMember.getAccount());

                    if (queueInfo.giftValueData == null) {
                        queueInfo.giftValueData = new GiftValueData();
                    }
                    Log.e("IndexGiftValue", "2" + giftValues.size());

                    // Members missing from the list get 0, which clears values left over from an
                    // earlier snapshot.
                    queueInfo.giftValueData.updateValue(values.get(uid, 0L));
                }
            }

            // changed records that roomInfo's uid holds a seat, compared as text against the
            // member's account.
            if (queueInfo != null && queueInfo.mChatRoomMember != null) {
                if (RoomDataManager.getInstance().roomInfo != null
                        && Objects.equals(queueInfo.mChatRoomMember.getAccount(),
                            "" + RoomDataManager.getInstance().roomInfo.getUid())) {
                    changed = true;
                }
            }
        }

        // Reset first, so giftValue ends at 0 whenever that uid is seated, roomInfo is null or the
        // list has no entry for it.
        RoomDataManager.getInstance().giftValue.updateValue(0L);

        if (!changed && RoomDataManager.getInstance().roomInfo != null) {
            for (IndexGiftValue indexGiftValue : giftValues) {
                if (indexGiftValue.getUid() == RoomDataManager.getInstance().roomInfo.getUid()) {
                    RoomDataManager.getInstance().giftValue.updateValue(indexGiftValue.getGiftValue());
                }
            }
        }
    }

    /**
     * With checkUid, a payload is dropped unless its currentTime is strictly greater than the
     * stored one; without it the time is stored unconditionally, so an older payload can move the
     * stored value backwards.
     */
    public void handleGiftValue(RoomGiftValue giftValue, boolean checkUid) {
        if (giftValue == null) {
            return;
        }

        if (checkUid) {
            if (!(giftValue.getCurrentTime() > GiftValueModel.get().getUid())) {
                return;
            }
            GiftValueModel.get().setUid(giftValue.getCurrentTime());
        } else {
            GiftValueModel.get().setUid(giftValue.getCurrentTime());
        }
        updateGiftValues(giftValue);
    }

    /**
     * Same mapping as updateGiftValues, but only seats that already have giftValueData change, and
     * empty seats with data are zeroed. RoomDataManager.giftValue becomes 0 when roomInfo's uid is
     * seated or roomInfo is null; when neither holds and the list lacks that uid, giftValue keeps
     * its previous value.
     */
    private void applyGiftValues(List<IndexGiftValue> giftValues) {
        if (CollectionUtils.isListOrEmpty(giftValues)) {
            return;
        }
        LongSparseArray<Long> values = new LongSparseArray<>();
        for (IndexGiftValue indexGiftValue : giftValues) {
            values.put(indexGiftValue.getUid(), indexGiftValue.getGiftValue());
        }
        SparseArray<RoomQueueInfo> array = RoomDataManager.getInstance().micQueue;
        if (array == null) return;
        boolean changed = false;
        for (int i = 0; i < array.size(); i++) {
            RoomQueueInfo queueInfo = array.valueAt(i);
            array.keyAt(i);
            if (queueInfo != null && queueInfo.giftValueData != null) {
                if (queueInfo.mChatRoomMember == null) {
                    queueInfo.giftValueData.updateValue(0L);
                } else {
                    queueInfo.giftValueData.updateValue(values.get(
                            AccountUtils.parseUid(queueInfo.mChatRoomMember.getAccount()), 0L));
                }
            }

            if (queueInfo != null && queueInfo.mChatRoomMember != null) {
                if (RoomDataManager.getInstance().roomInfo != null
                        && Objects.equals(queueInfo.mChatRoomMember.getAccount(),
                            "" + RoomDataManager.getInstance().roomInfo.getUid())) {
                    changed = true;
                }
            }
        }

        if (!changed && RoomDataManager.getInstance().roomInfo != null) {
            for (IndexGiftValue indexGiftValue : giftValues) {
                if (indexGiftValue.getUid() == RoomDataManager.getInstance().roomInfo.getUid()) {
                    RoomDataManager.getInstance().giftValue.updateValue(indexGiftValue.getGiftValue());
                }
            }
        } else {
            RoomDataManager.getInstance().giftValue.updateValue(0L);
        }
    }

    /**
     * Zeroes the seat at index through setGiftValue, but only while gift values are shown.
     */
    public void refreshMicGiftValue(int index, String uid) {
        if (!RoomDataManager.getInstance().shouldShowGiftValue()) {
            return;
        }
        setGiftValue(index, 0L);
    }

    public void fetchGiftValues(boolean broadcast) {
        if (!RoomDataManager.getInstance().shouldShowGiftValue()) {
            return;
        }
        // When broadcast is true, doOnSuccess sends the fetched payload to the room before the
        // subscriber applies it; updateGiftValues returns at once if giftValue is null.
        GiftValueModel.get().getGiftValue().doOnSuccess(
                broadcast ? this::sendGiftValueMessage : value -> {
                }
        )
                .subscribe(new DontWarnObserver<RoomGiftValue>() {
                    @Override
                    public void acceptThrowable(RoomGiftValue giftValue, Throwable throwable) {
                        super.acceptThrowable(giftValue, throwable);
                        updateGiftValues(giftValue);
                    }
                });
    }

    /**
     * index is a micQueue key, not a position; missing seats and seats without giftValueData are
     * skipped.
     */
    public void setGiftValue(int index, long value) {
        SparseArray<RoomQueueInfo> array = RoomDataManager.getInstance().micQueue;
        if (array == null) {
            return;
        }
        RoomQueueInfo queueInfo = array.get(index);
        if (queueInfo != null && queueInfo.giftValueData != null) {
            queueInfo.giftValueData.updateValue(value);
        }
    }

    public void downMicIfOwner(int index, String uid) {
        if (!RoomDataManager.getInstance().shouldShowGiftValue()) {
            return;
        }
        // Only the logged-in user's own seat is released, matched by comparing uid with
        // AuthModel's uid as text.
        if (Objects.equals(uid, String.valueOf(AuthModel.get().getUid()))) {
            GiftValueModel.get().downMic(index, String.valueOf(AuthModel.get().getUid())).subscribe();
        }
    }

    /**
     * Wraps the payload in a RoomGiftValueAttachment, addresses a custom chat-room message to the
     * current room id and sends it; failures are only logged and success is ignored.
     */
    public void sendGiftValueMessage(RoomGiftValue giftValue) {
        if (!RoomDataManager.getInstance().shouldShowGiftValue()) {
            return;
        }

        RoomGiftValueAttachment attachment = new RoomGiftValueAttachment();
        attachment.setRoomGiftValue(giftValue);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(RoomDataManager.getInstance().getRoomId()), attachment);
        RoomChatManager.getInstance().sendMessageWithCallback(message, new CallBack<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage data) {
            }

            @Override
            public void onFailed(int code, String error) {
                Logger.e("onFail, " + code + ", " + error);
            }
        });
    }

    // 5 秒内只触发一次：延迟 5 秒后拉取礼物值并刷新，需要时再广播到聊天室
    @SuppressLint("CheckResult")
    public void broadcastGiftValue(boolean send) {

        long now = System.currentTimeMillis();
        // The throttle counts from the call, not from the fetch: calls at 0 ms and 3000 ms run
        // once, and a call at 5000 ms passes again because the gap is not below 5000.
        if (now - lastRefreshTime < 5000) {
            return;
        }
        lastRefreshTime = now;

        // The delay fires on the main thread, and the returned Disposable is discarded, so the
        // pending work cannot be cancelled from here.
        Single.timer(5l, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // If roomInfo has been cleared during the delay, no fetch happens.
                        if (RoomDataManager.getInstance().roomInfo == null) {
                            return;
                        }

                        GiftValueModel.get().getGiftValue()
                                .subscribe(new DontWarnObserver<RoomGiftValue>() {
                                    @Override
                                    public void acceptThrowable(RoomGiftValue giftValue, Throwable throwable) {
                                        super.acceptThrowable(giftValue, throwable);
                                        updateGiftValues(giftValue);

                                        // Values are applied whether or not send is set; the
                                        // message goes out only for a non-null payload with send
                                        // true, and its failures are dropped silently, unlike
                                        // sendGiftValueMessage, which logs them.
                                        if (!send || giftValue == null) {
                                            return;
                                        }

                                        RoomGiftValueAttachment attachment = new RoomGiftValueAttachment();
                                        attachment.setRoomGiftValue(giftValue);
                                        ChatRoomMessage message = ChatRoomMessageBuilder
                                                .createChatRoomCustomMessage(
                                                        String.valueOf(RoomDataManager.getInstance().getRoomId()), attachment);
                                        RoomChatManager.getInstance().sendMessageWithCallback(message, new CallBack<ChatRoomMessage>() {
                                            @Override
                                            public void onSuccess(ChatRoomMessage data) {
                                            }

                                            @Override
                                            public void onFailed(int code, String error) {
                                            }
                                        });
                                    }
                                });
                    }
                });
    }

}
