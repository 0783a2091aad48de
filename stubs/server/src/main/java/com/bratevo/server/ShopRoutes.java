// Stand-in backend's routes for gifts, magic, wallet, charging, bills, dress-up, cars, backgrounds and boxes, see README.
package com.bratevo.server;

import com.bratevo.server.BackendServer.Fail;
import com.bratevo.server.BackendServer.Req;
import com.bratevo.server.Store.Bill;
import com.bratevo.server.Store.Draw;
import com.bratevo.server.Store.GiftRecord;
import com.bratevo.server.Store.Good;
import com.bratevo.server.Store.Order;
import com.bratevo.server.Store.Post;
import com.bratevo.server.Store.Room;
import com.bratevo.server.Store.User;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

class ShopRoutes {

    static void register(BackendServer s) {
        Store st = s.store;

        // gifts and magic
        s.on("api/web/gift/list", r -> {
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("giftVersion", "1");
            list.put("gift", st.gifts.values().stream().filter(g -> g.enabled).map(g -> gift(g, 0)).collect(Collectors.toList()));
            return list;
        });
        s.on("api/web/backpack/listUserBackpack", r -> st.backpack.getOrDefault(r.num("uid"), Map.of()).entrySet().stream()
                .filter(e -> e.getValue() > 0).map(e -> gift(st.gifts.get(e.getKey()), e.getValue())).collect(Collectors.toList()));
        s.on("api/web/gift/send", r -> sendGift(st, r));
        s.on("giftmagic/list", r -> st.magics.values().stream().map(m -> {
            Map<String, Object> magic = new LinkedHashMap<>();
            magic.put("magicId", m.id);
            magic.put("name", m.name);
            magic.put("icon", m.pic);
            magic.put("price", m.price);
            magic.put("magicType", 1);
            return magic;
        }).collect(Collectors.toList()));
        s.on("giftmagic/v1/send/single", r -> sendMagic(st, r, List.of(r.num("targetUid"))));
        s.on("giftmagic/v1/send/wholemicro", r -> sendMagic(st, r, uids(r.str("targetUids", ""))));

        // wallet, charging, gold
        // the square reuses these two paths by POST: posts, and comments on the caller's posts
        s.on("api/web/purse/query", r -> r.isGet() ? st.user(r.me()).wallet : page(r, posts(st)));
        s.on("api/web/chargeprod/list", r -> r.isGet() ? chargeProds(st, r) : st.posts.stream()
                .filter(p -> p.uid == r.num("uid")).flatMap(p -> p.comments.stream()).collect(Collectors.toList()));
        s.on("api/web/charge/pay/apply", r -> {
            User u = st.user(r.me());
            if (!u.isCertified) throw new Fail(10108, "请先完成实名认证");
            if (u.parentMode) throw new Fail(25000, "青少年模式下无法充值");
            Good prod = st.chargeProds.get(r.integer("chargeProdId"));
            if (prod == null) throw new Fail(404, "充值项目不存在");
            Order order = new Order();
            order.orderId = UUID.randomUUID().toString().replace("-", "");
            order.uid = u.uid;
            order.prodId = prod.id;
            order.channel = r.str("payChannel", "alipay");
            st.orders.put(order.orderId, order);
            if (!order.channel.equals("wx")) return "out_trade_no=" + order.orderId + "&total_amount=" + prod.price + "&subject=" + prod.name;
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appId", "wx-local");
            wx.put("partnerId", "local");
            wx.put("prepayId", order.orderId);
            wx.put("packageValue", "Sign=WXPay");
            wx.put("nonceStr", UUID.randomUUID().toString().substring(0, 16));
            wx.put("timestamp", String.valueOf(Store.now() / 1000));
            wx.put("sign", AccountRoutes.md5(order.orderId));
            return wx;
        });
        s.on("api/web/gold/send", r -> {
            User from = st.user(r.me()), to = st.user(r.num("targetUid"));
            checkPayPassword(from, r.str("paymentPwd"));
            if (from == to) throw new Fail(400, "不能转赠给自己");
            double gold = Double.parseDouble(r.str("goldNum", "0"));
            if (gold <= 0) throw new Fail(400, "转赠金币数量不正确");
            if (from.wallet.goldNum < gold) throw new Fail(2103, "余额不足");
            from.wallet.goldNum -= gold;
            to.wallet.goldNum += gold;
            Bill out = st.bill(from.uid, 6, "转赠给" + to.nick);
            out.goldNum = gold;
            out.targetUid = to.uid;
            out.targetNick = to.nick;
            Bill in = st.bill(to.uid, 6, from.nick + "转赠");
            in.goldNum = gold;
            in.targetUid = from.uid;
            in.targetNick = from.nick;
            return "转赠成功";
        });
        s.on("api/web/change/gold", r -> {
            User u = st.user(r.me());
            if (u.isBindPaymentPwd) checkPayPassword(u, r.str("paymentPwd"));
            long diamonds = r.num("diamondNum");
            if (diamonds <= 0) throw new Fail(400, "兑换数量不正确");
            if (u.wallet.diamondNum < diamonds) throw new Fail(2103, "水晶不足");
            u.wallet.diamondNum -= diamonds;
            u.wallet.goldNum += diamonds;
            Bill b = st.bill(u.uid, 7, "水晶兑换金币");
            b.diamondNum = diamonds;
            b.goldNum = diamonds;
            return u.wallet;
        });
        s.on("api/web/billrecord/get", r -> {
            long me = r.me(), date = r.num("date");
            String day = date > 0 ? Store.day(date) : null;
            List<Bill> found = st.bills.stream().filter(b -> b.uid == me && b.type == r.integer("type")
                    && (day == null || day.equals(Store.day(b.recordTime)))).sorted(Comparator.comparingLong((Bill b) -> -b.recordTime))
                    .collect(Collectors.toList());
            int size = Math.max(1, r.integer("pageSize")), from = (Math.max(1, r.integer("pageNo")) - 1) * size;
            Map<String, List<Bill>> byDay = new LinkedHashMap<>();
            found.stream().skip(from).limit(size).forEach(b -> byDay.computeIfAbsent(Store.day(b.recordTime), k -> new ArrayList<>()).add(b));
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("pageCount", (found.size() + size - 1) / size);
            // the app reads each day's key as the day's first millisecond
            page.put("billList", byDay.entrySet().stream().map(e -> Map.of(String.valueOf(LocalDate.parse(e.getKey())
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()), e.getValue())).collect(Collectors.toList()));
            return page;
        });

        // withdrawals: crystals to an Alipay account, by the products of the cash catalogue
        s.on("api/web/withDraw/findList", r -> {
            r.me();
            return st.cashProds.values().stream().filter(p -> p.enabled).map(ShopRoutes::cashProd).collect(Collectors.toList());
        });
        s.on("api/web/withDraw/exchange", r -> {
            User u = st.user(r.me());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", u.uid);
            info.put("alipayAccount", u.alipayAccount);
            info.put("alipayAccountName", u.alipayAccountName);
            info.put("diamondNum", u.wallet.diamondNum);
            info.put("withdrawRate", Store.WITHDRAW_FEE_PERCENT / 100.0);
            info.put("isBindBankCard", false);
            info.put("isBindAlipay", u.alipayAccount != null);
            info.put("isNotBoundPhone", !u.isBindPhone);
            info.put("isBindPaymentPwd", u.isBindPaymentPwd);
            info.put("bankCardMinAmount", 0);
            info.put("defaultWithdrawAccountType", u.alipayAccount != null ? 1 : 0);
            info.put("switchButtonShow", false);
            return info;
        });
        s.on("api/web/withDraw/bound", r -> {
            User u = st.user(r.me());
            if (!u.isCertified) throw new Fail(10108, "请先完成实名认证");
            if (!u.isBindPhone) throw new Fail(400, "请先绑定手机号");
            String account = r.str("alipayAccount", "").trim(), name = r.str("alipayAccountName", "").trim();
            if (account.isEmpty() || name.isEmpty()) throw new Fail(400, "请填写支付宝账号和姓名");
            AccountRoutes.checkSms(st, u.phone, r.str("code"));
            u.alipayAccount = account;
            u.alipayAccountName = name;
            return "绑定成功";
        });
        s.on("api/web/withDraw/withDrawCash", r -> {
            User u = st.user(r.me());
            Good prod = st.cashProds.get(r.integer("cashProdId"));
            if (prod == null || !prod.enabled) throw new Fail(400, "提现档位不存在");
            if (!u.isBindPhone) throw new Fail(400, "请先绑定手机号");
            checkPayPassword(u, r.str("paymentPwd"));
            if (!u.isCertified) throw new Fail(10108, "请先完成实名认证");
            if (u.alipayAccount == null) throw new Fail(400, "请先绑定支付宝账号");
            long diamonds = (long) prod.price * Store.CRYSTALS_PER_YUAN;
            if (u.wallet.diamondNum < diamonds) throw new Fail(2103, "水晶不足");
            u.wallet.diamondNum -= diamonds;
            Bill b = st.bill(u.uid, 5, "提现到支付宝" + u.alipayAccount);
            b.diamondNum = -diamonds;
            b.money = prod.price - withdrawalFee(prod);
            Map<String, Object> left = new LinkedHashMap<>();
            left.put("uid", u.uid);
            left.put("diamondNum", u.wallet.diamondNum);
            return left;
        });
        s.on("api/web/giftwall/get", r -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            st.giftLog.stream().filter(g -> g.receiver == r.num("uid") && g.giftId != 0).forEach(g -> counts.merge(g.giftId, g.giftNum, Integer::sum));
            Comparator<Map.Entry<Integer, Integer>> order = r.integer("orderType") == 2
                    ? Comparator.comparingInt(e -> -st.gifts.get(e.getKey()).price) : Comparator.comparingInt(e -> -e.getValue());
            return counts.entrySet().stream().sorted(order).map(e -> {
                Map<String, Object> wall = new LinkedHashMap<>();
                wall.put("uid", r.num("uid"));
                wall.put("giftId", e.getKey());
                wall.put("giftName", st.gifts.get(e.getKey()).name);
                wall.put("picUrl", st.gifts.get(e.getKey()).pic);
                wall.put("reciveCount", e.getValue());
                return wall;
            }).collect(Collectors.toList());
        });

