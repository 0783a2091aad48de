/*
 * Runs the mic-seat side of a voice chat room for a RoomMicView: joining the audio channel,
 * taking, leaving, locking and muting seats, building the per-seat action menu, restoring seats
 * after a reconnect, and sending room text and face messages. Most methods read the shared current
 * room from the RoomDataManager singleton, return early when it is null, then call a model or
 * RoomChatManager and mostly just log the outcome. Seat requests pass through takeMic,
 * dispatchMicRequest, applyForMicCore and requestTakeMic. Face messages share their index list
 * through RoomDataManager.lockedMicIndexes, which parseFaceIndexes writes and sendFaceResult and
 * sendFaceReset later read back.
 */
package com.bratevo.pipixiong.room.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bratevo.net.callback.CallBack;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.room.face.FaceInfo;
import com.bratevo.pipixiong.bean.room.face.FaceReceiveInfo;
import com.bratevo.pipixiong.exception.AntiSpamHitException;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.manager.VoiceRoomManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.localmusic.PlayerModel;
import com.bratevo.pipixiong.model.room.RoomMicModel;
import com.bratevo.pipixiong.model.room.RoomModel;
import com.bratevo.pipixiong.model.room.RoomModel2;
import com.bratevo.pipixiong.model.room.RoomSettingModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.FaceAttachment;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.rx.AudioController;
import com.bratevo.pipixiong.room.RoomMemberMenu;
import com.bratevo.pipixiong.room.fragment.RoomChildFragment;
import com.bratevo.pipixiong.room.view.RoomMicView;
import com.bratevo.pipixiong.utils.ErrorToastConsumer;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.ToastUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.util.Entry;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Presenter attached to a RoomMicView; only refreshOnlineMembers and toggleScreen tie their
 * subscriptions to the presenter lifecycle, while the other reactive calls subscribe without any
 * binding, so their callbacks can still run after the view is gone, which is why getView() is
 * null-checked inside them.
 */
public class RoomMicPresenter extends XPresent<RoomMicView> {

    /**
     * In-flight guard for lockMic: true means no lock request is pending. lockMic sets it false
     * before sending, and both callbacks set it back to true, so a second call made while one
     * request is outstanding returns at once.
     */
    private boolean micLocking = true;
    /**
     * Same in-flight guard for releaseMic; it is cleared only once the room and permission checks
     * pass, and restored by either subscriber branch.
     */
    private boolean micReleasing = true;
    /**
     * Obtained through the shared RoomMicModel.get() accessor, whereas roomModel below is a new
     * instance owned by this presenter.
     */
    private final RoomMicModel micModel;
    private final RoomModel roomModel;

    public RoomMicPresenter() {
        micModel = RoomMicModel.get();
        roomModel = new RoomModel();
        new RoomSettingModel();
    }

    /**
     * Leaves any current audio channel and stops local music playback before joining, so the user
     * is never in two channels and the player does not keep running. The room's audio quality
     * picks the join call: 1 joins and applies mute, 2 joins with recording enabled; for any other
     * value the old channel is left and no new one is joined.
     */
    public void joinAudio() {
        VoiceRoomManager.getInstance().leaveChannel();
        PlayerModel.get().stop();
        long uid = AuthModel.get().getUid();
        if (RoomDataManager.getInstance().roomInfo
                .getAudioQuality() == 1) {
            VoiceRoomManager.getInstance().joinAndApplyMute(RoomDataManager.getInstance().roomInfo.getRoomId(), uid);
        } else if (RoomDataManager.getInstance().roomInfo
                .getAudioQuality() == 2) {
            VoiceRoomManager.getInstance().joinWithRecording(RoomDataManager.getInstance().roomInfo.getRoomId(), uid,
                    true);
        }
    }

