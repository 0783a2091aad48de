// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent.ChatRoomKickOutReason;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat rooms. A room is opened by createRoom (what the app's backend does), or else when its
 * first member enters (that account is its creator). Members who entered stay known; guests leave the list when they go, fixed members
 * (creator, managers) go offline. Changes reach the online members as notification messages.
 */
public class Rooms implements ChatRoomService, ChatRoomServiceObserver {
    private static final Rooms INSTANCE = new Rooms();

    private static final class Room {
        final String id;
        final String creator;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Set<String> black = new HashSet<>();
        final Map<String, String> queue = new LinkedHashMap<>();
        final Map<String, String> transientOwner = new HashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();
        final Map<String, Integer> enterErrors = new HashMap<>();
        Map<String, Object> extension;

        Room(String id, String creator) {
            this.id = id;
            this.creator = creator;
        }

        ChatRoomMember online(String account) {
            ChatRoomMember m = account == null ? null : members.get(account);
            return m != null && m.isOnline() ? m : null;
        }

        List<String> onlineAccounts() {
            List<String> list = new ArrayList<>();
            for (ChatRoomMember m : members.values()) {
                if (m.isOnline()) {
                    list.add(m.getAccount());
                }
            }
            return list;
        }
    }

    private final Map<String, Room> rooms = new HashMap<>();

    public static Rooms get() {
        return INSTANCE;
    }

    private static String me() {
        return Im.current();
    }

    private static <T> InvocationFuture<T> fail(int code) {
        return Call.fail(code);
    }

    // What a server would do (the app's backend opens rooms and updates them on the IM server)

    /** Opens the room (if it is not open yet) with this creator, and sets its extension. */
    public void createRoom(String roomId, String creator, Map<String, Object> extension) {
        synchronized (Im.class) {
            rooms.computeIfAbsent(roomId, id -> new Room(id, creator)).extension = extension;
        }
    }

