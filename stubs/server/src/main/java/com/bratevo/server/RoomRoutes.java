// Stand-in backend's routes for the home lists, search, rooms, mics, gift values and rankings, see README.
package com.bratevo.server;

import com.bratevo.server.BackendServer.Fail;
import com.bratevo.server.BackendServer.Req;
import com.bratevo.server.Store.GiftRecord;
import com.bratevo.server.Store.Room;
import com.bratevo.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

class RoomRoutes {

    static void register(BackendServer s) {
        Store st = s.store;

        // home
        s.on("api/web/home/getHomeTabList", r -> tags(st));
        s.on("api/web/home/getTabRoomList", r -> {
            int size = Math.max(1, r.integer("pageSize")), from = (Math.max(1, r.integer("pageNo")) - 1) * size;
            int firstTag = st.tags.keySet().iterator().next();
            // tab 0 is the app's fallback (a page asks for it before it has read its tab): the first tab
            int tab = r.integer("tabId") == 0 ? firstTag : r.integer("tabId");
            List<Map<String, Object>> items = openRooms(st).stream().filter(room -> tab == firstTag || room.tagId == tab)
                    .skip(from).limit(size).map(room -> {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("type", 1);
                        item.put("roomVo", recommended(st, room));
                        return item;
                    }).collect(Collectors.toList());
            // the first tab's first page carries the banners as one more cell (type 2), after its first four rooms
            if (from == 0 && tab == firstTag && !st.banners.isEmpty()) {
                items.add(Math.min(4, items.size()), Map.of("type", 2, "banners", st.banners));
            }
            return items;
        });
        s.on("api/web/home/getRecommendRoom", r -> openRooms(st).stream().limit(6).map(room -> recommended(st, room)).collect(Collectors.toList()));
        s.on("api/web/home/getHomePageBanner", r -> Map.of("bannerList", st.banners));
        s.on("api/web/home/getHomeTip", r -> {
            Map<String, Object> tip = new LinkedHashMap<>();
            tip.put("peopleCount", openRooms(st).stream().mapToInt(room -> room.onlineNum).sum());
            tip.put("topLineCount", headlines(st).size());
            return tip;
        });
        s.on("api/web/search/key", r -> {
            String key = r.str("key", "");
            if (key.isBlank()) throw new Fail(400, "请输入搜索内容");
            return st.users.values().stream()
                    .filter(u -> String.valueOf(u.bearId).equals(key) || u.nick != null && u.nick.contains(key))
                    .map(u -> {
                        st.user(u.uid);
                        Map<String, Object> found = new LinkedHashMap<>();
                        found.put("uid", u.uid);
                        found.put("bearId", u.bearId);
                        found.put("nick", u.nick);
                        found.put("avatar", u.avatar);
                        found.put("gender", u.gender);
                        found.put("fansNum", u.fansNum);
                        found.put("defUser", u.defUser);
                        found.put("parentMode", u.parentMode);
                        found.put("userLevelVo", u.userLevelVo);
                        Room room = st.rooms.get(u.uid);
                        if (room != null && room.valid) found.put("title", room.title);
                        return found;
                    }).collect(Collectors.toList());
        });
        s.on("api/web/headLine/list", r -> headlines(st));
        s.on("api/web/charge/activity/list", r -> {
            Map<String, Object> acts = new LinkedHashMap<>();
            acts.put("rotateInterval", 5);
            acts.put("list", st.actions);
            return acts;
        });

        // rooms
        s.on("api/web/room/get", r -> {
            st.user(r.num("uid"));
            // a caller in parent mode gets no room in the curfew hours
            Long caller = st.tickets.get(r.str("ticket", r.header("pub_ticket")));
            if (caller != null) curfew(st, st.users.get(caller));
            Room room = st.room(r.num("uid"));
            ImRooms.hand(room);
            return room;
        });
        s.on("api/web/userroom/get", r -> {
            st.user(r.num("uid"));
            return st.room(r.num("uid"));
        });
        s.on("api/web/room/open", r -> {
            long me = r.me();
            Room room = st.room(me);
            if (room.valid) throw new Fail(1500, "房间已开启");
            if (st.user(me).parentMode && inCurfew(st)) throw new Fail(30000, "青少年模式下，当前时段无法开启房间");
            room.type = r.integer("type") == 0 ? 3 : r.integer("type");
            if (r.str("title") != null) room.title = r.str("title");
            if (r.str("roomDesc") != null) room.roomDesc = r.str("roomDesc");
            if (r.str("backPic") != null) room.backPic = r.str("backPic");
            room.roomPwd = r.str("roomPwd", "");
            st.openRoom(room);
            return room;
        });
        s.on("api/web/room/close", r -> {
            Room room = st.room(r.me());
            if (!room.valid) throw new Fail(400, "房间未开启");
            st.closeRoom(room);
            return "房间已关闭";
        });
        s.on("api/web/userroom/inV2", r -> {
            long me = r.me();
            Room room = st.room(r.num("roomUid"));
            if (!room.valid) throw new Fail(400, "房间已关闭");
            st.rooms.values().forEach(other -> leave(other, me));
            room.members.add(me);
            room.onlineNum = room.members.size();
            return room;
        });
        // asked before entering by a user in parent mode: refused (30000) in the curfew hours
        s.on("api/web/room/enter/limit", r -> {
            curfew(st, st.user(r.num("uid") != 0 ? r.num("uid") : r.me()));
            return true;
        });
        BackendServer.Route out = r -> {
            long me = r.me();
            // the app's leave calls send the room's id under "roomUid"; the owner's uid is taken too
            st.rooms.values().stream().filter(room -> r.num("roomUid") == 0 || room.uid == r.num("roomUid")
                    || room.roomId == r.num("roomUid")).forEach(room -> leave(room, me));
            return "已退出";
        };
        s.on("api/web/userroom/out", out);
        s.on("api/web/userroom/outV2", out);
        s.on("api/web/room/update", r -> update(st, r, st.room(r.me())));
        s.on("api/web/room/updateByAdmin", r -> {
            Room room = st.room(r.num("roomUid"));
            long me = r.me();
            if (me != room.uid && !room.admins.contains(me)) throw new Fail(403, "没有权限");
            return update(st, r, room);
        });
        s.on("api/web/room/tag/all", r -> tags(st));
        s.on("api/web/room/setCloseScreen", r -> {
            Room room = st.room(r.me());
            if (room.roomId != r.num("roomId")) throw new Fail(403, "只有房主可以设置公屏");
            room.isCloseScreen = r.bool("isCloseScreen");
            ImRooms.roomChanged(room);
            return room;
        });
        s.on("api/web/room/leave/mode/open", r -> {
            Room room = st.room(r.me());
            room.leaveMode = true;
            ImRooms.roomChanged(room);
            return "已开启";
        });
        s.on("api/web/room/leave/mode/close", r -> {
            Room room = st.room(r.me());
            room.leaveMode = false;
            ImRooms.roomChanged(room);
            return "已关闭";
        });
        s.on("api/web/room/mic/lockpos", r -> {
            Room room = managed(st, r, r.num("roomUid"));
            room.lockedPositions.put(r.integer("position"), r.integer("state") == 1);
            ImRooms.seatChanged(room, r.integer("position"));
            return "操作成功";
        });
        s.on("api/web/room/mic/lockmic", r -> {
            Room room = managed(st, r, r.num("roomUid"));
            room.mutedPositions.put(r.integer("position"), r.integer("state") == 1);
            ImRooms.seatChanged(room, r.integer("position"));
            return "操作成功";
        });
        s.on("room/mute/add", r -> {
            long duration = r.num("duration");
            if (duration < 0 || duration > 720) throw new Fail(400, "禁言时长为0到720小时");
            managed(st, r, r.num("roomUid"));
            st.records.add(r.params);
            return true;
        });

        // gift values shown on the mics
        s.on("api/web/room/gift/value/get", r -> giftValues(room(st, r.num("roomUid"))));
        s.on("api/web/room/gift/value/open", r -> {
            Room room = managed(st, r, r.num("roomUid"));
            room.showGiftValue = true;
            ImRooms.roomChanged(room);
            return giftValuesJson(room);
        });
        s.on("api/web/room/gift/value/close", r -> {
            Room room = managed(st, r, r.num("roomUid"));
            room.showGiftValue = false;
            room.giftValues.replaceAll((k, v) -> 0L);
            ImRooms.roomChanged(room);
            return giftValuesJson(room);
        });
        s.on("api/web/room/gift/value/up/mic", r -> {
            Room room = room(st, r.num("roomUid"));
            r.me();
            room.giftValues.putIfAbsent(r.num("micUid"), 0L);
            return giftValuesJson(room);
        });
        s.on("api/web/room/gift/value/down/mic", r -> {
            Room room = room(st, r.num("roomUid"));
            r.me();
            room.giftValues.remove(r.num("micUid"));
            return giftValuesJson(room);
        });
        s.on("api/web/room/gift/value/clean", r -> {
            Room room = managed(st, r, r.num("roomUid"));
            room.giftValues.computeIfPresent(r.num("micUid"), (k, v) -> 0L);
            return giftValues(room);
        });

        // rankings
        s.on("api/web/room/rankings", r -> ranking(st, r, g -> g.sender));
        s.on("api/web/room/receive/rankings", r -> ranking(st, r, g -> g.receiver));
        s.on("api/web/allrank/room/halfHour", r -> {
            Map<Long, Long> byRoom = new LinkedHashMap<>();
            st.giftLog.stream().filter(g -> g.roomUid != 0 && g.time > Store.now() - 1800_000L)
                    .forEach(g -> byRoom.merge(g.roomUid, g.value, Long::sum));
            return rankList(st, byRoom, r.num("currentRoomUid"));
        });

        // games and music
        s.on("dragonBall/gen", r -> {
            r.me();
            Map<String, Object> ball = new LinkedHashMap<>();
            ball.put("value", String.valueOf(1 + st.random.nextInt(15)));
            ball.put("isIsGen", true);
            return ball;
        });
        s.on("dragonBall/clear", r -> {
            r.me();
            return "已清除";
        });
        s.on("api/web/music/list", r -> List.of());
    }

