// Stand-in backend's in-memory state: accounts, tickets, users, rooms, wallets, goods and records, see README.
package com.bratevo.server;

import com.bratevo.server.BackendServer.Fail;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Field names are the JSON names the app's beans read; transient fields stay on the server.
 * Tests reach the state in-process (smsCode, pay, certify, createUser...).
 */
public class Store {

    static final long DAY = 24 * 3600 * 1000L;

    public static class Level {
        public int experLevelSeq, charmLevelSeq;
        public long experAmount, charmAmount;
        public String experLevelName, charmLevelName, experUrl, charmUrl;
    }

    public static class Photo {
        public long pid;
        public String photoUrl;
        public int seqNo;
    }

    public static class User {
        public long uid;
        /** id is the number the app shows as "ID:" with a user (UserInfo.id): the bearId. */
        public int bearId, id;
        public String nick, avatar, birthStr, signture, userVoice, region, userDesc, phone;
        public int gender, voiceDura, defUser = 1, platformRole;
        public long birth, followNum, fansNum, onRoomUid;
        public boolean newUser = true, isBindPhone, isBindPasswd, isBindPaymentPwd, isCertified, hasPrettyBearId, parentMode, hasSetParentPwd, isBindAlipay;
        /** May send gold to others (allowSendGold). */
        public boolean sendGold;
        public List<Photo> privatePhoto = new ArrayList<>();
        public Level userLevelVo = new Level();
        public Object userHeadwear, carport;
        public transient String password, payPassword, parentPassword, accessToken, netEaseToken, inviteCode, openid;
        /** The Alipay account withdrawals go to (null: none bound). */
        public transient String alipayAccount, alipayAccountName;
        public transient long invitedBy, spent, received, created = now();
        public transient boolean closed;
        public transient String closeReason;
        public transient final Wallet wallet = new Wallet();
    }

    public static class Wallet {
        public long uid, diamondNum;
        public double goldNum, nobleGoldNum, chargeGoldNum;
        public int depositNum;
        public boolean isSendGold = true;
    }

    public static class Room {
        public long uid, roomId;
        public String title, roomDesc, introduction, backPic, roomPwd, roomTag, tagPict, avatar, meetingName;
        public int type = 3, audioQuality, tagId, onlineNum, officeUser, operatorStatus;
        public boolean valid, hasAnimationEffect = true, isCloseScreen, showGiftValue, leaveMode, hasDragonGame;
        public transient final Set<Long> members = new HashSet<>(), admins = new HashSet<>();
        public transient final Map<Integer, Boolean> lockedPositions = new HashMap<>(), mutedPositions = new HashMap<>();
        public transient final Map<Long, Long> giftValues = new LinkedHashMap<>();
    }

    /** One gift, magic or good of a catalogue; the JSON names differ per kind, so each is written out by its route. */
    public static class Good {
        public int id, price, days, kind;
        public String name, pic, effect;
        public boolean enabled = true;

