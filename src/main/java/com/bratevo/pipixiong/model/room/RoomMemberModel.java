/*
 * Builds and updates the ordered list of online room members shown in a chat room.
 * loadOnlineMembers gets members through the inherited fetch methods and passes them to
 * mergeOnlineMembers. The merge sorts members into mic holders, admins, normal users and guests,
 * using the shared mic queue in RoomDataManager. It also writes back to that shared state: the
 * signed-in user's member record goes to ownerMember, and an off-mic creator goes to
 * currentMember. setAdminFlag and setOnMicFlag change flags in place on an existing list and emit
 * that same list on the main thread.
 */
package com.bratevo.pipixiong.model.room;

import android.text.TextUtils;

import com.bratevo.pipixiong.bean.room.chest.OnlineChatMember;
import com.bratevo.pipixiong.exception.ErrorThrowable;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.orhanobut.logger.Logger;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.bratevo.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 房间成员相关逻辑聚集地
 */
public class RoomMemberModel extends RoomModel2 {


    /**
     * 加载房间在线成员
     */
    public Single<List<OnlineChatMember>> loadOnlineMembers(final int pageIndex, long beforeTime,
                                                       final List<OnlineChatMember> oldMembers,
                                                       final boolean isPull) {
        // Page 1 rebuilds the list from scratch, while any other page only adds guests. pageIndex
        // is only compared with 1, so 0 or a negative value takes the paging branch.
        if (pageIndex == 1) {
            // Both queries run and zip waits for both, so if either fails the whole Single fails.
            // The queries ask for up to 500 online normal members and the first 100 guests, at
            // offset 0.
            return Single.zip(fetchOnlineMembers(500), fetchGuestMembers(100, 0),
                    new BiFunction<List<ChatRoomMember>, List<ChatRoomMember>, List<OnlineChatMember>>() {
                        @Override
                        public List<OnlineChatMember> apply(List<ChatRoomMember> onlineMembers, List<ChatRoomMember> guestMembers) throws Exception {
                            // A fresh load has no existing members to put in front.
                            return mergeOnlineMembers(onlineMembers, guestMembers, null);
                        }
                    }).observeOn(AndroidSchedulers.mainThread());

        } else {
            // beforeTime is passed through as the guest query offset for this page.
            return fetchGuestMembers(100, beforeTime).map(new Function<List<ChatRoomMember>, List<OnlineChatMember>>() {
                @Override
                public List<OnlineChatMember> apply(List<ChatRoomMember> guestMembers) throws Exception {
                    // An empty or null guest page yields an empty list, and oldMembers are not
                    // re-emitted.
                    if (CollectionUtils.isEmpty(guestMembers)) {
                        return new ArrayList<>();
                    }
                    Logger.i("第%1d页游客在线人数:%2d", pageIndex, guestMembers.size());
                    // Only oldMembers entries of item type 4 are fed back into the merge, as its
                    // first argument, together with the new guests. When oldMembers is empty this
                    // stays null.
                    List<ChatRoomMember> allOnlineMembers = null;
                    if (!CollectionUtils.isEmpty(oldMembers)) {
                        allOnlineMembers = new ArrayList<>();
                        List<OnlineChatMember> tempList = null;
                        for (OnlineChatMember tmpChatRoomMember : oldMembers) {
                            int itemType = tmpChatRoomMember.getItemType();
                            if (itemType == 4) {
                                allOnlineMembers.add(tmpChatRoomMember.chatRoomMember);
                            } else if (itemType == 1 || itemType == 5) {
                                if (tempList == null) {
                                    tempList = new ArrayList<>();
                                }
                                tempList.add(tmpChatRoomMember);
                            }
                        }
                    }
                    return mergeOnlineMembers(allOnlineMembers, guestMembers, null);
                }
            }).observeOn(AndroidSchedulers.mainThread());
        }
    }


