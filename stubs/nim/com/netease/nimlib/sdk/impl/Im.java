// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.impl;

import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-process IM: every account lives here, keyed by account; the current login is "us".
 * Logging in as another account switches who "we" are; the previous one stays in its rooms.
 * An observer belongs to the account logged in when it registered (or, registered while logged
 * out, to whoever is logged in when an event comes). Events go to the observers of the account
 * they concern, on the main thread. The public static methods are what a server would push.
 */
public final class Im {
    static final String STATUS = "status", MSG = "msg", RECENT = "recent", CUSTOM = "custom", BROADCAST = "broadcast",
            FRIEND = "friend", ROOM_MSG = "room.msg", ROOM_KICK = "room.kick", ROOM_STATUS = "room.status";

    private static final class Reg {
        final Observer<Object> observer;
        final String owner;

        Reg(Observer<Object> observer, String owner) {
            this.observer = observer;
            this.owner = owner;
        }
    }

    /** What the IM keeps for one account. */
    static final class Account {
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> black = new LinkedHashSet<>();
        final Map<String, List<IMMessage>> history = new HashMap<>();
        final Map<String, Recent> recents = new LinkedHashMap<>();
    }

    private static final Map<String, List<Reg>> observers = new HashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, User> users = new HashMap<>();
    private static String current;
    /** Who makes the requests while actAs runs (else the current login). */
    private static String actor;
    private static MsgAttachmentParser parser;
    private static IMMessageFilter filter;
    private static long lastTime;
    private static long broadcastId;
    private static Handler main;

    private Im() {
    }