    static List<Map<String, Object>> tags(Store st) {
        return st.tags.entrySet().stream().map(e -> {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", e.getKey());
            tag.put("tabId", e.getKey());
            tag.put("name", e.getValue());
            tag.put("pict", "https://img.example.invalid/tag/" + e.getKey() + ".png");
            return tag;
        }).collect(Collectors.toList());
    }

    static List<Room> openRooms(Store st) {
        return st.rooms.values().stream().filter(room -> room.valid)
                .sorted(Comparator.comparingInt((Room room) -> room.onlineNum).reversed()).collect(Collectors.toList());
    }

    private static Map<String, Object> recommended(Store st, Room room) {
        User owner = st.user(room.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", room.uid);
        m.put("title", room.title);
        m.put("avatar", owner.avatar);
        m.put("onlineNum", room.onlineNum);
        m.put("tagPict", room.tagPict);
        m.put("roomTag", room.roomTag);
        m.put("tagId", room.tagId);
        m.put("officialRoom", room.officeUser);
        m.put("bearId", owner.bearId);
        m.put("nick", owner.nick);
        return m;
    }

    /** Gifts worth 520 gold or more make the headlines, newest first. */
    private static List<Map<String, Object>> headlines(Store st) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (int i = st.giftLog.size() - 1; i >= 0 && lines.size() < 50; i--) {
            GiftRecord g = st.giftLog.get(i);
            if (g.value < 520) continue;
            User from = st.users.get(g.sender), to = st.users.get(g.receiver);
            Store.Good gift = st.gifts.get(g.giftId);
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("sendUserUid", from.uid);
            vo.put("sendUserNick", from.nick);
            vo.put("sendUserAvatar", from.avatar);
            vo.put("recvUserUid", to.uid);
            vo.put("recvUserNick", to.nick);
            vo.put("recvUserAvatar", to.avatar);
            vo.put("giftId", g.giftId);
            vo.put("giftName", gift.name);
            vo.put("giftUrl", gift.pic);
            vo.put("giftNum", g.giftNum);
            vo.put("roomUid", g.roomUid);
            vo.put("isSkipRoom", g.roomUid != 0);
            vo.put("msg", g.msg);
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("publishTime", g.time);
            line.put("img", gift.pic);
            line.put("title", from.nick + " 送给 " + to.nick + " " + gift.name + "x" + g.giftNum);
            line.put("giftNotifyVo", vo);
            lines.add(line);
        }
        return lines;
    }