        Good(int id, String name, int price, int days, int kind) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.days = days;
            this.kind = kind;
            this.pic = "https://img.example.invalid/" + kind + "/" + id + ".png";
        }
    }

    /** A bill line; type 1 consume, 2 gift income, 4 recharge, 5 withdrawal, 6 gold sent/received, 7 crystals to gold. */
    public static class Bill {
        public long uid, targetUid, recordTime;
        public int type, giftNum, objType;
        public String giftName, giftPic, targetNick, showStr;
        public double goldNum, money;
        public long diamondNum;
    }

    /** A gift sent: for rankings, headlines and gift walls. */
    public static class GiftRecord {
        public long time, sender, receiver, roomUid, value;
        public int giftId, giftNum;
        public String msg;
    }

    /** A square post and its comments. */
    public static class Post {
        public long id, uid, publishTime;
        public String content;
        public List<String> photos = new ArrayList<>();
        public List<Map<String, Object>> comments = new ArrayList<>();
    }

    public static class Order {
        public String orderId, channel;
        public long uid;
        public int prodId;
        public boolean paid;
    }

    /** An uploaded file, served back at its url. */
    public static class Upload {
        public String name, originalName, type, format;
        public long uid, time;
        public int width, height;
        public transient byte[] body;
    }

    public static class Draw {
        public long uid, createTime;
        public int boxType, prizeId, prizeNum;
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> phones = new HashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, Long> tickets = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> captchas = new HashMap<>();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    public final Map<Long, Set<Long>> likes = new HashMap<>();
    public final List<Bill> bills = new ArrayList<>();
    public final List<GiftRecord> giftLog = new ArrayList<>();
    public final List<Draw> draws = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Post> posts = new ArrayList<>();
    public final Map<Integer, Good> gifts = new LinkedHashMap<>(), magics = new LinkedHashMap<>(), cars = new LinkedHashMap<>(),
            headwears = new LinkedHashMap<>(), backgrounds = new LinkedHashMap<>(), prizes = new LinkedHashMap<>(),
            diamondPrizes = new LinkedHashMap<>(), chargeProds = new LinkedHashMap<>(), packs = new LinkedHashMap<>(),
            cashProds = new LinkedHashMap<>();
    public final Map<Integer, String> tags = new LinkedHashMap<>();
    /** Uploaded files by name (the last part of their url). */
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final List<Map<String, Object>> banners = new ArrayList<>();
    /** The activities shown on the rooms' banner ({actId, actName, alertWinPic, skipUrl...}). */
    public final List<Map<String, Object>> actions = new ArrayList<>();
    /** uid -> good id -> expiry time (cars, headwear, backgrounds) or count (backpack). */
    public final Map<Long, Map<Integer, Long>> ownedCars = new HashMap<>(), ownedHeadwear = new HashMap<>(),
            ownedBackgrounds = new HashMap<>(), backpack = new HashMap<>();
    public final Map<Long, Integer> usedCar = new HashMap<>(), usedHeadwear = new HashMap<>(), usedBackground = new HashMap<>();
    public final Map<Long, Integer> goldKeys = new HashMap<>(), diamondKeys = new HashMap<>();
    /** What the app reports: statistics, shares, mutes (their parameters). */
    public final List<Map<String, String>> records = new ArrayList<>();
    public final Random random = new SecureRandom();
    /** The newest app version the server offers, and whether the update is forced (status 4) or offered (3). */
    public String newestVersion = "1.0.0";
    public int updateStatus = 1;
    /** The hours (China time, from inclusive, to exclusive) in which a user in parent mode may not enter rooms. */
    public int curfewFrom = 22, curfewTo = 6;
    /** The draw counts the magic box steps through. */
    public List<Integer> drawCounts = List.of(1, 10, 100);
    public static final int KEY_PRICE = 20, DIAMOND_KEY_PRICE = 200, PUBLIC_CHAT_ROOM_ID = 10000;
    /** Withdrawals: crystals per yuan (as gold: 10 per yuan charged, a crystal turns into one gold), and the fee in percent. */
    public static final int CRYSTALS_PER_YUAN = 10, WITHDRAW_FEE_PERCENT = 10;
    private long nextUid = 100001, nextRoomId = 20001, nextPid = 1;

    public Store() {
        String[] giftNames = {"棒棒糖", "玫瑰", "么么哒", "皇冠", "跑车", "城堡"};
        int[] giftPrices = {1, 10, 66, 520, 1314, 5200};
        for (int i = 0; i < giftNames.length; i++) gifts.put(i + 1, new Good(i + 1, giftNames[i], giftPrices[i], 0, 0));
        magics.put(1, new Good(1, "炸弹", 10, 0, 1));
        magics.put(2, new Good(2, "亲亲", 20, 0, 1));
        cars.put(1, new Good(1, "单车", 100, 30, 2));
        cars.put(2, new Good(2, "跑车", 3000, 30, 2));
        cars.put(3, new Good(3, "游艇", 8000, 30, 2));
        headwears.put(1, new Good(1, "兔耳", 100, 30, 3));
        headwears.put(2, new Good(2, "王冠", 2000, 30, 3));
        for (Good g : cars.values()) g.effect = g.pic.replace(".png", ".svga");
        for (Good g : headwears.values()) g.effect = g.pic;
        backgrounds.put(1, new Good(1, "星空", 0, 0, 4));
        backgrounds.put(2, new Good(2, "海边", 500, 30, 4));
        for (int id = 1; id <= 4; id++) prizes.put(id, gifts.get(id));
        for (int id = 3; id <= 6; id++) diamondPrizes.put(id, gifts.get(id));
        int[] money = {6, 30, 48, 98, 298, 648};
        for (int i = 0; i < money.length; i++) chargeProds.put(i + 1, new Good(i + 1, money[i] * 10 + "金币", money[i], 0, 5));
        int[] cash = {10, 50, 100, 200, 500, 1000};
        for (int i = 0; i < cash.length; i++) cashProds.put(i + 1, new Good(i + 1, cash[i] + "元", cash[i], 0, 7));
        packs.put(1, new Good(1, "钥匙礼包", 200, 10, 6));
        packs.put(2, new Good(2, "钥匙大礼包", 1800, 100, 6));
        String[] tagNames = {"热门", "交友", "电台", "娱乐"};
        for (int i = 0; i < tagNames.length; i++) tags.put(i + 1, tagNames[i]);
    }

    /** Some users with open rooms and a banner, so the lists have content (the start command runs with them). */
    public void seedDemo() {
        String[] nicks = {"小熊", "阿狸", "月亮"};
        for (int i = 0; i < nicks.length; i++) {
            User u = createUser("1390000000" + i, null, nicks[i]);
            Room room = room(u.uid);
            room.title = nicks[i] + "的房间";
            room.tagId = i % tags.size() + 1;
            openRoom(room);
        }
        publish(users.keySet().iterator().next(), "今晚十点开黑，来房间玩");
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("bannerId", 1);
        banner.put("bannerName", "新人指南");
        banner.put("bannerPic", "https://img.example.invalid/banner/1.png");
        banner.put("skipType", 2);
        banner.put("skipUri", String.valueOf(users.keySet().iterator().next()));
        banners.add(banner);
    }

    /** A new account; password as the client sends it (null: no password sign-in). */
    public User createUser(String phone, String password, String nick) {
        User u = new User();
        u.uid = nextUid++;
        u.id = u.bearId = (int) (u.uid % 1000000) + 1000000;
        u.nick = nick;
        u.phone = phone;
        u.isBindPhone = phone != null;
        u.password = password;
        u.isBindPasswd = password != null;
        u.netEaseToken = UUID.randomUUID().toString().replace("-", "");
        u.inviteCode = Long.toString(u.uid * 7919 % 1679616 + 1679616, 36).toUpperCase();
        u.wallet.uid = u.uid;
        users.put(u.uid, u);
        if (phone != null) phones.put(phone, u.uid);
        return u;
    }

    /** The user, with counts, level, room and worn goods brought up to date. */
    public User user(long uid) {
        User u = users.get(uid);
        if (u == null) throw new Fail(404, "用户不存在");
        u.newUser = now() - u.created < 7 * DAY;
        u.followNum = follows.getOrDefault(uid, Set.of()).size();
        u.fansNum = follows.values().stream().filter(s -> s.contains(uid)).count();
        u.isBindAlipay = u.alipayAccount != null;
        u.onRoomUid = rooms.values().stream().filter(r -> r.valid && r.members.contains(uid)).mapToLong(r -> r.uid).findFirst().orElse(0);
        u.userLevelVo.experAmount = u.spent;
        u.userLevelVo.charmAmount = u.received;
        u.userLevelVo.experLevelSeq = level(u.spent);
        u.userLevelVo.charmLevelSeq = level(u.received);
        u.userLevelVo.experLevelName = "Lv." + u.userLevelVo.experLevelSeq;
        u.userLevelVo.charmLevelName = "Lv." + u.userLevelVo.charmLevelSeq;
        Integer car = usedCar.get(uid);
        u.carport = car != null && expiry(ownedCars, uid, car) > now() ? ShopRoutes.car(this, uid, cars.get(car)) : null;
        Integer wear = usedHeadwear.get(uid);
        u.userHeadwear = wear != null && expiry(ownedHeadwear, uid, wear) > now() ? ShopRoutes.headwear(this, uid, headwears.get(wear)) : null;
        return u;
    }

    static int level(long amount) {
        return (int) Math.sqrt(amount / 100.0);
    }

    public User userByPhone(String phone) {
        Long uid = phones.get(phone);
        return uid == null ? null : users.get(uid);
    }

    /** The code last sent by SMS to this phone (tests read it, as a user reads the SMS). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code drawn on the last captcha image for this phone. */
    public String captcha(String phone) {
        return captchas.get(phone);
    }

    /** A new access token for the user (what a password sign-in returns). */
    public String issueToken(User u) {
        if (u.accessToken != null) tokens.remove(u.accessToken);
        u.accessToken = UUID.randomUUID().toString();
        tokens.put(u.accessToken, u.uid);
        return u.accessToken;
    }

    public String issueTicket(long uid) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, uid);
        return ticket;
    }

    void signOut(long uid) {
        tokens.values().removeIf(v -> v == uid);
        tickets.values().removeIf(v -> v == uid);
        users.get(uid).accessToken = null;
    }

    /** The user's room, made (closed) on first use. */
    public Room room(long ownerUid) {
        return rooms.computeIfAbsent(ownerUid, uid -> {
            Room r = new Room();
            r.uid = uid;
            r.roomId = nextRoomId++;
            r.title = users.get(uid).nick;
            r.roomDesc = "";
            r.roomPwd = "";
            return r;
        });
    }

    /** Opens the room, and its chat room on the IM (ImRooms). */
    public void openRoom(Room room) {
        room.valid = true;
        room.avatar = users.get(room.uid).avatar;
        tag(room);
        ImRooms.hand(room);
    }

    void tag(Room room) {
        room.tagPict = room.tagId == 0 ? null : "https://img.example.invalid/tag/" + room.tagId + ".png";
        room.roomTag = tags.getOrDefault(room.tagId, "");
    }

    /** Closes the room, and its chat room on the IM (ImRooms). */
    void closeRoom(Room room) {
        room.valid = false;
        room.members.clear();
        room.onlineNum = 0;
        room.giftValues.clear();
        ImRooms.closed(room);
    }

    /** Completes a payment: only a test's own call does this, the payment stand-ins answer unpaid. */
    public void pay(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) throw new IllegalArgumentException("no unpaid order " + orderId);
        order.paid = true;
        Good prod = chargeProds.get(order.prodId);
        Wallet w = users.get(order.uid).wallet;
        w.goldNum += prod.price * 10;
        w.chargeGoldNum += prod.price * 10;
        w.depositNum += prod.price;
        Bill b = bill(order.uid, 4, prod.name);
        b.goldNum = prod.price * 10;
        b.money = prod.price;
    }

    /** Makes a user an admin of a room (the IM service keeps the admin list; tests mirror it here). */
    public void makeAdmin(long roomUid, long uid) {
        room(roomUid).admins.add(uid);
    }

    /** Lets a user send gold to others (the app offers 转赠 on cards and seat menus to such a user). */
    public void allowSendGold(long uid) {
        users.get(uid).sendGold = true;
    }

    /** Publishes a square post (the app's publish screen sends nothing yet). */
    public Post publish(long uid, String content, String... photos) {
        user(uid);
        Post p = new Post();
        p.id = posts.size() + 1;
        p.uid = uid;
        p.content = content;
        p.photos.addAll(List.of(photos));
        p.publishTime = now();
        posts.add(p);
        return p;
    }

    /** Comments on a post (the app's comment bar sends nothing yet). */
    public void comment(long postId, long uid, String text) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("postId", postId);
        c.put("uid", uid);
        c.put("nick", user(uid).nick);
        c.put("avatar", user(uid).avatar);
        c.put("content", text);
        c.put("createTime", now());
        posts.get((int) postId - 1).comments.add(c);
    }

    /** Closes an account: its sign-ins answer 406 with the reason. */
    public void closeAccount(long uid, String reason) {
        User u = user(uid);
        u.closed = true;
        u.closeReason = reason;
        signOut(uid);
    }

    /** The user's newest charge order, or null. */
    public Order lastOrder(long uid) {
        return orders.values().stream().filter(o -> o.uid == uid).reduce((a, b) -> b).orElse(null);
    }

    /** Marks a user as identity-verified (the identity check stand-in never does). */
    public void certify(long uid) {
        users.get(uid).isCertified = true;
    }

    /** Adds gold to a wallet (a test's top-up). */
    public void addGold(long uid, double gold) {
        users.get(uid).wallet.goldNum += gold;
    }

    Bill spend(User u, double gold, String what) {
        if (gold < 0 || u.wallet.goldNum < gold) throw new Fail(2103, "余额不足");
        u.wallet.goldNum -= gold;
        u.spent += (long) gold;
        Bill b = bill(u.uid, 1, what);
        b.goldNum = gold;
        return b;
    }

    Bill bill(long uid, int type, String showStr) {
        Bill b = new Bill();
        b.uid = uid;
        b.type = type;
        b.showStr = showStr;
        b.recordTime = now();
        bills.add(b);
        return b;
    }

    static long expiry(Map<Long, Map<Integer, Long>> owned, long uid, int id) {
        return owned.getOrDefault(uid, Map.of()).getOrDefault(id, 0L);
    }

    /** Adds days to an owned good, from now or from its current expiry. */
    static void extend(Map<Long, Map<Integer, Long>> owned, long uid, int id, int days) {
        long from = Math.max(now(), expiry(owned, uid, id));
        owned.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(id, from + days * DAY);
    }

    static int daysLeft(long expiry) {
        return expiry <= now() ? 0 : (int) ((expiry - now() + DAY - 1) / DAY);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    long nextPid() {
        return nextPid++;
    }
}