    /** Sets the room's extension (unless null) and tells the online members (ChatRoomInfoUpdated with notifyExtension). */
    public void updateRoom(String roomId, Map<String, Object> extension, Map<String, Object> notifyExtension) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return;
            }
            if (extension != null) {
                room.extension = extension;
            }
            notifyRoom(room, NotificationType.ChatRoomInfoUpdated, room.creator, null, notifyExtension, new ChatRoomNotificationAttachment());
        }
    }

    /** The room closes (what the backend does when its room closes): its online members are taken off line and kicked out with CHAT_ROOM_INVALID. */
    public void closeRoom(String roomId) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return;
            }
            for (String account : room.onlineAccounts()) {
                leave(room, account);
                Im.emit(Im.ROOM_KICK, account, new ChatRoomKickOutEvent(room.id, ChatRoomKickOutReason.CHAT_ROOM_INVALID, null));
            }
        }
    }

    /** A custom message the backend sends to the room in an account's name (member or not): every online member gets it. */
    public void sendCustom(String roomId, String from, String attachJson) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return;
            }
            Message m = new Message(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom, "", (MsgAttachment) send -> attachJson);
            m.setFromAccount(from);
            m.setStatus(MsgStatusEnum.success);
            room.history.add(m);
            for (String account : room.onlineAccounts()) {
                Im.emit(Im.ROOM_MSG, account, new ArrayList<>(Collections.singletonList(m.copyFor(room.id))));
            }
        }
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        // retryCount is ignored in this stub, which enters at once in-process; in the NetEase IM
        // SDK it is the number of times a failed enter is retried.
        return enter(me(), data);
    }

    /** The account enters the room (me, or another account on its own device). */
    public AbortableFuture<EnterChatRoomResultData> enter(String me, EnterChatRoomData data) {
        synchronized (Im.class) {
            if (me == null) {
                return Call.fail(ResponseCode.RES_FORBIDDEN);
            }
            Room room = rooms.computeIfAbsent(data.getRoomId(), id -> new Room(id, me));
            if (room.black.contains(me)) {
                room.enterErrors.put(me, ResponseCode.RES_CHATROOM_BLACKLIST);
                return Call.fail(ResponseCode.RES_CHATROOM_BLACKLIST);
            }
            room.enterErrors.remove(me);
            ChatRoomMember member = room.members.get(me);
            if (member == null) {
                member = new ChatRoomMember();
                member.setRoomId(room.id);
                member.setAccount(me);
                member.setMemberType(me.equals(room.creator) ? MemberType.CREATOR : MemberType.GUEST);
                room.members.put(me, member);
            }
            User user = Im.user(me);
            member.setNick(data.getNick() != null ? data.getNick() : user.name);
            member.setAvatar(data.getAvatar() != null ? data.getAvatar() : user.avatar);
            member.setExtension(data.getExtension());
            member.setOnline(true);
            member.setEnterTime(Im.now());
            notifyRoom(room, NotificationType.ChatRoomMemberIn, me, me, null, new ChatRoomNotificationAttachment());
            Im.emit(Im.ROOM_STATUS, me, new ChatRoomStatusChangeData(StatusCode.LOGINED, room.id));
            return Call.ok(new EnterChatRoomResultData(ResponseCode.RES_SUCCESS, room.id, info(room), member));
        }
    }

    @Override
    public void exitChatRoom(String roomId) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room != null && room.online(me()) != null) {
                leave(room, me());
                notifyRoom(room, NotificationType.ChatRoomMemberExit, me(), me(), null, new ChatRoomNotificationAttachment());
            }
        }
    }

    void clear() {
        rooms.clear();
    }

    /** The account logs out: it leaves every room it is in. */
    void exitAll(String account) {
        for (Room room : rooms.values()) {
            if (room.online(account) != null) {
                leave(room, account);
                notifyRoom(room, NotificationType.ChatRoomMemberExit, account, account, null, new ChatRoomNotificationAttachment());
            }
        }
    }

    /** Takes the member off line (guests off the list) and drops its transient queue items. */
    private void leave(Room room, String account) {
        ChatRoomMember member = room.members.get(account);
        if (member.getMemberType() == MemberType.GUEST) {
            room.members.remove(account);
        }
        member.setOnline(false);
        for (String key : new ArrayList<>(room.queue.keySet())) {
            if (account.equals(room.transientOwner.get(key))) {
                String value = room.queue.remove(key);
                room.transientOwner.remove(key);
                notifyQueue(room, account, ChatRoomQueueChangeType.POLL, key, value);
            }
        }
    }

    @Override
    public int getEnterErrorCode(String roomId) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            Integer code = room == null ? null : room.enterErrors.get(me());
            return code == null ? 0 : code;
        }
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        // resend is ignored in this stub, so a resent message goes through the same path as a new
        // one; in the NetEase IM SDK the flag marks the send as a resend of an earlier message.
        return send(me(), message);
    }

    /** A message from a member of the room (me, or another account still in it, as on another device). */
    public InvocationFuture<Void> send(String from, ChatRoomMessage message) {
        synchronized (Im.class) {
            Room room = rooms.get(message.getSessionId());
            ChatRoomMember member = room == null ? null : room.online(from);
            if (member == null) {
                message.setStatus(MsgStatusEnum.fail);
                return fail(ResponseCode.RES_CHATROOM_NOT_IN);
            }
            if (member.isMuted()) {
                message.setStatus(MsgStatusEnum.fail);
                return fail(ResponseCode.RES_CHATROOM_MUTED);
            }
            Message m = (Message) message;
            m.setFromAccount(from);
            m.setFromNick(member.getNick());
            m.setChatRoomMessageExtension(extension(member));
            m.time = Im.now();
            m.setStatus(MsgStatusEnum.success);
            room.history.removeIf(h -> h.isTheSame(m));
            room.history.add(m);
            Message copy = m.copyFor(room.id);
            for (String account : room.onlineAccounts()) {
                if (!account.equals(from)) {
                    Im.emit(Im.ROOM_MSG, account, new ArrayList<>(Collections.singletonList(copy)));
                }
            }
            return Call.ok(null);
        }
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                            QueryDirectionEnum direction, MsgTypeEnum[] types) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return fail(ResponseCode.RES_ENONEXIST);
            }
            long time = startTime == 0 ? Long.MAX_VALUE : startTime;
            List<MsgTypeEnum> wanted = types == null ? null : Arrays.asList(types);
            List<ChatRoomMessage> out = new ArrayList<>();
            boolean old = direction == QueryDirectionEnum.QUERY_OLD;
            for (int i = 0; i < room.history.size() && out.size() < limit; i++) {
                ChatRoomMessage m = room.history.get(old ? room.history.size() - 1 - i : i);
                if ((old ? m.getTime() < time : m.getTime() > time) && (wanted == null || wanted.contains(m.getMsgType()))) {
                    out.add(((Message) m).copyFor(room.id));
                }
            }
            if (old) {
                Collections.reverse(out);
            }
            return Call.ok(out);
        }
    }

    @Override
    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            return room == null ? fail(ResponseCode.RES_ENONEXIST) : Call.ok(info(room));
        }
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return fail(ResponseCode.RES_ENONEXIST);
            }
            List<ChatRoomMember> out = new ArrayList<>();
            if (type == MemberQueryType.GUEST) {
                for (ChatRoomMember m : room.members.values()) {
                    if (m.getMemberType() == MemberType.GUEST && m.isOnline() && (time <= 0 || m.getEnterTime() < time)) {
                        out.add(m);
                    }
                }
                out.sort((a, b) -> Long.compare(b.getEnterTime(), a.getEnterTime()));
            } else {
                for (MemberType t : new MemberType[]{MemberType.CREATOR, MemberType.ADMIN, MemberType.NORMAL, MemberType.LIMITED}) {
                    for (ChatRoomMember m : room.members.values()) {
                        if (m.getMemberType() == t && (type == MemberQueryType.NORMAL || m.isOnline())) {
                            out.add(m);
                        }
                    }
                }
            }
            return Call.ok(new ArrayList<>(out.subList(0, Math.min(limit, out.size()))));
        }
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return fail(ResponseCode.RES_ENONEXIST);
            }
            List<ChatRoomMember> out = new ArrayList<>();
            for (String account : accounts) {
                if (room.members.containsKey(account)) {
                    out.add(room.members.get(account));
                }
            }
            return Call.ok(out);
        }
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        synchronized (Im.class) {
            Room room = rooms.get(option.getRoomId());
            if (room == null) {
                return fail(ResponseCode.RES_ENONEXIST);
            }
            if (!room.creator.equals(me())) {
                return fail(ResponseCode.RES_FORBIDDEN);
            }
            ChatRoomMember member = fixedMember(room, option.getAccount());
            member.setMemberType(isAdd ? MemberType.ADMIN : MemberType.NORMAL);
            notifyRoom(room, isAdd ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove,
                    me(), option.getAccount(), null, new ChatRoomNotificationAttachment());
            return Call.ok(member);
        }
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        synchronized (Im.class) {
            Room room = rooms.get(option.getRoomId());
            if (room == null) {
                return fail(ResponseCode.RES_ENONEXIST);
            }
            if (!isManager(room, me())) {
                return fail(ResponseCode.RES_FORBIDDEN);
            }
            String account = option.getAccount();
            if (isAdd) {
                room.black.add(account);
                if (room.online(account) != null) {
                    leave(room, account);
                    Im.emit(Im.ROOM_KICK, account, new ChatRoomKickOutEvent(room.id, ChatRoomKickOutReason.BE_BLACKLISTED, null));
                }
            } else {
                room.black.remove(account);
            }
            // on the list, a guest is a fixed member (LIMITED); off it, it is none
            ChatRoomMember member = fixedMember(room, account);
            member.setInBlackList(isAdd);
            if (member.getMemberType() == MemberType.GUEST && isAdd) {
                member.setMemberType(MemberType.LIMITED);
            } else if (member.getMemberType() == MemberType.LIMITED && !isAdd) {
                room.members.remove(account);
            }
            notifyRoom(room, isAdd ? NotificationType.ChatRoomMemberBlackAdd : NotificationType.ChatRoomMemberBlackRemove,
                    me(), account, null, new ChatRoomNotificationAttachment());
            return Call.ok(member);
        }
    }

    @Override
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null || room.online(account) == null) {
                return fail(ResponseCode.RES_ENONEXIST);
            }
            if (!isManager(room, me()) || account.equals(room.creator)) {
                return fail(ResponseCode.RES_FORBIDDEN);
            }
            leave(room, account);
            Im.emit(Im.ROOM_KICK, account, new ChatRoomKickOutEvent(room.id, ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, notifyExtension));
            notifyRoom(room, NotificationType.ChatRoomMemberKicked, me(), account, notifyExtension, new ChatRoomNotificationAttachment());
            return Call.ok(null);
        }
    }

    @Override
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                                   Map<String, Object> notifyExtension) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            ChatRoomMember member = room == null ? null : room.online(me());
            if (member == null) {
                return fail(ResponseCode.RES_CHATROOM_NOT_IN);
            }
            if (update.getNick() != null) {
                member.setNick(update.getNick());
            }
            if (update.getAvatar() != null) {
                member.setAvatar(update.getAvatar());
            }
            if (update.getExtension() != null) {
                member.setExtension(update.getExtension());
            }
            if (needNotify) {
                notifyRoom(room, NotificationType.ChatRoomMyRoomRoleUpdated, me(), me(), notifyExtension, new ChatRoomNotificationAttachment());
            }
            return Call.ok(null);
        }
    }

    @Override
    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return fail(ResponseCode.RES_ENONEXIST);
            }
            List<Entry<String, String>> out = new ArrayList<>();
            for (Map.Entry<String, String> e : room.queue.entrySet()) {
                out.add(new Entry<>(e.getKey(), e.getValue()));
            }
            return Call.ok(out);
        }
    }

    @Override
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null || room.online(me()) == null) {
                return fail(ResponseCode.RES_CHATROOM_NOT_IN);
            }
            room.queue.put(key, value);
            if (isTransient) {
                room.transientOwner.put(key, me());
            } else {
                room.transientOwner.remove(key);
            }
            notifyQueue(room, me(), ChatRoomQueueChangeType.OFFER, key, value);
            return Call.ok(null);
        }
    }

    @Override
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        synchronized (Im.class) {
            Room room = rooms.get(roomId);
            if (room == null || room.online(me()) == null) {
                return fail(ResponseCode.RES_CHATROOM_NOT_IN);
            }
            if (!room.queue.containsKey(key)) {
                return fail(ResponseCode.RES_ENONEXIST);
            }
            String value = room.queue.remove(key);
            room.transientOwner.remove(key);
            notifyQueue(room, me(), ChatRoomQueueChangeType.POLL, key, value);
            return Call.ok(new Entry<>(key, value));
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        Im.observe(Im.ROOM_MSG, observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        Im.observe(Im.ROOM_KICK, observer, register);
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        Im.observe(Im.ROOM_STATUS, observer, register);
    }

    private static boolean isManager(Room room, String account) {
        ChatRoomMember m = account == null ? null : room.members.get(account);
        return m != null && (m.getMemberType() == MemberType.CREATOR || m.getMemberType() == MemberType.ADMIN);
    }

    /** The account's member record as a fixed member (made, offline, if it never entered). */
    private static ChatRoomMember fixedMember(Room room, String account) {
        ChatRoomMember m = room.members.get(account);
        if (m == null) {
            m = new ChatRoomMember();
            m.setRoomId(room.id);
            m.setAccount(account);
            User u = Im.knownUser(account);
            if (u != null) {
                m.setNick(u.name);
                m.setAvatar(u.avatar);
            }
            room.members.put(account, m);
        }
        return m;
    }

    private static ChatRoomInfo info(Room room) {
        return new ChatRoomInfo(room.id, room.onlineAccounts().size(), room.extension);
    }

    private static ChatRoomMessageExtension extension(ChatRoomMember member) {
        ChatRoomMessageExtension e = new ChatRoomMessageExtension();
        if (member != null) {
            e.setSenderNick(member.getNick());
            e.setSenderAvatar(member.getAvatar());
            e.setSenderExtension(member.getExtension());
        }
        return e;
    }

    private static void notifyQueue(Room room, String operator, ChatRoomQueueChangeType type, String key, String value) {
        ChatRoomQueueChangeAttachment a = new ChatRoomQueueChangeAttachment();
        a.setChatRoomQueueChangeType(type);
        a.setKey(key);
        a.setContent(value);
        notifyRoom(room, NotificationType.ChatRoomQueueChange, operator, null, null, a);
    }

    /** A notification message from operator about target, to every online member (operator too). */
    private static void notifyRoom(Room room, NotificationType type, String operator, String target,
                                   Map<String, Object> extension, ChatRoomNotificationAttachment a) {
        ChatRoomMember op = room.members.get(operator);
        a.setType(type);
        if (target != null) {
            ChatRoomMember t = room.members.get(target);
            a.setTargets(new ArrayList<>(Collections.singletonList(target)));
            a.setTargetNicks(new ArrayList<>(Collections.singletonList(t != null ? t.getNick() : null)));
        } else {
            a.setTargets(new ArrayList<>());
            a.setTargetNicks(new ArrayList<>());
        }
        a.setExtension(extension);
        Message m = new Message(room.id, SessionTypeEnum.ChatRoom, MsgTypeEnum.notification, null, a);
        m.setFromAccount(operator);
        m.setFromNick(op != null ? op.getNick() : null);
        m.setChatRoomMessageExtension(extension(op));
        m.setStatus(MsgStatusEnum.success);
        for (String account : room.onlineAccounts()) {
            Im.emit(Im.ROOM_MSG, account, new ArrayList<>(Collections.singletonList(m)));
        }
    }
}
