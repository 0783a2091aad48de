/*
 * Implements the magic model as a lazily built singleton that loads the magic catalogue over HTTP
 * when it is created and caches it with noble magics filtered out. Sending a magic takes two
 * steps. First, sendSingleMagic or sendMultiMagic calls the server and fills the reply with
 * animation data from the cached MagicInfo. Then the caller can wrap that reply in a chat room
 * message through one of the ToRoom methods. When a magic message is reported sent,
 * onSendRoomMessageSuccess queues its attachment, and AttachmentHandler drains that queue one item
 * at a time, posting a room event and a gift value update for each.
 */
package com.bratevo.pipixiong.model.magic;

import android.os.Handler;
import android.os.Message;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.gift.GiftValueCommonUpdate;
import com.bratevo.pipixiong.bean.magic.MagicInfo;
import com.bratevo.pipixiong.bean.magic.MagicReceivedInfo;
import com.bratevo.pipixiong.bean.magic.MultiMagicReceivedInfo;
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption;
import com.bratevo.pipixiong.exception.MagicOutOfDateException;
import com.bratevo.pipixiong.exception.UnKnowException;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.MagicAllMicAttachment;
import com.bratevo.pipixiong.msg.attachment.MagicAttachment;
import com.bratevo.pipixiong.rx.AudioController;
import com.bratevo.utils.CollectionUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import io.reactivex.functions.Function;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MagicModelImpl extends BaseModel implements MagicModel {
    /**
     * Published through double-checked locking in get(); volatile makes the fully built instance
     * visible to threads that skip the lock.
     */
    private static volatile MagicModel instance;
    private MagicApi api = RxNet.create(MagicApi.class);
    /**
     * Catalogue cache, null until the first fetch succeeds and replaced as a whole by each
     * successful fetchMagicList; findMagic and getMagicList both read it.
     */
    private List<MagicInfo> magicList;


    /**
     * Unsynchronized list shared by onSendRoomMessageSuccess and AttachmentHandler; while it is
     * non-empty, exactly one delayed handler message is pending to drain it.
     */
    private List<CustomAttachment> pendingAttachments = new ArrayList<>();
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls get(), and handleMessage runs there.
     */
    private AttachmentHandler handler = new AttachmentHandler(this);

    private MagicModelImpl() {
        // Warms the cache at construction; the result only reaches magicList through the
        // doOnSuccess step of fetchMagicList.
        fetchMagicList().subscribe();
    }

    /**
     * Delivers one queued attachment. The single sub type posts event 57 carrying its
     * MagicReceivedInfo, and the multi sub type posts event 64 carrying its
     * MultiMagicReceivedInfo, both on RoomChatManager's event processor.
     */
    private void dispatchAttachment(CustomAttachment attachment) {
        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC) {
            if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {
                MagicAttachment att = (MagicAttachment) attachment;
                PublishProcessor<RoomEvent> processor = RoomChatManager.getInstance().getEventProcessor();
                RoomEvent event = new RoomEvent();
                event.setEvent(57);
                event.setMagicReceivedInfo(att.getMagicReceivedInfo());
                processor.onNext(event);
            } else if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {
                MagicAllMicAttachment att = (MagicAllMicAttachment) attachment;
                PublishProcessor<RoomEvent> processor = RoomChatManager.getInstance().getEventProcessor();
                RoomEvent event = new RoomEvent();
                event.setEvent(64);
                event.setMultiMagicReceivedInfo(att.getMultiMagicReceivedInfo());
                processor.onNext(event);
            }
            // Runs for every send-magic header after the event is posted; updateGiftValue itself
            // ignores sub types other than single and multi.
            updateGiftValue(attachment);
        }
    }

    /**
     * The first call builds the instance, which also starts the catalogue fetch and fixes the
     * thread the handler runs on.
     */
    public static MagicModel get() {
        if (instance == null) {
            synchronized (MagicModelImpl.class) {
                if (instance == null) {
                    instance = new MagicModelImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public MagicInfo findMagic(int id) {
        if (CollectionUtils.isEmpty(magicList)) return null;
        // Searches with a probe MagicInfo built from the id, so the lookup works only if
        // MagicInfo.equals matches entries by that id; null comes back when the cache is empty or
        // nothing matches.
        int idx = magicList.indexOf(new MagicInfo(id));
        if (idx == -1) return null;
        return magicList.get(idx);
    }

    @Override
    public Single<List<MagicInfo>> fetchMagicList() {
        // Maps the server envelope into a Single. Success with data yields the filtered list;
        // success without data, any failure code, and a null envelope each become a Throwable with
        // a message.
        return api.fetchMagicList()
                .compose(new Transformer())
                .flatMap((Function<BaseResult, SingleSource>) result -> {
                    if (result != null) {
                        if (result.isSuccess() && result.getData() != null) {
                            return Single.just(excludeNobleMagic((List<MagicInfo>) result.getData()));
                        } else if (result.isSuccess() && result.getData() == null) {

                            return Single.error(new Throwable("获取魔法列表失败,魔法列表信息为null"));
                        } else {
                            return Single.error(new Throwable("获取魔法列表失败,错误码：" + result.getCode()));
                        }
                    }
                    return Single.error(new Throwable("获取魔法列表失败,未知错误"));
                })
                .doOnSuccess(magicInfos -> {
                    // Caches the list after filtering it a second time; the incoming list already
                    // has no noble magics, so this pass copies it and resets magicType once more.
                    magicList = excludeNobleMagic((List<MagicInfo>) magicInfos);
                });
    }

    @Override
    public Single<List<MagicInfo>> getMagicList() {
        // Serves the cache when it has entries and otherwise fetches from the network, which
        // refills the cache on success; an empty list from the server is therefore fetched again
        // on every call.
        if (!CollectionUtils.isEmpty(magicList)) {
            return Single.just(magicList);
        } else {
            return fetchMagicList();
        }
    }

    /**
     * 去掉贵族魔法
     */
    private List<MagicInfo> excludeNobleMagic(List<MagicInfo> list) {
        // Builds a new list instead of removing items from the input, so the input's size stays
        // fixed while its indexes are walked.
        List<MagicInfo> ret = new ArrayList<>();
        if (list == null) return ret;
        for (int i = 0; i < list.size(); i++) {
            // Changes every input item, noble or not, setting magicType to 0 before the noble
            // check runs.
            list.get(i).setMagicType(0);
            //判断是不是贵族魔法
            if (!list.get(i).isNobleMagic()) {
                ret.add(list.get(i));
            }
        }
        return ret;
    }


    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage msg) {
        MsgTypeEnum msgType = msg.getMsgType();
        // Only custom messages are inspected, and the cast assumes every custom message here
        // carries a CustomAttachment.
        if (msgType == MsgTypeEnum.custom) {
            CustomAttachment att = (CustomAttachment) msg.getAttachment();
            if (att.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC) {
                //这里将魔法消息添加到队列进行发送
                pendingAttachments.add(att);
                // Only the item that makes the list non-empty schedules the handler; later items
                // ride on the handler rescheduling itself. Example: three attachments added at 0
                // ms are dispatched at about 150, 300 and 450 ms.
                if (pendingAttachments.size() == 1) {
                    handler.sendEmptyMessageDelayed(0, 150);
                }
            }
        }
    }

    /**
     * 发送全麦魔法到房间
     */
    @Override
    public Single<ChatRoomMessage> sendMultiMagicToRoom(MultiMagicReceivedInfo attachmentInfo) {
        // Returns an error Single before touching AuthModel when no room is joined or the server
        // reply is missing.
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null || attachmentInfo == null)
            return Single.error(new Throwable("房间信息或者收到魔法为空"));

        long uid = AuthModel.get().getUid();
        MagicAllMicAttachment attachment = new MagicAllMicAttachment();
        attachment.setUid(String.valueOf(uid));
        attachment.setMultiMagicReceivedInfo(attachmentInfo);
        // The room id is turned into a string to serve as the chat room id, and the attachment
        // carries the sender uid as text plus the server reply.
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                roomInfo.getRoomId() + "", attachment);
        return RoomChatManager.getInstance().sendMessageRx(chatRoomMessage, false);
    }

    /**
     * 发送单发魔法到房间
     */
    @Override
    public Single<ChatRoomMessage> sendSingleMagicToRoom(MagicReceivedInfo attainfo) {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null || attainfo == null)
            return Single.error(new Throwable("房间信息或者收到魔法为空"));

        long uid = AuthModel.get().getUid();
        MagicAttachment attachment = new MagicAttachment();
        attachment.setUid(String.valueOf(uid));
        attachment.setMagicReceivedInfo(attainfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                roomInfo.getRoomId() + "", attachment);
        return RoomChatManager.getInstance().sendMessageRx(chatRoomMessage, false);
    }

    @Override
    public Single<MagicReceivedInfo> sendSingleMagic(int magicId, long targetUid) {
        // Resolves the magic from the cache first; an unknown id, or a cache that has not loaded
        // yet, fails with UnKnowException before any request is made.
        MagicInfo magicInfo = findMagic(magicId);
        if (magicInfo == null) return Single.error(new UnKnowException());
        long uid = AuthModel.get().getUid();
        long roomUid = RoomDataManager.getInstance().roomInfo.getUid();
        String ticket = AuthModel.get().getTicketCode();
        return api.sendSingle(uid, targetUid, magicId, roomUid, ticket)
                .compose(new Transformer())
                .flatMap((Function<BaseResult, SingleSource<? extends MagicReceivedInfo>>) result -> {
                    MagicReceivedInfo info = (MagicReceivedInfo) result.getData();
                    if (result.isSuccess() && info != null) {
                        // Copies the animation fields from the cached MagicInfo into the server
                        // reply, so the reply can be rendered and embedded in a room message as
                        // is.
                        info.setPathAnim(magicInfo.getPathAnim());
                        info.setExplodeAnim(magicInfo.getExplodeAnim());
                        info.setPosition(magicInfo.getPosition());
                        return Single.just(info);
                    }
                    // Failure mapping: code 2103 becomes BalanceNotEnoughExeption and code 8000
                    // becomes MagicOutOfDateException, each carrying the server message. Any other
                    // failure, or success without data, becomes UnKnowException.
                    if (result.getCode() == 2103) {
                        return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                    } else if (result.getCode() == 8000) {
                        return Single.error(new MagicOutOfDateException(result.getMessage()));
                    }
                    return Single.error(new UnKnowException());
                });
    }

    @Override
    public Single<MultiMagicReceivedInfo> sendMultiMagic(int magicId, List<Long> targetUid) {
        MagicInfo magicInfo = findMagic(magicId);
        if (magicInfo == null) return Single.error(new UnKnowException());
        // A null or empty target list skips the request and falls through to UnKnowException at
        // the end.
        if (targetUid != null && targetUid.size() > 0) {
            long uid = AuthModel.get().getUid();
            long roomUid = RoomDataManager.getInstance().roomInfo.getUid();
            String ticket = AuthModel.get().getTicketCode();

            // Joins the ids with commas for the targetUids form field. For example, [11, 22, 33]
            // builds "11,22,33," and deleteCharAt drops the trailing comma; the non-empty check
            // above guarantees there is a comma to drop.
            StringBuilder tagertStr = new StringBuilder();
            for (int i = 0; i < targetUid.size(); i++) {
                tagertStr.append(targetUid.get(i) + ",");
            }

            tagertStr.deleteCharAt(tagertStr.length() - 1);
            return api.sendMulti(uid, tagertStr.toString(), magicId, roomUid, ticket)
                    .compose(new Transformer())
                    .flatMap((Function<BaseResult, SingleSource<? extends MultiMagicReceivedInfo>>) result -> {
                        MultiMagicReceivedInfo info = (MultiMagicReceivedInfo) result.getData();
                        // The same enrichment and error mapping as the single send, applied to the
                        // whole-mic reply.
                        if (result.isSuccess() && info != null) {
                            info.setPathAnim(magicInfo.getPathAnim());
                            info.setExplodeAnim(magicInfo.getExplodeAnim());
                            info.setPosition(magicInfo.getPosition());
                            return Single.just(info);
                        }
                        if (result.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (result.getCode() == 8000) {
                            return Single.error(new MagicOutOfDateException(result.getMessage()));
                        }
                        return Single.error(new UnKnowException());
                    });
        }
        return Single.error(new UnKnowException());
    }

    /**
     * 更新礼物值
     */
    @Override
    public void updateGiftValue(CustomAttachment attachment) {
        if (attachment == null) return;
        // Converts the received info of a single or multi magic attachment into a
        // GiftValueCommonUpdate and hands it to AudioController; any other header or sub type does
        // nothing.
        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC) {
            if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {
                MagicAttachment att = (MagicAttachment) attachment;
                AudioController.getInstance()
                        .onGiftValueUpdate(GiftValueCommonUpdate.Companion.transformBaseGiftValue(att.getMagicReceivedInfo()));
            } else if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {
                MagicAllMicAttachment att = (MagicAllMicAttachment) attachment;
                AudioController.getInstance()
                        .onGiftValueUpdate(GiftValueCommonUpdate.Companion.transformBaseGiftValue(att.getMultiMagicReceivedInfo()));
            }
        }
    }

    /**
     * Retrofit endpoints. The send calls post form fields, and the multi send takes all target ids
     * as one comma-separated string.
     */
    private interface MagicApi {
        @POST("/giftmagic/list")
        Single<BaseResult<List<MagicInfo>>> fetchMagicList();

        @FormUrlEncoded
        @POST("/giftmagic/v1/send/single")
        Single<BaseResult<MagicReceivedInfo>> sendSingle(@Field("uid") long uid, @Field("targetUid") long targetUid,
                                                    @Field("giftMagicId") int giftMagicId,
                                                    @Field("roomUid") long roomUid,
                                                    @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/giftmagic/v1/send/wholemicro")
        Single<BaseResult<MultiMagicReceivedInfo>> sendMulti(@Field("uid") long uid, @Field("targetUids") String targetUids,
                                                        @Field("giftMagicId") int giftMagicId,
                                                        @Field("roomUid") long roomUid,
                                                        @Field("ticket") String ticket);
    }

    //按 150ms 间隔逐条分发队列中的魔法消息
    private static class AttachmentHandler extends Handler {
        /**
         * A weak reference, so pending handler messages do not keep the model reachable; once the
         * model is gone, the remaining queue is dropped.
         */
        WeakReference<MagicModelImpl> owner;

        AttachmentHandler(MagicModelImpl dispatcher) {
            this.owner = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            MagicModelImpl dispatcher = owner.get();
            if (dispatcher == null) {
                return;
            }
            super.handleMessage(msg);
            // Takes the head of the list, so attachments go out in the order their messages were
            // reported sent.
            if (dispatcher.pendingAttachments.size() > 0) {
                CustomAttachment m = dispatcher.pendingAttachments.remove(0);
                if (m != null) {
                    dispatcher.dispatchAttachment(m);
                }
            }
            //继续推送队列中的下一条
            if (dispatcher.pendingAttachments.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }
}
