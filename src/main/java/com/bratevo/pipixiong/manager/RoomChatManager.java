/*
 * Connects the NIM chat room and message SDK to the app's room state through a single shared
 * instance. The private constructor registers observers for chat room messages, kicks, online
 * status, peer messages and recent contacts, plus a message filter. Incoming batches go through
 * handleMessages, which updates RoomDataManager (mic queue, member lists, room info). It
 * republishes the results on two channels: the chat message stream from getMessageStream, and
 * RoomEvent objects with numeric codes on the processor from getEventProcessor. The
 * message-sending helpers build custom attachments and go through sendMessageRx, which copies the
 * sender's and seated members' extensions onto the message before sending. A Handler reports
 * presence statistics once a minute after onEnterRoom starts it.
 */
package com.bratevo.pipixiong.manager;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.bratevo.common.bus.RxBus;
import com.bratevo.net.callback.CallBack;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.utils.SharedPreferenceUtils;
import com.bratevo.pipixiong.AppDirs;
import com.bratevo.pipixiong.bean.DressInfo;
import com.bratevo.pipixiong.bean.MonsterInfo;
import com.bratevo.pipixiong.bean.NobleInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.SeatInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.UserLevelVo;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.luckymoney.LuckyMoneyInfo;
import com.bratevo.pipixiong.bean.room.face.DynamicFaceModel;
import com.bratevo.pipixiong.event.EventManager;
import com.bratevo.pipixiong.event.FamilyMineEvent;
import com.bratevo.pipixiong.exception.AntiSpamHitException;
import com.bratevo.pipixiong.exception.ErrorThrowable;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.gift.GiftModel;
import com.bratevo.pipixiong.model.magic.MagicModelImpl;
import com.bratevo.pipixiong.model.room.RoomModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.attachment.AssistantAttachment;
import com.bratevo.pipixiong.msg.attachment.CarAttachment;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.GiftValueMsgAttachment;
import com.bratevo.pipixiong.msg.attachment.LuckyMoneyTipsAttachment;
import com.bratevo.pipixiong.msg.attachment.MagicAllMicAttachment;
import com.bratevo.pipixiong.msg.attachment.MagicAttachment;
import com.bratevo.pipixiong.msg.attachment.MonsterAttackAttachment;
import com.bratevo.pipixiong.msg.attachment.MonsterHuntingResultAttachment;
import com.bratevo.pipixiong.msg.attachment.MonsterStatusAttachment;
import com.bratevo.pipixiong.msg.attachment.MultiGiftAttachment;
import com.bratevo.pipixiong.msg.attachment.NobleAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomBoxPrizeAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomGiftValueAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomInfoAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomQueueMsgAttachment;
import com.bratevo.pipixiong.msg.attachment.SysMsgAttachment;
import com.bratevo.pipixiong.msg.publicchat.PublicChatHallDataManager;
import com.bratevo.pipixiong.room.presenter.RoomMicPresenter;
import com.bratevo.pipixiong.rx.AudioController;
import com.bratevo.pipixiong.statistic.LogParams;
import com.bratevo.pipixiong.statistic.LogParamsBuilder;
import com.bratevo.pipixiong.statistic.StatisticManager;
import com.bratevo.pipixiong.statistic.protocol.LogProtocol;
import com.bratevo.pipixiong.statistic.protocol.StatisticsProtocol;
import com.bratevo.pipixiong.utils.NobleHelper;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.NetworkUtils;
import com.bratevo.utils.ToastUtils;
import com.bratevo.utils.cache.CacheLogger;
import com.bratevo.utils.config.BasicConfig;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.AntiSpamUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.orhanobut.logger.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;