        // headwear
        s.on("api/web/headwear/v2/list", r -> page(r, st.headwears.values()).stream()
                .map(g -> headwear(st, r.num("uid"), g)).collect(Collectors.toList()));
        s.on("api/web/headwear/v2/user/list", r -> owned(st, st.ownedHeadwear, st.headwears, r.num("uid")).stream()
                .map(g -> headwear(st, r.num("uid"), g)).collect(Collectors.toList()));
        s.on("api/web/headwear/v2/buy", r -> {
            User u = st.user(r.me());
            Good g = good(st.headwears, r.integer("headwearId"));
            goodBill(st.spend(u, g.price, "购买头饰" + g.name), g, u);
            Store.extend(st.ownedHeadwear, u.uid, g.id, g.days);
            return "购买成功";
        });
        s.on("api/web/v1/headwear/donate", r -> {
            User u = st.user(r.me()), to = st.user(r.num("targetUid"));
            Good g = good(st.headwears, r.integer("headwearId"));
            give(st, u, to, g, "赠送头饰");
            Store.extend(st.ownedHeadwear, to.uid, g.id, g.days);
            return "赠送成功";
        });
        s.on("api/web/v1/user/headwear/use", r -> {
            long me = r.me();
            use(st.ownedHeadwear, st.usedHeadwear, me, r.integer("headwearId"));
            return r.integer("headwearId") == 0 ? "取消佩戴成功" : "佩戴成功";
        });