    private static void leave(Room room, long uid) {
        if (room.members.remove(uid)) room.onlineNum = room.members.size();
        room.giftValues.remove(uid);
    }

    private static Room update(Store st, Req r, Room room) {
        if (r.str("title") != null) room.title = r.str("title");
        if (r.str("roomDesc") != null) room.roomDesc = r.str("roomDesc");
        if (r.str("introduction") != null) room.introduction = r.str("introduction");
        if (r.params.containsKey("roomPwd")) room.roomPwd = r.str("roomPwd", "");
        if (r.str("tagId") != null) {
            room.tagId = st.tags.containsKey(r.integer("tagId")) ? r.integer("tagId") : 0;
            st.tag(room);
        }
        if (r.str("hasAnimationEffect") != null) room.hasAnimationEffect = r.bool("hasAnimationEffect");
        if (r.str("audioQuality") != null) room.audioQuality = r.integer("audioQuality");
        ImRooms.roomChanged(room);
        return room;
    }

    /** The room, if the caller owns it or is one of its admins. */
    private static Room managed(Store st, Req r, long roomUid) {
        long me = r.me();
        Room room = room(st, roomUid == 0 ? me : roomUid);
        if (me != room.uid && !room.admins.contains(me)) throw new Fail(403, "没有权限");
        return room;
    }

    /** The room by its owner's uid or by its roomId (the gift-value calls send the roomId under "roomUid"). */
    private static Room room(Store st, long n) {
        return st.rooms.values().stream().filter(room -> room.roomId == n).findFirst().orElseGet(() -> st.room(n));
    }