public final class RoomChatManager {
    /**
     * Created on first use by getEventProcessor. Every post* method pushes a RoomEvent here
     * carrying a numeric code, and subscribers tell events apart by that code. Some codes are
     * shared by different payloads, for example 64 and 65.
     */
    private PublishProcessor<RoomEvent> eventProcessor;
    /**
     * Created on first use by getStateProcessor and handed to callers; the shown methods never
     * emit on it.
     */
    private PublishProcessor<FriendChangeEvent> stateProcessor;
    /**
     * Backs getMessageStream. sendRoomMessage and pushMessage feed it through emitMessage, so it
     * carries the messages shown in the chat list, while local tips go to eventProcessor instead.
     */
    private PublishSubject<ChatRoomMessage> messageSubject;
    /**
     * Drives the once-a-minute presence report. onEnterRoom clears any pending message 0 before
     * queuing a new one, so only one report loop runs at a time.
     */
    private HeartbeatHandler heartbeatHandler = new HeartbeatHandler();
    /**
     * Snapshot of the current user's seat. This class assigns it only when the chat room goes
     * UNLOGIN or NET_BROKEN while the user is on a mic, and reposts it on LOGINED. It stays null
     * until the first such snapshot and may be stale later.
     */
    public RoomQueueInfo myQueueInfo;
    /**
     * Assigned last in the constructor, after the observers are registered. Used for userRoomIn on
     * enter and quitRoom on kick.
     */
    private final RoomModel roomModel;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first getInstance or get call must come from a thread with a Looper.
     */
    private static class HeartbeatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reports first, then queues the next message 60 000 ms later, so after one start the
            // loop keeps itself going every minute until something removes message 0.
            RoomChatManager.getInstance().sendStatistic();
            sendEmptyMessageDelayed(0, 1000 * 60);
        }
    }

    /**
     * Dispatches one batch from the chat room observer. Notifications update members, the mic
     * queue and room info. Custom messages are routed by header type (getFirst) and sub-type
     * (getSecond) to the message stream, the event processor or other models. Text goes straight
     * to the stream. Face and gift messages are collected and handed over after the loop in one
     * call per model.
     */
    private void handleMessages(List<ChatRoomMessage> messages) {
        // Set when at least one face or gift message lands in unprocessedMessages. Both kinds
        // share that list, so a model that is called receives the whole mixed batch, not only its
        // own kind.
        boolean unprocessedDynamicFaceMsg = false;
        boolean unprocessedGift = false;
        List<ChatRoomMessage> unprocessedMessages = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // Skips null-safe checks for rooms other than the current one: checkSessionRoom
            // returns true for the public hall and for stale rooms, and a true result drops the
            // message here.
            if (isIgnoredMessage(message)) {
                continue;
            }
            // Only NIM notification types are handled in this branch; any other notification type
            // falls through and is ignored.
            if (message.getMsgType() == MsgTypeEnum.notification) {
                NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
                if (attachment == null) {
                    continue;
                }
                CacheLogger.debug("IMNetEaseManager", "聊天室消息Type：" + attachment.getType());
                if (attachment.getType() == NotificationType.ChatRoomQueueChange) {
                    handleQueueChange(message);
                } else if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                    handleNotificationExtension(message);
                } else if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                    // Members whose platform role extra equals 1 are skipped completely: no
                    // notice, no tip, no member fetch and no RefreshRoomNum event.
                    if (NobleHelper.getIntExtra(UserInfo.Companion.getPLATFORMROLE(), message) == 1) {
                        continue;
                    }
                    // Runs before the hidden check, so the room introduction and hint still go to
                    // the user who entered even when the entry itself is hidden.
                    sendRoomNotice(message);
                    // A hidden entry sets message to null, and sendLocalTip ignores null, so no
                    // enter tip appears. The member fetch and room-count refresh below still run.
                    if (isEnterHidden(message)) {
                        message = null;
                    }
                    sendLocalTip(message);
                    // Only the first target account is handled; further targets in the same notice
                    // are left out.
                    addMember(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                    EventBus.getDefault().post(new EventManager.RefreshRoomNum());
                } else if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
                    onMemberExit(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                    EventBus.getDefault().post(new EventManager.RefreshRoomNum());
                } else if (attachment.getType() == NotificationType.ChatRoomManagerAdd) {
                    onMemberAdded(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomManagerRemove) {
                    // Removal of a manager refetches the member and drops it from the manager
                    // cache, instead of trusting the notice.
                    refreshMemberByAccount(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomMemberBlackAdd) {
                    // Blacklisting only posts event 8 for the account; member lists are updated by
                    // the later exit notice, if one arrives.
                    postMemberRemoved(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomMyRoomRoleUpdated) {
                    // The role extension is taken from the attachment when it is a queue-change
                    // attachment. Otherwise it comes from the sender extension, and nothing
                    // changes when both are null.
                    ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();
                    Map<String, Object> extension = null;
                    if (attachment instanceof ChatRoomQueueChangeAttachment)
                        extension = ((ChatRoomQueueChangeAttachment) attachment).getExtension();

                    if (extension == null && chatRoomMessageExtension != null)
                        extension = chatRoomMessageExtension.getSenderExtension();

                    if (extension != null) {
                        RoomDataManager.getInstance().updateMemberExtension(message.getFromAccount(), extension);
                        postRefreshEvent();
                    }
                }
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                MsgAttachment attachmentCustom = message.getAttachment();
                if (attachmentCustom == null) {
                    continue;
                }
                // A non-null attachment on a custom message is assumed to be a CustomAttachment;
                // the cast is not checked.
                CustomAttachment customAttachment = ((CustomAttachment) message.getAttachment());
                // These header types are mirrored to the chat stream before the switch runs, so a
                // type that also posts an event, such as a kick or magic message, shows both in
                // the list and as an event.
                if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_AUCTION
                        || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP
                        || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC
                        || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT
                        || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC
                        || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING
                        || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_RECOMMEND_FOLLOW
                ) {
                    sendRoomMessage(message);
                }
                Logger.i("自定义消息:" + customAttachment.toString());
                // second is read once and reused below. The QUEUE case reads getSecond again, with
                // the same result.
                int second = customAttachment.getSecond();
                switch (customAttachment.getFirst()) {
                    // Header 14 carries noble data. nobleInfo falls back to the remote extension
                    // entry stored under the sender's account, which is the layout sendMessageRx
                    // writes.
                    case 14: {
                        NobleAttachment nobleAttachment = (NobleAttachment) attachmentCustom;
                        NobleInfo nobleInfo = nobleAttachment.nobleInfo;
                        Map<String, Object> msgRemoteExtension = message.getRemoteExtension();
                        if (nobleInfo == null && msgRemoteExtension != null) {
                            nobleInfo = new NobleInfo((Map) msgRemoteExtension.get(message.getFromAccount()));
                        }
                        if (nobleInfo == null) {
                            // This continue moves to the next message in the batch, so a noble
                            // message without any noble data produces neither a tip nor an event.
                            continue;
                        }
                        nobleAttachment.nobleInfo = nobleInfo;
                        // Opening and renewing show a local tip. Only opening at a level with an
                        // SVGA effect also posts event 49, and a welcome sub-type posts event 48
                        // instead.
                        if (second == CustomAttachment.CUSTOM_MESS_SUB_OPENNOBLE || second == CustomAttachment.CUSTOM_MESS_SUB_RENEWNOBLE) {
                            sendLocalTip(message);
                        }
                        if (second == CustomAttachment.CUSTOM_MESS_SUB_ROOM_WELCOME) {
                            postNobleGift(nobleAttachment);
                        } else if (second == CustomAttachment.CUSTOM_MESS_SUB_OPENNOBLE) {
                            if (NobleHelper.isSvgaEffect(nobleInfo.getLevel())) {
                                postNobleEvent(nobleAttachment);
                            }
                        }
                    }
                    break;
                    // Header 15 is a car message; only the enter-room sub-type posts event 51, and
                    // other car sub-types are ignored.
                    case 15: {
                        CarAttachment carAttachment = (CarAttachment) attachmentCustom;
                        if (second == CustomAttachment.CUSTOM_MESS_SUB_CAR_ENTER_ROOM) {
                            postCarEvent(carAttachment);
                        }
                    }
                    break;
                    case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC: {
                        // Refreshes the magic list without waiting or handling errors, then posts
                        // the single or all-mic magic event and updates the gift value from the
                        // same attachment.
                        MagicModelImpl.get().getMagicList().subscribe();
                        if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {
                            postMagic((MagicAttachment) attachmentCustom);
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {
                            postMagicAllMic((MagicAllMicAttachment) attachmentCustom);
                        }
                        MagicModelImpl.get().updateGiftValue(customAttachment);
                    }
                    break;
                    // Monster-hunting status and game-end both post event 67, attack posts 65 and
                    // result posts 68. Whether a tip is shown later is decided by
                    // shouldDropMessage, which drops attack and end sub-types.
                    case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING: {
                        switch (second) {
                            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING:
                            case CustomAttachment.CUSTOM_NOTI_SUB_GAME_END: {
                                MonsterStatusAttachment monsterStatusAttachment = (MonsterStatusAttachment) attachmentCustom;
                                Log.e("IMNetEaseManager", "dealChatMessage: " + monsterStatusAttachment);
                                postMonsterStatus(monsterStatusAttachment);
                            }
                            break;
                            case CustomAttachment.CUSTOM_NOTI_SUB_GAME_ATTACK: {
                                MonsterAttackAttachment monsterAttackAttachment = (MonsterAttackAttachment) attachmentCustom;
                                postMonsterAttack(monsterAttackAttachment);
                            }
                            break;
                            case CustomAttachment.CUSTOM_NOTI_SUB_GAME_RESULT: {
                                MonsterHuntingResultAttachment monsterResult = (MonsterHuntingResultAttachment) attachmentCustom;
                                Log.e("IMNetEaseManager", "dealChatMessage: " + monsterResult);
                                postMonsterResult(monsterResult);
                            }
                            break;
                        }
                    }
                    // falls through to the assistant check
                    case CustomAttachment.CUSTOM_MSG_ASSISTANT_MSG: {
                        if (second == CustomAttachment.CUSTOM_MSG_ASSISTANT_COMMON_MSG) {
                            postAssistantEvent((AssistantAttachment) attachmentCustom);
                        }
                    }
                    break;
                    // Kick-mic header: a room kick posts event 64 through postQueueEvent, and a
                    // blacklist add posts 64 through postQueueMsgEvent, so both arrive under the
                    // same code.
                    case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC:
                        if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM) {
                            postQueueEvent((RoomQueueMsgAttachment) attachmentCustom);
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK) {
                            postQueueMsgEvent((RoomQueueMsgAttachment) attachmentCustom);
                        }
                        break;
                    // Queue messages compare the target uid as a string with the current user's
                    // uid, so only the addressed user reacts.
                    case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE: {
                        RoomQueueMsgAttachment queueAttachment = (RoomQueueMsgAttachment) attachmentCustom;
                        long currentUid = AuthModel.get().getUid();
                        // The invite sub-type addressed to the current user posts event 5 with the
                        // seat position from the attachment.
                        if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE) {
                            if (Objects.equals(queueAttachment.uid, String.valueOf(currentUid))) {
                                postMicUserChange(queueAttachment.micPosition, queueAttachment.uid);
                            }
                        } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK) {
                            // The kick sub-type addressed to the current user posts event 4 with
                            // the index where the current user sits now. The message is shown to
                            // everyone, unless shouldDropMessage rejects it for an empty
                            // targetNick.
                            if (Objects.equals(queueAttachment.uid, String.valueOf(currentUid))) {
                                int index = RoomDataManager.getInstance().findMicIndex(currentUid);
                                postMicSeatStatus(index);
                            }
                            sendRoomMessage(message);
                        }
                    }
                    break;
                    // Face and gift messages are not handled one at a time; they are queued for
                    // the calls after the loop.
                    case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE:
                        unprocessedMessages.add(message);
                        unprocessedDynamicFaceMsg = true;
                        break;
                    // A sync sub-type applies the room's gift values directly. The all-mic
                    // sub-type only triggers a refetch, and only for a user currently on a mic.
                    case CustomAttachment.CUSTOM_MSG_ROOM_GIFT_VALUE:
                        if (second == CustomAttachment.CUSTOM_MSG_SUB_GIFT_VALUE_SYNC
                                && message.getAttachment() instanceof RoomGiftValueAttachment) {
                            RoomGiftValueAttachment giftValueAttachment = (RoomGiftValueAttachment) message.getAttachment();
                            if (giftValueAttachment.getRoomGiftValue() != null) {
                                AudioController.getInstance().handleGiftValue(giftValueAttachment.getRoomGiftValue(), true);
                            }
                        } else if (second == CustomAttachment.CUSTOM_MSG_ALL_MIC_VALUE_SERVICE
                                && message.getAttachment() instanceof GiftValueMsgAttachment
                                && RoomDataManager.getInstance().isUidOnMic(AuthModel.get().getUid())) {
                            AudioController.getInstance().fetchGiftValues(true);
                        }
                        break;
                    // The gift is resolved from the attachment, or else looked up by id in
                    // GiftModel, and written back so later readers see it. refreshIfMissing
                    // receives the result, which may still be null.
                    case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT:
                        MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachmentCustom;
                        GiftInfo giftInfo = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
                        if (giftInfo == null) {
                            giftInfo = GiftModel.get().findGiftById(multiGiftAttachment.getMultiGiftReceiveInfo().getGiftId());
                        }
                        multiGiftAttachment.getMultiGiftReceiveInfo().setGift(giftInfo);
                        GiftModel.get().refreshIfMissing(giftInfo);
                        unprocessedMessages.add(message);
                        unprocessedGift = true;
                        break;
                    // Box prizes: the own-prize sub-type is shown only when its uid matches the
                    // current user, while in-room and all-room prizes are always shown. The crit
                    // activity sub-types additionally post events 60, 61 and 62; the end sub-type
                    // is only posted and not shown.
                    case CustomAttachment.CUSTOM_MSG_BOX:
                        switch (second) {
                            case CustomAttachment.CUSTOM_MSG_SUB_BOX_ME: {
                                long relUid = AuthModel.get().getUid();
                                if (relUid == ((RoomBoxPrizeAttachment) message.getAttachment()).getUid()) {
                                    sendRoomMessage(message);
                                }
                                break;
                            }
                            case CustomAttachment.CUSTOM_MSG_SUB_BOX_IN_ROOM:
                            case CustomAttachment.CUSTOM_MSG_SUB_BOX_ALL_ROOM:
                                sendRoomMessage(message);
                                break;
                            case CustomAttachment.CUSTOM_MSG_SUB_BOX_ALL_ROOM_NOTIFY: {
                                sendRoomMessage(message);
                                postMessageEvent(message);
                                break;
                            }
                            case CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_START: {
                                sendRoomMessage(message);
                                postRoomMessage(message, 60);
                                break;
                            }
                            case CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_END: {
                                postRoomMessage(message, 61);
                                break;
                            }
                            case CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_WIN: {
                                sendRoomMessage(message);
                                postRoomMessage(message, 62);
                                break;
                            }
                        }
                        break;
                    // Dragon bar: start posts event 45 without showing the message. End, cancel
                    // and runaway are shown and post 46, 48 and 45.
                    case CustomAttachment.CUSTOM_MSG_DRAGON_BAR:
                        if (second == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_START) {
                            postRoomMessageType(message, 45);
                        } else if (second == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_END) {
                            sendRoomMessage(message);
                            postRoomMessageType(message, 46);
                        } else if (second == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_CANCEL) {
                            sendRoomMessage(message);
                            postRoomMessageType(message, 48);
                        } else if (second == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_RUNAWAY) {
                            sendRoomMessage(message);
                            postRoomMessageType(message, 45);
                        }
                        break;
                    // The audio sub-type is shown only when the room's audio quality is 2. With
                    // any other quality it falls to the else branch and posts event 3 with the
                    // attachment. For example, audio sub-type with quality 1 gives event 3.
                    case CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO:
                        if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO && RoomDataManager.getInstance().roomInfo != null
                                && RoomDataManager.getInstance().roomInfo.getAudioQuality() == 2) {
                            sendRoomMessage(message);
                        } else if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT) {
                            if (!RoomDataManager.getInstance().msgNotifyEnabled) {
                                ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTipMessage("礼物特效");
                                chatRoomMessage.setContent("礼物特效");
                                sendRoomMessage(chatRoomMessage);
                            }
                        } else {
                            postCustomEvent((CustomAttachment) message.getAttachment());
                        }
                        break;
                }
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                sendRoomMessage(message);
            }
        }
        // Both models get the same list, once each, after the whole batch has been walked.
        if (unprocessedDynamicFaceMsg) {
            DynamicFaceModel.get().onReceiveChatRoomMessages(unprocessedMessages);
        }
        if (unprocessedGift) {
            GiftModel.get().onReceiveChatRoomMessages(unprocessedMessages);
        }
    }

    /**
     * Returns true when a session should be ignored. That is the case for the public chat hall id,
     * and for any non-empty session id that differs from the current room id. With no current room
     * it returns false, so every message is handled.
     */
    private boolean checkSessionRoom(String sessionId) {
        if (Objects.equals(sessionId, String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()))) {
            return true;
        }
        RoomInfo curRoomInfo = RoomDataManager.getInstance().roomInfo;
        if (curRoomInfo == null) {
            return false;
        }
        String curRoomId = String.valueOf(curRoomInfo.getRoomId());
        System.out.println("roomId: " + curRoomId + ", sessionId: " + sessionId);
        boolean sessionNotEquals = !Objects.equals(curRoomId, sessionId);
        if (sessionNotEquals) {
            // Leaving the mismatched chat room happens here as a side effect, before the ignore
            // result is returned. For example, with current room 100 and session "200", room 200
            // is exited and true is returned; session "100" gives false.
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(sessionId);
        }
        return !(TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(curRoomId) || !sessionNotEquals);
    }

    /**
     * OFFER puts a member on the seat named by key, and POLL takes the member off it. Other queue
     * change types are ignored.
     */
    private void handleQueueChange(ChatRoomMessage message) {
        ChatRoomQueueChangeAttachment queueChange = (ChatRoomQueueChangeAttachment) message.getAttachment();
        String content = queueChange.getContent();
        String key = queueChange.getKey();
        switch (queueChange.getChatRoomQueueChangeType()) {
            case OFFER:
                CacheLogger.debug("IMNetEaseManager", message.getFromNick() + "上麦了");
                handleMicUp(content, key, message.getChatRoomMessageExtension().getSenderExtension());
                break;
            case POLL:
                CacheLogger.debug("IMNetEaseManager", message.getFromNick() + "下麦了");
                handleMicDown(key);
                break;
        }
    }

    /**
     * The holder class builds the instance when it is first loaded, so the constructor, and with
     * it observer registration, runs once per process on the first get or getInstance call.
     */
    private static final class InstanceHolder {
        private static final RoomChatManager INSTANCE = new RoomChatManager();
    }

    public static RoomChatManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** 同 {@link #getInstance()} */
    public static RoomChatManager get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null message gives false here, so null is not treated as ignored.
     */
    private boolean isIgnoredMessage(ChatRoomMessage message) {
        return message != null && checkSessionRoom(message.getSessionId());
    }

    /**
     * Only the value "1" hides the entry. "0" and every other value show it.
     */
    private boolean isEnterHidden(ChatRoomMessage message) {
        String gateExtension = NobleHelper.getGatedExtension("enterHide", message);
        if (gateExtension.toLowerCase().equals("0")) {
            return false;
        } else if (gateExtension.toLowerCase().equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts event 50 with no payload; handleMessages calls it after a member extension update.
     */
    public void postRefreshEvent() {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(50);
        processor.onNext(event);
    }

    /**
     * Empty batches are dropped before handleMessages; the true argument registers the observer.
     */
    private void registerMessageObserver() {
        Observer<List<ChatRoomMessage>> incomingChatRoomMsg = messages -> {
            if (CollectionUtils.isEmpty(messages)) {
                return;
            }
            handleMessages(messages);
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingChatRoomMsg, true);
    }

    /**
     * Kicks for other rooms or the public hall are ignored through the same checkSessionRoom rule
     * as messages.
     */
    private void registerKickObserver() {
        Observer<ChatRoomKickOutEvent> kickOutObserver = chatRoomKickOutEvent -> {
            if (isIgnoredKick(chatRoomKickOutEvent)) {
                return;
            }
            AbsNimLog.e("IMNetEaseManager", "收到踢人信息");
            String account = null;
            String operator = null;
            // The kicked account and the operator are read from the keys account and handleUid.
            // These are the keys a caller of kickMemberFromRoom must put in notifyExtension for
            // them to be logged and posted.
            Map<String, Object> notifyExtension = chatRoomKickOutEvent.getExtension();
            if (notifyExtension != null) {
                account = (String) notifyExtension.get("account");
                operator = (String) notifyExtension.get("handleUid");
            }
            StatisticManager manager = StatisticManager.Instance();
            LogParams logParams = LogParamsBuilder.build(LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_KICKED);
            logParams.addParam("room_id", RoomDataManager.getInstance().roomInfo != null ? String.valueOf(RoomDataManager.getInstance().roomInfo.getRoomId()) : "");
            logParams.addParam("handleUid", operator);
            logParams.addParam("uid", account);
            manager.logToLocalFileAndSendAliyun(logParams);
            // The server is told to quit only while room info still exists. Then event 2 is
            // posted, and RoomDataManager is released last.
            if (RoomDataManager.getInstance().roomInfo != null) {
                roomModel.quitRoom().subscribe();
            }
            postKickEvent(chatRoomKickOutEvent, account);
            RoomDataManager.getInstance().release();
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeKickOutEvent(kickOutObserver, true);
    }

    /**
     * The filter returns true only for lucky-money receive notices in which the current user is
     * neither receiver nor sender; every other message returns false.
     */
    private void registerMessageFilter() {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(message -> {
            if (message.getMsgType() == MsgTypeEnum.custom) {
                // Every custom message is assumed to carry a CustomAttachment here, because the
                // cast is not checked.
                CustomAttachment customAttachment = ((CustomAttachment) message.getAttachment());
                int second = customAttachment.getSecond();
                if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY
                        && second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY) {
                    LuckyMoneyTipsAttachment luckyMoneyTipsAttachment = (LuckyMoneyTipsAttachment) message.getAttachment();
                    LuckyMoneyInfo luckyMoneyInfo = luckyMoneyTipsAttachment.getLuckyMoneyInfo();
                    String uid = String.valueOf(AuthModel.get().getUid());
                    if (!Objects.equals(uid, String.valueOf(luckyMoneyInfo.getReceiveUid())) && !Objects.equals(uid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                        Log.e("IMNetEaseManager", "registerMessageFilter: ");
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /**
     * Every status change goes through onStatusChanged, which applies the room check itself.
     */
    private void registerStatusObserver() {
        Observer<ChatRoomStatusChangeData> onlineStatus = chatRoomStatusChangeData -> {
            onStatusChanged(chatRoomStatusChangeData);
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeOnlineStatus(onlineStatus, true);
    }

    /**
     * Every change of the recent contacts (a message received, a chat read) is posted on EventBus,
     * so the unread badges that subscribe to List&lt;RecentContact&gt; follow it.
     */
    private void registerRecentContactObserver() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContacts ->
                EventBus.getDefault().post(recentContacts), true);
    }

    /**
     * Watches peer and team messages, not chat room ones. The whole batch goes to
     * ReceivedMessageHandler first, then each attachment type is checked for side effects.
     */
    private void registerAttachmentObserver() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messages -> {
            ReceivedMessageHandler.handle(messages);
            for (IMMessage msg : messages) {
                MsgAttachment attachment = msg.getAttachment();
                if (attachment instanceof NobleAttachment) {
                    NobleAttachment nobleAttachment = (NobleAttachment) attachment;
                    if (nobleAttachment.getFirst() == 14) {
                        int second = nobleAttachment.getSecond();
                        // Opening or expiry of noble status re-syncs the user's room role, but
                        // only while inside a room with a non-zero id.
                        if (second == CustomAttachment.CUSTOM_MESS_SUB_OPENNOBLE || second == CustomAttachment.CUSTOM_MESS_SUB_HADEXPIRE) {
                            RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
                            if (roomInfo == null || roomInfo.getRoomId() == 0) {
                                continue;
                            }
                            syncMyRoomRole();
                        }
                    }
                } else if (attachment instanceof CarAttachment) {
                    CarAttachment carAttachment = (CarAttachment) attachment;
                    if (carAttachment.getFirst() == 15) {
                        carAttachment.getSecond();
                    }
                } else if (attachment instanceof SysMsgAttachment) {
                    SysMsgAttachment sysMsgAttachment = (SysMsgAttachment) attachment;
                    Map<String, String> params = sysMsgAttachment.getBearSysMsgInfo().getParams();
                    // A system message with both familyId and actionType posts a FamilyMineEvent
                    // on RxBus, with actionType parsed to an int.
                    if (params != null && params.get("familyId") != null && params.get("actionType") != null) {
                        RxBus.get().post(new FamilyMineEvent().setFamilyId(String.valueOf(params.get("familyId"))).setType(AccountUtils.parseInteger(params.get("actionType")).intValue()));
                    }
                } else if (attachment instanceof AssistantAttachment) {
                    AssistantAttachment assistantAttachment = (AssistantAttachment) attachment;
                    int routerType = assistantAttachment.routerType;
                    // Router types 7 and 8 reset the IS_CHECK_MY_DECORATION preference to false.
                    if (routerType == 7 || routerType == 8) {
                        SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
                    }
                }
            }
        }, true);
    }

    /**
     * Outside a room nothing is sent. Inside one, the current uid, the room owner's uid and the
     * auth ticket code are sent as a map of three entries.
     */
    private void sendStatistic() {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo != null) {
            long uid = AuthModel.get().getUid();
            long roomUid = roomInfo.getUid();
            String ticket = AuthModel.get().getTicketCode();
            Map<String, String> params = new HashMap<>(3);
            params.put("uid", String.valueOf(uid));
            params.put("roomUid", String.valueOf(roomUid));
            params.put("ticket", ticket);
            StatisticManager.Instance().sendStatisticToService(params);
        }
    }

    /**
     * Rebuilds the current user's member extension from fresh user info and pushes it with
     * updateMyRoomRole. A uid of zero or less does nothing.
     */
    private void syncMyRoomRole() {
        final long uid = AuthModel.get().getUid();
        if (uid <= 0) {
            return;
        }
        UserRepositoryImpl.get().fetchUserInfo(uid, true)
                .flatMap((Function<UserInfo, SingleSource<Object>>) userInfo -> {
                    if (userInfo == null) {
                        return Single.error(new Exception("获取用户的信息字段为空"));
                    }
                    return Single.create((SingleOnSubscribe<Object>) emitter -> {
                        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
                        if (roomInfo == null || roomInfo.getRoomId() == 0) {
                            emitter.onError(new Exception("不在房间内或房间信息为空"));
                            return;
                        }
                        long roomId = roomInfo.getRoomId();
                        NobleInfo nobleInfo = userInfo.getNobleUsers();
                        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
                        DressInfo dressInfo = userInfo.getUserHeadwear();
                        ChatRoomMemberUpdate roomMemberUpdate = new ChatRoomMemberUpdate();
                        Map<String, Object> fields = new HashMap<>(1);
                        // Each toMap receives the map built so far and returns the map to continue
                        // with. newUser is always put first, so the map is non-empty unless a
                        // toMap call returns null or an empty map.
                        Map<String, Object> extension = new HashMap<>();
                        Map<String, Object> mapOuter = extension;
                        mapOuter.put("newUser", userInfo.getNewUser());
                        if (null != nobleInfo) {
                            mapOuter = nobleInfo.toMap(mapOuter);
                        }
                        if (null != userLevelVo) {
                            mapOuter = userLevelVo.toMap(mapOuter);
                        }
                        if (null != dressInfo) {
                            mapOuter = dressInfo.toMap(mapOuter);
                        }
                        if (mapOuter != null && mapOuter.size() > 0) {
                            // The extension is nested under the user's uid, the same account-keyed
                            // shape that sendMessageRx reads and handleMessages reads back for
                            // noble info.
                            fields.put(String.valueOf(uid), mapOuter);
                        }
                        roomMemberUpdate.setExtension(fields);
                        // The same fields map is passed both as the member extension and as the
                        // notify extension of the role update.
                        NIMChatRoomSDK.getChatRoomService()
                                .updateMyRoomRole(String.valueOf(roomId), roomMemberUpdate, true, fields);
                    }).subscribeOn(Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                })
                .subscribe();
    }

    /**
     * Observers are registered before roomModel is assigned, so roomModel is set only at the very
     * end of construction.
     */
    private RoomChatManager() {
        registerMessageObserver();
        registerKickObserver();
        registerStatusObserver();
        registerAttachmentObserver();
        registerRecentContactObserver();
        registerMessageFilter();
        roomModel = new RoomModel();
    }

    /**
     * Decides which messages stay out of the stream and local tips. Null is dropped. Custom
     * messages are matched on the sub-type alone, whatever the header. Every non-custom message is
     * kept.
     */
    private boolean shouldDropMessage(ChatRoomMessage message) {
        if (message == null) {
            return true;
        }
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            // Dropped: game attack and game end. Also a monster-hunting status that is about to
            // appear more than 15 seconds ahead, for example 20 s is dropped and 10 s is kept.
            // Also a kick or blacklist message whose targetNick is exactly the empty string.
            if ((attachment.getSecond() == CustomAttachment.CUSTOM_NOTI_SUB_GAME_ATTACK
                    || attachment.getSecond() == CustomAttachment.CUSTOM_NOTI_SUB_GAME_END)
                    || (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING
                    && ((MonsterStatusAttachment) attachment).getDataBean().getMonsterStatus() == MonsterInfo.MONSTER_STATUS_WILL_APPEAR
                    && ((MonsterStatusAttachment) attachment).getDataBean().getBeforeAppearSeconds() > 15)
            ||
                    ((attachment.getSecond() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK
                    || attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM
                    || attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK)
                    && Objects.equals("", ((RoomQueueMsgAttachment) attachment).targetNick))) {

                return true;
            }
        }
        return false;
    }

    /**
     * Created once under the class lock, checked before and after locking, so concurrent first
     * calls share one subject.
     */
    private PublishSubject<ChatRoomMessage> getMessageSubject() {
        if (messageSubject == null) {
            synchronized (RoomChatManager.class) {
                if (messageSubject == null) {
                    messageSubject = PublishSubject.create();
                    messageSubject.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
            }
        }
        return messageSubject;
    }

    /**
     * Posts event 49 with the message; the box all-room notice sub-type uses it. The code 49 is
     * also used by postNobleEvent with an attachment instead.
     */
    private void postMessageEvent(ChatRoomMessage message) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(49);
        event.setChatRoomMessage(message);
        processor.onNext(event);
    }

    /**
     * Sends straight to the subject with no checks; sendRoomMessage does the checks before calling
     * it.
     */
    private void emitMessage(ChatRoomMessage message) {
        getMessageSubject().onNext(message);
    }


    /**
     * Local tips arrive as event 3 carrying a message. postCustomEvent also uses 3 but with an
     * attachment, so subscribers must check which one is set.
     */
    private void postChatMessage(ChatRoomMessage message) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(3);
        event.setChatRoomMessage(message);
        processor.onNext(event);
    }

    /**
     * Room owners get no notice. For others, the introduction and a hint about the room topic
     * appear only when the entering account is the current user.
     */
    private void sendRoomNotice(ChatRoomMessage message) {
        if (RoomDataManager.getInstance().isCurrentUserRoomOwner()) {
            return;
        }

        String account = message.getFromAccount();
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) {
            return;
        }
        // hasShown is computed before the account check. That call records the room for today as a
        // side effect, whoever entered.
        boolean hasShown = isRoomShownToday(roomInfo.getUid());
        if (!TextUtils.isEmpty(account) && account.equals(String.valueOf(AuthModel.get().getUid()))) {
            String notice = roomInfo.getIntroduction();
            // The introduction is shown at most once per room per day, while the hint tip below is
            // added on every own entry.
            if (!TextUtils.isEmpty(notice) && !hasShown) {
                ChatRoomMessage message1 = ChatRoomMessageBuilder.createTipMessage(notice);
                message1.setContent("[房间公告]\n" + notice);
                sendLocalTip(message1);
            }

            ChatRoomMessage message2 = ChatRoomMessageBuilder.createTipMessage("点击房间话题查看本房间公告");
            message2.setContent("点击房间话题查看本房间公告");
            sendLocalTip(message2);
        }
    }

    /**
     * A null status gives false, and onStatusChanged then reads its status field.
     */
    private boolean isIgnoredStatus(ChatRoomStatusChangeData data) {
        return data != null && checkSessionRoom(data.roomId);
    }

    /**
     * Posts event 1 with no payload; onEnterRoom calls it first.
     */
    private void postEnterEvent() {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(1);
        processor.onNext(event);
    }

    private boolean isIgnoredKick(ChatRoomKickOutEvent event) {
        return event != null && checkSessionRoom(event.getRoomId());
    }

    /**
     * Posts event 64 for a kick-room message. postQueueMsgEvent and postMagicAllMic use the same
     * code.
     */
    private void postQueueEvent(RoomQueueMsgAttachment attachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(64);
        event.setAttachment(attachment);
        processor.onNext(event);
    }

    /**
     * The extension field type selects the parser: 2 parses mic info and 1 parses room info. Any
     * other value is ignored.
     */
    private void handleNotificationExtension(ChatRoomMessage message) {
        ChatRoomNotificationAttachment notificationAttachment = (ChatRoomNotificationAttachment) message.getAttachment();
        Map<String, Object> extension = notificationAttachment.getExtension();
        if (extension != null) {
            Gson gson = new Gson();
            // The value must be present and numeric when an extension exists, because it is cast
            // and unboxed to int.
            int type = (int) extension.get("type");
            if (type == 2) {
                parseMicInfo(extension, gson);
            } else if (type == 1) {
                parseRoomInfo(extension, gson);
            }
        }
    }

    /**
     * Handles a member leaving. It posts event 35 first, even without room info. When the member
     * held a seat, that seat is cleared and event 6 is posted. All matching entries are then
     * removed from memberList, and the cache is updated if any of them was an admin.
     */
    private void onMemberExit(String account) {
        boolean isAdmin = false;
        postMicUser(false, account);
        if (RoomDataManager.getInstance().roomInfo == null) {
            return;
        }
        // The account must parse as a long; this is checked against the seats before they are
        // searched.
        boolean onMic = RoomDataManager.getInstance().isUidOnMic(Long.valueOf(account).longValue());
        ChatRoomMember adminMember = null;
        if (onMic) {
            SparseArray<RoomQueueInfo> micQueue = RoomDataManager.getInstance().micQueue;
            int size = micQueue.size();
            // Only the first seat holding the account is cleared, because the loop breaks after
            // one match.
            for (int i = 0; i < size; i++) {
                RoomQueueInfo queueInfo = micQueue.valueAt(i);
                ChatRoomMember micMember = queueInfo.mChatRoomMember;
                if (micMember != null && Objects.equals(micMember.getAccount(), account)) {
                    queueInfo.mChatRoomMember = null;
                    postQueueMember(String.valueOf(micQueue.keyAt(i)), account);
                    break;
                }
            }
        }
        // The iterator removes every entry with the account, so duplicates are removed too. If
        // several are admins, adminMember keeps the last one.
        ListIterator<ChatRoomMember> iterator = RoomDataManager.getInstance().memberList.listIterator();
        while (iterator.hasNext()) {
            ChatRoomMember member = iterator.next();
            if (Objects.equals(member.getAccount(), account)) {
                if (member.getMemberType() == MemberType.ADMIN) {
                    isAdmin = true;
                    adminMember = member;
                }
                iterator.remove();
            }
        }
        if (isAdmin) {
            removeMemberFromCache(adminMember);
        }
    }

    /**
     * Posts event 11 with no account; postOnlineState(true, ...) uses the same code with an
     * account.
     */
    public void postManagerChangeEvent() {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(11);
        processor.onNext(event);
    }

    /**
     * Posts event 8 with the blacklisted account.
     */
    private void postMemberRemoved(String account) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(8);
        event.setAccount(account);
        processor.onNext(event);
    }

    /**
     * Posts the enter event and resets the heartbeat so the first report comes 60 000 ms later.
     * When room info exists, it also reports the entry to the server. A userRoomIn error is only
     * logged.
     */
    public void onEnterRoom() {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        postEnterEvent();
        heartbeatHandler.removeMessages(0);
        heartbeatHandler.sendEmptyMessageDelayed(0, 60000L);
        if (roomInfo != null) {
            long uid = AuthModel.get().getUid();
            roomModel.userRoomIn(String.valueOf(uid), roomInfo.getUid()).subscribe(new BiConsumer<BaseResult<RoomInfo>, Throwable>() {
                @Override
                public void accept(BaseResult<RoomInfo> result, Throwable throwable) throws Exception {
                    if (throwable != null) {
                        AbsNimLog.e("IMNetEaseManager", "userroomin", throwable);
                    }
                }
            });
            // When the current user owns the room, an extra event start labelled as opening the
            // room is recorded. The event start for entering below is recorded in every case, with
            // the same event id.
            if (roomInfo.getUid() == uid) {
                StatisticManager.Instance()
                        .onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "开房");
            }
        }
        StatisticManager.Instance()
                .onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "进入房间");
    }

    /**
     * Refetches a member after a manager role removal. It updates ownerMember if the member is the
     * current user, drops the member from the cache and posts event 12. An empty or failed fetch
     * does nothing.
     */
    private void refreshMemberByAccount(final String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchMembers(accounts).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> chatRoomMembers, Throwable throwable) throws Exception {
                if (!CollectionUtils.isEmpty(chatRoomMembers)) {
                    ChatRoomMember member = chatRoomMembers.get(0);
                    if (RoomDataManager.getInstance().isCurrentUserAccount(member.getAccount())) {
                        RoomDataManager.getInstance().ownerMember = member;
                    }
                    removeMemberFromCache(member);
                    postOnlineState(false, account);
                }
            }
        });
    }

    /**
     * Replaces the seat's mic info from the JSON string micInfo. A missing string, a failed parse
     * or an unknown position changes nothing.
     */
    private void parseMicInfo(Map<String, Object> extension, Gson gson) {
        String micInfoStr = (String) extension.get("micInfo");
        if (!TextUtils.isEmpty(micInfoStr)) {
            RoomMicInfo roomMicInfo = gson.fromJson(micInfoStr, RoomMicInfo.class);
            if (roomMicInfo != null) {
                RoomQueueInfo roomQueueInfo = RoomDataManager.getInstance().micQueue.get(roomMicInfo.getPosition());
                if (roomQueueInfo != null) {
                    roomQueueInfo.mRoomMicInfo = roomMicInfo;
                    if (roomQueueInfo.mChatRoomMember != null
                            && RoomDataManager.getInstance().isCurrentUserAccount(roomQueueInfo.mChatRoomMember.getAccount())) {
                        // When the seat belongs to the current user, role 2 is set if the updated
                        // mic info is muted and role 1 if it is not.
                        VoiceRoomManager.getInstance().setClientRole(roomQueueInfo.mRoomMicInfo.isMicMute() ? 2 : 1);
                    }
                    // The posted position is the seat position plus one, for example seat 0 is
                    // posted as 1. Event 9 from handleMicUp uses the raw key instead.
                    postMicInfo(roomMicInfo.getPosition() + 1, roomQueueInfo);
                }
            }
        }
    }

    /**
     * Fetches the entering member and adds it to the online list. Admins are also cached. Event 34
     * is posted only after a non-empty fetch.
     */
    private void addMember(String account) {
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchMembers(accounts).subscribe((chatRoomMembers, throwable) -> {
            if (CollectionUtils.isEmpty(chatRoomMembers)) {
                return;
            }
            ChatRoomMember member = chatRoomMembers.get(0);
            // memberList holds the managers (isInMemberList); an entering member joins the online cache
            RoomDataManager.getInstance().onlineMembers.add(member);
            if (member.getMemberType() == MemberType.ADMIN) {
                cacheMember(member);
            }
            postMicUser(true, account);
        });
    }

    /**
     * Checks whether the room introduction was already shown today and records the room if not.
     * The preference, keyed by the user id, holds the day count followed by room uids. For
     * example, stored "D,5,7" with today D: room 7 returns true, and room 9 appends to "D,5,7,9"
     * and returns false. A different day or an empty value resets the preference to "D,roomUid".
     */
    private boolean isRoomShownToday(long roomUid) {
        String currentDayRoomId = (String) SharedPreferenceUtils.get("current_day_room_id" + AuthModel.get().getUid(), "");
        if (!TextUtils.isEmpty(currentDayRoomId)) {
            String[] data = currentDayRoomId.split(",");
            // Days since the epoch, counted in UTC by integer division of the millisecond clock.
            long currentLong = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
            if (data[0].equals(String.valueOf(currentLong))) {
                String roomUidStr = String.valueOf(roomUid);
                // The loop also compares against data[0], the day count.
                for (String s : data) {
                    if (s.equals(roomUidStr)) {
                        return true;
                    }
                }
                SharedPreferenceUtils.put("current_day_room_id" + AuthModel.get().getUid(), currentDayRoomId + "," + roomUid);
            } else {
                saveRoomShownToday(roomUid);
            }
        } else {
            saveRoomShownToday(roomUid);
        }
        return false;
    }

    /**
     * Each call wraps the same PublishSubject, so a subscriber sees only messages emitted after it
     * subscribes. Delivery is buffered without limit and observed on the main thread.
     */
    public io.reactivex.Observable<ChatRoomMessage> getMessageStream() {
        return getMessageSubject().toFlowable(BackpressureStrategy.BUFFER).toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The parsed room info replaces RoomDataManager's room info as a whole, then event 10 is
     * posted with it.
     */
    private void parseRoomInfo(Map<String, Object> extension, Gson gson) {
        String roomInfoStr = (String) extension.get("roomInfo");
        if (!TextUtils.isEmpty(roomInfoStr)) {
            RoomInfo roomInfo = gson.fromJson(roomInfoStr, RoomInfo.class);
            if (roomInfo != null) {
                RoomDataManager.getInstance().roomInfo = roomInfo;
                postRoomInfo(roomInfo);
            }
        }
    }

    /**
     * Shows a message as a local tip through event 3. Nothing is posted while the room's screen is
     * closed, for a null message, or when shouldDropMessage rejects it.
     */
    public void sendLocalTip(ChatRoomMessage message) {
        if (RoomDataManager.getInstance().roomInfo != null && RoomDataManager.getInstance().roomInfo.isCloseScreen()) {
            return;
        }
        if (message != null) {
            if (shouldDropMessage(message)) {
                return;
            }
            postChatMessage(message);
        }
    }

    /**
     * Posts event 9 with the raw seat key and account; handleMicUp calls it after a member takes a
     * seat.
     */
    private void postQueueUpdate(int micPosition, String account) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(9);
        event.setMicPosition(micPosition);
        event.setAccount(account);
        processor.onNext(event);
    }


    /**
     * Builds a tip message with fixed room-conduct text but does not send or post it; the caller
     * decides where it goes.
     */
    public ChatRoomMessage createWelcomeMessage() {
        ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage("星河官方倡导绿色房间互动，维护房间正常秩序，严禁污言秽语、恶意辱骂挑衅用户，严禁宣传与政治、色情、敏感话题等相关话题，违者将被封号！");
        message.setContent("星河官方倡导绿色房间互动，维护房间正常秩序，严禁污言秽语、恶意辱骂挑衅用户，严禁宣传与政治、色情、敏感话题等相关话题，违者将被封号！");
        return message;
    }

    /**
     * Same guards as sendLocalTip, but the message goes to the chat stream instead of the event
     * processor.
     */
    public void sendRoomMessage(ChatRoomMessage message) {
        if (RoomDataManager.getInstance().roomInfo != null && RoomDataManager.getInstance().roomInfo.isCloseScreen()) {
            return;
        }
        if (message != null) {
            if (shouldDropMessage(message)) {
                return;
            }
            emitMessage(message);
        }
    }

    /**
     * Overwrites the day's list with just this room, dropping rooms recorded on earlier days.
     */
    private void saveRoomShownToday(long roomUid) {
        long currentLong = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        String value = String.valueOf(currentLong) + "," + String.valueOf(roomUid);
        SharedPreferenceUtils.put("current_day_room_id" + AuthModel.get().getUid(), value);
    }


    /**
     * A null member is ignored; otherwise removal is by account only.
     */
    private void removeMemberFromCache(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        String account = member.getAccount();
        RoomDataManager.getInstance().removeMember(account);
    }

    /**
     * Created once under the class lock, checked before and after locking; every post method and
     * outside subscriber shares this one processor.
     */
    public PublishProcessor<RoomEvent> getEventProcessor() {
        if (eventProcessor == null) {
            synchronized (RoomChatManager.class) {
                if (eventProcessor == null) {
                    eventProcessor = PublishProcessor.create();
                    eventProcessor.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
            }
        }
        return eventProcessor;
    }

    /**
     * Posts event 65 with the assistant attachment; postMonsterAttack also uses 65, with attack
     * info instead.
     */
    private void postAssistantEvent(AssistantAttachment assistantAttachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(65);
        event.setAttachment(assistantAttachment);
        processor.onNext(event);
    }

    /**
     * Posts event 64 for a blacklist message; it carries the same code and fields as
     * postQueueEvent.
     */
    private void postQueueMsgEvent(RoomQueueMsgAttachment attachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(64);
        event.setAttachment(attachment);
        processor.onNext(event);
    }

    /**
     * Bypasses the close-screen and drop checks that sendRoomMessage applies.
     */
    public void pushMessage(ChatRoomMessage message) {
        emitMessage(message);
    }

    /**
     * Synchronized so two seat offers cannot interleave their changes to micQueue. content is the
     * seat JSON and key the seat index, which must parse as an int. Empty content only sets role
     * 2.
     */
    private synchronized void handleMicUp(String content, String key, Map<String, Object> senderExtension) {
        SparseArray<RoomQueueInfo> micQueue = RoomDataManager.getInstance().micQueue;
        Log.e("AvRoomDataManager上麦", content);
        if (!TextUtils.isEmpty(content)) {
            com.google.gson.JsonObject jsonObject = com.google.gson.JsonParser.parseString(content).getAsJsonObject();
            if (jsonObject != null) {
                int index = Integer.parseInt(key);
                // A key with no seat entry ends here without any event.
                RoomQueueInfo roomQueueInfo = micQueue.get(index);
                if (roomQueueInfo == null) {
                    return;
                }
                // Builds the member from the JSON uid, nick and avatar fields; gender goes onto
                // the seat itself.
                ChatRoomMember chatRoomMember = parseMemberFromJson(jsonObject, roomQueueInfo);
                int count = micQueue.size();
                // Removes the account from every seat holding it, including this one, so after the
                // update a member sits on one seat only.
                for (int i = count > 0 ? 0 : 1; i < count; i++) {
                    RoomQueueInfo queueInfo = micQueue.valueAt(i);
                    if (queueInfo.mChatRoomMember != null) {
                        String to = queueInfo.mChatRoomMember.getAccount();
                        if (Objects.equals(to, chatRoomMember.getAccount())) {
                            queueInfo.mChatRoomMember = null;
                        }
                    }
                }
                // oldQueue is the same seat object as roomQueueInfo. A different previous occupant
                // gets event 37 and a gift value refresh before being replaced.
                RoomQueueInfo oldQueue = micQueue.get(index);
                if (oldQueue != null && oldQueue.mChatRoomMember != null && !Objects.equals(oldQueue.mChatRoomMember.getAccount(), chatRoomMember.getAccount())) {
                    postSeatChange(index, oldQueue.mChatRoomMember.getAccount());
                }
                chatRoomMember.setExtension(senderExtension);
                roomQueueInfo.mChatRoomMember = chatRoomMember;
                // By now the seat already holds the new member, so this owner check tests the
                // member who just took the seat, and ownerMember is set to it when that account is
                // the room owner.
                if (oldQueue != null && oldQueue.mChatRoomMember != null && oldQueue.mChatRoomMember.getAccount() != null) {
                    if (RoomDataManager.getInstance().isRoomOwnerAccount(oldQueue.mChatRoomMember.getAccount())) {
                        RoomDataManager.getInstance().ownerMember = chatRoomMember;
                    }
                    if (oldQueue.mRoomMicInfo != null) {
                        oldQueue.mRoomMicInfo.setOffline(false);
                    }
                }

                // Any user not on a mic after the update gets role 2.
                if (!RoomDataManager.getInstance().isCurrentUserOnMic()) {
                    VoiceRoomManager.getInstance().setClientRole(2);
                }
                // When the seated member is the current user, an unmuted seat gives role 1 and,
                // the first time micEnabled is false, turns broadcasting off and sets micEnabled.
                // A muted seat gives role 2.
                if (RoomDataManager.getInstance().isCurrentUserAccount(chatRoomMember.getAccount())) {
                    if (!roomQueueInfo.mRoomMicInfo.isMicMute()) {
                        VoiceRoomManager.getInstance().setClientRole(1);
                        if (!RoomDataManager.getInstance().micEnabled) {
                            VoiceRoomManager.getInstance().setBroadcaster(false);
                            RoomDataManager.getInstance().micEnabled = true;
                        }
                    } else {
                        VoiceRoomManager.getInstance().setClientRole(2);
                    }
                }
                // Warms the user info cache for the new occupant without waiting. The account must
                // be numeric, or parseLong throws here.
                UserRepositoryImpl.get().queryUserInfo(Long.parseLong(chatRoomMember.getAccount())).subscribe();
                postQueueUpdate(Integer.parseInt(key), chatRoomMember.getAccount());
            }
        } else {
            VoiceRoomManager.getInstance().setClientRole(2);
        }

    }


    /**
     * Created once under the class lock, checked before and after locking, like the other
     * processors.
     */
    public PublishProcessor<FriendChangeEvent> getStateProcessor() {
        if (stateProcessor == null) {
            synchronized (RoomChatManager.class) {
                if (stateProcessor == null) {
                    stateProcessor = PublishProcessor.create();
                    stateProcessor.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
            }
        }
        return stateProcessor;
    }

    /**
     * Clears the seat named by key and posts event 6. When the leaving occupant is the current
     * user, role 2 is set and micEnabled becomes true. An empty key, an unknown seat or an empty
     * seat posts nothing.
     */
    private void handleMicDown(String key) {
        SparseArray<RoomQueueInfo> queueInfos = RoomDataManager.getInstance().micQueue;
        if (!TextUtils.isEmpty(key) && queueInfos != null) {
            RoomQueueInfo roomQueueInfo = queueInfos.get(Integer.parseInt(key));
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                String account = roomQueueInfo.mChatRoomMember.getAccount();
                if (RoomDataManager.getInstance().isCurrentUserAccount(account)) {
                    VoiceRoomManager.getInstance().setClientRole(2);
                    RoomDataManager.getInstance().micEnabled = true;
                }
                roomQueueInfo.mChatRoomMember = null;
                postQueueMember(key, account);
            }
        }
    }

    /**
     * Fields missing from the JSON stay unset on the member. uid is read as a number and turned
     * into a string, for example 1001 becomes "1001".
     */
    @NonNull
    private ChatRoomMember parseMemberFromJson(com.google.gson.JsonObject jsonObject, RoomQueueInfo roomQueueInfo) {
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        if (jsonObject.has("uid")) {
            chatRoomMember.setAccount(String.valueOf(jsonObject.get("uid").getAsLong()));
        }
        if (jsonObject.has("nick")) {
            chatRoomMember.setNick(jsonObject.get("nick").getAsString());
        }
        if (jsonObject.has("avatar")) {
            chatRoomMember.setAvatar(jsonObject.get("avatar").getAsString());
        }
        if (jsonObject.has("gender")) {
            roomQueueInfo.gender = jsonObject.get("gender").getAsInt();
        }
        return chatRoomMember;
    }

    /**
     * Fetches members of the current room by account. It fails with IllegalArgumentException when
     * there is no room or the list is empty, which the callers' empty checks absorb. The result is
     * delivered through FetchMembersCallback and observed on the main thread.
     */
    public Single<List<ChatRoomMember>> fetchMembers(final List<String> accounts) {
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {
            RoomInfo curRoom = RoomDataManager.getInstance().roomInfo;
            if (curRoom == null || CollectionUtils.isEmpty(accounts)) {
                emitter.onError(new IllegalArgumentException("RoomInfo is null or accounts is null"));
                return;
            }
            NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(String.valueOf(curRoom.getRoomId()), accounts)
                    .setCallback(new FetchMembersCallback(this, emitter));
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Adds to RoomDataManager's member cache; admins from enter notices, manager additions and
     * successful manager marks all come through here.
     */
    private void cacheMember(ChatRoomMember member) {
        RoomDataManager.getInstance().addMember(member);
    }

    /**
     * After a manager is added, the member is refetched and cached. ownerMember is set when it is
     * the current user, and event 11 is posted with the account.
     */
    private void onMemberAdded(final String account) {
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchMembers(accounts).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> chatRoomMembers, Throwable throwable) throws Exception {
                if (!CollectionUtils.isEmpty(chatRoomMembers)) {
                    ChatRoomMember member = chatRoomMembers.get(0);
                    cacheMember(member);
                    if (RoomDataManager.getInstance().isCurrentUserAccount(member.getAccount())) {
                        RoomDataManager.getInstance().ownerMember = member;
                    }
                    postOnlineState(true, account);
                }
            }
        });
    }


    /**
     * Marks or unmarks a manager. On success the caller's callback runs before the cache update,
     * which adds when marking and removes when unmarking. Failures show a toast and pass the SDK
     * code, or -1 with the exception message or a fallback text.
     */
    public void setChatRoomManager(String roomId, final String account, final boolean isManager, final CallBack<ChatRoomMember> method) {
        NIMClient.getService(ChatRoomService.class).markChatRoomManager(isManager, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {
                        if (method != null) {
                            method.onSuccess(param);
                        }
                        if (isManager) {
                            cacheMember(param);
                        } else {
                            removeMemberFromCache(param);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (method != null) {
                            method.onFailed(code, "");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (method != null) {
                            method.onFailed(-1, exception.getMessage() != null ? exception.getMessage() : "操作失败，请重试");
                        }
                    }
                });
    }

    /**
     * Acts only on the current room. UNLOGIN and NET_BROKEN take a snapshot of the user's seat,
     * and LOGINED reposts that snapshot as event 36 and logs the reconnection. The other states
     * are only logged.
     */
    private void onStatusChanged(ChatRoomStatusChangeData chatRoomStatusChangeData) {
        if (isIgnoredStatus(chatRoomStatusChangeData)) {
            return;
        }
        long uid = AuthModel.get().getUid();
        StatusCode code = chatRoomStatusChangeData.status;
        if (code == StatusCode.CONNECTING) {
            CacheLogger.info("IMNetEaseManager", "连接中...");
        } else if (code == StatusCode.UNLOGIN) {
            // Enter error code 13002 only adds a log line; the seat snapshot below runs either
            // way.
            if (NIMChatRoomSDK.getChatRoomService().getEnterErrorCode(chatRoomStatusChangeData.roomId) == 13002) {
                CacheLogger.debug("IMNetEaseManager", "聊天室状态异常！");
            }
            CacheLogger.debug("IMNetEaseManager", "聊天室在线状态变为UNLOGIN！");
            // The snapshot copies the seat's mic info and member into a new RoomQueueInfo, so it
            // keeps the values from before the disconnect.
            if (RoomDataManager.getInstance().isUidOnMic(uid)) {
                RoomQueueInfo queueInfo = RoomDataManager.getInstance().getQueueInfoByAccount(String.valueOf(uid));
                if (queueInfo == null) {
                    return;
                }
                myQueueInfo = new RoomQueueInfo(queueInfo.mRoomMicInfo, queueInfo.mChatRoomMember);
            }
        } else if (code == StatusCode.LOGINING) {
            CacheLogger.info("IMNetEaseManager", "登录中...");
        } else if (code == StatusCode.LOGINED) {
            CacheLogger.info("IMNetEaseManager", "云信聊天室已登录成功");
            // myQueueInfo may be null here if no snapshot was taken since start, and it is posted
            // as is. The restore through RoomMicPresenter runs only in debug builds.
            postQueueInfo(myQueueInfo);
            if (AppDirs.debugEnabled) {
                new RoomMicPresenter().restoreMicQueue(myQueueInfo);
            }
            Map<String, String> params = new HashMap<>(3);
            params.put("user_id", String.valueOf(uid));
            params.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
            if (roomInfo != null) {
                params.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_RECONNECTION_ROOM_CHAT, "重连聊天室事", params);
            StatisticManager manager = StatisticManager.Instance();
            LogParams logParams = LogParamsBuilder.build(LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL);
            logParams.addParam("roomUid", roomInfo != null ? String.valueOf(roomInfo.getUid()) : "");
            logParams.addParam("uid", String.valueOf(AuthModel.get().getUid()));
            logParams.addParam("type", "3");
            manager.sendAliyunLog(logParams);
        } else if (code.wontAutoLogin()) {
            CacheLogger.info("IMNetEaseManager", "需要重新登录（被踢或验证信息错误）...");
        } else if (chatRoomStatusChangeData.status == StatusCode.NET_BROKEN) {
            Map<String, String> loginParams = new HashMap<>(4);
            loginParams.put("user_id", String.valueOf(uid));
            loginParams.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
            if (roomInfo != null) {
                loginParams.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }

            CacheLogger.info("IMNetEaseManager", "网络断开...");
            if (RoomDataManager.getInstance().isUidOnMic(uid)) {
                RoomQueueInfo queueInfo = RoomDataManager.getInstance().getQueueInfoByAccount(String.valueOf(uid));
                if (queueInfo == null) {
                    loginParams.put("is_on_mic", "1");
                    return;
                }
                loginParams.put("is_on_mic", "2");
                myQueueInfo = new RoomQueueInfo(queueInfo.mRoomMicInfo, queueInfo.mChatRoomMember);
            } else {
                loginParams.put("is_on_mic", "0");
            }

            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_LOST_NETWORK, "断网事件", loginParams);
        }
    }

    /**
     * Posts event 34 for an entering member and 35 for one leaving, with the account.
     */
    private void postMicUser(boolean in, String account) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setAccount(account);
        event.setEvent(in ? 34 : 35);
        processor.onNext(event);
    }

    /**
     * Posts event 4 with the seat index; for a kicked current user, this is the index found in the
     * queue at that moment.
     */
    private void postMicSeatStatus(int index) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(4);
        event.setMicPosition(index);
        processor.onNext(event);
    }

    /**
     * Posts event 5 with the invited seat position and account.
     */
    private void postMicUserChange(int micPosition, String account) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(5);
        event.setAccount(account);
        event.setMicPosition(micPosition);
        processor.onNext(event);
    }

    /**
     * Posts event 49 with the noble attachment; postMessageEvent uses 49 with a message instead.
     */
    private void postNobleEvent(NobleAttachment nobleAttachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(49);
        event.setAttachment(nobleAttachment);
        processor.onNext(event);
    }

    /**
     * Posts whatever code the caller passes, with the message; the dragon bar messages use it with
     * 45, 46 and 48.
     */
    private void postRoomMessageType(ChatRoomMessage message, int receiveOnlineGift) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(receiveOnlineGift);
        event.setChatRoomMessage(message);
        processor.onNext(event);
    }

    /**
     * Sends a queue message with the invite sub-type for uid and seat position. Without a room it
     * fails at once with ErrorThrowable("50012"). Room info is taken at call time, not at
     * subscription.
     */
    public Single<ChatRoomMessage> sendMicDownMessage(long uid, int position) {
        RoomInfo currentRoomInfo = RoomDataManager.getInstance().roomInfo;
        if (currentRoomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return  Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
                    @Override
                    public void subscribe(SingleEmitter<ChatRoomMessage> emitter) throws Exception {
                        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE,
                                CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE);
                        attachment.uid = String.valueOf(uid);
                        attachment.micPosition = position;
                        ChatRoomMessage customMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(currentRoomInfo.getRoomId()), attachment);
                        emitter.onSuccess(customMessage);
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(new io.reactivex.functions.Predicate<ChatRoomMessage>() {
                    @Override
                    public boolean test(ChatRoomMessage message) throws Exception {
                        // When the filter rejects, toSingle fails with NoSuchElementException and
                        // nothing is sent. That happens when the target is on a mic and the
                        // current user is neither room owner nor in the member list, or when
                        // position is Integer.MIN_VALUE.
                        if ((RoomDataManager.getInstance().isUidOnMic(uid))
                                && (!RoomDataManager.getInstance().isCurrentUserRoomOwner()) &&
                                !RoomDataManager.getInstance().isCurrentUserInMemberList()) {
                            return false;
                        }
                        return position != Integer.MIN_VALUE;
                    }
                }).toSingle()
                .flatMap(new io.reactivex.functions.Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage message) throws Exception {
                        return sendMessageRx(message, false);
                    }
                });
    }

    /**
     * Sends a queue kick message with the operator's uid and nick. A target seated with a
     * protected noble level is refused with an error naming the level, and nothing is sent. A
     * target not on any seat skips that check.
     */
    public Single<ChatRoomMessage> sendKickMessage(long uid, String targetNick, long roomId) {
        RoomQueueMsgAttachment attachment;
        ChatRoomMessage message;
        attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE,
                CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK);
        attachment.uid = String.valueOf(uid);
        attachment.handleUid = AuthModel.get().getUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserRepositoryImpl.get().getCurrentUser().getNick();
        message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        // findMicIndex gives a key for micQueue, so an index with no entry returns null and leaves
        // out the noble check.
        int mic = RoomDataManager.getInstance().findMicIndex(uid);
        RoomQueueInfo queueInfo = RoomDataManager.getInstance().micQueue.get(mic);
        if (queueInfo != null) {
            String level = NobleHelper.getMemberExtension("level", queueInfo.mChatRoomMember);
            String nobleName = NobleHelper.getRightNameById(level);
            if (!NobleHelper.isNotPreventedById(level)) {
                return Single.error(new Exception(nobleName + "不能被踢下麦"));
            }
        }

        return sendMessageRx(message, false);
    }


    /**
     * Sends a car enter message (header 15). Without a room it fails at once with
     * ErrorThrowable("50012"). The filter turns a null seatInfo, an empty nick or uid 0 into
     * NoSuchElementException.
     */
    public Single<ChatRoomMessage> sendCarMessage(SeatInfo seatInfo, long uid, String nick) {
        RoomInfo currentRoomInfo = RoomDataManager.getInstance().roomInfo;
        if (currentRoomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            CarAttachment attachment = new CarAttachment(15, CustomAttachment.CUSTOM_MESS_SUB_CAR_ENTER_ROOM);
            attachment.uid = uid;
            attachment.nick = nick;
            attachment.effect = seatInfo.getEffect();
            ChatRoomMessage customMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(currentRoomInfo.getRoomId()), attachment);
            emitter.onSuccess(customMessage);
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .filter(new io.reactivex.functions.Predicate<ChatRoomMessage>() {
                    @Override
                    public boolean test(ChatRoomMessage message) throws Exception {
                        return seatInfo != null && !TextUtils.isEmpty(nick) && uid != 0;
                    }
                }).toSingle()
                .flatMap(new io.reactivex.functions.Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage it) throws Exception {
                        return sendMessageRx(it, false);
                    }
                });
    }

    /**
     * Sends a chat room message after attaching member extensions. Stage one collects the sender
     * and each seated member: those with an extension are kept, and those without are listed by
     * account. Stage two fetches the listed accounts. Stage three builds one map from account to
     * each member's own entry, sets it as local and remote extension, and sends it through
     * SendMessageCallback. A null message throws at once instead of failing the Single.
     */
    public Single<ChatRoomMessage> sendMessageRx(final ChatRoomMessage message, boolean resend) {
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }
        // Both lists belong to the returned Single, so subscribing it more than once appends to
        // them again.
        List<String> needFetchAccounts = new ArrayList<>(10);
        List<ChatRoomMember> needFetchMembers = new ArrayList<>(10);

        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {
            // The sender is looked up by account in the cached members; a miss or a member without
            // an extension adds the account to the fetch list.
            ChatRoomMember ownerMember = RoomDataManager.getInstance().getMemberByAccount(message.getFromAccount());
            if (ownerMember != null && ownerMember.getExtension() != null) {
                needFetchMembers.add(ownerMember);
            } else {
                needFetchAccounts.add(message.getFromAccount());
            }
            SparseArray<RoomQueueInfo> micQueue = RoomDataManager.getInstance().micQueue;
            for (int i = 0; i < micQueue.size(); i++) {
                RoomQueueInfo queueInfo = micQueue.get(micQueue.keyAt(i));
                if (queueInfo == null) {
                    continue;
                }
                ChatRoomMember onlineChatRoomMember = queueInfo.mChatRoomMember;
                if (onlineChatRoomMember != null) {
                    if (onlineChatRoomMember.getExtension() != null) {
                        needFetchMembers.add(queueInfo.mChatRoomMember);
                    } else {
                        String account = onlineChatRoomMember.getAccount();
                        if (!TextUtils.isEmpty(account)) {
                            needFetchAccounts.add(onlineChatRoomMember.getAccount());
                        }
                    }
                }
            }
            emitter.onSuccess(needFetchMembers);
        }).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((Function<List<ChatRoomMember>, SingleSource<List<ChatRoomMember>>>) localMembers -> {
                    // With nothing to fetch, the kept members pass through unchanged. Otherwise
                    // only the fetched members reach the next stage, and the kept ones are already
                    // in needFetchMembers.
                    if (!CollectionUtils.isEmpty(needFetchAccounts)) {
                        return fetchMembers(needFetchAccounts);
                    } else {
                        return Single.just(localMembers);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((Function<List<ChatRoomMember>, SingleSource<ChatRoomMessage>>) members -> {
                    // When nothing was fetched, members is needFetchMembers itself, so addAll
                    // doubles its entries. The account-keyed map below absorbs the duplicates.
                    needFetchMembers.addAll(members);
                    Map<String, Object> extension = new HashMap<>(needFetchMembers.size());
                    for (int i = 0, count = needFetchMembers.size(); i < count; i++) {
                        Map<String, Object> tmp = needFetchMembers.get(i).getExtension();
                        // Only a member whose extension holds an entry under its own account
                        // contributes. For example, member 1001 with extension {"1001": {...}}
                        // adds key "1001", while an extension without that key adds nothing.
                        if (tmp != null && tmp.get(needFetchMembers.get(i).getAccount()) != null) {
                            extension.put(needFetchMembers.get(i).getAccount(), tmp.get(needFetchMembers.get(i).getAccount()));
                        }
                    }
                    message.setLocalExtension(extension);
                    message.setRemoteExtension(extension);
                    return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
                        NIMChatRoomSDK.getChatRoomService().sendMessage(message, resend)
                                .setCallback(new SendMessageCallback(this, emitter, message));
                    });
                }).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Wraps sendMessageRx for callback users. Success reports the message passed in, not the one
     * emitted, and failure reports code 0 with the throwable's message.
     */
    public void sendMessageWithCallback(ChatRoomMessage message, CallBack<ChatRoomMessage> callBack) {
        RoomChatManager.getInstance().sendMessageRx(message, false)
                .subscribe((chatRoomMessage, throwable) -> {
                    if (callBack != null) {
                        if (throwable == null) {
                            callBack.onSuccess(message);
                        } else {
                            callBack.onFailed(0, throwable.getMessage());
                        }
                    }
                });

    }

    /**
     * Rejects empty or blank text with an ErrorThrowable before building anything.
     */
    public Single<ChatRoomMessage> sendTextMessage(final long uid, final String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return Single.error(new ErrorThrowable("message == null !!!"));
        }
        ChatRoomMessage message;
        // uid is passed to the builder as the chat room id.
        message = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(uid), text);
        // A local anti-spam hit posts AntiSpamEvent on EventBus and fails with
        // AntiSpamHitException instead of sending.
        if (AntiSpamUtil.checkLocalAntiSpam(message)) {
            EventBus.getDefault().post(new AntiSpamEvent());
            return Single.error(new AntiSpamHitException("检测到敏感词，需要过滤，不能发送"));
        }
        return sendMessageRx(message, false);
    }

    /**
     * Sends the update-room-info message with the gift sub-type and current room info. Receivers
     * handle it in handleMessages, which adds a gift effects tip when their message notifications
     * are disabled.
     */
    public Single<ChatRoomMessage> sendRoomOpenMessage(long roomId) {
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO,
                CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT);
        attachment.roomInfo = RoomDataManager.getInstance().roomInfo;
        return sendMessageRx(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment), false);
    }

    /**
     * Sends the update-room-info message with the close-screen sub-type. Receivers reach the else
     * branch in handleMessages and get event 3 with the attachment.
     */
    public Single<ChatRoomMessage> sendRoomInfoMessage(long roomId, RoomInfo roomInfo) {
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO,
                CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN);
        attachment.roomInfo = roomInfo;
        return sendMessageRx(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment), false);
    }

    /**
     * Marks or unmarks the blacklist with a blocking SDK request, so it runs on the io scheduler.
     * An exception or any code other than 200 becomes an error.
     */
    public Single<String> setBlackListRx(final String roomId, final String account, final boolean isAdd) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            RequestResult<ChatRoomMember> result = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class)
                    .markChatRoomBlackList(isAdd, new MemberOption(roomId, account)));
            if (result.exception != null) {
                emitter.onError(result.exception);
            } else if (result.code != 200) {
                emitter.onError(new Exception("错误码: " + result.code));
            } else {
                emitter.onSuccess("黑名单处理回调成功");
            }
        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Kicks a member out of the room. notifyExtension reaches the kicked client's kick observer,
     * which reads the keys account and handleUid from it.
     */
    public Single<String> kickMemberFromRoom(final long roomId, final long uid, final Map<String, Object> notifyExtension) {
        return Single.create((SingleOnSubscribe<String>) emitter -> NIMChatRoomSDK.getChatRoomService().kickMember(String.valueOf(roomId), String.valueOf(uid), notifyExtension)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess("踢人出房间回调成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Exception("错误码: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                })).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends the kick-mic message with the kick-room sub-type. Receivers show it and post event 64.
     * An empty targetNick makes shouldDropMessage hide it from their chat list.
     */
    public Single<ChatRoomMessage> sendKickMicMessage(long roomId, long uid, String targetNick) {
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM);
        attachment.uid = String.valueOf(uid);
        attachment.handleUid = AuthModel.get().getUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserRepositoryImpl.get().getCurrentUser().getNick();
        return sendMessageRx(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment), false);
    }

    /**
     * Sends the kick-mic message with the blacklist sub-type, carrying account as the target uid;
     * receivers post event 64 through postQueueMsgEvent.
     */
    public Single<ChatRoomMessage> sendBlackListMessage(String roomId, String account, boolean isAdd, String targetNick) {
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK);
        attachment.uid = String.valueOf(account);
        attachment.handleUid = AuthModel.get().getUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserRepositoryImpl.get().getCurrentUser().getNick();
        return sendMessageRx(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment), false);
    }

    /**
     * Marks or unmarks the blacklist, then announces the change with the 18/182 message carrying
     * the target's nick.
     */
    public Single<ChatRoomMessage> setBlackListWithNick(String roomId, String account, boolean isAdd, String targetNick) {
        // The announcement is sent only after the blacklist call succeeds; a failure skips the
        // message and reaches the subscriber as the error.
        return setBlackListRx(roomId, account, isAdd)
                .flatMap(s -> sendBlackListMessage(roomId, account, isAdd, targetNick));
    }

    /**
     * Callback variant of the blacklist call. It leaves the member caches alone and reports
     * failures with a toast plus the SDK code, or -1 with the exception message.
     */
    public void setBlackList(String roomId, final String account, final boolean isAdd, final CallBack<ChatRoomMember> method) {
        NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(isAdd, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {
                        if (method != null) {
                            method.onSuccess(param);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (method != null) {
                            method.onFailed(code, "");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (method != null) {
                            method.onFailed(-1, exception.getMessage());
                        }
                    }
                });
    }

    /**
     * Without a room it returns without calling method, so the callback never fires. Every failure
     * reports -1.
     */
    public void pollQueue2(final int index, final CallBack<String> method) {
        RoomInfo currentRoomInfo = RoomDataManager.getInstance().roomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        // The occupant is read before the poll, so sendDownMic receives the account that sat on
        // the seat before removal.
        final String account = RoomDataManager.getInstance().getMicAccount(index);
        ChatRoomService chatroomService = NIMChatRoomSDK.getChatRoomService();
        chatroomService.pollQueue(String.valueOf(currentRoomInfo.getRoomId()), String.valueOf(index)).setCallback(new RequestCallback<Entry<String, String>>() {
            @Override
            public void onSuccess(Entry<String, String> param) {
                if (method != null) {
                    method.onSuccess("下麦成功");
                }
                AudioController.getInstance().sendDownMic(index, account);
            }

            @Override
            public void onFailed(int code) {
                if (method != null) {
                    method.onFailed(-1, "下麦失败");
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (method != null) {
                    method.onFailed(-1, "下麦异常:" + exception.getMessage());
                }
            }
        });
    }

    /**
     * Returns null rather than a Single when there is no room, so callers must check for null
     * before subscribing.
     */
    public Single<String> pollQueueRx(final int index) {
        RoomInfo currentRoomInfo = RoomDataManager.getInstance().roomInfo;
        if (currentRoomInfo == null) {
            return null;
        }
        final String account = RoomDataManager.getInstance().getMicAccount(index);
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // A blocking request, hence the io scheduler. An exception or a code other than 200
            // becomes an error.
            final RequestResult<Entry<String, String>> result = NIMClient.syncRequest
                    (NIMChatRoomSDK.getChatRoomService().pollQueue(String.valueOf(currentRoomInfo.getRoomId()),
                            String.valueOf(index)));
            if (result.exception != null) {
                emitter.onError(result.exception);
            } else if (result.code != 200) {
                emitter.onError(new Throwable("错误码: " + result.code));
            } else {
                emitter.onSuccess("下麦回调成功");
            }
        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(s -> {
                    // Runs after a successful poll on the main thread, with the occupant read
                    // before the poll.
                    AudioController.getInstance().sendDownMic(index, account);
                });
    }


    /**
     * Posts event 68 with the hunting result attachment.
     */
    private void postMonsterResult(MonsterHuntingResultAttachment attachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(68);
        event.setAttachment(attachment);
        processor.onNext(event);
    }

    /**
     * Posts event 67 with the monster status attachment; game end uses this too.
     */
    private void postMonsterStatus(MonsterStatusAttachment monsterStatus) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(67);
        event.setAttachment(monsterStatus);
        processor.onNext(event);
    }

    /**
     * Posts event 65 with only the attack info taken from the attachment.
     */
    private void postMonsterAttack(MonsterAttackAttachment monsterAttackAttachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(65);
        event.setMonsterAttackInfo(monsterAttackAttachment.getMonsterAttackReceiveInfo());
        processor.onNext(event);
    }

    /**
     * Posts event 64 with the all-mic magic info taken from the attachment.
     */
    private void postMagicAllMic(MagicAllMicAttachment magicAllMic) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(64);
        event.setMultiMagicReceivedInfo(magicAllMic.getMultiMagicReceivedInfo());
        processor.onNext(event);
    }


    /**
     * Posts event 57 with the single magic info taken from the attachment.
     */
    private void postMagic(MagicAttachment magicAttachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(57);
        event.setMagicReceivedInfo(magicAttachment.getMagicReceivedInfo());
        processor.onNext(event);
    }

    /**
     * Posts event 36 with a seat snapshot, which may be null when called from onStatusChanged.
     */
    public void postQueueInfo(RoomQueueInfo roomQueueInfo) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(36);
        event.setRoomQueueInfo(roomQueueInfo);
        processor.onNext(event);
    }

    /**
     * Posts event 11 for a member added to managers and 12 for one removed, with the account.
     */
    public void postOnlineState(boolean inMember, String account) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(inMember ? 11 : 12);
        event.setAccount(account);
        processor.onNext(event);
    }

    /**
     * Posts event 2 with the SDK kick event and the kicked account read from its extension.
     */
    public void postKickEvent(ChatRoomKickOutEvent chatRoomKickOutEvent, String account) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(2);
        event.setKickOutEvent(chatRoomKickOutEvent);
        event.setAccount(account);
        processor.onNext(event);
    }

    /**
     * Turns the seat key into an int, then posts event 6 and asks AudioController to take the
     * owner down from that seat if needed.
     */
    public void postQueueMember(String key, String account) {
        int keyPosition = 0;
        try {
            keyPosition = Integer.valueOf(key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(6);
        event.setAccount(account);
        event.setMicPosition(keyPosition);
        processor.onNext(event);
        AudioController.getInstance().downMicIfOwner(keyPosition, account);
    }

    /**
     * Posts event 7 with the position and the whole seat; parseMicInfo passes the seat position
     * plus one.
     */
    private void postMicInfo(int position, RoomQueueInfo queueInfo) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(7);
        event.setMicPosition(position);
        event.setRoomQueueInfo(queueInfo);
        processor.onNext(event);
    }

    /**
     * Posts event 3 carrying an attachment and no message; postChatMessage uses the same code with
     * a message.
     */
    private void postCustomEvent(CustomAttachment customAttachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(3);
        event.setAttachment(customAttachment);
        processor.onNext(event);
    }

    /**
     * Posts event 37 for the member pushed off a seat, then refreshes that seat's gift value for
     * the same account.
     */
    private void postSeatChange(int keyPosition, String account) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(37);
        event.setMicPosition(keyPosition);
        event.setAccount(account);
        processor.onNext(event);
        AudioController.getInstance().refreshMicGiftValue(keyPosition, account);
    }

    /**
     * Posts event 10 with the room info that has just replaced RoomDataManager's copy.
     */
    private void postRoomInfo(RoomInfo roomInfo) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(10);
        event.setRoomInfo(roomInfo);
        processor.onNext(event);
    }

    /**
     * Posts event 51 with the car attachment for an entering member.
     */
    private void postCarEvent(CarAttachment carAttachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(51);
        event.setAttachment(carAttachment);
        processor.onNext(event);
    }

    /**
     * Posts event 48 with the noble attachment of a welcome message.
     */
    private void postNobleGift(NobleAttachment nobleAttachment) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(48);
        event.setAttachment(nobleAttachment);
        processor.onNext(event);
    }

    /**
     * Posts the caller's code with the message; the box crit activity messages use it with 60, 61
     * and 62.
     */
    private void postRoomMessage(ChatRoomMessage message, int broadcastNotify) {
        PublishProcessor<RoomEvent> processor = getEventProcessor();
        RoomEvent event = new RoomEvent();
        event.setEvent(broadcastNotify);
        event.setChatRoomMessage(message);
        processor.onNext(event);
    }

}