        // cars
        s.on("api/web/car/goods", r -> page(r, st.cars.values()).stream().map(g -> car(st, r.num("uid"), g)).collect(Collectors.toList()));
        s.on("api/web/car/carport/list", r -> owned(st, st.ownedCars, st.cars, r.num("uid")).stream()
                .map(g -> car(st, r.num("uid"), g)).collect(Collectors.toList()));
        s.on("api/web/car/pay/byGold", r -> {
            User u = st.user(r.me());
            Good g = good(st.cars, r.integer("carId"));
            goodBill(st.spend(u, g.price, "购买座驾" + g.name), g, u);
            Store.extend(st.ownedCars, u.uid, g.id, g.days);
            return car(st, u.uid, g);
        });
        s.on("api/web/car/pay/giveByGold", r -> {
            User u = st.user(r.me()), to = st.user(r.num("targetUid"));
            Good g = good(st.cars, r.integer("carId"));
            give(st, u, to, g, "赠送座驾");
            Store.extend(st.ownedCars, to.uid, g.id, g.days);
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("carId", g.id);
            sent.put("uid", to.uid);
            sent.put("buyTime", Store.now());
            sent.put("updateTime", Store.now());
            sent.put("expireTime", Store.expiry(st.ownedCars, to.uid, g.id));
            sent.put("status", 1);
            sent.put("isGive", true);
            return sent;
        });
        s.on("api/web/car/carport/use", r -> {
            use(st.ownedCars, st.usedCar, r.me(), r.integer("carId"));
            return null;
        });

