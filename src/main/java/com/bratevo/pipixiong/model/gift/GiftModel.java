/*
 * Keeps a cached gift catalog, sends single and multi-target gifts through form-encoded HTTP
 * endpoints, and feeds gift chat room messages to the room UI at a fixed pace. The catalog is
 * seeded from AgreementStore and replaced after a successful fetch; findGiftById and
 * getGiftsByType read it. Multi-target sends parse the decrypted server result, broadcast it as a
 * custom room message and adjust the balance. Received gift messages and the sender's own sent
 * ones join the attachments queue. GiftHandler drains that queue one item per 150 ms into a room
 * event and an AudioController update.
 */
package com.bratevo.pipixiong.model.gift;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.callback.CallBack;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.GiftListInfo;
import com.bratevo.pipixiong.bean.gift.GiftValueCommonUpdate;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;
import com.bratevo.pipixiong.event.pay.RecieveGiftKnapMsgEvent;
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption;
import com.bratevo.pipixiong.exception.GiftOutOfDateException;
import com.bratevo.pipixiong.exception.UnKnowException;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.Recharge.RechargeModel;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.MultiGiftAttachment;
import com.bratevo.pipixiong.rx.AudioController;
import com.bratevo.pipixiong.statistic.LogParams;
import com.bratevo.pipixiong.statistic.LogParamsBuilder;
import com.bratevo.pipixiong.statistic.StatisticManager;
import com.bratevo.pipixiong.statistic.protocol.LogProtocol;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.TimeUtils;
import com.bratevo.utils.crypto.DesCipher;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 礼物逻辑
 */

public class GiftModel extends BaseModel implements GiftSendService {

    /**
     * Volatile so the double-checked locking in get() never returns a partly built instance;
     * callers see the object only through the GiftSendService interface.
     */
    private static volatile GiftSendService instance;

    /**
     * Created once per instance; every request below goes through this proxy and then through this
     * model's Transformer.
     */
    private GiftApi api = RxNet.create(GiftApi.class);

    /**
     * May stay null if neither the store nor the server supplied a catalog, which findGiftById and
     * getGiftsByType both check.
     */
    private GiftListInfo giftList;

    /**
     * FIFO of gift attachments waiting for display: appended at the tail by
     * delayDispatchAttachment, removed from the head by GiftHandler.
     */
    private List<CustomAttachment> attachments = new ArrayList<>();

    private GiftHandler handler;


    /**
     * Loads the stored catalog first so lookups work at once, then fires a fetch whose result
     * overwrites it later; the no-argument Handler binds to the looper of the thread that first
     * calls get().
     */
    private GiftModel() {
        giftList = AgreementStore.getGiftList();
        fetchGiftList().subscribe();//初始化时拉取礼物
        handler = new GiftHandler(this);
    }

    /**
     * Side effects sit in doOnSuccess, so nothing changes until a subscriber runs it; a
     * non-success response leaves giftList and the store untouched.
     */
    private Single<BaseResult<GiftListInfo>> fetchGiftList(){
        return api.getGiftList()
                .compose(this.new Transformer<BaseResult<GiftListInfo>>())
                .doOnSuccess(listBaseResult -> {
                    if (listBaseResult.isSuccess()) {
                        giftList = listBaseResult.getData();
                        AgreementStore.saveGiftList(giftList);
                    }
                });
    }