    static synchronized void post(Runnable task) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(task);
    }

    /** Message times are strictly increasing, so a time is a cursor. */
    static synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    public static synchronized String current() {
        return actor != null ? actor : current;
    }

    static synchronized void setParser(MsgAttachmentParser p) {
        parser = p;
    }

    static synchronized void setFilter(IMMessageFilter f) {
        filter = f;
    }

    static synchronized MsgAttachment parse(String json) {
        if (parser == null || json == null) {
            return null;
        }
        try {
            return parser.parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized void observe(String topic, Observer<?> observer, boolean register) {
        List<Reg> list = observers.computeIfAbsent(topic, k -> new ArrayList<>());
        list.removeIf(r -> r.observer == observer);
        if (register && observer != null) {
            list.add(new Reg((Observer<Object>) observer, current));
        }
    }

    /** Posts the event to the observers of account (null: to every observer). */
    static synchronized void emit(String topic, String account, Object event) {
        List<Reg> list = observers.get(topic);
        if (list == null) {
            return;
        }
        for (Reg r : new ArrayList<>(list)) {
            String owner = r.owner != null ? r.owner : current;
            if (account == null || account.equals(owner)) {
                post(() -> r.observer.onEvent(event));
            }
        }
    }

    static synchronized Account account(String id) {
        return accounts.computeIfAbsent(id, k -> new Account());
    }

    static synchronized User user(String id) {
        return users.computeIfAbsent(id, User::new);
    }

    static synchronized User knownUser(String id) {
        return users.get(id);
    }

    static synchronized int login(String account, String token) {
        if (account == null || account.isEmpty() || token == null || token.isEmpty()) {
            return 302;
        }
        current = account;
        account(account);
        user(account);
        emit(STATUS, account, StatusCode.LOGINING);
        emit(STATUS, account, StatusCode.LOGINED);
        return ResponseCode.RES_SUCCESS;
    }

    static synchronized void logout() {
        if (current == null) {
            return;
        }
        Rooms.get().exitAll(current);
        current = null;
    }

    /** Sends a P2P message from its sender (the current login unless set) to its session's account. */
    static synchronized int send(Message message) {
        String from = message.getFromAccount() != null ? message.getFromAccount() : current();
        if (from == null) {
            return ResponseCode.RES_FORBIDDEN;
        }
        message.setFromAccount(from);
        User sender = user(from);
        message.setFromNick(sender.name);
        String to = message.getSessionId();
        Account receiver = account(to);
        if (receiver.black.contains(from)) {
            message.setStatus(MsgStatusEnum.fail);
            store(from, to, message, false);
            return ResponseCode.RES_IN_BLACK_LIST;
        }
        message.setStatus(MsgStatusEnum.success);
        store(from, to, message, false);
        Message copy = message.copyFor(from);
        if (filter != null && filter.shouldIgnore(copy)) {
            return ResponseCode.RES_SUCCESS;
        }
        store(to, from, copy, message.getConfig() == null || message.getConfig().enableUnreadCount);
        emit(MSG, to, new ArrayList<>(Collections.singletonList(copy)));
        return ResponseCode.RES_SUCCESS;
    }

    private static void store(String owner, String contact, IMMessage message, boolean unread) {
        Account a = account(owner);
        List<IMMessage> list = a.history.computeIfAbsent(contact, k -> new ArrayList<>());
        list.removeIf(m -> m.isTheSame(message));
        list.add(message);
        Recent r = a.recents.computeIfAbsent(contact, Recent::new);
        r.update(message);
        if (unread) {
            r.unread++;
        }
        emit(RECENT, owner, new ArrayList<>(Collections.singletonList(r)));
    }

    static synchronized List<IMMessage> history(String owner, String contact) {
        List<IMMessage> list = account(owner).history.get(contact);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    static synchronized void clearUnread(String owner, String contact) {
        Recent r = account(owner).recents.get(contact);
        if (r != null && r.unread > 0) {
            r.unread = 0;
            emit(RECENT, owner, new ArrayList<>(Collections.singletonList(r)));
        }
    }

    /**
     * Forgets the data (accounts, messages, users, rooms, the login) for the next test. Observers
     * (no longer bound to a forgotten account), the attachment parser and the filter stay: the
     * app's singletons register them once.
     */
    public static synchronized void reset() {
        // the accounts are gone: their observers follow whoever logs in next
        for (List<Reg> list : observers.values()) {
            list.replaceAll(r -> new Reg(r.observer, null));
        }
        accounts.clear();
        users.clear();
        Rooms.get().clear();
        current = null;
    }

    // What a server would push

    /** The account's connection changes (e.g. KICKOUT, FORBIDDEN); one that won't log in again ends the login. */
    public static synchronized void setStatus(String account, StatusCode code) {
        emit(STATUS, account, code);
        if (account.equals(current) && code.wontAutoLogin()) {
            logout();
        }
    }

    /** A custom (system) notification from one account to another. */
    public static synchronized void sendCustomNotification(String from, String to, String content) {
        CustomNotification n = new CustomNotification();
        n.setSessionId(from);
        n.setSessionType(SessionTypeEnum.P2P);
        n.setFromAccount(from);
        n.setTime(now());
        n.setContent(content);
        emit(CUSTOM, to, n);
    }

    /**
     * A P2P message from one account to another as the IM server hands it on: text, or (attach
     * not null) a custom message whose attachment is this JSON. Returns send's result code.
     */
    public static synchronized int sendMessage(String from, String to, String text, String attach) {
        MsgAttachment raw = attach == null ? null : (MsgAttachment) send -> attach;
        Message message = new Message(to, SessionTypeEnum.P2P, attach == null ? MsgTypeEnum.text : MsgTypeEnum.custom, text, raw);
        message.setFromAccount(from);
        return send(message);
    }

    /** A broadcast to every logged-in observer. */
    public static synchronized void broadcast(String from, String content) {
        emit(BROADCAST, null, new BroadcastMessage(++broadcastId, from, now(), content));
    }

    /** Makes a and b friends of each other (or no longer, with add false). */
    public static synchronized void setFriends(String a, String b, boolean add) {
        for (String[] p : new String[][]{{a, b}, {b, a}}) {
            Set<String> friends = account(p[0]).friends;
            if (add ? friends.add(p[1]) : friends.remove(p[1])) {
                emit(FRIEND, p[0], add
                        ? new FriendChangedNotify(Collections.singletonList(new Friend(p[1])), new ArrayList<>())
                        : new FriendChangedNotify(new ArrayList<>(), Collections.singletonList(p[1])));
            }
        }
    }

    /**
     * Runs the calls (enter a room, take a mic, send a message...) as another account on its own
     * device; events still go to our observers as before.
     */
    public static synchronized void actAs(String account, Runnable calls) {
        actor = account;
        account(account);
        user(account);
        try {
            calls.run();
        } finally {
            actor = null;
        }
    }

    /** The profile the IM keeps for an account (name, avatar, gender). */
    public static synchronized void putUser(String account, String name, String avatar, GenderEnum gender) {
        User u = user(account);
        u.name = name;
        u.avatar = avatar;
        u.gender = gender != null ? gender : GenderEnum.UNKNOWN;
    }
}
