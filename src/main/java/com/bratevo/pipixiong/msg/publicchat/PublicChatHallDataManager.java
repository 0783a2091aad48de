/*
 * Keeps one shared, in-memory buffer of public chat hall messages for the room whose id is set
 * through setPublicChatHallId. Incoming chat room messages arrive through an observer registered
 * when the single instance is built. Each message is filtered by room, checked for gift and
 * mention cases that post EventBus events, and then added newest-first to the capped list. History
 * loads replace the buffer wholesale, and a twelve-second CountDownTimer reports its progress
 * through EventBus while keeping millisUntilFinished current for callers that poll it.
 */
package com.bratevo.pipixiong.msg.publicchat;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.GiftReceiveInfo;
import com.bratevo.pipixiong.event.publicchat.PublicChatHallAitMeEvent;
import com.bratevo.pipixiong.event.publicchat.PublicChatHallHistoryEvent;
import com.bratevo.pipixiong.event.publicchat.PublicChatHallMsgCountingDownEvent;
import com.bratevo.pipixiong.event.publicchat.PublicChatHallMsgIncomingEvent;
import com.bratevo.pipixiong.event.publicchat.PublicChatHallPlayGiftAnimationEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.gift.GiftModel;
import com.bratevo.pipixiong.msg.attachment.AitFriendsAttachment;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.GiftAttachment;
import com.bratevo.utils.CollectionUtils;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallDataManager {
   
    private static final String TAG = "PublicChatHallDataMgr";
    /**
     * Upper bound on the buffer; keepSizeUnderLimit trims the oldest entries past this count after
     * every insert.
     */
    private static final int MAX_MESSAGE_SIZE = 1000;
    private static final int LOAD_MESSAGE_COUNT = 10;
    /**
     * Index 0 holds the newest live message, because addMessages inserts at the front;
     * fetchHistory and loadHistory clear and refill this same list instance.
     */
    private volatile List<ChatRoomMessage> messages = new ArrayList<>();
    private boolean isInBlacklist;
    private long publicChatHallId;

    /**
     * Remaining countdown time in milliseconds; it is -1 before the first start and again after
     * onFinish.
     */
    public long millisUntilFinished = -1;
    private String publicChatHallUid;

    /**
     * The nested holder class defers building the instance until the first call, so the observer
     * in the constructor is registered exactly once.
     */
    public static PublicChatHallDataManager get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();
    }

    private PublicChatHallDataManager() {
        registerInComingRoomMessage();
    }

    //注册聊天室接收消息
    private void registerInComingRoomMessage() {
        Observer<List<ChatRoomMessage>> incomingMessageObserver =
                (Observer<List<ChatRoomMessage>>) messages -> {
                    if (CollectionUtils.isEmpty(messages)) {
                        return;
                    }
                    dealChatMessage(messages);
                };
        // Passing true registers the observer; nothing here passes false, so it stays registered
        // for the life of the instance.
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingMessageObserver, true);
    }

    public void setInBlacklist(boolean inBlacklist) {
        this.isInBlacklist = inBlacklist;
    }


    public void setPublicChatHallId(long publicChatHallId) {
        this.publicChatHallId = publicChatHallId;
    }

    /**
     * Messages from other rooms are skipped. Custom messages need an attachment to be kept, and
     * text messages are kept as they are. Any other message type is dropped without any event.
     */
    private void dealChatMessage(List<ChatRoomMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        List<ChatRoomMessage> addList = new ArrayList<>();
        for (ChatRoomMessage m : messages) {
            if (filterAnotherChatRoom(m)) {
                continue;
            }
            if (m.getMsgType() == MsgTypeEnum.custom) {
                if (m.getAttachment() == null) {
                    continue;
                }
                // This cast assumes that every custom attachment in this room extends
                // CustomAttachment.
                CustomAttachment attachment = (CustomAttachment) m.getAttachment();
                Logger.d("自定义消息:" + attachment);
                int type = attachment.getSecond();
                // A custom message whose first value differs still skips the switch but is added
                // at the end, like any other custom message.
                if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL) {
                    switch (type) {
                        // 礼物
                        case 281:

                            GiftReceiveInfo giftReceiveInfo = ((GiftAttachment) attachment).getGiftReceiveInfo();
                            if (giftReceiveInfo != null) {
                                GiftInfo gift = giftReceiveInfo.getGift();
                                if (gift == null) {
                                    gift = GiftModel.get().findGiftById(giftReceiveInfo.getGiftId());
                                }
                                // The total value is the unit price times the count, so a gift
                                // priced 33 sent twice gives 66 and triggers the animation, while
                                // a single gift at 65 does not.
                                if (gift != null && gift.getGoldPrice() * giftReceiveInfo.getGiftNum() >= 66) {
                                    EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent().setGiftReceiveInfo(giftReceiveInfo));
                                }
                            }
                            break;
                        case 282:
                        	AitFriendsAttachment ait = (AitFriendsAttachment) attachment;

                            // The ids are compared as strings, so the current uid is turned into a
                            // String before the contains check.
                            List<String> list = ait.getAitFriendsInfo().getAtUids();
                        	if(list != null && list.contains(String.valueOf(AuthModel.get().getUid()))) {
                            	EventBus.getDefault().post(new PublicChatHallAitMeEvent().setNick(m.getFromNick()));
                            }
                        	break;
                    }
                }
                // This runs for every custom message that has an attachment, whatever its type, so
                // gifts and mentions also appear in the list.
                addMessages(m);
            } else if (m.getMsgType() == MsgTypeEnum.text) {
                addMessages(m);
            }
        }
    }

    private void addMessages(ChatRoomMessage message) {
        // Null messages are ignored here; checkNoNeedMsg can veto an insert before listeners are
        // notified.
        if (message != null && !checkNoNeedMsg(message)) {
            messages.add(0, message);
            noticeReceiverMessage(message);
            // Trimming runs after the event is posted, so listeners always see the new message
            // even if an old one is then dropped.
            keepSizeUnderLimit();
        }
    }

    private void noticeReceiverMessage(ChatRoomMessage m) {
        EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent().setChatRoomMessage(m));
    }

    // newest messages sit at the front, so drop from the end
    private void keepSizeUnderLimit() {
        while (messages.size() > MAX_MESSAGE_SIZE) {
            messages.remove(messages.size() - 1);
        }
    }

    private boolean filterAnotherChatRoom(ChatRoomMessage m) {
        // A null message returns false, so it is not treated as coming from another room.
        return m != null && filterAnotherChatRoomInternal(m.getSessionId());
    }

    private boolean filterAnotherChatRoomInternal(String sessionId) {
        // A long always turns into a non-empty string, so an unset id gives "0". A message with
        // sessionId "123" is then filtered, while an empty or null sessionId is always kept.
        String outcoreRoomId = String.valueOf(get().getPublicChatHallId());
        System.out.println("publicChatHallId: " + outcoreRoomId + ", sessionId: " + sessionId);
        boolean isValidRoomId = Objects.equals(outcoreRoomId, sessionId);
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(outcoreRoomId)
                && !isValidRoomId) {
            return true;
        }
        return false;
    }

    // 不需要插入的用户自定义消息,返回true
    private boolean checkNoNeedMsg(ChatRoomMessage m) {
        return false;
    }

    public List<ChatRoomMessage> getMessages() {
        return messages;
    }

    public long getPublicChatHallId() {
        return publicChatHallId;
    }

    public boolean isInBlacklist() {
        return isInBlacklist;
    }

    /**
     * Pulls up to 10 custom or text messages older than the anchor's time from the container's
     * account. On success it replaces the buffer, then routes the result to the callback as
     * success, exception or failure code.
     */
    public void fetchHistory(Container container, IMMessage anchor, RequestCallback<List<ChatRoomMessage>> callback) {
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(
                container.account, anchor.getTime(), 10,
                QueryDirectionEnum.QUERY_OLD, new MsgTypeEnum[]{MsgTypeEnum.custom, MsgTypeEnum.text}
        ).setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
            @Override
            public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                // The success branch needs both a success code and a non-null buffer. Otherwise an
                // exception, if present, takes priority over the bare failure code.
                if (code == ResponseCode.RES_SUCCESS && PublicChatHallDataManager.this.messages != null) {
                    PublicChatHallDataManager.this.messages.clear();
                    PublicChatHallDataManager.this.messages.addAll(messages);
                    callback.onSuccess(messages);
                } else if (exception != null) {
                    callback.onException(exception);
                } else {
                    callback.onFailed(code);
                }
            }
        });

    }

    public void startCountingDown() {
        // The field is reset to the full twelve seconds right after start, and onTick overwrites
        // it about once a second from then on.
        timer.start();
        millisUntilFinished = 12 * 1000L;
    }

    /**
     * Counts down twelve seconds with one-second ticks. Each tick posts the remaining time, and
     * the finish posts a finish flag with no time value.
     */
    private CountDownTimer timer = new CountDownTimer(12 * 1000L, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            PublicChatHallDataManager.this.millisUntilFinished = millisUntilFinished;
            EventBus.getDefault().post(new PublicChatHallMsgCountingDownEvent().setFinish(false).setMillisUntilFinished(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            PublicChatHallDataManager.this.millisUntilFinished = -1;
            EventBus.getDefault().post(new PublicChatHallMsgCountingDownEvent().setFinish(true));

        }
    };

    public void pushMyMessage(ChatRoomMessage message){
        // contains relies on ChatRoomMessage equality, so a message already in the buffer is not
        // inserted or announced twice.
        if(!messages.contains(message)){
            addMessages(message);
        }
    }

    public void loadHistory() {
        // The anchor is an empty message for the current room, created with time 0. Only its time
        // is passed to the history query.
        IMMessage anchor = ChatRoomMessageBuilder.createEmptyChatRoomMessage(String.valueOf(publicChatHallId), 0);
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(
                String.valueOf(publicChatHallId), anchor.getTime(), 10,
                QueryDirectionEnum.QUERY_OLD, new MsgTypeEnum[]{MsgTypeEnum.custom, MsgTypeEnum.text}
        ).setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
            @Override
            public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                // A failed pull does nothing here: the buffer keeps its contents and no event is
                // posted.
                if (code == ResponseCode.RES_SUCCESS && PublicChatHallDataManager.this.messages != null) {
                    PublicChatHallDataManager.this.messages.clear();
                    PublicChatHallDataManager.this.messages.addAll(messages);
                    EventBus.getDefault().post(new PublicChatHallHistoryEvent().setMessages(messages));
                }
            }
        });
    }

    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    public void setPublicChatHallUid(String publicChatHallUid) {
        this.publicChatHallUid = publicChatHallUid;
    }
}
