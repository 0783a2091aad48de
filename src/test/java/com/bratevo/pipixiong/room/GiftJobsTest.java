/*
 * Runs gift, magic and treasure box features through the real screens under Robolectric. Each test
 * follows the same pattern. First it seeds users, rooms, keys, backpacks or draws in server.store
 * while holding that object's lock. Then it enters a room or signs in, and taps views. Next it
 * waits until the store or the screen shows the change, and finally asserts balances, records and
 * texts. Messages that other users send reach the room through Rooms.get(). Three pieces of state
 * outlive a test and are reset in tearDown: OpenBoxService's static flag, any services the test
 * built, and RechargeModel's static instance.
 */
package com.bratevo.pipixiong.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.me.PersonalActivity;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.model.Recharge.RechargeModel;
import com.bratevo.pipixiong.msg.attachment.MonsterHuntingResultAttachment;
import com.bratevo.pipixiong.msg.attachment.MonsterStatusAttachment;
import com.bratevo.pipixiong.msg.attachment.MultiGiftAttachment;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.gift.GiftDialog;
import com.bratevo.pipixiong.room.treasurebox.BoxHelpActivity;
import com.bratevo.pipixiong.room.treasurebox.BoxPrizeActivity;
import com.bratevo.pipixiong.room.treasurebox.BoxPrizeRecordActivity;
import com.bratevo.pipixiong.room.treasurebox.BuyKeyDialog;
import com.bratevo.pipixiong.room.treasurebox.KeyDeficiencyDialog;
import com.bratevo.pipixiong.room.treasurebox.TreasureBoxDiamondActivity;
import com.bratevo.pipixiong.room.treasurebox.TreasureBoxGoldActivity;
import com.bratevo.pipixiong.room.widget.GiftV2View;
import com.bratevo.pipixiong.service.OpenBoxService;
import com.bratevo.server.Store;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.impl.Rooms;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gift, magic and treasure box jobs from where a user reaches them: a room entered as
 * callers open it, with the backend replacement on loopback and the IM stand-in; what other users
 * do in the room comes through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest extends RoomTestBase {
    /**
     * Holds every service controller a test builds by hand, so that tearDown can destroy them
     * after the screens close.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    public GiftJobsTest() {
        super("1392000");
    }

    @Override
    public void tearDown() throws Exception {
        // Screens close first, then hand-built services are destroyed, and only then does the base
        // class tear down.
        closeScreens();
        for (ServiceController<?> c : services) c.destroy();
        // This flag is static and survives into the next test, so it is cleared here. A box
        // service left marked as running would otherwise carry over.
        OpenBoxService.boxRunning = false;
        super.tearDown();
        // the next test's application makes a fresh one
        setStatic(RechargeModel.class, "instance", null);
    }

    // ---------------------------------------------------------------- gift panel

    @Test
    public void aGiftSentFromTheRoomPanelReachesTheServer() throws Exception {
        // The owner takes seat -1 and the singer seat 0. In the panel's mic strip, seat 0 carries
        // the label "1" (position + 1), so pickSeat below picks the singer.
        Store.User owner = user("Owner A", 0);
        Store.Room room = openRoom(owner);
        Store.User singer = user("Singer C", 0);
        sit(owner, room, -1);
        sit(singer, room, 0);
        Store.User me = user("Guest B", 100);
        RoomActivity activity = enter(me, owner);

        Dialog panel = openGiftPanel(activity);
        // The recharge button shows the wallet balance, here the 100 gold the guest was created
        // with.
        assertEquals("100", text(panel, R.id.btn_recharge));
        assertTrue(giftNames(panel).contains("玫瑰"));
        pickSeat(panel, "1");
        tapGift(panel, "玫瑰");
        panel.findViewById(R.id.btn_send).performClick();

        // The server records the gift on its own side, so the test waits for the record before
        // reading the store under its lock.
        waitUntil(() -> sent(me).size() == 1);
        synchronized (server.store) {
            Store.GiftRecord g = sent(me).get(0);
            assertEquals(singer.uid, g.receiver);
            assertEquals(room.uid, g.roomUid);
            // The rose is valued at 10, so the balance drops from 100 to 90.
            assertEquals(10, g.value);
            assertEquals(90, (int) me.wallet.goldNum);
        }
        // A send that succeeds closes the panel.
        assertFalse(panel.isShowing());
    }

    /** Nothing goes out on a zero balance; a balance short of the gift's price asks to recharge. */
    @Test
    public void zeroBalanceIsRefusedAndAShortBalanceLeadsToRecharge() throws Exception {
        Store.User owner = user("Owner D", 0);
        Store.Room room = openRoom(owner);
        Store.User singer = user("Singer E", 0);
        sit(singer, room, 0);
        Store.User me = user("Guest F", 0);
        RoomActivity activity = enter(me, owner);

        // No gift is tapped before this first send. With a balance of 0, the panel refuses at once
        // with a toast and sends nothing.
        Dialog panel = openGiftPanel(activity);
        pickSeat(panel, "1");
        panel.findViewById(R.id.btn_send).performClick();
        assertEquals("余额不足为0", ShadowToast.getTextOfLatestToast());
        panel.dismiss();
        settle();

        synchronized (server.store) {
            // Setting the balance in the store alone changes nothing on screen. The panel picks up
            // 5 only when it is opened again and the wallet is fetched, which the next wait
            // checks.
            me.wallet.goldNum = 5;
        }
        panel = openGiftPanel(activity);
        waitUntil(() -> "5".equals(text(ShadowDialog.getLatestDialog(), R.id.btn_recharge)));
        pickSeat(panel, "1");
        tapGift(panel, "玫瑰");
        // 5 gold is short of the rose's 10, so instead of a toast the panel asks the user to
        // recharge.
        panel.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_message) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，请充值", text(ask, R.id.utils_dialog_message));
        ask.findViewById(R.id.utils_dialog_ok).performClick();
        // Confirming that dialog starts RechargeActivity, and still no gift record exists.
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sent(me).isEmpty());
    }

    /** "全麦" picks every seat; a quantity typed in the manual dialog goes to each of them. */
    @Test
    public void allMicsWithATypedQuantityGoesToEverySeat() throws Exception {
        Store.User owner = user("Owner G", 0);
        Store.Room room = openRoom(owner);
        Store.User first = user("Singer H", 0);
        Store.User second = user("Singer I", 0);
        sit(first, room, 0);
        sit(second, room, 3);
        Store.User me = user("Guest J", 1000);
        RoomActivity activity = enter(me, owner);

        Dialog panel = openGiftPanel(activity);
        // "All mics" selects every cell in the strip. The quantity comes from the number popup's
        // manual entry, which opens a dialog with an input field.
        panel.findViewById(R.id.allmic).performClick();
        panel.findViewById(R.id.gift_number_layout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.number_manual).performClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        ((EditText) manual.findViewById(R.id.et_input)).setText("3");
        manual.findViewById(R.id.tv_ok).performClick();
        assertEquals("3", text(panel, R.id.gift_number_text));
        tapGift(panel, "玫瑰");
        // The expected record count comes from the strip's item count rather than a fixed number,
        // because the strip may hold more cells than the two occupied seats.
        int seats = ((RecyclerView) panel.findViewById(R.id.avatar_list)).getAdapter().getItemCount();
        panel.findViewById(R.id.btn_send).performClick();

        waitUntil(() -> sent(me).size() == seats);
        Set<Long> receivers = new HashSet<>();
        for (Store.GiftRecord g : sent(me)) {
            assertEquals(3, g.giftNum);
            receivers.add(g.receiver);
        }
        assertTrue(receivers.containsAll(List.of(first.uid, second.uid)));
        synchronized (server.store) {
            // Each seat receives 3 roses at 10 gold each, which is 30 per seat. With two cells in
            // the strip, for example, 1000 - 60 leaves 940.
            assertEquals(1000 - 30 * seats, (int) me.wallet.goldNum);
        }
    }

    /** The backpack tab lists what the user holds; more than held is refused; "一键清空背包" gives all to one seat. */
    @Test
    public void backpackShowsCountsRefusesMoreThanHeldAndEmptiesToOneSeat() throws Exception {
        Store.User owner = user("Owner K", 0);
        Store.Room room = openRoom(owner);
        Store.User singer = user("Singer L", 0);
        sit(singer, room, 0);
        Store.User me = user("Guest M", 0);
        synchronized (server.store) {
            // The backpack maps gift id to held count. The LinkedHashMap keeps gift 2 (3 held)
            // ahead of gift 4 (1 held), which is the rose-then-crown order the tab must list.
            Map<Integer, Long> pack = server.store.backpack.computeIfAbsent(me.uid, k -> new LinkedHashMap<>());
            pack.put(2, 3L);
            pack.put(4, 1L);
        }
        RoomActivity activity = enter(me, owner);

        Dialog panel = openGiftPanel(activity);
        // This tab shows the backpack, and its cells show the counts the user holds.
        panel.findViewById(R.id.tv_noble_gift_tab).performClick();
        waitUntil(() -> giftNames(panel).equals(List.of("玫瑰", "皇冠")));
        RecyclerView grid = panel.findViewById(R.id.gridView);
        // Gift 2 is held 3 times, so its cell reads "3".
        assertEquals("3", text(grid.getChildAt(0), R.id.tv_count));
        pickSeat(panel, "1");
        panel.findViewById(R.id.gift_number_layout).performClick();
        // Picking 10 exceeds the 3 roses held, so the send is refused with a toast.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.number_10).performClick();
        panel.findViewById(R.id.btn_send).performClick();
        assertEquals("礼物数量不足", ShadowToast.getTextOfLatestToast());

        // shown once a seat is picked in a panel with a mic callback; bound (and tapped) here all the same
        panel.findViewById(R.id.sendallgift).performClick();
        // Emptying the backpack sends one record for each held gift to the picked seat: 3 of gift
        // 2 and 1 of gift 4. The held counts then add up to 0.
        waitUntil(() -> sent(me).size() == 2);
        Map<Integer, Integer> given = new HashMap<>();
        for (Store.GiftRecord g : sent(me)) {
            assertEquals(singer.uid, g.receiver);
            given.put(g.giftId, g.giftNum);
        }
        assertEquals(Map.of(2, 3, 4, 1), given);
        synchronized (server.store) {
            assertEquals(0, server.store.backpack.get(me.uid).values().stream().mapToLong(Long::longValue).sum());
        }
    }

    // ---------------------------------------------------------------- gift animations

    @Test
    public void aBigGiftFromAnotherSeatFliesAndShowsItsBanner() throws Exception {
        Store.User owner = user("Owner N", 0);
        Store.Room room = openRoom(owner);
        Store.User singer = user("Singer O", 0);
        sit(singer, room, 0);
        Store.User me = user("Guest P", 0);
        RoomActivity activity = enter(me, owner);
        // the seats' points, where flights start and land, are taken a second after the room is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GiftV2View flights = activity.findViewById(R.id.gift_view);
        // The number of flight views before any message arrives. A flight has started once the
        // count rises above this.
        int before = flights.getChildCount();

        // Builds a multi-gift from the singer to this guest, gift 4 (the crown), and wraps it in a
        // 3/31 attachment as another client would send it.
        MultiGiftReceiveInfo info = new MultiGiftReceiveInfo();
        info.setUid(singer.uid);
        info.setNick(singer.nick);
        info.setAvatar(singer.avatar);
        info.setGiftId(4);
        info.setGiftNum(2);
        MultiGiftReceiveInfo.TargetUsers to = new MultiGiftReceiveInfo.TargetUsers();
        to.setUid(me.uid);
        to.setNick(me.nick);
        to.setAvatar(me.avatar);
        info.setTargetUsers(new ArrayList<>(List.of(to)));
        MultiGiftAttachment attachment = new MultiGiftAttachment(3, 31);
        attachment.setUid(String.valueOf(singer.uid));
        attachment.setMultiGiftAttachment(info);
        // one crown first: below the banner's 1000 it shows none, and must not hold up the next
        info.setGiftNum(1);
        Rooms.get().send(String.valueOf(singer.uid), ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(room.roomId), attachment));
        waitUntil(() -> flights.getChildCount() > before);
        // The same attachment goes out again with the count set to 2. Two crowns pass the banner's
        // threshold where one did not; the pools in this file list the crown at 520, so two come
        // to 1040 against a single 520.
        info.setGiftNum(2);
        Rooms.get().send(String.valueOf(singer.uid), ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(room.roomId), attachment));

        View banner = activity.findViewById(R.id.gift_effect_view);
        waitUntil(() -> "皇冠".equals(text(banner, R.id.gift_name)));
        assertEquals("Singer O", text(banner, R.id.benefactor_nick));
        // The banner shows the count as "X" followed by the number.
        assertEquals("X2", text(banner, R.id.gift_number));
        assertEquals("Guest P", text(banner, R.id.receiver_nick));

        // a second gift once the first banner has gone: under its flights the public screen keeps its lines
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        int landed = flights.getChildCount();
        // The same two-crown attachment is sent a third time, once the earlier banner has had time
        // to leave.
        Rooms.get().send(String.valueOf(singer.uid), ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(room.roomId), attachment));
        waitUntil(() -> flights.getChildCount() > landed);
        // The window is laid out before the public screen is read, so that its message lines exist
        // as views.
        layOut(activity.getWindow().getDecorView());
        assertFalse("the public screen shows its lines", messages(activity).isEmpty());
    }

    // ---------------------------------------------------------------- magic

    @Test
    public void magicOnASeatIsPaidOnTheServerAndShownInTheRoom() throws Exception {
        Store.User owner = user("Owner Q", 0);
        Store.Room room = openRoom(owner);
        Store.User singer = user("Singer R", 0);
        sit(singer, room, 0);
        Store.User me = user("Guest S", 100);
        RoomActivity activity = enter(me, owner);

        Dialog panel = openGiftPanel(activity);
        // The magic tab loads its list after the tap, so the test waits for the first cell to
        // appear.
        panel.findViewById(R.id.tv_magic).performClick();
        RecyclerView magics = panel.findViewById(R.id.rv_magic);
        waitUntil(() -> magics.getChildCount() > 0);
        assertEquals("炸弹", text(magics.getChildAt(0), R.id.tv_magic_name));
        pickSeat(panel, "1");
        panel.findViewById(R.id.btn_send).performClick();

        // The test waits for the public screen line announcing the magic cast on Singer R, which
        // shows the cast reached the room.
        waitUntil(() -> messages(activity).stream().anyMatch(line -> line.contains("给 Singer R 施魔法")));
        synchronized (server.store) {
            // The magic costs 10 here, so the balance goes from 100 to 90. The bill of type 1
            // records the item, count and receiver.
            assertEquals(90, (int) me.wallet.goldNum);
            Store.Bill line = server.store.bills.stream().filter(b -> b.uid == me.uid && b.type == 1).findFirst().get();
            assertEquals("炸弹x1 收礼人:Singer R", line.giftName + "x" + line.giftNum + " 收礼人:" + line.targetNick);
        }
        // The client's cached wallet must show the same 90 as the server, so the app refreshed it
        // after paying.
        assertEquals(90, (int) RechargeModel.get().getWalletInfo().getGoldNum());
    }

    // ---------------------------------------------------------------- private chat and profile

    @Test
    public void aGiftFromPrivateChatAndFromAProfileIsSentOutsideARoom() throws Exception {
        Store.User peer = user("Peer T", 0);
        Store.User me = user("Guest U", 100);
        MainActivity main = signedIn(me);

        P2PMessageActivity.start(main, String.valueOf(peer.uid));
        P2PMessageActivity chat = launch(P2PMessageActivity.class);
        ArrayList<View> actions = new ArrayList<>();
        // The chat's gift action is found by its content description, and the first match is
        // tapped.
        chat.getWindow().getDecorView().findViewsWithText(actions, "礼物", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        actions.get(0).performClick();
        settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialog && panel.isShowing());
        // Sending needs both the wallet and the gift list to be loaded.
        waitUntil(() -> RechargeModel.get().getWalletInfo() != null && !giftNames(panel).isEmpty());
        tapGift(panel, "玫瑰");
        panel.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> sent(me).size() == 1);

        PersonalActivity profile = launch(PersonalActivity.class, new Intent(app, PersonalActivity.class).putExtra("uid", peer.uid));
        waitUntil(() -> "Peer T".equals(text(profile.getWindow().getDecorView(), R.id.name)));
        // The profile's edit button opens a sheet, and choose taps its "send gift" item.
        profile.findViewById(R.id.edit).performClick();
        choose("送礼物");
        Dialog fromProfile = ShadowDialog.getLatestDialog();
        waitUntil(() -> !giftNames(fromProfile).isEmpty());
        // The recipient's nick in this dialog sits under the com.jm.ysyy resource ids, not the
        // app's own R.
        assertEquals("Peer T", text(fromProfile, com.jm.ysyy.R.id.nick));
        tapGift(fromProfile, "棒棒糖");
        fromProfile.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> sent(me).size() == 2);
        synchronized (server.store) {
            for (Store.GiftRecord g : sent(me)) {
                assertEquals(peer.uid, g.receiver);
                // Gifts sent outside a room carry roomUid 0. A rose at 10 plus a lollipop at 1
                // take 100 down to 89.
                assertEquals(0, g.roomUid);
            }
            assertEquals(89, (int) me.wallet.goldNum);
        }
    }

    // ---------------------------------------------------------------- magic box

    @Test
    public void theMagicBoxDrawsWithItsKeysAndShowsThePrizes() throws Exception {
        Store.User owner = user("Owner V", 0);
        openRoom(owner);
        Store.User me = user("Guest W", 0);
        synchronized (server.store) {
            // The magic box counts its keys from goldKeys, so 3 here shows as the "拥有魔力碎片:3"
            // count.
            server.store.goldKeys.put(me.uid, 3);
        }
        RoomActivity activity = enter(me, owner);

        Dialog box = openMagicBox(activity);
        waitUntil(() -> "拥有魔力碎片:3".equals(text(box, R.id.hascrystalnum)));
        ((CheckBox) box.findViewById(R.id.checkbox)).setChecked(false);
        // The ten-draw button needs 10 keys and only 3 are held, so it only shows a toast.
        box.findViewById(R.id.normalten).performClick();
        assertEquals("当前剩余钥匙数量不够", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        box.findViewById(R.id.normalone).performClick();

        // A single draw uses one key, taking the count from 3 to 2. The newest entry in draws is
        // then this draw.
        waitUntil(() -> "拥有魔力碎片:2".equals(text(box, R.id.hascrystalnum)));
        Store.Draw draw;
        synchronized (server.store) {
            draw = server.store.draws.get(server.store.draws.size() - 1);
            assertEquals(me.uid, draw.uid);
        }
        // The prize appears in a new dialog. Its expected name comes from looking up the draw's
        // prizeId in the store's gift table.
        waitUntil(() -> ShadowDialog.getLatestDialog() != box
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(prizeName(draw)));
    }

    /** No key: the magic box offers its mall, which sells them for gold. */
    @Test
    public void theMagicBoxWithoutKeysSellsThemInItsMall() throws Exception {
        Store.User owner = user("Owner BA", 0);
        openRoom(owner);
        Store.User me = user("Guest BB", 1000);
        RoomActivity activity = enter(me, owner);
        Dialog box = openMagicBox(activity);
        waitUntil(() -> "拥有魔力碎片:0".equals(text(box, R.id.hascrystalnum)));

        // With 0 keys, the draw button offers the mall instead of drawing.
        box.findViewById(R.id.normalone).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("亲，魔力碎片为0，\n去购买头饰（赠送魔力碎片）", text(offer, R.id.utils_dialog_message));
        offer.findViewById(R.id.utils_dialog_ok).performClick();
        settle();
        Dialog mall = ShadowDialog.getLatestDialog();
        waitUntil(() -> "1000".equals(text(mall, R.id.goldnum)));
        // The one-pack option is priced at 200 gold. Buying it adds 10 keys, leaving 1000 - 200 =
        // 800 gold.
        mall.findViewById(R.id.keynumone).performClick();
        assertEquals("确定购买（金币200）", text(mall, R.id.commit));
        mall.findViewById(R.id.commit).performClick();

        waitUntil(() -> "拥有魔力碎片:10".equals(text(box, R.id.hascrystalnum)));
        synchronized (server.store) {
            assertEquals(10, (int) server.store.goldKeys.get(me.uid));
            assertEquals(800, (int) me.wallet.goldNum);
        }
    }

    /** A box that offers no draw counts leaves its count as it is when the count is tapped. */
    @Test
    public void theMagicBoxWithNoDrawCountsKeepsItsCountOnTap() throws Exception {
        Store.User owner = user("Owner BC", 0);
        openRoom(owner);
        Store.User me = user("Guest BD", 0);
        synchronized (server.store) {
            // An empty list gives the box no draw counts to step through.
            server.store.drawCounts = List.of();
        }
        RoomActivity activity = enter(me, owner);
        Dialog box = openMagicBox(activity);
        waitUntil(() -> "拥有魔力碎片:0".equals(text(box, R.id.hascrystalnum)));

        box.findViewById(R.id.crystaladd).performClick();
        // With no counts to move to, the tap must leave the count field holding no text.
        assertEquals("", text(box, R.id.crystalnum));
    }

    /** The magic box's notes list the user's draws, its rank who won most, its pool the prizes, its big-gift list the big wins. */
    @Test
    public void theMagicBoxNotesAndRankShowTheDraws() throws Exception {
        Store.User owner = user("Owner X", 0);
        openRoom(owner);
        Store.User me = user("Guest Y", 0);
        // Two past draws are seeded: prize 3 twice and prize 4 (the crown) once. The notes show
        // prize 3 with its count as "么么哒*2", and the crown win appears in the big-gift list.
        Store.Draw past = new Store.Draw();
        synchronized (server.store) {
            past.uid = me.uid;
            past.boxType = 1;
            past.prizeId = 3;
            past.prizeNum = 2;
            past.createTime = System.currentTimeMillis();
            server.store.draws.add(past);
            Store.Draw big = new Store.Draw();
            big.uid = me.uid;
            big.boxType = 1;
            big.prizeId = 4;
            big.prizeNum = 1;
            big.createTime = System.currentTimeMillis();
            server.store.draws.add(big);
        }
        RoomActivity activity = enter(me, owner);
        Dialog box = openMagicBox(activity);

        // Each list opens as its own dialog, which must be dismissed before the box's next button
        // is tapped.
        box.findViewById(R.id.notes).performClick();
        settle();
        Dialog notes = ShadowDialog.getLatestDialog();
        waitUntil(() -> texts(notes.getWindow().getDecorView()).contains("么么哒*2"));
        notes.dismiss();
        Thread.sleep(1000);
        box.findViewById(R.id.rank).performClick();
        settle();
        Dialog rank = ShadowDialog.getLatestDialog();
        waitUntil(() -> texts(rank.getWindow().getDecorView()).contains("Guest Y"));
        rank.dismiss();
        Thread.sleep(1000);
        box.findViewById(R.id.gift).performClick();
        settle();
        Dialog pool = ShadowDialog.getLatestDialog();
        // The pool dialog must show both prizes and the crown's value of 520.
        waitUntil(() -> texts(pool.getWindow().getDecorView()).containsAll(List.of("棒棒糖", "皇冠", "520")));
        pool.dismiss();
        Thread.sleep(1000);
        box.findViewById(R.id.allgift).performClick();
        settle();
        Dialog bigGifts = ShadowDialog.getLatestDialog();
        waitUntil(() -> texts(bigGifts.getWindow().getDecorView()).containsAll(List.of("恭喜 Guest Y 在爱的魔力获得", "皇冠(520) x1")));
    }

    // ---------------------------------------------------------------- treasure box chooser

    @Test
    public void theTreasureChooserShowsItsHoursAndOpensTheChosenBox() throws Exception {
        Store.User owner = user("Owner Z", 0);
        openRoom(owner);
        RoomActivity activity = enter(user("Guest AA", 0), owner);

        activity.findViewById(R.id.iv_treasure_box).performClick();
        settle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser fills in the box hours after loading. The diamond option can be used only
        // once it is enabled, which the second opening below waits for.
        waitUntil(() -> "限时：00:00 - 24:00".equals(text(chooser, R.id.tv_box_time)));
        chooser.findViewById(R.id.tv_select_normal_box).performClick();
        assertEquals(TreasureBoxGoldActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_treasure_box).performClick();
        settle();
        Dialog again = ShadowDialog.getLatestDialog();
        waitUntil(() -> again.findViewById(R.id.tv_select_diamond_box).isEnabled());
        again.findViewById(R.id.tv_select_diamond_box).performClick();
        assertEquals(TreasureBoxDiamondActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- gold box

    @Test
    public void theGoldBoxOpensWithAKey() throws Exception {
        Store.User owner = user("Owner AB", 0);
        openRoom(owner);
        Store.User me = user("Guest AC", 100);
        synchronized (server.store) {
            server.store.goldKeys.put(me.uid, 3);
        }
        // goldBox goes through the room's chooser and waits until the open button is enabled.
        TreasureBoxGoldActivity box = goldBox(enter(me, owner));
        waitUntil(() -> "3".equals(text(box.getWindow().getDecorView(), R.id.tvResidueCount)));
        // The gold balance is shown with two decimals. It is still 100.00 after opening, because
        // the box uses a key rather than gold.
        assertEquals("100.00", text(box.getWindow().getDecorView(), R.id.tvCoinCount));

        box.findViewById(R.id.rb_open_once).performClick();
        box.findViewById(R.id.ivOpen).performClick();
        waitUntil(() -> "2".equals(text(box.getWindow().getDecorView(), R.id.tvResidueCount)));
        assertEquals("100.00", text(box.getWindow().getDecorView(), R.id.tvCoinCount));
        synchronized (server.store) {
            // One open adds exactly one draw record and one less key (3 to 2).
            assertEquals(1, server.store.draws.stream().filter(d -> d.uid == me.uid).count());
            assertEquals(2, (int) server.store.goldKeys.get(me.uid));
        }
    }

    /** Keys short of the count: the missing ones are offered, bought and the boxes opened; no key: the buy dialog. */
    @Test
    public void keysShortOfTheCountAreBoughtBeforeOpeningAndNoKeyOffersTheBuyDialog() throws Exception {
        Store.User owner = user("Owner AD", 0);
        openRoom(owner);
        Store.User me = user("Guest AE", 1000);
        synchronized (server.store) {
            server.store.goldKeys.put(me.uid, 3);
        }
        TreasureBoxGoldActivity box = goldBox(enter(me, owner));
        waitUntil(() -> "3".equals(text(box.getWindow().getDecorView(), R.id.tvResidueCount)));

        // Ten boxes against 3 keys leaves 7 keys short, so a dialog offers to buy the 7 missing
        // keys first.
        box.findViewById(R.id.rb_open_ten).performClick();
        box.findViewById(R.id.ivOpen).performClick();
        Dialog short7 = ShadowDialog.getLatestDialog();
        assertTrue(short7 instanceof KeyDeficiencyDialog);
        assertEquals("您剩余钥匙不足以开启这些宝箱，是否补购其余7把钥匙并开启宝箱?", text(short7, R.id.tvcontent));
        short7.findViewById(com.jm.ysyy.R.id.buy).performClick();
        // After buying, all 10 boxes open and the key count reaches 0. The draws' prizeNum values
        // add up to 10, and 7 keys' price is taken from the 1000 gold.
        waitUntil(() -> "0".equals(text(box.getWindow().getDecorView(), R.id.tvResidueCount)));
        synchronized (server.store) {
            assertEquals(10, server.store.draws.stream().filter(d -> d.uid == me.uid).mapToInt(d -> d.prizeNum).sum());
            assertEquals(1000 - 7 * Store.KEY_PRICE, (int) me.wallet.goldNum);
        }

        // With no key left, a single open brings up the buy dialog instead.
        box.findViewById(R.id.rb_open_once).performClick();
        box.findViewById(R.id.ivOpen).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyKeyDialog);
        ((EditText) buy.findViewById(R.id.edtnum)).setText("5");
        // The dialog prices 5 keys at 100 gold, and buying them leaves 5 keys in the store.
        assertEquals("100金币", text(buy, R.id.tvprice));
        buy.findViewById(com.jm.ysyy.R.id.buy).performClick();
        waitUntil(() -> "5".equals(text(box.getWindow().getDecorView(), R.id.tvResidueCount)));
        synchronized (server.store) {
            assertEquals(5, (int) server.store.goldKeys.get(me.uid));
        }
    }

    /** Auto-open starts the service, which opens a box every two seconds until no key is left. */
    @Test
    public void autoOpenRunsUntilNoKeyIsLeft() throws Exception {
        Store.User owner = user("Owner AF", 0);
        openRoom(owner);
        Store.User me = user("Guest AG", 0);
        synchronized (server.store) {
            server.store.goldKeys.put(me.uid, 2);
        }
        TreasureBoxGoldActivity box = goldBox(enter(me, owner));
        waitUntil(() -> "2".equals(text(box.getWindow().getDecorView(), R.id.tvResidueCount)));

        box.findViewById(R.id.rbAuto).performClick();
        // Starting auto-open records the service intent, but Robolectric does not run started
        // services on its own. The loop skips any other started services until it finds
        // OpenBoxService.
        box.findViewById(R.id.ivOpen).performClick();
        Intent service = shadowOf(box).getNextStartedService();
        while (!OpenBoxService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(box).getNextStartedService();
        }
        // The service is built from the recorded intent and created by hand. Its controller is
        // kept so tearDown can destroy it.
        services.add(Robolectric.buildService(OpenBoxService.class, service).create());
        waitUntil(() -> "0".equals(text(box.getWindow().getDecorView(), R.id.tvResidueCount)));
        synchronized (server.store) {
            // Two keys give exactly two draws before the service stops.
            assertEquals(2, server.store.draws.stream().filter(d -> d.uid == me.uid).count());
        }
    }

    // ---------------------------------------------------------------- diamond box

    @Test
    public void theDiamondBoxOpensWithADiamondKey() throws Exception {
        Store.User owner = user("Owner AH", 0);
        openRoom(owner);
        Store.User me = user("Guest AI", 2000);
        synchronized (server.store) {
            server.store.diamondKeys.put(me.uid, 2);
        }
        RoomActivity room = enter(me, owner);
        room.findViewById(R.id.iv_treasure_box).performClick();
        settle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        waitUntil(() -> chooser.findViewById(R.id.tv_select_diamond_box).isEnabled());
        chooser.findViewById(R.id.tv_select_diamond_box).performClick();
        // The diamond box screen is launched from the intent the chooser started, and it shows 2
        // diamond keys.
        TreasureBoxDiamondActivity box = launch(TreasureBoxDiamondActivity.class);
        waitUntil(() -> "2".equals(text(box.getWindow().getDecorView(), R.id.tvKeyNum)) && box.findViewById(R.id.ivOpenBox).isEnabled());
        // Its gold balance stays at 2000.00 after opening, because the box uses a diamond key.
        assertEquals("2000.00", text(box.getWindow().getDecorView(), R.id.tvCoinNum));

        box.findViewById(R.id.rb_open_once).performClick();
        box.findViewById(R.id.ivOpenBox).performClick();
        waitUntil(() -> "1".equals(text(box.getWindow().getDecorView(), R.id.tvKeyNum)));
        assertEquals("2000.00", text(box.getWindow().getDecorView(), R.id.tvCoinNum));
        // The jackpot button opens the prize pool, which lists the diamond box's prizes and their
        // values in gold.
        box.findViewById(R.id.ivBoxJackpot).performClick();
        BoxPrizeActivity pool = launch(BoxPrizeActivity.class);
        waitUntil(() -> texts(pool.getWindow().getDecorView()).containsAll(List.of("么么哒", "66金币", "城堡", "5200金币")));
        synchronized (server.store) {
            // Diamond box draws are stored with boxType 2. One of the two diamond keys is used.
            assertEquals(2, server.store.draws.stream().filter(d -> d.uid == me.uid).findFirst().get().boxType);
            assertEquals(1, (int) server.store.diamondKeys.get(me.uid));
        }
    }

    // ---------------------------------------------------------------- help, pool, records

    @Test
    public void theGoldBoxHelpPoolAndRecordScreensOpen() throws Exception {
        Store.User owner = user("Owner AJ", 0);
        openRoom(owner);
        Store.User me = user("Guest AK", 0);
        synchronized (server.store) {
            // One past gold box draw (boxType 1) of gift 2 ×4 is seeded. The record screen shows
            // it as the rose, the count 4 and "10金币".
            Store.Draw past = new Store.Draw();
            past.uid = me.uid;
            past.boxType = 1;
            past.prizeId = 2;
            past.prizeNum = 4;
            past.createTime = System.currentTimeMillis();
            server.store.draws.add(past);
        }
        TreasureBoxGoldActivity box = goldBox(enter(me, owner));

        box.findViewById(R.id.stvRecord).performClick();
        Intent records = next(BoxPrizeRecordActivity.class);
        // The record screen's intent must carry a height and a width.
        assertTrue(records.hasExtra("height") && records.hasExtra("width"));
        BoxPrizeRecordActivity list = launch(BoxPrizeRecordActivity.class, records);
        waitUntil(() -> texts(list.getWindow().getDecorView()).containsAll(List.of("玫瑰", "4", "10金币")));

        box.findViewById(R.id.stvHelp).performClick();
        Intent help = next(BoxHelpActivity.class);
        BoxHelpActivity helpPage = launch(BoxHelpActivity.class, help);
        // The help page sizes its root view to the height passed in its intent.
        assertEquals(help.getIntExtra("height", -1), helpPage.findViewById(R.id.rootview).getLayoutParams().height);

        box.findViewById(R.id.stvJackpot).performClick();
        Intent pool = next(BoxPrizeActivity.class);
        // The gold box opens the pool with boxType 1.
        assertEquals(1, pool.getIntExtra("boxType", 0));
        BoxPrizeActivity prizes = launch(BoxPrizeActivity.class, pool);
        waitUntil(() -> texts(prizes.getWindow().getDecorView()).containsAll(List.of("棒棒糖", "1金币", "皇冠", "520金币")));
        SwipeRefreshLayout refresh = prizes.findViewById(R.id.swiperefresh);
        // Pulling 600 starts the refresh spinner.
        pull(refresh, 600);
        assertTrue(refresh.isRefreshing());
        // the host runs no end of the spinner's view animation, on which the layout calls its listener
        prizes.onRefresh();
        // The refresh ends once the reload finishes, and the same prizes are still listed
        // afterwards.
        waitUntil(() -> !refresh.isRefreshing());
        assertTrue(texts(prizes.getWindow().getDecorView()).containsAll(List.of("棒棒糖", "1金币", "皇冠", "520金币")));
    }

    // ---------------------------------------------------------------- box notices in the room

    @Test
    public void aBoxPrizeAndTheCritNoticesReachTheRoom() throws Exception {
        Store.User owner = user("Owner AL", 0);
        Store.Room room = openRoom(owner);
        Store.User me = user("Guest AM", 0);
        synchronized (server.store) {
            server.store.goldKeys.put(me.uid, 1);
        }
        RoomActivity activity = enter(me, owner);
        TreasureBoxGoldActivity box = goldBox(activity);
        waitUntil(() -> "1".equals(text(box.getWindow().getDecorView(), R.id.tvResidueCount)));
        box.findViewById(R.id.rb_open_once).performClick();
        box.findViewById(R.id.ivOpen).performClick();

        // Opening a box posts a congratulation line on the room's public screen.
        waitUntil(() -> messages(activity).stream().anyMatch(line -> line.startsWith("恭喜Guest AM 开宝箱获得")));

        // The owner sends a 26/267 message, and the room must show the crit notice text.
        Rooms.get().sendCustom(String.valueOf(room.roomId), String.valueOf(owner.uid),
                "{\"first\":26,\"second\":267,\"data\":{\"uid\":0,\"prizeNum\":0}}");
        waitUntil(() -> find(activity.getWindow().getDecorView(), "暴击活动正在进行，快来开箱子抢砸幸运礼物吧！") != null);
    }

    // ---------------------------------------------------------------- monster hunting

    @Test
    public void monsterEventsInTheRoomArePostedWithTheirData() throws Exception {
        Store.User owner = user("Owner AN", 0);
        Store.Room room = openRoom(owner);
        RoomActivity activity = enter(user("Guest AO", 0), owner);
        List<RoomEvent> events = new ArrayList<>();
        // Subscribes to the room's event stream before the three monster messages are sent, so no
        // event is missed. The subscription is disposed once all three have arrived.
        Disposable d = RoomChatManager.get().getEventProcessor().subscribe(events::add);
        String roomId = String.valueOf(room.roomId);

        Rooms.get().sendCustom(roomId, String.valueOf(owner.uid), "{\"first\":17,\"second\":171,\"data\":{}}");
        // The 174 message's data carries the monster's name, its remaining blood as a string, and
        // an impact value. The event built from it must return all three unchanged.
        Rooms.get().sendCustom(roomId, String.valueOf(owner.uid), "{\"first\":17,\"second\":174,\"data\":{\"uid\":\""
                + owner.uid + "\",\"nick\":\"Owner AN\",\"monsterName\":\"小怪兽\",\"monsterRemainBlood\":\"80\",\"impactValue\":20}}");
        Rooms.get().sendCustom(roomId, String.valueOf(owner.uid), "{\"first\":17,\"second\":173,\"data\":{}}");
        // Events 65 to 68 are the monster ones. Event 65 carries the attack info, 67 the status
        // attachment, and 68 the hunting result attachment.
        waitUntil(() -> events.stream().filter(e -> e.getEvent() >= 65 && e.getEvent() <= 68).count() == 3);
        d.dispose();

        RoomEvent attack = events.stream().filter(e -> e.getEvent() == 65).findFirst().get();
        assertEquals("小怪兽", attack.getMonsterAttackInfo().getMonsterName());
        assertEquals("80", attack.getMonsterAttackInfo().getMonsterRemainBlood());
        assertEquals(20, attack.getMonsterAttackInfo().getImpactValue());
        assertTrue(events.stream().anyMatch(e -> e.getEvent() == 67 && e.getAttachment() instanceof MonsterStatusAttachment));
        assertTrue(events.stream().anyMatch(e -> e.getEvent() == 68 && e.getAttachment() instanceof MonsterHuntingResultAttachment));
    }

    // ---------------------------------------------------------------- helpers

    private Store.User user(String nick, double gold) {
        // Sets the new user's balance under the store's lock, the same lock the tests hold when
        // they read the store.
        Store.User u = user(nick);
        synchronized (server.store) {
            u.wallet.goldNum = gold;
        }
        return u;
    }

    private Store.Room openRoom(Store.User owner) {
        // Names the room after its owner's nick.
        return openRoom(owner, owner.nick + "'s room");
    }

    /** The room's bottom gift button, then the wallet's answer. */
    private Dialog openGiftPanel(RoomActivity activity) throws Exception {
        activity.findViewById(R.id.icon_room_send_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialog && panel.isShowing());
        // The panel also needs the wallet, so the helper waits until RechargeModel holds it.
        waitUntil(() -> RechargeModel.get().getWalletInfo() != null);
        settle();
        return panel;
    }

    /** The room's magic box button, then its dialog. */
    private Dialog openMagicBox(RoomActivity activity) throws Exception {
        activity.findViewById(R.id.activity_magicbox).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> giftNames(Dialog panel) {
        // Only the cells the RecyclerView currently has as children are read, so gifts scrolled
        // out of view are not listed.
        List<String> names = new ArrayList<>();
        RecyclerView gifts = panel.findViewById(R.id.gridView);
        for (int i = 0; i < gifts.getChildCount(); i++) names.add(text(gifts.getChildAt(i), R.id.gift_name));
        return names;
    }

    private void tapGift(Dialog panel, String name) throws Exception {
        RecyclerView gifts = panel.findViewById(R.id.gridView);
        // Taps every visible cell whose gift name matches, then settles so the selection takes
        // effect.
        for (int i = 0; i < gifts.getChildCount(); i++) {
            if (name.equals(text(gifts.getChildAt(i), R.id.gift_name))) gifts.getChildAt(i).performClick();
        }
        settle();
    }

    /** Taps a recipient in the panel's mic strip: "房主" or the seat's number (position + 1). */
    private void pickSeat(Dialog panel, String label) throws Exception {
        RecyclerView avatars = panel.findViewById(R.id.avatar_list);
        for (int i = 0; i < avatars.getChildCount(); i++) {
            View cell = avatars.getChildAt(i);
            // A cell matches on either its seat number text or its owner label. Its avatar
            // container is what receives the tap.
            if (label.equals(text(cell, R.id.mic_number)) || label.equals(text(cell, R.id.mic_owen))) {
                cell.findViewById(R.id.avatar_container).performClick();
            }
        }
        settle();
    }

    /** The chooser from the room's treasure box button, then the gold box as it is started. */
    private TreasureBoxGoldActivity goldBox(RoomActivity room) throws Exception {
        room.findViewById(R.id.iv_treasure_box).performClick();
        settle();
        // Picks the normal box in the chooser, launches the gold box screen that was started, and
        // waits until its open button is enabled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_normal_box).performClick();
        TreasureBoxGoldActivity box = launch(TreasureBoxGoldActivity.class);
        waitUntil(() -> box.findViewById(R.id.ivOpen).isEnabled());
        return box;
    }

    private static void choose(String item) throws Exception {
        // Finds the item by its text in the latest dialog's window, taps it, and settles.
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), item).performClick();
        settle();
    }

    private static String prizeName(Store.Draw draw) {
        synchronized (server.store) {
            // Looks up the draw's prizeId in the store's gift table while holding the store's
            // lock.
            return server.store.gifts.get(draw.prizeId).name;
        }
    }

    private static List<Store.GiftRecord> sent(Store.User from) {
        // Copies the sender's gift records while holding the lock, so callers can walk the list
        // without it.
        synchronized (server.store) {
            List<Store.GiftRecord> out = new ArrayList<>();
            for (Store.GiftRecord g : server.store.giftLog) if (g.sender == from.uid) out.add(g);
            return out;
        }
    }
}