    /**
     * Reads the chat room's online count again (after the chat room is logged in again) and keeps
     * it in the current room info.
     */
    public void refreshOnlineMembers() {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;
        // bindUntilEvent(DESTROY) drops the result if the presenter is destroyed before the fetch
        // returns; errors are only printed.
        roomModel.fetchChatRoomInfo(roomInfo.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(info -> {
                    // The room is read again inside the callback because it can be replaced or
                    // cleared while the request is in flight; only the online count is copied
                    // across, and nothing happens if either side is null.
                    RoomInfo current = RoomDataManager.getInstance().roomInfo;
                    if (info != null && current != null) {
                        current.setOnlineNum(info.getOnlineUserCount());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Requests the opposite of the room's current isCloseScreen value. On success the room info
     * returned by the server, not the local copy, is broadcast to the chat room; failures are
     * shown as a toast by ErrorToastConsumer.
     */
    public void toggleScreen() {
        if (RoomDataManager.getInstance().roomInfo == null)  return;
        RoomModel.get().updateScreenState(RoomDataManager.getInstance().roomInfo.getRoomId(),
                !RoomDataManager.getInstance().roomInfo.isCloseScreen())
                .compose(bindToLifecycle())
                .doOnError(new ErrorToastConsumer(true))
                .subscribe(roomInfo -> RoomChatManager.getInstance().sendRoomInfoMessage(roomInfo.getRoomId(), roomInfo).subscribe());
    }

    /**
     * Builds a face message of type 252 from the index list stored earlier by parseFaceIndexes,
     * and sends it without the second-argument option. A failed send is dropped silently.
     */
    public void sendFaceResult() {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;
        ChatRoomMessage customMessage = buildFaceMessage(roomInfo,
                RoomDataManager.getInstance().lockedMicIndexes, 252);
        RoomChatManager.getInstance().sendMessageRx(customMessage, false)
                .subscribe((chatRoomMessage, throwable) -> {
                    if (throwable != null) return;
                    // 手动分发出去
                    PublishProcessor<RoomEvent> processor = RoomChatManager.getInstance().getEventProcessor();
                    // The sent message is pushed onto the local event processor as event 46 before
                    // sendRoomMessage, so local subscribers see it even though the server echo is
                    // not awaited.
                    RoomEvent roomEvent = new RoomEvent();
                    roomEvent.setEvent(46);
                    roomEvent.setChatRoomMessage(chatRoomMessage);
                    processor.onNext(roomEvent);
                    RoomChatManager.getInstance().sendRoomMessage(chatRoomMessage);
                });
    }

    /**
     * Fetches room info for the current uid and the owner uid, delayed by one second and delivered
     * on the main thread; the subscription has no consumers, so the response is not read here and
     * errors are not handled.
     */
    public void followRoomOwner() {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;
        long uid = AuthModel.get().getUid();
        roomModel.fetchRoomInfoById(String.valueOf(uid), roomInfo.getUid())
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void releaseMic(final int micPosition) {
        // The flag is cleared after the room and permission checks, and only the request
        // callbacks restore it.
        if (!micReleasing)  return;

        final RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null)   return;
        // This is the room owner's uid, not the current user's; it is passed to the permission
        // check, to the lock call and to both log lines.
        final String uid = String.valueOf(roomInfo.getUid());
        // Only a member-list user, or a case where the owner uid matches the owner account, gets
        // past this point; anyone else returns with micReleasing still true.
        if (RoomDataManager.getInstance().isCurrentUserInMemberList() || RoomDataManager.getInstance().isRoomOwnerAccount(uid)) {
            micReleasing = false;
            // Releasing a seat goes through lockPositionObservable with the owner uid and the
            // current ticket code; both the success and the error branch restore micReleasing so a
            // later call can proceed.
            micModel.lockPositionObservable(micPosition, uid, AuthModel.get().getTicketCode())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Logger.d("用户%1$s解麦成功: %2$s", String.valueOf(uid), s);
                            micReleasing = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.d("用户%1$s解麦失败: %2$s", String.valueOf(uid), throwable.getMessage());
                            micReleasing = true;
                        }
                    });
        }
    }

    /**
     * Mirror of sendFaceResult using message type 253 and local event 48; it reuses the same
     * stored lockedMicIndexes, so it reflects whatever indexes the last parseFaceIndexes call
     * stored.
     */
    public void sendFaceReset() {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;
        ChatRoomMessage customMessage = buildFaceMessage(roomInfo,
                RoomDataManager.getInstance().lockedMicIndexes, 253);
        RoomChatManager.getInstance().sendMessageRx(customMessage, false)
                .subscribe((chatRoomMessage, throwable) -> {
                    if (throwable != null) return;
                    // 手动分发出去
                    PublishProcessor<RoomEvent> processor = RoomChatManager.getInstance().getEventProcessor();
                    RoomEvent roomEvent = new RoomEvent();
                    roomEvent.setEvent(48);
                    roomEvent.setChatRoomMessage(chatRoomMessage);
                    processor.onNext(roomEvent);
                    RoomChatManager.getInstance().sendRoomMessage(chatRoomMessage);
                });
    }

    /**
     * Hands the seat's mic info plus the given uid to the view; an unknown seat position, or a
     * detached view, makes this a no-op.
     */
    private void notifyMicUpdate(int toPosition, long uid) {
        RoomQueueInfo roomQueueInfo = RoomDataManager.getInstance().getQueueInfo(toPosition);
        if (roomQueueInfo == null)  return;
        if (getView() != null) {
            getView().updateMicInfo(roomQueueInfo.mRoomMicInfo, toPosition, uid);
        }
    }

    /**
     * 点击了哪个坑位
     */
    public void handleMicClick(int toPosition, ChatRoomMember currentMember) {
        // Position -1 is the owner seat: any account that is not the room owner gets a toast and
        // stops here.
        if (RoomDataManager.getInstance().roomInfo == null) return;
        String currentAccount = String.valueOf(AuthModel.get().getUid());
        if (toPosition == -1 && !RoomDataManager.getInstance().isRoomOwnerAccount(currentAccount)) {
            ToastUtils.show("房主麦只有房主才能操作哦~");
            return;
        }

        // Plain users, neither owner nor in the member list, take the seat directly, unless the
        // seat has no queue entry or is locked, in which case the click is ignored. Owner and
        // member-list users instead let the view decide through updateMicInfo. Example: a plain
        // user clicking unlocked seat 3 leads to takeMic(3, "<own uid>", false) and then
        // dispatchMicRequest(3, uid, false, false).
        if (!RoomDataManager.getInstance().isRoomOwnerAccount(currentAccount)
                && !RoomDataManager.getInstance().isInMemberList(currentAccount)) {
            RoomQueueInfo queueInfo = RoomDataManager.getInstance().getQueueInfo(toPosition);
            // 普通用户不能点击锁住的麦
            if (queueInfo == null || queueInfo.mRoomMicInfo.isMicLock()) return;
            takeMic(toPosition, currentAccount, false);
        } else {
            notifyMicUpdate(toPosition, AuthModel.get().getUid());
        }
    }

    /**
     * The broadcast flag is passed as dispatchMicRequest's lotto argument, and face-check skipping
     * is always off, so a successful join ends in AudioController.sendUpMic.
     */
    public void takeMic(final int toPosition, final String account, final boolean broadcast) {
        dispatchMicRequest(toPosition, account, broadcast, false);
    }

    /**
     * isIgnoreFaceCheck picks the AudioController call on success: sendUpMic for the given seat when
     * false, broadcastGiftValue(true) when true. A failure is only logged, and the caller is not told.
     */
    private void requestTakeMic(final int toPosition, final String account, final boolean broadcast,
                                RoomInfo roomInfo, boolean isIgnoreFaceCheck) {
        // A new RoomModel2 is created per request and the room id is sent as a string; broadcast
        // is passed straight through to joinMic.
        new RoomModel2().joinMic(toPosition, account, String.valueOf(roomInfo.getRoomId()), broadcast, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.d("用户%1$s上麦成功：%2$s", account, data);
                if (!isIgnoreFaceCheck) {
                    AudioController.getInstance().sendUpMic(toPosition, account);
                } else {
                    AudioController.getInstance().broadcastGiftValue(true);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                Logger.d("用户%1$s上麦失败：%2$s----", account, error);
            }
        });
    }

    /**
     * Unmutes a seat by calling unlockMic with the room owner's uid, not the current user's; both
     * outcomes are only logged.
     */
    public void openMic(final int toPosition) {
        final RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;
        micModel.unlockMic(toPosition, roomInfo.getUid(), new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.d("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()), data);
            }

            @Override
            public void onFailed(int code, String error) {
                Logger.d("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()), error);
            }
        });
    }

    /**
     * Same in-flight guard pattern as releaseMic, but with no room or permission checks and using
     * the caller's uid; if no callback ever runs, micLocking stays false and every later call is
     * ignored.
     */
    public void lockMic(int position, long uid) {
        if (!micLocking)   return;
        micLocking = false;
        // Goes through lockPosition, the seat lock, not micModel.lockMic, which muteMic uses.
        micModel.lockPosition(position, String.valueOf(uid),
                AuthModel.get().getTicketCode(), new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.d("用户%1$s锁坑成功: %2$s", String.valueOf(uid), data);
                        micLocking = true;
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        Logger.d("用户%1$s锁坑失败: %2$s", String.valueOf(uid), error);
                        micLocking = true;
                    }
                });
    }

    /**
     * Leaves the seat through RoomChatManager.pollQueue2; the current account is used only for
     * logging. On success the mic list is hidden unless lotto is true; a failure is only logged.
     */
    public void stepDownMic(final int toPosition, final boolean lotto) {
        if (RoomDataManager.getInstance().roomInfo == null) return;
        final String account = String.valueOf(AuthModel.get().getUid());
        RoomChatManager.getInstance().pollQueue2(toPosition, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.d("用户%1$s下麦成功：%2$s", account, data);
                if (!lotto && getView() != null) {
                    getView().hideMicList();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                Logger.d("用户%1$s下麦失败：%2$s----", account, error);
            }
        });
    }

    /**
     * selectedMicIndex is written before the null-room check, so the selection changes even when
     * the call then returns without doing anything.
     */
    public void dispatchMicRequest(final int toPosition, final String account, final boolean lotto, final boolean isIgnoreFaceCheck) {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;

        RoomDataManager.getInstance().selectedMicIndex = toPosition;
        if (roomInfo == null) return;

        // With lotto false: if the queue is marked loaded the view removes the user from the seat;
        // otherwise, if gift values are shown and the current non-owner user is already on a mic,
        // the view updates the seat; in all other cases the join request is sent.
        if (!lotto) {
            if (RoomDataManager.getInstance().queueLoaded) {
                if (getView() != null) {
                    getView().removeMicUser(toPosition, account, lotto, roomInfo);
                }
            } else {
                if (RoomDataManager.getInstance().shouldShowGiftValue()
                        && RoomDataManager.getInstance().isCurrentUserOnMic()
                        && !RoomDataManager.getInstance().isCurrentUserRoomOwner()) {
                    if (getView() != null) {
                        getView().updateMicUser(toPosition, account, lotto, roomInfo);
                    }
                } else {
                    applyForMicCore(toPosition, account, lotto, roomInfo, isIgnoreFaceCheck);
                }
            }
        } else {
            // With lotto true, queueLoaded is cleared and the join is sent directly. Example:
            // restoreMicQueue passes lotto=true and isIgnoreFaceCheck=true, so joinMic is called
            // with broadcast true and its success calls broadcastGiftValue(true).
            RoomDataManager.getInstance().queueLoaded = false;
            applyForMicCore(toPosition, account, lotto, roomInfo, isIgnoreFaceCheck);
        }
    }

    /**
     * Public entry point that always keeps the face check, so a successful join calls sendUpMic
     * for the seat.
     */
    public void applyForMic(int toPosition, String account, boolean lotto, RoomInfo roomInfo) {
        applyForMicCore(toPosition, account, lotto, roomInfo, false);
    }

    public void applyForMicCore(int toPosition, String account, boolean lotto, RoomInfo roomInfo, boolean isIgnoreFaceCheck) {
        // The cast needs the attached view to be a RoomChildFragment or null; any other
        // RoomMicView implementation throws ClassCastException before the request is sent.
        RoomChildFragment fragment = (RoomChildFragment) getView();
        requestTakeMic(toPosition, account, lotto, roomInfo, isIgnoreFaceCheck);
    }

    public void inviteUpMic(long uid, int toPosition) {
        // A uid already on any mic is ignored. Inviting yourself takes the seat directly with
        // broadcast true; anyone else is sent a chat room message through sendMicDownMessage, and
        // the outcome is only logged.
        if (RoomDataManager.getInstance().isUidOnMic(uid)) return;
        if (RoomDataManager.getInstance().isCurrentUid(uid)) {
            takeMic(toPosition, String.valueOf(uid), true);
            return;
        }
        RoomChatManager.getInstance().sendMicDownMessage(uid, toPosition)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage msg, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            Logger.d("邀请用户%d上麦失败!!!" + uid);
                        } else {
                            Logger.d("邀请用户%d上麦成功!!!" + uid);
                        }
                    }
                });
    }

    /**
     * Finds the member for a seat: first the seat's queue entry, then the member cache by account,
     * and finally a new ChatRoomMember holding the account and, if cached, the user's nickname. It
     * then picks menu items by key from the view's SparseArray according to the current user's
     * role.
     */
    public void refreshMicMember(int toPosition, String account, boolean lotto) {
        final RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;
        ChatRoomMember chatRoomMember;

        RoomQueueInfo editedRoomQueueInfo = RoomDataManager.getInstance().getQueueInfo(toPosition);
        if (editedRoomQueueInfo == null) {
            //editedRoomQueueInfo不存在，取chatMemberCache的
            chatRoomMember = RoomDataManager.getInstance().getMemberByAccount(account);
        } else {
            chatRoomMember = editedRoomQueueInfo.mChatRoomMember;
            RoomMicInfo roomMicInfo = editedRoomQueueInfo.mRoomMicInfo;
        }
        if (chatRoomMember == null) {
            chatRoomMember = new ChatRoomMember();
            chatRoomMember.setAccount(account);
            UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(AccountUtils.toUid(account));
            if (userInfo != null) {
                chatRoomMember.setNick(userInfo.getNick());
            }
        }

        // These flags describe the target seat's account, while the branches below test the
        // current user's own role.
        boolean accountIsMe = Objects.equals(String.valueOf(AuthModel.get().getUid()), chatRoomMember.getAccount());
        final boolean accountIsMember = RoomDataManager.getInstance().isInMemberList(chatRoomMember.getAccount());
        boolean accountIsOwner = RoomDataManager.getInstance().isRoomOwnerAccount(chatRoomMember.getAccount());
        RoomDataManager.getInstance().isAccountOnMic(chatRoomMember.getAccount());

        final String operatedAccount = chatRoomMember.getAccount();
        List menuItemList = new ArrayList<>();
        // getMicViewMap needs the view, so nothing is shown and no menu is built when it is
        // detached.
        if (getView() == null)   return;

        SparseArray sparseArray = getView().getMicViewMap(toPosition, chatRoomMember, roomInfo);

        // Owner viewing another user's seat: keys 0 and 3, then 7 if the target is not in the
        // member list or 8 if it is, then 9, plus 16 for a managed account. Owner viewing their
        // own seat: only 16, and only when managed.
        if (RoomDataManager.getInstance().isCurrentUserRoomOwner()) {
            if (!accountIsMe) {
                menuItemList.add(sparseArray.get(0));
                menuItemList.add(sparseArray.get(3));
                if (!accountIsMember) {
                    menuItemList.add(sparseArray.get(7));
                } else {
                    menuItemList.add(sparseArray.get(8));
                }
                menuItemList.add(sparseArray.get(9));
                if (RoomMemberMenu.isManagedAccount(operatedAccount)) {
                    menuItemList.add(sparseArray.get(16));
                }
                if (getView() != null) {
                    getView().showMicViews(menuItemList, chatRoomMember.getAccount(), toPosition);
                }
            } else {
                if (RoomMemberMenu.isManagedAccount(operatedAccount)) {
                    menuItemList.add(sparseArray.get(16));
                }
                if (getView() != null) {
                    getView().showMicViews(menuItemList, chatRoomMember.getAccount(), toPosition);
                }
            }
        } else if (RoomDataManager.getInstance().isCurrentUserInMemberList()) {
            if (!accountIsMe) {
                menuItemList.add(sparseArray.get(0));
                if (!accountIsMember && !accountIsOwner) {
                    menuItemList.add(sparseArray.get(3));
                    menuItemList.add(sparseArray.get(9));
                }
            }
            if (RoomMemberMenu.isManagedAccount(operatedAccount)) {
                menuItemList.add(sparseArray.get(16));
            }
            if (getView() != null) {
                getView().showMicViews(menuItemList, chatRoomMember.getAccount(), toPosition);
            }
        } else if (accountIsMe) {
            if (getView() != null) {
                getView().showMicViews(menuItemList, chatRoomMember.getAccount(), toPosition);
            }
        } else {
            // A plain user tapping someone else's seat gets key 0 as a menu when lotto is set or
            // the position is -2; otherwise the member's info is shown through showMemberOnMic.
            menuItemList.add(sparseArray.get(0));
            if ((lotto && getView() != null) || toPosition == -2) {
                getView().showMicViews(menuItemList, chatRoomMember.getAccount(), toPosition);
            } else if (getView() != null) {
                getView().showMemberOnMic(chatRoomMember);
            }
        }
    }

    /**
     * Mutes a seat through micModel.lockMic with the room owner's uid; both outcomes are only
     * logged.
     */
    public void muteMic(int micIndex){
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null)   return;
        micModel.lockMic(micIndex, roomInfo.getUid(), new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.d("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()), data);
            }

            @Override
            public void onFailed(int code, String error) {
                Logger.d("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), error);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void sendRoomText(String content) {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo != null && !TextUtils.isEmpty(content)) {
            RoomChatManager.getInstance().sendTextMessage(roomInfo.getRoomId(), content)
                    .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                        @Override
                        public void accept(ChatRoomMessage msg, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                // Anti-spam rejections are logged through android Log, and every
                                // other failure through Logger; neither is shown to the user here.
                                if (throwable instanceof AntiSpamHitException){
                                    Log.e("sendTextMsg", throwable.getMessage());
                                }else {
                                    Logger.d("发送房间信息失败:" + throwable.getMessage());
                                }
                            } else {
                                // On success the view's showMicEmpty runs and the sent message is
                                // also added locally as a tip through sendLocalTip.
                                if (getView() != null) {
                                    getView().showMicEmpty();
                                }
                                RoomChatManager.getInstance().sendLocalTip(msg);
                                Logger.d("发送房间信息成功:" + msg);
                            }
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void restoreMicQueue(final RoomQueueInfo currentMicInfo) {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null)   return;

        new RoomModel2().fetchQueue2(String.valueOf(roomInfo.getRoomId()))
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Entry<String, String>>>() {
                    @Override
                    public void accept(List<Entry<String, String>> entryList) throws Exception {
                        Logger.d("查麦上的人员:" + CollectionUtils.isEmpty(entryList));
                        // Each entry key is a seat position and each value a JSON object with
                        // optional uid, nick, avatar and gender. Only listed seats that exist in
                        // micQueue are overwritten; seats not in the list keep their previous
                        // member.
                        if (!CollectionUtils.isEmpty(entryList)) {
                            // 如果麦序不为空
                            // 重新布置麦上的用户信息
                            JsonParser jsonParser = new JsonParser();
                            for (Entry<String, String> entry : entryList) {
                                // A non-numeric key makes Integer.parseInt throw inside the
                                // consumer, which RxJava routes to the error consumer below, so
                                // the remaining entries are not processed.
                                RoomQueueInfo queueInfo = RoomDataManager.getInstance().micQueue.
                                        get(Integer.parseInt(entry.key));
                                Logger.d("查麦上坑位信息" + queueInfo);
                                if (queueInfo != null) {
                                    // Example: key "2" with {"uid":1001,"nick":"a"} gives seat 2 a
                                    // new member with account "1001" and nick "a", while its
                                    // gender is left unchanged; uid is read with getAsInt, so it
                                    // must fit in an int.
                                    JsonObject jo = jsonParser.parse(entry.value).getAsJsonObject();
                                    if (jo != null) {
                                        ChatRoomMember member = new ChatRoomMember();
                                        if (jo.has("uid")) {
                                            member.setAccount(String.valueOf(jo.get("uid").getAsInt()));
                                        }
                                        if (jo.has("nick")) {
                                            member.setNick(jo.get("nick").getAsString());
                                        }
                                        if (jo.has("avatar")) {
                                            member.setAvatar(jo.get("avatar").getAsString());
                                        }
                                        if (jo.has("gender")) {
                                            queueInfo.gender = jo.get("gender").getAsInt();
                                        }
                                        queueInfo.mChatRoomMember = member;
                                    }
                                    // 重置麦序信息
                                    RoomDataManager.getInstance().putMicQueueInfo(entry.key, queueInfo);
                                }
                            }
                        } else {
                            // 麦序空，只初始化麦序，不用设置某个位置上的麦
                            RoomDataManager.getInstance().clearMicMembers();
                        }

                        // The view is told about the rebuilt queue before any rejoin, so it
                        // redraws with the server's view of the seats first.
                        if (getView() != null) {
                            getView().onMicChanged();
                        }

                        Log.e("之前在麦上", String.valueOf(currentMicInfo));
                        // 断线前在麦上的用户重新上麦
                        if (currentMicInfo != null) {
                            if (currentMicInfo.mChatRoomMember != null && currentMicInfo.mRoomMicInfo != null) {
                                final RoomQueueInfo micQueueInfo = RoomDataManager.getInstance()
                                        .getQueueInfo(currentMicInfo.mRoomMicInfo.getPosition());
                                final String account = currentMicInfo.mChatRoomMember.getAccount();
                                if (micQueueInfo != null) {
                                    // The user rejoins only if the old seat is now empty or still
                                    // shows their own account; the seat's member is cleared first,
                                    // then the request skips the face check and takes the lotto
                                    // path.
                                    if (micQueueInfo.mChatRoomMember == null || Objects.equals(account, micQueueInfo.mChatRoomMember.getAccount())) {
                                        micQueueInfo.mChatRoomMember = null;
                                        dispatchMicRequest(currentMicInfo.mRoomMicInfo.getPosition(), account, true, true);
                                    }
                                }
                            }
                        }
                        Logger.d("断网重连获取队列信息成功...." + entryList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Logger.d("断网重连获取队列信息失败....");
                    }
                });
    }

    /**
     * Closing the screen sends a welcome message followed by a tip; opening sends only a tip. The
     * tip text is also set as the content, so it is carried by both the builder and the content
     * field.
     */
    public void sendScreenNotice(boolean isClose) {
        if (isClose) {
            Log.i("AvRoomDataManager", "updateScreen");
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTipMessage("房间公屏已关闭");
            ChatRoomMessage wmessage = RoomChatManager.getInstance().createWelcomeMessage();
            chatRoomMessage.setContent("房间公屏已关闭");
            RoomChatManager.getInstance().sendMessageRx(wmessage, false).subscribe();
            RoomChatManager.getInstance().sendMessageRx(chatRoomMessage, false).subscribe();
        } else {
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTipMessage("房间公屏已开启");
            chatRoomMessage.setContent("房间公屏已开启");
            RoomChatManager.getInstance().sendMessageRx(chatRoomMessage, false).subscribe();
        }
    }

    public void sendFaceMessage(FaceInfo faceInfo, String indexes, boolean isShow) {
        final RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null)   return;
        // Both branches store the parsed indexes in lockedMicIndexes. Showing uses type 251 and is
        // only dispatched locally; hiding uses type 254 and is dispatched locally and also passed
        // to sendRoomMessage. Both dispatch even when the send failed, because dispatchFaceMessage
        // itself returns on a null message.
        if (isShow) {
            ChatRoomMessage customMessage = buildFaceMessage(roomInfo, parseFaceIndexes(faceInfo, indexes),
                    251);
            RoomChatManager.getInstance().sendMessageRx(customMessage, false)
                    .subscribe((chatRoomMessage, throwable) -> {
                        dispatchFaceMessage(chatRoomMessage);
                    });
        } else {
            ChatRoomMessage customMessage = buildFaceMessage(roomInfo, parseFaceIndexes(faceInfo, indexes),
                    254);
            RoomChatManager.getInstance().sendMessageRx(customMessage, false)
                    .subscribe((chatRoomMessage, throwable) -> {
                        dispatchFaceMessage(chatRoomMessage);
                        RoomChatManager.getInstance().sendRoomMessage(chatRoomMessage);
                    });
        }
    }

    @NonNull
    private ChatRoomMessage buildFaceMessage(final RoomInfo roomInfo, List<Integer> indexes, int type) {
        UserInfo userInfo = UserRepositoryImpl.get().getCurrentUser();
        List<FaceReceiveInfo> receiveInfos = new ArrayList<>();
        FaceReceiveInfo faceReceiveInfo = new FaceReceiveInfo();
        faceReceiveInfo.setNick(userInfo.getNick());
        faceReceiveInfo.setFaceId(40);
        faceReceiveInfo.setUid(userInfo.getUid());
        faceReceiveInfo.setResultIndexes(indexes);
        receiveInfos.add(faceReceiveInfo);
        FaceAttachment faceAttachment = new FaceAttachment(25, type);
        faceAttachment.setUid(userInfo.getUid());
        faceAttachment.setFaceReceiveInfos(receiveInfos);
        return ChatRoomMessageBuilder.createChatRoomCustomMessage("" + roomInfo.getRoomId(), faceAttachment);
    }

    /**
     * Expects the bracketed ", "-separated form produced by List.toString and offsets each value
     * by the face's result index start. Example: "[0, 2]" with start 10 gives [10, 12]. "[]"
     * leaves an empty string, and "1,2" keeps its comma, so both make Integer.valueOf throw
     * NumberFormatException.
     */
    private List<Integer> parseFaceIndexes(FaceInfo faceInfo, String indexes) {
        List<Integer> indexList = new ArrayList<>();
        String indexInfo = indexes.replace("[", "").replace("]", "");
        String[] indexArray = indexInfo.split(", ");
        for(String index : indexArray) {
            indexList.add(Integer.valueOf(index) + faceInfo.getResultIndexStart());
        }
        // The list is stored before returning, so later sendFaceResult and sendFaceReset calls
        // reuse it.
        RoomDataManager.getInstance().lockedMicIndexes = indexList;

        return indexList;
    }

    /**
     * Publishes local event 47 only for custom messages whose attachment's first value is
     * CUSTOM_MSG_DRAGON_BAR and that carry at least one receive info; the attachment is then cast
     * to FaceAttachment.
     */
    private void dispatchFaceMessage(ChatRoomMessage message) {
        if (message != null && message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_DRAGON_BAR) {
                List<FaceReceiveInfo> faceReceiveInfos = ((FaceAttachment) attachment).getFaceReceiveInfos();
                if (faceReceiveInfos != null && faceReceiveInfos.size() > 0) {
                    // 手动分发出去
                    PublishProcessor<RoomEvent> processor = RoomChatManager.getInstance().getEventProcessor();
                    RoomEvent roomEvent = new RoomEvent();
                    roomEvent.setEvent(47);
                    roomEvent.setChatRoomMessage(message);
                    processor.onNext(roomEvent);
                }
            }
        }
    }

    /**
     * Sends the room-open message and, only while chatRoomReady is false, also pushes event 3
     * locally with the result; it does this even when the send failed, in which case the message
     * can be null. roomInfo must be non-null.
     */
    public void sendRoomInfoUpdate(RoomInfo roomInfo) {
        RoomChatManager.getInstance().sendRoomOpenMessage(roomInfo.getRoomId())
                .subscribe((chatRoomMessage, throwable) -> {
                    if (!RoomDataManager.getInstance().chatRoomReady) {
                        PublishProcessor<RoomEvent> processor = RoomChatManager.getInstance().getEventProcessor();
                        RoomEvent roomEvent = new RoomEvent();
                        roomEvent.setEvent(3);
                        roomEvent.setChatRoomMessage(chatRoomMessage);
                        processor.onNext(roomEvent);
                    }
                });
    }
}