    /**
     * 重新设置管理员信息 - 设置某个成员是/否为管理员
     *
     * @param account      被设置账号id
     * @param isAdmin      是否管理员，成员被标记为其相反值
     * @param onlineMember 当前在线用户
     */
    public Single<List<OnlineChatMember>> setAdminFlag(final String account, final boolean isAdmin, final List<OnlineChatMember> onlineMember) {
        // The list is changed in place on an io thread and the same list instance is emitted, so
        // any other holder of that list also sees the new flags.
        return Single.create(new SingleOnSubscribe<List<OnlineChatMember>>() {
            @Override
            public void subscribe(SingleEmitter<List<OnlineChatMember>> emitter) throws Exception {
                // An empty list is emitted unchanged.
                if (CollectionUtils.isEmpty(onlineMember)) {
                    emitter.onSuccess(onlineMember);
                    return;
                }
                for (int i = 0, size = onlineMember.size(); i < size; i++) {
                    OnlineChatMember onlineChatMember = onlineMember.get(i);

                    ChatRoomMember chatRoomMember = onlineChatMember.chatRoomMember;
                    // Every entry matching the account is updated, not just the first. Example:
                    // with isAdmin true, the matching entries get isAdmin false.
                    if (chatRoomMember != null && Objects.equals(chatRoomMember.getAccount(), account)) {
                        onlineChatMember.isAdmin = !isAdmin;
                    }

                }
                emitter.onSuccess(onlineMember);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 合并在线成员-房主、麦上队列(按麦位顺序)、管理员、普通成员（不在黑名单，未禁言）、游客
     *
     * @param onlineMembers 成员
     * @param guestMembers  游客
     * @param members       当前已有
     */
    private List<OnlineChatMember> mergeOnlineMembers(List<ChatRoomMember> onlineMembers, List<ChatRoomMember> guestMembers, List<OnlineChatMember> members) {
        // The start time is only used for the duration log at the end.
        long start = System.currentTimeMillis();
        // The member and guest lists are wrapped into OnlineChatMember entries, which the loop
        // below sorts.
        List<OnlineChatMember> onlineChatMembers = OnlineChatMember.coverToOnlineChatMember(onlineMembers, guestMembers);
        List<OnlineChatMember> onlineAllMembers = new ArrayList<>();

        // Buckets are appended at the end in a fixed order: mic queue, then admins, normal users
        // and guests. blackMembers is not appended, so muted or blacklisted members are left out
        // of the result.
        List<OnlineChatMember> blackMembers = new ArrayList<>();//黑名单、禁言
        List<OnlineChatMember> generalAdmins = new ArrayList<>();//管理员
        List<OnlineChatMember> ordinaryUsers = new ArrayList<>();//普通成员
        List<OnlineChatMember> onlineQueue = new ArrayList<>();//麦上在线名单
        List<OnlineChatMember> guests = new ArrayList<>(); //房间游客
        //获取麦上人数
        final int onLineQueueSize = RoomDataManager.getInstance().micQueue.size();

        // Decides whether the creator gets a separate leading entry. It is set true by an on-mic
        // creator, or by the creator's own online state when the creator is off mic.
        boolean roomOwnerMicIsOnline = false;
        //筛选在线名单
        for (OnlineChatMember onlineChatMember : onlineChatMembers) {
            ChatRoomMember chatRoomMember = onlineChatMember.chatRoomMember;
            if (chatRoomMember == null) continue;
            String account = chatRoomMember.getAccount();
            boolean isOnMic = false;
            MemberType memberType = chatRoomMember.getMemberType();

            // As a side effect of merging, the signed-in user's member record is stored in shared
            // state.
            if (RoomDataManager.getInstance().isCurrentUserAccount(account)) {
                RoomDataManager.getInstance().ownerMember = chatRoomMember;
            }

            //麦上在线名单
            for (int j = 0; j < onLineQueueSize; j++) {

                // Seats are walked by queue position, so onlineQueue follows mic order, except for
                // the creator, who is moved to index 0. Seats with no member are skipped.
                ChatRoomMember queueOwner = RoomDataManager.getInstance().micQueue.valueAt(j).mChatRoomMember;
                if (queueOwner == null) continue;
                if (Objects.equals(queueOwner.getAccount(), account)) {
                    isOnMic = true;
                    onlineChatMember.isOnMic = true;
                    //如果跟房主是同一个人，房主排至队列1号位，房主角标
                    if (memberType == MemberType.CREATOR) {
                        onlineChatMember.isRoomOwer = true;
                        onlineQueue.add(0, onlineChatMember);
                        roomOwnerMicIsOnline = true;
                    } else if (memberType == MemberType.ADMIN) {
                        onlineChatMember.isAdmin = true;
                        onlineQueue.add(onlineChatMember);
                    } else {
                        onlineQueue.add(onlineChatMember);
                    }
                }
            }

            // Members already placed from the mic queue are not sorted again, so no one is counted
            // both on mic and in another bucket.
            if (isOnMic) continue;

            // Admin and creator are checked before the blacklist and mute test, so a muted admin
            // is still listed among the admins.
            if (memberType == MemberType.ADMIN) {
                onlineChatMember.isAdmin = true;
                generalAdmins.add(onlineChatMember);
            } else if (memberType == MemberType.CREATOR) {
                // An off-mic creator is added to no bucket here. It is kept in currentMember and
                // may be put first below.
                roomOwnerMicIsOnline = chatRoomMember.isOnline();
                RoomDataManager.getInstance().currentMember = chatRoomMember;
            } else if (chatRoomMember.isInBlackList() || chatRoomMember.isMuted()) {
                blackMembers.add(onlineChatMember);
            } else if (memberType == MemberType.NORMAL) {
                ordinaryUsers.add(onlineChatMember);
            } else if (memberType == MemberType.GUEST) {
                guests.add(onlineChatMember);
            }
        }
        //房主不在麦上，房主离线隐藏，房主在线且有房主麦位占用，房主角标
        if (roomOwnerMicIsOnline && RoomDataManager.getInstance().currentMember != null) {
            // Example: creator A is online and off mic, B is on mic, and C is an admin.
            // onlineQueue is [B], and B is not the owner, so a new entry for A goes first and the
            // result is [A, B, C]. If A is on mic, onlineQueue starts with A and no second entry
            // is made.
            if (!CollectionUtils.isEmpty(onlineQueue)) {
                //麦上在线名单不是房主
                if (!RoomDataManager.getInstance().isRoomOwnerAccount(onlineQueue.get(0).chatRoomMember.getAccount())) {
                    onlineAllMembers.add(0, new OnlineChatMember(RoomDataManager.getInstance().currentMember, false, false, true, 4, 4));
                }
            } else {
                //如果麦上在线名单没有人,房主排在第一
                onlineAllMembers.add(0, new OnlineChatMember(RoomDataManager.getInstance().currentMember, false, false, true, 4, 4));
            }
        }

        // onlineAllMembers may already hold the creator entry at index 0, so these appends all
        // come after it.
        if (!CollectionUtils.isEmpty(onlineQueue)) {
            onlineAllMembers.addAll(onlineQueue);
        }
        if (!CollectionUtils.isEmpty(generalAdmins)) {
            onlineAllMembers.addAll(generalAdmins);
        }
        if (!CollectionUtils.isEmpty(ordinaryUsers)) {
            onlineAllMembers.addAll(ordinaryUsers);
        }
        if (!CollectionUtils.isEmpty(guests)) {
            onlineAllMembers.addAll(guests);
        }
        // A non-empty members list is placed ahead of everything, including the creator entry.
        if (!CollectionUtils.isEmpty(members)) {
            onlineAllMembers.addAll(0, members);
        }
        Logger.i("循环处理在线顺序列表耗时：" + (System.currentTimeMillis() - start));
        return onlineAllMembers;
    }


    /**
     * Sets isOnMic to the given value on every entry matching account, in place, and emits the
     * same list on the main thread. An empty account fails at once with ErrorThrowable "500100"
     * and leaves the list untouched.
     */
    public Single<List<OnlineChatMember>> setOnMicFlag(final String account, final boolean isOnMic, final List<OnlineChatMember> onlineMember) {
        if (TextUtils.isEmpty(account)) {
            return Single.error(new ErrorThrowable("500100"));
        }
        return Single.create(new SingleOnSubscribe<List<OnlineChatMember>>() {
            @Override
            public void subscribe(SingleEmitter<List<OnlineChatMember>> emitter) throws Exception {
                // An empty list is emitted unchanged.
                if (CollectionUtils.isEmpty(onlineMember)) {
                    emitter.onSuccess(onlineMember);
                    return;
                }
                for (int i = 0, size = onlineMember.size(); i < size; i++) {
                    OnlineChatMember onlineChatMember = onlineMember.get(i);

                    ChatRoomMember chatRoomMember = onlineChatMember.chatRoomMember;
                    if (chatRoomMember != null && Objects.equals(chatRoomMember.getAccount(), account)) {
                        onlineChatMember.isOnMic = isOnMic;
                    }

                }
                emitter.onSuccess(onlineMember);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
