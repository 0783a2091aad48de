/*
 * Builds the action items shown on a room user's card and wires each item to the chat-room calls
 * it triggers. buildMenuItems reads the current room, queue and member state from RoomDataManager,
 * decides which actions the current user may take on the tapped account, and assembles them
 * through the public item factories. Each factory returns a UserCardItem whose click handler does
 * the work later: confirm dialogs, kick and blacklist requests through RoomChatManager, announcing
 * the result as a room message handed to RoomMessageQueue, or clearing gift values through
 * GiftValueModel. Mic positions and on-mic status are looked up again when the kick, blacklist and
 * gift items are clicked.
 */
package com.bratevo.pipixiong.room;

import android.content.Context;

import com.bratevo.net.callback.CallBack;
import com.bratevo.net.utils.DontWarnObserver;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.gift.RoomGiftValue;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.giftvalue.GiftValueModel;
import com.bratevo.pipixiong.model.room2.RoomMessageQueue;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.mvp.BaseActivity;
import com.bratevo.pipixiong.room.gift.GiftDialog;
import com.bratevo.pipixiong.room.widget.UserCardItem;
import com.bratevo.pipixiong.rx.AudioController;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.ToastUtils;
import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.dialog.DialogManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RoomMemberMenu {

    /**
     * Returns null, not an empty list, when there is no current room; otherwise a list in fixed
     * order: gift, kick, set manager, remove manager, blacklist, clear gift value, each present
     * only if its flag ends true. The owner may act on anyone but themselves; a user in the member
     * list may kick or blacklist only accounts outside that list that are not the owner; anyone
     * else gets at most the gift item. Example: owner taps another user outside the member list,
     * accountNotOnMic true, isManagedAccount false: gift, kick, set manager, blacklist.
     */
    public static List<UserCardItem> buildMenuItems(Context context, long uid, boolean accountNotOnMic, GiftDialog.GiftSendListener giftSendListener) {
        List<UserCardItem> items = new ArrayList<>();
        String target = String.valueOf(uid);
        boolean manageMember = false;
        boolean addBlacklist = false;
        boolean sendGift = false;
        boolean addManager = false;
        boolean removeManager = false;
        boolean cleanGiftValue = false;

        RoomInfo roomInfo = RoomDataManager.get().roomInfo;
        if (roomInfo == null) {
            return null;
        }
        // 是否为当前房间队列成员
        RoomQueueInfo queueInfo = RoomDataManager.get().getQueueInfoByAccount(target);
        // 得到这个成员的信息，群成员信息或者队列成员信息
        ChatRoomMember member = null;
        // Queue members take their ChatRoomMember from the queue entry; others are looked up in
        // the room member list. Either source may leave member null, which is handled below.
        if (queueInfo == null) {
            member = RoomDataManager.get().getMemberByAccount(target);
        } else {
            member = queueInfo.mChatRoomMember;
            RoomMicInfo roomMicInfo = queueInfo.mRoomMicInfo;
        }

        // 找不到成员信息时创建一个临时的成员对象，昵称取缓存的用户信息
        if (member == null) {
            // The placeholder carries only the account and a nick, so this member's nick passed to
            // the kick and blacklist items is not null.
            member = new ChatRoomMember();
            member.setAccount(target);
            UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(AccountUtils.toLong(target));
            if (userInfo != null) {
                member.setNick(userInfo.getNick());
            }
            if (member.getNick() == null) {
                member.setNick("");
            }
        }

        // 点击的账号是否是自己
        boolean isMine = Objects.equals(String.valueOf(AuthModel.get().getUid()), member.getAccount());
        // 点击的用户是否在成员列表中
        boolean isMember = RoomDataManager.get().isInMemberList(member.getAccount());
        // 是否是房主
        boolean isRoomOwner = RoomDataManager.get().isRoomOwnerAccount(member.getAccount());
        // 账号是否在麦上
        boolean isOnMic = RoomDataManager.get().isAccountOnMic(member.getAccount());
        // Both privileged branches set cleanGiftValue regardless of isMine, so the clear item can
        // also appear on the current user's own card.
        if (RoomDataManager.get().isCurrentUserRoomOwner()) {
            if (isMine) {
                // 不能踢自己
                manageMember = false;
                // 不能拉自己入黑
                addBlacklist = false;
                // 不能给自己设置管理员
                addManager = false;
                // 不能给自己赠送礼物
                sendGift = false;
            } else {
                manageMember = true;
                addBlacklist = true;
                // 不在成员列表中的可设为管理员，在列表中的可移除
                addManager = !isMember;
                removeManager = isMember;
                // accountNotOnMic comes from the caller and is used as given; the on-mic status is
                // not checked again here.
                sendGift = accountNotOnMic;
            }
            // 是否可以清除礼物值
            cleanGiftValue = isManagedAccount(target);
        } else if (RoomDataManager.get().isCurrentUserInMemberList()) {
            if (isMine) {
                // 不能踢自己
                manageMember = false;
                // 不能拉自己进黑名单
                addBlacklist = false;
                // 不能给自己送礼物
                sendGift = false;
            } else {
                // 不能踢成员列表中的人和房主
                manageMember = !isMember && !isRoomOwner;
                // 不能将成员列表中的人和房主加入黑名单
                addBlacklist = !isMember && !isRoomOwner;
                sendGift = accountNotOnMic;
            }
            // 是否可以清除礼物值
            cleanGiftValue = isManagedAccount(target);
        } else {
            // 普通用户不能给自己送礼物
            sendGift = !isMine && accountNotOnMic;
        }

        if (sendGift) {
            items.add(sendGiftMenuItem(context, member, giftSendListener));
        }
        if (manageMember) {
            // Room-scoped items get the room id as a string, taken from the room read when the
            // menu was built.
            items.add(kickMenuItem(context, String.valueOf(roomInfo.getRoomId()), target, member.getNick()));
        }
        if (addManager) {
            items.add(manageMenuItem(String.valueOf(roomInfo.getRoomId()), target, true));
        }
        if (removeManager) {
            items.add(manageMenuItem(String.valueOf(roomInfo.getRoomId()), target, false));
        }
        if (addBlacklist) {
            items.add(blacklistMenuItem(context, member, String.valueOf(roomInfo.getRoomId())));
        }

        if (cleanGiftValue) {
            items.add(clearGiftMenuItem(context, uid));
        }

        return items;
    }

    /**
     * The click only opens an OK/Cancel prompt; the kick runs on OK. If the target is on a mic at
     * that moment, a down-mic request for its position is fired first with no callback, so the
     * kick does not wait for it.
     */
    public static UserCardItem kickMenuItem(Context context, String roomId, String account, String nick) {
        return new UserCardItem("\u8e22\u51fa\u623f\u95f4", R.drawable.icon_chat_gift, new UserCardItem.OnCardClick() {
            @Override
            public void onClick() {
                new DialogManager(context).showOkCancelDialog("\u662f\u5426\u8981\u5c06\u6b64\u7528\u6237\u8e22\u51fa\u623f\u95f4\uff1f", true, new DialogManager.ConfirmCallback() {
                    @Override
                    public void onOk() {
                        Map<String, Object> notifyExt = new HashMap<>(2);
                        notifyExt.put("reason", "kick");
                        // The notify map always holds reason; micPosition and account are added
                        // only for on-mic targets.
                        if (RoomDataManager.get().isUidOnMic(AccountUtils.toLong(account))) {
                            int micPosition = RoomDataManager.get().findMicIndex(AccountUtils.toLong(account));
                            notifyExt.put("micPosition", micPosition);
                            notifyExt.put("account", account);
                            RoomChatManager.getInstance().pollQueue2(micPosition, (CallBack) null);
                        }

                        // The Single reports through one BiConsumer, so exactly one of s and
                        // throwable is set.
                        RoomChatManager.getInstance().kickMemberFromRoom(AccountUtils.toLong(roomId), AccountUtils.toLong(account), notifyExt)
                                .subscribe(new BiConsumer<String, Throwable>() {
                                    @Override
                                    public void accept(String s, Throwable throwable) throws Exception {
                                        if (throwable != null) {
                                            // A failure whose message contains 404 shows a fixed
                                            // toast; any other failure shows its own message.
                                            if (throwable.getMessage() != null && throwable.getMessage().contains("404")) {
                                                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "\u7528\u6237\u4e0d\u5728\u623f\u95f4");
                                            } else {
                                                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                                            }

                                        } else {
                                            // On success the kick is announced as a room message
                                            // which, once sent, goes to RoomMessageQueue to update
                                            // the local list; a send failure is only printed.
                                            RoomChatManager.getInstance()
                                                    .sendKickMicMessage(Long.valueOf(roomId), Long.valueOf(account), nick)
                                                    .subscribe(chatRoomMessage -> {
                                                        // 更新本地
                                                        RoomMessageQueue.get().onSendRoomMessageSuccess(chatRoomMessage);
                                                    }, throwable1 -> {
                                                        throwable1.printStackTrace();
                                                    });
                                            com.orhanobut.logger.Logger.d("kick out mic and room: " + s);
                                            // Called right after the announcement is started,
                                            // without waiting for it to be sent.
                                            RoomChatManager.getInstance().postQueueMember(null, account);
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }


    /**
     * setManager picks both the label resource and whether setChatRoomManager adds or removes the
     * manager role.
     */
    public static UserCardItem manageMenuItem(String roomId, String account, boolean setManager) {
        String title = BasicConfig.INSTANCE.getAppContext().getString(setManager ? R.string.set_manager : R.string.remove_manager);
        return new UserCardItem(title, R.drawable.icon_chat_gift, new UserCardItem.OnCardClick() {
            @Override
            public void onClick() {
                // 设置或删除聊天室管理员
                RoomChatManager.getInstance().setChatRoomManager(roomId, account, setManager, null);
            }
        });
    }

    /**
     * Despite its name, this handler drives blacklisting and is the click action of
     * blacklistMenuItem: the click asks for confirmation with a prompt naming the member, and OK
     * runs BlacklistConfirmListener.
     */
    static final class KickConfirmListener implements UserCardItem.OnCardClick {
        final ChatRoomMember member;
        final Context context;
        final String roomId;

        KickConfirmListener(ChatRoomMember member, Context context, String roomId) {
            this.member = member;
            this.context = context;
            this.roomId = roomId;
        }

        @Override
        public void onClick() {
            // A null member ignores the click, since every later step reads its account or nick.
            if (member == null) return;
            // The context must be a BaseActivity, whose dialog manager is reused; any other
            // Context fails this cast.
            DialogManager dialogManager = ((BaseActivity) context).getDialogManager();
            dialogManager.showOkCancelDialog(
                    ("\u662f\u5426\u5c06" + member.getNick() + "\u52a0\u5165\u9ed1\u540d\u5355\uff1f\u52a0\u5165\u540e\u4ed6\u5c06\u65e0\u6cd5\u8fdb\u5165\u6b64\u623f\u95f4"), true,
                    new BlacklistConfirmListener(this));
        }

        class BlacklistConfirmListener implements DialogManager.ConfirmCallback {

            final KickConfirmListener outer;

            BlacklistConfirmListener(KickConfirmListener outer) {
                this.outer = outer;
            }

            @Override
            public void onOk() {
                // 设置黑名单后下麦
                RoomChatManager chatManager = RoomChatManager.getInstance();
                // The blacklist call comes first; only after it emits is the member taken off the
                // mic, and the mic index is looked up at that point rather than now.
                chatManager
                        .setBlackListRx(outer.roomId, outer.member.getAccount(), true) // set blacklist
                        .flatMap(new BlacklistAccountMapper(this)) // down mic
                        .subscribe();

                // The blacklist notice is sent at the same time, not after the blacklist call
                // completes; once sent it goes to RoomMessageQueue, and failures are only printed.
                RoomChatManager.getInstance()
                        .sendBlackListMessage(outer.roomId, outer.member.getAccount(), true, outer.member.getNick())
                        .subscribe(chatRoomMessage -> {
                            // 更新本地
                            RoomMessageQueue.get().onSendRoomMessageSuccess(chatRoomMessage);
                        }, throwable1 -> {
                            throwable1.printStackTrace();
                        });
            }

            class BlacklistAccountMapper implements Function<String, SingleSource<String>> {

                final BlacklistConfirmListener confirmListener;

                BlacklistAccountMapper(BlacklistConfirmListener confirmListener) {
                    this.confirmListener = confirmListener;
                }

                @Override
                public SingleSource<String> apply(String s) throws Exception {
                    int micIndex = RoomDataManager.get().findMicIndexByAccount(confirmListener.outer.member.getAccount());
                    return RoomChatManager
                            .getInstance()
                            .pollQueueRx(micIndex);
                }
            }
        }
    }

    /**
     * 拉入黑名单
     */
    public static UserCardItem blacklistMenuItem(Context context, ChatRoomMember member, String roomId) {
        // The item itself holds no logic; its click goes to KickConfirmListener.
        return new UserCardItem("\u62c9\u5165\u9ed1\u540d\u5355", R.drawable.icon_chat_gift, new KickConfirmListener(member, context, roomId));
    }

    /**
     * 送礼物
     *
     * @param context          上下文
     * @param member           送礼物的目标
     * @param giftSendListener 送礼物监听
     */
    public static UserCardItem sendGiftMenuItem(Context context, ChatRoomMember member, GiftDialog.GiftSendListener giftSendListener) {
        return new UserCardItem("\u9001\u793c\u7269", R.drawable.icon_chat_gift, new UserCardItem.OnCardClick() {
            @Override
            public void onClick() {
                // The on-mic check runs at click time: an on-mic member gets a dialog over the
                // whole mic queue given that member, otherwise the first dialog is dropped and
                // replaced by one aimed at that account alone.
                GiftDialog giftDialog = new GiftDialog(context, RoomDataManager.get().micQueue, member);
                if (!RoomDataManager.get().isAccountOnMic(member.getAccount())) {// 不在麦上时只给该用户送礼
                    giftDialog = new GiftDialog(context, AccountUtils.toLong(member.getAccount()), false);
                }
                // The listener is optional; without it the dialog is shown with no send listener
                // set here.
                if (giftSendListener != null) {
                    giftDialog.setListener(giftSendListener);
                }
                giftDialog.show();
            }
        });
    }

    /**
     * Same label and icon as sendGiftMenuItem, but with a null click handler.
     */
    public static UserCardItem emptyGiftMenuItem() {
        return new UserCardItem("\u9001\u793c\u7269", R.drawable.icon_chat_gift, null);
    }

    /**
     * 发送关注
     *
     * @param context 上下文
     * @param listener 点击事件
     */
    public static UserCardItem followMenuItem(Context context, UserCardItem.OnCardClick listener) {
        // The click behaviour comes entirely from the caller's listener.
        return new UserCardItem("\u5173\u6ce8Ta", R.drawable.icon_chat_gift, listener);
    }

    /**
     * Passes a null handler, unlike followMenuItem, which takes the caller's.
     */
    public static UserCardItem followedMenuItem(Context context) {
        return new UserCardItem("\u5df2\u5173\u6ce8", R.drawable.icon_chat_gift, null);
    }

    /**
     * 清除礼物值
     *
     * @param context 上下文
     */
    public static UserCardItem clearGiftMenuItem(Context context, long uid) {
        // The uid is captured now and used when the item is clicked; the request itself is in
        // clearGiftValue.
        return new UserCardItem("\u6e05\u9664\u793c\u7269\u503c", R.drawable.icon_chat_gift, () -> {
            clearGiftValue(uid);
        });
    }

    /**
     * True only when the account is non-null, the room currently shows gift values and the account
     * is on a mic. Example: a non-null account that is not on a mic gives false even while gift
     * values are shown.
     */
    public static boolean isManagedAccount(String account) {
        return account != null
                && RoomDataManager.get().shouldShowGiftValue()
                && RoomDataManager.get().isAccountOnMic(account);
    }

    private static void clearGiftValue(long uid) {
        GiftValueModel.get()
                .cleanGiftValue(uid)
                .subscribe(new DontWarnObserver<RoomGiftValue>() {
                    @Override
                    public void accept(RoomGiftValue responseBody, String errorMsg) {
                        // The base DontWarnObserver handling runs before the checks here.
                        super.accept(responseBody, errorMsg);
                        // A null response returns after showing errorMsg, if one is set.
                        if (responseBody == null) {
                            if (errorMsg != null) {
                                ToastUtils.show(errorMsg);
                            }
                            return;
                        }
                        // Even with a body, an error message takes precedence: it is shown and the
                        // success path is skipped.
                        if (errorMsg != null) {
                            ToastUtils.show(errorMsg);
                        } else {
                            // On success the returned gift values are applied through
                            // AudioController, then passed to sendGiftValueMessage.
                            ToastUtils.show("\u6e05\u9664\u6210\u529f");
                            AudioController.get().handleGiftValue(responseBody, true);
                            AudioController.get().sendGiftValueMessage(responseBody);
                        }
                    }
                });
    }
}