    private static Map<String, Object> giftValues(Room room) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("giftValueVos", giftValuesJson(room));
        m.put("currentTime", Store.now());
        return m;
    }

    private static List<Map<String, Object>> giftValuesJson(Room room) {
        return room.giftValues.entrySet().stream().map(e -> {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("uid", e.getKey());
            v.put("giftValue", e.getValue());
            return v;
        }).collect(Collectors.toList());
    }

    private static Map<String, Object> ranking(Store st, Req r, ToLongFunction<GiftRecord> who) {
        long roomUid = r.num("roomUid");
        long since = since(r.str("type", "total"));
        Map<Long, Long> sums = new LinkedHashMap<>();
        st.giftLog.stream().filter(g -> g.roomUid == roomUid && g.time >= since).forEach(g -> sums.merge(who.applyAsLong(g), g.value, Long::sum));
        int size = Math.max(1, r.integer("pageSize")), from = (Math.max(1, r.integer("pageNo")) - 1) * size;
        List<Map<String, Object>> rankings = new ArrayList<>();
        List<Map.Entry<Long, Long>> sorted = sums.entrySet().stream()
                .sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).collect(Collectors.toList());
        for (int i = from; i < Math.min(sorted.size(), from + size); i++) {
            User u = st.user(sorted.get(i).getKey());
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("ranking", i + 1);
            line.put("uid", u.uid);
            line.put("nick", u.nick);
            line.put("avatar", u.avatar);
            line.put("gender", u.gender);
            line.put("goldAmount", sorted.get(i).getValue());
            line.put("bearId", u.bearId);
            line.put("experSeq", u.userLevelVo.experLevelSeq);
            line.put("charmSeq", u.userLevelVo.charmLevelSeq);
            rankings.add(line);
        }
        User owner = st.user(roomUid);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("uid", owner.uid);
        room.put("nick", owner.nick);
        room.put("avatar", owner.avatar);
        room.put("erbanNo", owner.bearId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room", room);
        m.put("rankings", rankings);
        return m;
    }

    /**
     * {rankVoList: [{uid, nick, avatar, bearId, totalNum, diffValue}], me: {.., seqNo}} by value,
     * highest first (at most 20); me is the given uid's line (seqNo 0 when unranked).
     */
    static Map<String, Object> rankList(Store st, Map<Long, Long> sums, long me) {
        List<Map.Entry<Long, Long>> sorted = sums.entrySet().stream()
                .sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).collect(Collectors.toList());
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> mine = null;
        for (int i = 0; i < sorted.size(); i++) {
            Map<String, Object> line = rankLine(st, sorted.get(i).getKey(), sorted.get(i).getValue());
            line.put("diffValue", i == 0 ? 0 : sorted.get(i - 1).getValue() - sorted.get(i).getValue());
            line.put("seqNo", i + 1);
            if (i < 20) list.add(line);
            if (sorted.get(i).getKey() == me) mine = line;
        }
        if (mine == null && st.users.containsKey(me)) {
            mine = rankLine(st, me, 0);
            mine.put("seqNo", 0);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rankVoList", list);
        m.put("me", mine);
        return m;
    }

    private static Map<String, Object> rankLine(Store st, long uid, long value) {
        User u = st.user(uid);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("uid", u.uid);
        line.put("nick", u.nick);
        line.put("avatar", u.avatar);
        line.put("bearId", u.bearId);
        line.put("totalNum", value);
        return line;
    }

    /** Refuses (30000) a user in parent mode within the curfew hours. */
    private static void curfew(Store st, User u) {
        if (u != null && u.parentMode && inCurfew(st)) {
            throw new Fail(30000, String.format("青少年模式下，每日%d:00至%s%d:00无法进入房间",
                    st.curfewFrom, st.curfewFrom > st.curfewTo ? "次日" : "", st.curfewTo));
        }
    }

    /** Whether now (China time) is within the parent-mode curfew, which may run past midnight. */
    static boolean inCurfew(Store st) {
        int hour = (int) ((Store.now() + 8 * 3600_000L) % Store.DAY / 3600_000L);
        return st.curfewFrom <= st.curfewTo ? hour >= st.curfewFrom && hour < st.curfewTo
                : hour >= st.curfewFrom || hour < st.curfewTo;
    }

    /** Since the start of today (China time) for "day"/1, of the last seven days for "week"/2, else all time. */
    static long since(String period) {
        long now = Store.now();
        if (period.equals("day") || period.equals("1")) return now - (now + 8 * 3600_000L) % Store.DAY;
        if (period.equals("week") || period.equals("2")) return now - 7 * Store.DAY;
        return 0;
    }
}
