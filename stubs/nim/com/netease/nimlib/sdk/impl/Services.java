// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.ArrayList;
import java.util.List;

/** The IM services of the current login (chat rooms are in Rooms). */
public class Services implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, SystemMessageService,
        FriendService, FriendServiceObserve, UserService, MixPushService {

    private static String me() {
        String me = Im.current();
        return me != null ? me : "";
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        int code = Im.login(info.getAccount(), info.getToken());
        return code == ResponseCode.RES_SUCCESS ? Call.ok(info) : Call.fail(code);
    }

    @Override
    public void logout() {
        Im.logout();
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        Im.observe(Im.STATUS, observer, register);
    }

    /**
     * The resend flag is ignored here, while in the NetEase SDK it marks a message that is being
     * sent again.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        int code = Im.send((Message) message);
        return code == ResponseCode.RES_SUCCESS ? Call.ok(null) : Call.fail(code);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        Im.setParser(parser);
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        Im.setFilter(filter);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        synchronized (Im.class) {
            List<RecentContact> list = new ArrayList<>(Im.account(me()).recents.values());
            list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
            return Call.ok(list);
        }
    }

    /**
     * The asc flag is ignored and results always come oldest first, while in the NetEase SDK asc
     * chooses the sort order.
     */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        long time = anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> out = new ArrayList<>();
        List<IMMessage> all = Im.history(me(), anchor.getSessionId());
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
                if (all.get(i).getTime() < time) {
                    out.add(0, all.get(i));
                }
            }
        } else {
            for (IMMessage m : all) {
                if (m.getTime() > time && out.size() < limit) {
                    out.add(m);
                }
            }
        }
        return Call.ok(out);
    }

    /**
     * The session type is ignored, so the account's unread count is cleared whatever type is
     * passed, while the NetEase SDK tells sessions apart by account and type.
     */
    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Im.clearUnread(me(), account);
    }

    @Override
    public int getTotalUnreadCount() {
        synchronized (Im.class) {
            int total = 0;
            if (me() != null) {
                for (Recent recent : Im.account(me()).recents.values()) {
                    total += recent.getUnreadCount();
                }
            }
            return total;
        }
    }

    @Override
    public void clearAllUnreadCount() {
        synchronized (Im.class) {
            for (String contact : new ArrayList<>(Im.account(me()).recents.keySet())) {
                Im.clearUnread(me(), contact);
            }
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        Im.observe(Im.MSG, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        Im.observe(Im.RECENT, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        Im.observe(Im.CUSTOM, observer, register);
    }

    @Override
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        Im.observe(Im.BROADCAST, observer, register);
    }

    /** There are no system messages (friend requests...) in this IM, so nothing is unread. */
    @Override
    public void resetSystemMessageUnreadCount() {
    }

    @Override
    public List<Friend> getFriends() {
        List<Friend> list = new ArrayList<>();
        for (String account : getFriendAccounts()) {
            list.add(new Friend(account));
        }
        return list;
    }

    @Override
    public List<String> getFriendAccounts() {
        synchronized (Im.class) {
            return new ArrayList<>(Im.account(me()).friends);
        }
    }

    @Override
    public boolean isMyFriend(String account) {
        synchronized (Im.class) {
            return Im.account(me()).friends.contains(account);
        }
    }

    @Override
    public List<String> getBlackList() {
        synchronized (Im.class) {
            return new ArrayList<>(Im.account(me()).black);
        }
    }

    @Override
    public boolean isInBlackList(String account) {
        synchronized (Im.class) {
            return Im.account(me()).black.contains(account);
        }
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String account) {
        return black(account, true);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        return black(account, false);
    }

    private InvocationFuture<Void> black(String account, boolean add) {
        synchronized (Im.class) {
            if (Im.current() == null) {
                return Call.fail(ResponseCode.RES_FORBIDDEN);
            }
            if (account == null || account.isEmpty()) {
                return Call.fail(ResponseCode.RES_EPARAM);
            }
            if (add) {
                Im.account(me()).black.add(account);
            } else {
                Im.account(me()).black.remove(account);
            }
            return Call.ok(null);
        }
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        Im.observe(Im.FRIEND, observer, register);
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo u = Im.knownUser(account);
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        return Im.knownUser(account);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return Call.ok(getUserInfoList(accounts));
    }

    /**
     * The flag is ignored and success comes back at once, while in the NetEase SDK this call turns
     * mixed push on or off.
     */
    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        return Call.ok(null);
    }
}