    /**
     * Only the add that takes the queue from empty to one entry schedules a message; later adds
     * wait while GiftHandler is already draining, so a second 150 ms chain is not started.
     */
    private void delayDispatchAttachment(CustomAttachment attachment) {
        attachments.add(attachment);

        if (attachments.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150L);
        }

    }

    public static GiftSendService get() {
        if (null == instance) {
            synchronized (GiftModel.class) {
                if (null == instance) {
                    instance = new GiftModel();
                }
            }
        }
        return instance;
    }

    /**
     * Unwraps the backpack response and substitutes an empty list for null data; the success flag
     * is not checked here.
     */
    @Override
    public Single<List<GiftInfo>> getNobleGifts() {
        return getUserBackpack().map(result -> result.getData() != null ? result.getData() : new ArrayList<>());
    }

    /**
     * Filters the cached catalog to entries whose giftType is 2. With no cached gifts it starts a
     * background fetch and returns an empty list at once, so a caller sees the catalog only on a
     * later call.
     */
    @Override
    public List<GiftInfo> getGiftsByType() {
        if (giftList != null && giftList.getGift() != null && giftList.getGift().size() > 0) {
            List<GiftInfo> normalGift = new ArrayList<>();
            for (int i = 0; i < giftList.getGift().size(); i++) {
                GiftInfo giftInfo = giftList.getGift().get(i);
                if (giftInfo.getGiftType() == 2) {
                    normalGift.add(giftInfo);
                }
            }
            return normalGift;
        }
        fetchGiftList().subscribe();
        return new ArrayList<>();
    }

    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> chatRoomMessages) {
        // Only custom messages whose attachment header is the gift type are queued. The cast
        // assumes every custom message carries a CustomAttachment.
        if (chatRoomMessages != null && chatRoomMessages.size() > 0) {
            for (ChatRoomMessage chatRoomMessage : chatRoomMessages) {
                AbsNimLog.i("onReceiveChatRoomMessages","count--->"+chatRoomMessages.size());
                if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                    if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
                        delayDispatchAttachment(attachment);
                    }
                }
            }
        }
    }

    /**
     * The sender's own gift message takes the same delayed queue as received ones, so both appear
     * through one path.
     */
    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
            Log.e(GiftModel.class.getSimpleName(),attachment.getFirst()+"---");
            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
                delayDispatchAttachment(attachment);
            }
        }
    }

    @Override
    public void refreshGiftList() {
        fetchGiftList().subscribe();
    }

    @Override
    public Single<BaseResult<List<GiftInfo>>> getUserBackpack() {
        // Requests the backpack of the logged-in uid, sent as a string query parameter.
        return api.getUserBackpack(AuthModel.get().getUid() + "")
                .compose(this.new Transformer<BaseResult<List<GiftInfo>>>())
                .doOnSuccess(giftListBaseResult -> {
                    if (giftListBaseResult.isSuccess()) {
                        List<GiftInfo> giftInfoList = giftListBaseResult.getData();
                    }
                });
    }

    /**
     * Does nothing when no room is open or the info is null; otherwise it wraps the info in a
     * gift-header, send-gift sub type attachment addressed to the current room id.
     */
    private void broadcastMultiGift(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        RoomInfo currentRoomInfo = RoomDataManager.getInstance().roomInfo;
        if (currentRoomInfo != null && multiGiftReceiveInfo != null) {
            //填充自己的信息
            long myUid = AuthModel.get().getUid();

            //打造附件
            MultiGiftAttachment attachment = new MultiGiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT,
                    CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
            attachment.setUid(myUid + "");
            attachment.setMultiGiftAttachment(multiGiftReceiveInfo);

            //填充礼物信息
            GiftInfo giftInfo = findGiftById(multiGiftReceiveInfo.getGiftId());
            // Catalog details are attached only when the gift is cached and has a non-empty URL;
            // otherwise the info goes out without them.
            if (giftInfo != null && !TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                multiGiftReceiveInfo.setGift(giftInfo);
            }

            //包装并发送
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage("" + currentRoomInfo.getRoomId(), attachment);
            // On success the message is routed back through onSendRoomMessageSuccess so the
            // sender's display also uses the delay queue, and a local tip is shown before the log.
            RoomChatManager.getInstance().sendMessageWithCallback(chatRoomMessage, new CallBack<ChatRoomMessage>() {

                @Override
                public void onSuccess(ChatRoomMessage data) {
                    GiftModel.get().onSendRoomMessageSuccess(chatRoomMessage);
                    RoomChatManager.getInstance().sendLocalTip(chatRoomMessage);

                    //log
                    String receiverIds = "";
                    // Receiver ids are joined with a trailing comma; uids 7 and 9 give "7,9,".
                    for (MultiGiftReceiveInfo.TargetUsers targetUser: multiGiftReceiveInfo.getTargetUsers()) {
                        receiverIds += (targetUser.getUid() + ",");
                    }
                    StatisticManager manager = StatisticManager.Instance();
                    LogParams params = LogParamsBuilder
                            .build(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                                    LogProtocol.Event.EVENT_GIFT_CHANNEL);
                    params.addParam("result", "true");
                    params.addParam("room_id", String.valueOf(currentRoomInfo.getRoomId()));
                    params.addParam("senderUid", String.valueOf(multiGiftReceiveInfo.getUid()));
                    params.addParam("receiveUid", receiverIds);
                    params.addParam("number", String.valueOf(multiGiftReceiveInfo.getGiftNum()));
                    params.addParam("send_time", TimeUtils.getCurrentDateTime());
                    manager.sendAliyunLog(params);
                }

                // The failure log carries the same fields at error level with result "false"; the
                // message is not resent.
                @Override
                public void onFailed(int code, String error) {
                    //log
                    String receiverIds = "";
                    for (MultiGiftReceiveInfo.TargetUsers targetUser: multiGiftReceiveInfo.getTargetUsers()) {
                        receiverIds += (targetUser.getUid() + ",");
                    }
                    StatisticManager manager = StatisticManager.Instance();
                    LogParams params = LogParamsBuilder
                            .build(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                                    LogProtocol.Event.EVENT_GIFT_CHANNEL);
                    params.addParam("result", "false");
                    params.addParam("room_id", String.valueOf(currentRoomInfo.getRoomId()));
                    params.addParam("senderUid", String.valueOf(multiGiftReceiveInfo.getUid()));
                    params.addParam("receiveUid", receiverIds);
                    params.addParam("number", String.valueOf(multiGiftReceiveInfo.getGiftNum()));
                    params.addParam("send_time", TimeUtils.getCurrentDateTime());
                    manager.sendAliyunLog(params);
                }
            });
        }
    }


    /**
     * Assumes every gift-header attachment is a MultiGiftAttachment; any other subclass would fail
     * the cast.
     */
    private void dispatchAttachment(CustomAttachment attachment) {
        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
            MultiGiftAttachment multiAttach = (MultiGiftAttachment) attachment;
            MultiGiftReceiveInfo multiGiftReceiveInfo = multiAttach.getMultiGiftReceiveInfo();
            // Copies the attachment's sub type into the receive info so room event subscribers can
            // read it from the payload alone.
            multiGiftReceiveInfo.setSecond(multiAttach.getSecond());

            //通知界面收到礼物
            PublishProcessor<RoomEvent> event = RoomChatManager.getInstance().getEventProcessor();
            // Room event type 53 carries the receive info to subscribers of the room event
            // processor.
            RoomEvent data = new RoomEvent();
            data.setType(53);
            data.setPayload(multiGiftReceiveInfo);
            event.onNext(data);


            // After the UI event, the same receive info is converted and passed to AudioController
            // as a gift value update.
            AudioController.getInstance().onGiftValueUpdate(GiftValueCommonUpdate.Companion.transformBaseGiftValue(multiAttach.getMultiGiftReceiveInfo()));
        }
    }

    /**
     * Linear scan returning the first entry with a matching id, or null when the catalog is null
     * or holds no such gift.
     */
    @Override
    public GiftInfo findGiftById(int giftId) {
        if (giftList != null) {
            for (int i = 0; i < giftList.getGift().size(); i++) {
                GiftInfo info = giftList.getGift().get(i);
                if (info.getGiftId() == giftId) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public Single<BaseResult<MultiGiftReceiveInfo>> sendMultiGift(int giftId, List<Long> targetUids, long roomUid, int giftNum, int totalCoin, String pic, boolean fullMic, boolean toGift) {
        // A null or empty target list fails at once with a plain Throwable and sends no request.
        if (targetUids != null && targetUids.size() > 0) {
            long uid = AuthModel.get().getUid();
            String ticket = AuthModel.get().getTicketCode();

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < targetUids.size(); i++) {
                builder.append(targetUids.get(i).longValue());
                builder.append(",");
            }
            // Drops the trailing comma: targets [7, 9] build "7,9," and send "7,9".
            builder.deleteCharAt(builder.length() - 1);


            Single<BaseResult<String>> quickSend = api.sendGiftToUsersAlt(giftId, builder.toString(), uid, giftNum, ticket, roomUid, pic, 3, 1);
            // toGift selects sendGiftToUsers with giftSource 2, otherwise sendGiftToUsersAlt with
            // giftSource 1; both pass sendType 3 and send pic as the msg field.
            Single<BaseResult<MultiGiftReceiveInfo>> result = (toGift ? api.sendGiftToUsers(giftId, builder.toString(), uid, giftNum, ticket, roomUid, pic, 3, 2) : quickSend)
                    .compose(this.new Transformer<BaseResult<String>>())
                    .flatMap((baseResult) -> {
                                if (baseResult.isSuccess()) {
                                    // The success payload is an encrypted JSON string that
                                    // DesCipher decrypts before Gson parses it.
                                    String resultJson = DesCipher.decrypt(baseResult.getData());

                                    MultiGiftReceiveInfo giftReceiveInfo = new Gson().fromJson(resultJson, MultiGiftReceiveInfo.class);
                                    // The batch flag is set before broadcasting, so the room
                                    // message carries it.
                                    giftReceiveInfo.setBatch(fullMic);
                                    //向房间发送信息
                                    broadcastMultiGift(giftReceiveInfo);

                                    //刷新余额
                                    if (toGift) {
                                        // The toGift branch reports giftNum × target count to
                                        // RechargeModel and posts the server's count; 2 gifts to 3
                                        // users give 6.
                                        RechargeModel.get().onRechargeChanged(giftNum * targetUids.size());
                                        EventBus.getDefault().post(new RecieveGiftKnapMsgEvent(giftReceiveInfo.getGiftId(),
                                                giftReceiveInfo.getGiftNum() * giftReceiveInfo.getTargetUsers().size()));
                                    } else {
                                        // Otherwise the local balance drops by totalCoin × giftNum
                                        // × target count; 10 coins, 2 gifts and 3 targets deduct
                                        // 60.
                                        RechargeModel.get().deductGold((float) (totalCoin * giftNum * targetUids.size()));//扣除余额
                                    }
                                    // 成功时发出送出的礼物（原来这里没有 return，成功也落到下面的未知异常）
                                    BaseResult<MultiGiftReceiveInfo> sent = new BaseResult<>();
                                    // Keeps the server's code and message but carries the parsed
                                    // info in place of the encrypted string.
                                    sent.setCode(baseResult.getCode());
                                    sent.setMessage(baseResult.getMessage());
                                    sent.setData(giftReceiveInfo);
                                    return Single.just(sent);

                                } else if (baseResult.getCode() == 2103) {
                                    //余额不足
                                    PublishProcessor<RoomEvent> event = RoomChatManager.getInstance().getEventProcessor();
                                    RoomEvent data = new RoomEvent();
                                    // Code 2103 notifies subscribers with room event type 16, and
                                    // the stream still ends in UnKnowException below.
                                    data.setType(16);
                                    event.onNext(data);
                                } else if (baseResult.getCode() == 8000) {
                                    //礼物过期
                                    PublishProcessor<RoomEvent> event = RoomChatManager.getInstance().getEventProcessor();
                                    RoomEvent data = new RoomEvent();
                                    // Code 8000 emits room event type 54 and starts a catalog
                                    // refresh before also ending in UnKnowException.
                                    data.setType(54);
                                    event.onNext(data);

                                    fetchGiftList().subscribe();//更新礼物列表
                                }
                                //默认是未知异常
                                return Single.error(new UnKnowException());
                            }
                    );
            return result;
        }
        return Single.error(new Throwable("targetUids is useless"));
    }


    @Override
    public Single<BaseResult<String>> sendGift(int giftId, long targetUid, int giftNum, String pic, boolean toGift) {
        long uid = AuthModel.get().getUid();
        String ticket = AuthModel.get().getTicketCode();


        // Both variants use sendType 2 and pass pic as msg; the quick request (giftSource 1) is
        // replaced by the room variant (giftSource 2, null roomUid) when toGift is set.
        Single<BaseResult<String>> result = api.sendGiftQuick(giftId, targetUid, uid, giftNum, ticket, 2, pic, 1);


        if (toGift) {
            result = api.sendGiftWithRoom(giftId, targetUid, uid, giftNum, ticket, 2, null, pic, 2);
        }


        // Success passes through with no broadcast or balance change. Code 2103 becomes
        // BalanceNotEnoughExeption and 8000 GiftOutOfDateException, each with the server message;
        // any other code becomes UnKnowException.
        return result.compose(this.new Transformer<BaseResult<String>>()).flatMap((baseResult) -> {
                    if (baseResult.isSuccess()) {


                        return Single.just(baseResult);
                    } else if (baseResult.getCode() == 2103) {
                        return Single.error(new BalanceNotEnoughExeption(baseResult.getMessage()));//余额不足
                    } else if (baseResult.getCode() == 8000) {
                        //礼物过期
                        return Single.error(new GiftOutOfDateException(baseResult.getMessage()));
                    }
                    //默认是未知异常
                    return Single.error(new UnKnowException());
                }
        );
    }


    @Override
    public void refreshIfMissing(GiftInfo giftInfo) {
        // Refreshes only when the cache is non-empty and lacks the gift's id; a null gift or an
        // empty cache does nothing.
        if (giftInfo != null) {
            if (giftList != null && !CollectionUtils.isEmpty(giftList.getGift())) {
                GiftInfo temp = findGiftById(giftInfo.getGiftId());
                if (temp == null) {
                    //礼物缺失
                    refreshGiftList();
                }
            }
        }
    }

    /**
     * 延迟处理礼物
     */
    private static class GiftHandler extends Handler {


        /**
         * Weak so pending delayed messages do not keep the model reachable; handleMessage drops
         * the message once it is gone.
         */
        WeakReference<GiftModel> model;

        public GiftHandler(GiftModel giftModel) {
            this.model = new WeakReference<>(giftModel);
        }

        /**
         * Dispatches one attachment per message and reschedules while entries remain. Three gifts
         * queued together show at about 150, 300 and 450 ms.
         */
        @Override
        public void handleMessage(Message msg) {
            GiftModel reference = model.get();
            if (reference == null) {
                return;
            }

            super.handleMessage(msg);
            if (reference.attachments.size() > 0) {
                CustomAttachment attachment = reference.attachments.remove(0);
                if (attachment != null) {
                    reference.dispatchAttachment(attachment);
                }
            }


            if (reference.attachments.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }


    /**
     * Every send method posts form fields to the same path; they differ only in which fields are
     * present and whether targetUids is a single id or a comma-joined string.
     */
    private interface GiftApi {


        @GET("/api/web/gift/list")
        Single<BaseResult<GiftListInfo>> getGiftList();

        /**
         * 带房间参数发送礼物的接口
         */
        @FormUrlEncoded
        @POST("/api/web/gift/send")
        Single<BaseResult<String>> sendGiftWithRoom(@Field("giftId") int giftId,
                                               @Field("targetUids") long targetUids,
                                               @Field("uid") long uid,
                                               @Field("giftNum") int giftNum,
                                               @Field("ticket") String ticket,
                                               @Field("sendType") int sendType,
                                               @Field("roomUid") Long roomUid,
                                               @Field("msg") String message,
                                               @Field("giftSource") int giftSource);

        /**
         * Same as sendGiftWithRoom without the roomUid field.
         */
        @FormUrlEncoded
        @POST("/api/web/gift/send")
        Single<BaseResult<String>> sendGiftQuick(@Field("giftId") int giftId,
                                            @Field("targetUids") long targetUids,
                                            @Field("uid") long uid,
                                            @Field("giftNum") int giftNum,
                                            @Field("ticket") String ticket,
                                            @Field("sendType") int sendType,
                                            @Field("msg") String message,
                                            @Field("giftSource") int giftSource);

        /**
         * Uid is passed as a string query parameter.
         */
        @GET("/api/web/backpack/listUserBackpack")
        Single<BaseResult<List<GiftInfo>>> getUserBackpack(@Query("uid") String uid);


        /**
         * 群发礼物
         */
        @FormUrlEncoded
        @POST("/api/web/gift/send")
        Single<BaseResult<String>> sendGiftToUsers(@Field("giftId") int giftId,
                                              @Field("targetUids") String targetUids,
                                              @Field("uid") long uid,
                                              @Field("giftNum") int giftNum,
                                              @Field("ticket") String ticket,
                                              @Field("roomUid") long roomUid,
                                              @Field("msg") String message,
                                              @Field("sendType") int sendType,
                                              @Field("giftSource") int giftSource);

        /**
         * Same fields and order as sendGiftToUsers; sendMultiGift calls it with giftSource 1
         * rather than 2.
         */
        @FormUrlEncoded
        @POST("/api/web/gift/send")
        Single<BaseResult<String>> sendGiftToUsersAlt(@Field("giftId") int giftId,
                                                 @Field("targetUids") String targetUids,
                                                 @Field("uid") long uid,
                                                 @Field("giftNum") int giftNum,
                                                 @Field("ticket") String ticket,
                                                 @Field("roomUid") long roomUid,
                                                 @Field("msg") String message,
                                                 @Field("sendType") int sendType,
                                                 @Field("giftSource") int giftSource);
    }
}