        // room backgrounds
        s.on("background/list", r -> page(r, st.backgrounds.values()).stream().map(g -> background(st, r.num("uid"), g)).collect(Collectors.toList()));
        s.on("background/listByUser", r -> st.backgrounds.values().stream()
                .filter(g -> g.price == 0 || Store.expiry(st.ownedBackgrounds, r.num("uid"), g.id) > Store.now())
                .map(g -> background(st, r.num("uid"), g)).collect(Collectors.toList()));
        s.on("background/donate", r -> {
            User u = st.user(r.me()), to = st.user(r.num("targetUid"));
            Good g = good(st.backgrounds, r.integer("backgroundId"));
            give(st, u, to, g, "赠送背景");
            Store.extend(st.ownedBackgrounds, to.uid, g.id, g.days);
            return "赠送成功";
        });

        // boxes: keys bought with gold, each key draws one prize into the backpack
        s.on("api/web/box/userkey", r -> keys(st, st.user(r.num("uid")), st.goldKeys, Store.KEY_PRICE));
        s.on("api/web/box/buykey", r -> buyKeys(st, st.user(r.me()), st.goldKeys, Store.KEY_PRICE, r.integer("keyNum")));
        s.on("api/web/box/diamond/userkey", r -> keys(st, st.user(r.num("uid")), st.diamondKeys, Store.DIAMOND_KEY_PRICE));
        s.on("api/web/box/diamond/buykey", r -> buyKeys(st, st.user(r.me()), st.diamondKeys, Store.DIAMOND_KEY_PRICE, r.integer("keyNum")));
        s.on("api/web/magic/draw", r -> draw(st, r, st.goldKeys, st.prizes, 1));
        s.on("api/web/box/diamond/draw", r -> draw(st, r, st.diamondKeys, st.diamondPrizes, 2));
        s.on("api/web/magic/prizes/withRate", r -> rates(st.prizes));
        s.on("api/web/box/diamond/prizes/withRate", r -> rates(st.diamondPrizes));
        s.on("api/web/magic/drawrecord", r -> {
            long me = r.me();
            Comparator<Draw> order = "worth".equals(r.str("sortType")) ? Comparator.comparingInt(d -> -st.gifts.get(d.prizeId).price)
                    : Comparator.comparingLong(d -> -d.createTime);
            return page(r, st.draws.stream().filter(d -> d.uid == me && (r.num("type") == 0 || d.boxType == r.num("type")))
                    .sorted(order).collect(Collectors.toList())).stream().map(d -> prize(st.gifts.get(d.prizeId), d.prizeNum, d.createTime))
                    .collect(Collectors.toList());
        });
        s.on("api/web/magic/store/packlist", r -> {
            Map<String, Object> box = new LinkedHashMap<>();
            box.put("dayList", List.of(1, 7, 30));
            box.put("drawList", st.drawCounts);
            box.put("remainKeyNum", st.goldKeys.getOrDefault(r.num("uid"), 0));
            box.put("packList", st.packs.values().stream().map(p -> {
                Map<String, Object> pack = new LinkedHashMap<>();
                pack.put("id", p.id);
                pack.put("originalPrice", p.price);
                pack.put("sellingPrice", p.price);
                pack.put("keyNum", p.days);
                pack.put("maxNum", 99);
                pack.put("headwearName", p.name);
                pack.put("headwearUrl", p.pic);
                return pack;
            }).collect(Collectors.toList()));
            return box;
        });
        s.on("api/web/magic/pack/buy", r -> {
            User u = st.user(r.me());
            Good pack = good(st.packs, r.integer("packId"));
            int num = Math.max(1, r.integer("packNum"));
            goodBill(st.spend(u, (double) pack.price * num, "购买" + pack.name), pack.name, pack.pic, num, u);
            st.goldKeys.merge(u.uid, pack.days * num, Integer::sum);
            return keys(st, u, st.goldKeys, Store.KEY_PRICE);
        });
        s.on("api/web/magic/queryPrizeMsg", r -> bigDraws(st).stream().limit(20).map(d -> {
            User u = st.users.get(d.uid);
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("drawType", d.boxType);
            msg.put("uid", u.uid);
            msg.put("nick", u.nick);
            msg.put("avatar", u.avatar);
            msg.put("bearId", u.bearId);
            msg.put("prizeName", st.gifts.get(d.prizeId).name);
            msg.put("prizeImgUrl", st.gifts.get(d.prizeId).pic);
            msg.put("num", d.prizeNum);
            return msg;
        }).collect(Collectors.toList()));
        s.on("api/web/magic/queryPrizeMsgList", r -> page(r, bigDraws(st)).stream().map(d -> {
            User u = st.users.get(d.uid);
            Map<String, Object> big = new LinkedHashMap<>();
            big.put("uid", u.uid);
            big.put("nick", u.nick);
            big.put("avatar", u.avatar);
            big.put("bearId", u.bearId);
            big.put("createTime", d.createTime);
            big.put("num", d.prizeNum);
            big.put("price", st.gifts.get(d.prizeId).price);
            big.put("prizeName", st.gifts.get(d.prizeId).name);
            big.put("prizeImgUrl", st.gifts.get(d.prizeId).pic);
            return big;
        }).collect(Collectors.toList()));
        s.on("api/web/magic/rank/giftList", r -> {
            Map<Long, Long> won = new LinkedHashMap<>();
            st.draws.stream().filter(d -> d.createTime >= RoomRoutes.since(r.str("type", "0")))
                    .forEach(d -> won.merge(d.uid, (long) st.gifts.get(d.prizeId).price * d.prizeNum, Long::sum));
            return RoomRoutes.rankList(st, won, r.num("uid"));
        });
        s.on("api/web/magic/rank/ticketList", r -> {
            Map<Long, Long> used = new LinkedHashMap<>();
            st.draws.stream().filter(d -> d.createTime >= RoomRoutes.since(r.str("type", "0")))
                    .forEach(d -> used.merge(d.uid, (long) d.prizeNum, Long::sum));
            return RoomRoutes.rankList(st, used, r.num("uid"));
        });
        s.on("api/web/box/act", r -> {
            long me = r.num("uid");
            Map<String, Object> crit = new LinkedHashMap<>();
            crit.put("status", 0);
            Map<String, Object> energy = new LinkedHashMap<>();
            energy.put("uid", me);
            energy.put("curEnergy", st.draws.stream().filter(d -> d.uid == me && d.boxType == r.integer("type")).count() % 100);
            energy.put("expireDays", 7);
            Map<String, Object> energyAct = new LinkedHashMap<>();
            energyAct.put("userEnergy", energy);
            energyAct.put("energyRanges", List.of(100));
            Map<String, Object> act = new LinkedHashMap<>();
            act.put("openBoxCritAct", crit);
            act.put("openBoxEnergyAct", energyAct);
            return act;
        });
        s.on("box/crit/act", r -> {
            Map<String, Object> crit = new LinkedHashMap<>();
            crit.put("status", 0);
            crit.put("totalTime", 0);
            crit.put("alreadyStartedTime", 0);
            return crit;
        });
        s.on("api/web/box/open/status", r -> {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("isOpening", true);
            status.put("startTime", "00:00");
            status.put("endTime", "24:00");
            return status;
        });
        s.on("api/web/box/configimgurl", r -> Map.of("ruleUrl", "https://img.example.invalid/box/rule.png"));
    }

    /** The square: every post, newest first. */
    private static List<Map<String, Object>> posts(Store st) {
        List<Map<String, Object>> feed = new ArrayList<>();
        for (int i = st.posts.size() - 1; i >= 0; i--) {
            Post p = st.posts.get(i);
            User u = st.user(p.uid);
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("id", p.id);
            post.put("uid", u.uid);
            post.put("nick", u.nick);
            post.put("avatar", u.avatar);
            post.put("content", p.content);
            post.put("photos", p.photos);
            post.put("publishTime", p.publishTime);
            post.put("commentNum", p.comments.size());
            feed.add(post);
        }
        return feed;
    }

    private static List<Map<String, Object>> chargeProds(Store st, Req r) {
        return st.chargeProds.values().stream().map(p -> {
            Map<String, Object> prod = new LinkedHashMap<>();
            prod.put("chargeProdId", p.id);
            prod.put("prodName", p.name);
            prod.put("money", p.price);
            prod.put("giftGoldNum", 0);
            prod.put("channel", r.str("channelType"));
            return prod;
        }).collect(Collectors.toList());
    }

    private static Map<String, Object> cashProd(Good p) {
        Map<String, Object> prod = new LinkedHashMap<>();
        prod.put("cashProdId", p.id);
        prod.put("cashProdName", p.name);
        prod.put("cashNum", p.price);
        prod.put("diamondNum", p.price * Store.CRYSTALS_PER_YUAN);
        prod.put("withdrawalFee", withdrawalFee(p));
        prod.put("actualArrival", p.price - withdrawalFee(p));
        return prod;
    }

    /** The fee in whole yuan (the app shows it as a percentage of cashNum). */
    private static int withdrawalFee(Good cashProd) {
        return cashProd.price * Store.WITHDRAW_FEE_PERCENT / 100;
    }

    private static Object sendGift(Store st, Req r) {
        User from = st.user(r.me());
        Good gift = st.gifts.get(r.integer("giftId"));
        if (gift == null || !gift.enabled) throw new Fail(8000, "礼物已下架");
        List<User> to = uids(r.str("targetUids", "")).stream().filter(uid -> uid != from.uid).map(st::user).collect(Collectors.toList());
        if (to.isEmpty()) throw new Fail(400, "请选择送礼对象");
        int num = Math.max(1, r.integer("giftNum")), count = num * to.size();
        long roomUid = r.num("roomUid");
        if (r.integer("giftSource") == 2) {
            Map<Integer, Long> pack = st.backpack.getOrDefault(from.uid, new LinkedHashMap<>());
            if (pack.getOrDefault(gift.id, 0L) < count) throw new Fail(8000, "背包礼物数量不足");
            pack.merge(gift.id, (long) -count, Long::sum);
        } else {
            Bill b = st.spend(from, (double) gift.price * count, "送出" + gift.name);
            b.giftName = gift.name;
            b.giftPic = gift.pic;
            b.giftNum = count;
            b.targetNick = to.get(0).nick;
        }
        Room room = roomUid == 0 ? null : st.room(roomUid);
        List<Map<String, Object>> targets = new ArrayList<>();
        for (User u : to) {
            long value = (long) gift.price * num;
            u.received += value;
            u.wallet.diamondNum += value / 2;
            Bill in = st.bill(u.uid, 2, "收到" + gift.name);
            in.giftName = gift.name;
            in.giftPic = gift.pic;
            in.giftNum = num;
            in.diamondNum = value / 2;
            in.targetUid = from.uid;
            in.targetNick = from.nick;
            GiftRecord g = new GiftRecord();
            g.time = Store.now();
            g.sender = from.uid;
            g.receiver = u.uid;
            g.roomUid = roomUid;
            g.giftId = gift.id;
            g.giftNum = num;
            g.value = value;
            g.msg = r.str("msg");
            st.giftLog.add(g);
            if (room != null && room.showGiftValue && room.giftValues.containsKey(u.uid)) room.giftValues.merge(u.uid, value, Long::sum);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("uid", u.uid);
            t.put("nick", u.nick);
            t.put("avatar", u.avatar);
            targets.add(t);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", from.uid);
        info.put("nick", from.nick);
        info.put("avatar", from.avatar);
        info.put("giftId", gift.id);
        info.put("giftNum", num);
        info.put("targetUsers", targets);
        info.put("currentTime", Store.now());
        if (room != null) {
            info.put("giftValueVos", room.giftValues.entrySet().stream()
                    .map(e -> Map.of("uid", e.getKey(), "giftValue", e.getValue())).collect(Collectors.toList()));
        }
        return BackendServer.seal(info);
    }

    private static Object sendMagic(Store st, Req r, List<Long> targetUids) {
        User from = st.user(r.me());
        Good magic = st.magics.get(r.integer("giftMagicId"));
        if (magic == null || !magic.enabled) throw new Fail(8000, "魔法已下架");
        List<User> to = targetUids.stream().map(st::user).collect(Collectors.toList());
        if (to.isEmpty()) throw new Fail(400, "请选择对象");
        goodBill(st.spend(from, (double) magic.price * to.size(), "魔法" + magic.name), magic.name, magic.pic, to.size(), to.get(0));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", from.uid);
        info.put("nick", from.nick);
        info.put("avatar", from.avatar);
        info.put("giftMagicId", magic.id);
        info.put("magicId", magic.id);
        info.put("roomUid", r.num("roomUid"));
        if (to.size() == 1) {
            info.put("targetUid", to.get(0).uid);
            info.put("targetNick", to.get(0).nick);
            info.put("targetAvatar", to.get(0).avatar);
        }
        info.put("targetUids", to.stream().map(u -> u.uid).collect(Collectors.toList()));
        return info;
    }

    static Map<String, Object> gift(Good g, long count) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("giftId", g.id);
        gift.put("giftType", 2);
        gift.put("giftName", g.name);
        gift.put("goldPrice", g.price);
        gift.put("giftUrl", g.pic);
        gift.put("seqNo", g.id);
        gift.put("hasEffect", g.price >= 520);
        if (g.price >= 520) gift.put("vggUrl", g.pic.replace(".png", ".svga"));
        gift.put("wholeServer", g.price >= 5200);
        gift.put("hasTimeLimit", false);
        if (count > 0) gift.put("count", count);
        return gift;
    }

    static Map<String, Object> headwear(Store st, long uid, Good g) {
        long expiry = Store.expiry(st.ownedHeadwear, uid, g.id);
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("headwearId", g.id);
        h.put("name", g.name);
        h.put("headwearName", g.name);
        h.put("pic", g.pic);
        h.put("effect", g.effect);
        h.put("days", g.days);
        h.put("expireDays", Store.daysLeft(expiry));
        h.put("price", g.price);
        h.put("originalPrice", g.price);
        h.put("renewPrice", g.price);
        h.put("goldSale", true);
        h.put("enable", g.enabled);
        h.put("status", expiry > Store.now() ? 1 : expiry > 0 ? 3 : 0);
        h.put("used", expiry > Store.now() && Integer.valueOf(g.id).equals(st.usedHeadwear.get(uid)));
        return h;
    }

    static Map<String, Object> car(Store st, long uid, Good g) {
        long expiry = Store.expiry(st.ownedCars, uid, g.id);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", g.id);
        c.put("name", g.name);
        c.put("pic", g.pic);
        c.put("effect", g.effect);
        c.put("price", g.price);
        c.put("originalPrice", g.price);
        c.put("renewPrice", g.price);
        c.put("days", g.days);
        c.put("expireDate", Store.daysLeft(expiry));
        c.put("expireDays", Store.daysLeft(expiry));
        // SeatInfo's codes: 1 withdrawn, 2 expired, 3 the user's to use
        c.put("status", !g.enabled ? 1 : expiry > Store.now() ? 3 : expiry > 0 ? 2 : 0);
        c.put("using", expiry > Store.now() && Integer.valueOf(g.id).equals(st.usedCar.get(uid)) ? 1 : 0);
        return c;
    }

    private static Map<String, Object> background(Store st, long uid, Good g) {
        long expiry = Store.expiry(st.ownedBackgrounds, uid, g.id);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", g.id);
        b.put("name", g.name);
        b.put("pic", g.pic);
        b.put("icon", g.pic);
        b.put("price", g.price);
        b.put("renewPrice", g.price);
        b.put("originalPrice", g.price);
        b.put("days", g.days);
        b.put("isFree", g.price == 0);
        b.put("expireDays", Store.daysLeft(expiry));
        b.put("enable", g.enabled ? 1 : 0);
        b.put("status", g.price == 0 || expiry > Store.now() ? 1 : 0);
        b.put("used", Integer.valueOf(g.id).equals(st.usedBackground.get(uid)));
        return b;
    }

    private static Good good(Map<Integer, Good> catalogue, int id) {
        Good g = catalogue.get(id);
        if (g == null || !g.enabled) throw new Fail(6202, "该商品已下架，无法购买！");
        return g;
    }

    private static void give(Store st, User from, User to, Good g, String what) {
        if (from == to) throw new Fail(400, "不能赠送给自己");
        goodBill(st.spend(from, g.price, what + g.name), g, to);
    }

    private static void goodBill(Bill b, Good g, User to) {
        goodBill(b, g.name, g.pic, 1, to);
    }

    /** A spend's line of the consume bill, which the app reads as a gift's: name x count and who got it. */
    private static void goodBill(Bill b, String name, String pic, int num, User to) {
        b.giftName = name;
        b.giftPic = pic;
        b.giftNum = num;
        b.targetUid = to.uid;
        b.targetNick = to.nick;
    }

    /** Wears an owned, unexpired good, or takes the worn one off with id 0. */
    private static void use(Map<Long, Map<Integer, Long>> owned, Map<Long, Integer> used, long uid, int id) {
        if (id == 0) {
            used.remove(uid);
            return;
        }
        if (Store.expiry(owned, uid, id) <= Store.now()) throw new Fail(400, "未拥有或已过期");
        used.put(uid, id);
    }

    private static List<Good> owned(Store st, Map<Long, Map<Integer, Long>> owned, Map<Integer, Good> catalogue, long uid) {
        st.user(uid);
        return owned.getOrDefault(uid, Map.of()).entrySet().stream().filter(e -> e.getValue() > Store.now())
                .map(e -> catalogue.get(e.getKey())).collect(Collectors.toList());
    }

    private static Map<String, Object> keys(Store st, User u, Map<Long, Integer> keys, int price) {
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("keyNum", keys.getOrDefault(u.uid, 0));
        k.put("keyPrice", price);
        k.put("goldNum", (long) u.wallet.goldNum);
        return k;
    }

    private static Map<String, Object> buyKeys(Store st, User u, Map<Long, Integer> keys, int price, int num) {
        if (num <= 0) throw new Fail(400, "购买数量不正确");
        goodBill(st.spend(u, (double) price * num, "购买钥匙x" + num), "钥匙", null, num, u);
        keys.merge(u.uid, num, Integer::sum);
        return keys(st, u, keys, price);
    }

    /**
     * Spends keys; each draws a gift of the pool, cheaper gifts more often (weight 1/price), into the backpack.
     * Asked with sendMessage in a room, each prize goes to that room as a box notice (26/262).
     */
    private static Map<String, Object> draw(Store st, Req r, Map<Long, Integer> keys, Map<Integer, Good> pool, int boxType) {
        User u = st.user(r.me());
        int num = r.integer("keyNum");
        Room room = r.num("roomUid") == 0 ? null : st.rooms.get(r.num("roomUid"));
        boolean notify = room != null && room.valid && Boolean.parseBoolean(r.str("sendMessage", "false"));
        if (num <= 0) throw new Fail(400, "开启数量不正确");
        if (keys.getOrDefault(u.uid, 0) < num) throw new Fail(400, "钥匙不足");
        keys.merge(u.uid, -num, Integer::sum);
        Map<Integer, Integer> won = new LinkedHashMap<>();
        double total = pool.values().stream().mapToDouble(g -> 1.0 / g.price).sum();
        for (int i = 0; i < num; i++) {
            double pick = st.random.nextDouble() * total;
            Good chosen = null;
            for (Good g : pool.values()) {
                chosen = g;
                pick -= 1.0 / g.price;
                if (pick <= 0) break;
            }
            won.merge(chosen.id, 1, Integer::sum);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        won.forEach((id, n) -> {
            Draw d = new Draw();
            d.uid = u.uid;
            d.boxType = boxType;
            d.prizeId = id;
            d.prizeNum = n;
            d.createTime = Store.now();
            st.draws.add(d);
            st.backpack.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).merge(id, (long) n, Long::sum);
            items.add(prize(st.gifts.get(id), n, d.createTime));
            if (notify) {
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("uid", u.uid);
                notice.put("nick", u.nick);
                notice.put("roomUid", room.uid);
                notice.put("boxTypeStr", boxType == 2 ? "开钻石宝箱获得" : "开宝箱获得");
                notice.put("prizeName", st.gifts.get(id).name);
                notice.put("prizeNum", n);
                notice.put("platformValue", st.gifts.get(id).price);
                ImRooms.message(room, u.uid, 26, 262, notice);
            }
        });
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("prizeItemList", items);
        result.put("remainKeyNum", keys.get(u.uid));
        result.put("keyNum", keys.get(u.uid));
        result.put("goldNum", (long) u.wallet.goldNum);
        // what the box screens show after an opening: the gold left, and (the magic box) the keys left
        result.put("spendGold", u.wallet.goldNum);
        result.put("remainGold", keys.get(u.uid));
        return result;
    }

    private static Map<String, Object> prize(Good g, int num, long time) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("prizeName", g.name);
        p.put("prizeImgUrl", g.pic);
        p.put("prizeNum", num);
        p.put("prizeLevel", g.price >= 520 ? 3 : g.price >= 66 ? 2 : 1);
        p.put("platformValue", g.price);
        p.put("createTime", time);
        return p;
    }

    private static List<Map<String, Object>> rates(Map<Integer, Good> pool) {
        double total = pool.values().stream().mapToDouble(g -> 1.0 / g.price).sum();
        return pool.values().stream().map(g -> {
            Map<String, Object> p = prize(g, 1, 0);
            p.put("rate", String.format("%.2f%%", 100 / g.price / total));
            return p;
        }).collect(Collectors.toList());
    }

    /** Draws of a prize worth 520 or more, newest first. */
    private static List<Draw> bigDraws(Store st) {
        List<Draw> big = st.draws.stream().filter(d -> st.gifts.get(d.prizeId).price >= 520).collect(Collectors.toList());
        Collections.reverse(big);
        return big;
    }

    private static void checkPayPassword(User u, String pwd) {
        if (!u.isBindPaymentPwd) throw new Fail(400, "请先设置支付密码");
        if (!u.payPassword.equals(pwd == null ? "" : pwd)) throw new Fail(400, "支付密码错误");
    }

    private static <T> List<T> page(Req r, Collection<T> all) {
        int size = r.integer("pageSize") > 0 ? r.integer("pageSize") : 20;
        int no = Math.max(1, r.integer("page") > 0 ? r.integer("page") : r.integer("pageNo"));
        return all.stream().skip((long) (no - 1) * size).limit(size).collect(Collectors.toList());
    }

    static List<Long> uids(String list) {
        List<Long> uids = new ArrayList<>();
        for (String id : list.split(",")) if (id.trim().matches("\\d+")) uids.add(Long.parseLong(id.trim()));
        return uids;
    }
}
