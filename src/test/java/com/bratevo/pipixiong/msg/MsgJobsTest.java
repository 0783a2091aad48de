/*
 * Runs message and social jobs end to end under Robolectric. Each test creates backend users that
 * are also registered with the IM, signs one in, and has the other accounts act through Im or
 * Rooms calls. It then waits for what screens show, which intents they start, and what the backend
 * store holds. Inherited helpers (settle, waitUntil, open, startedNext, shownTexts, findShown) do
 * the driving. This class overrides step so that waits advance via frame(), and overrides user and
 * signedIn to add IM registration and a settle. The helpers at the end find views by text or
 * content description, climb to clickable ancestors or RecyclerView rows, and synthesize a left
 * swipe.
 */
package com.bratevo.pipixiong.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratevo.common.bus.RxBus;
import com.bratevo.net.UriProvider;
import com.bratevo.net.utils.SharedPreferenceUtils;
import com.bratevo.pipixiong.AppDirs;
import com.bratevo.pipixiong.JobTestBase;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.DressInfo;
import com.bratevo.pipixiong.bean.SeatInfo;
import com.bratevo.pipixiong.bean.UserLevelResourceType;
import com.bratevo.pipixiong.bean.pay.WalletInfo;
import com.bratevo.pipixiong.event.FamilyMineEvent;
import com.bratevo.pipixiong.home.fragment.MsgFragment;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.me.PersonalActivity;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.model.room.RoomModel;
import com.bratevo.pipixiong.msg.activity.FollowsActivity;
import com.bratevo.pipixiong.msg.fragment.FriendFragment;
import com.bratevo.pipixiong.msg.publicchat.PublicChatHallDataManager;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.gift.GiftDialog;
import com.bratevo.pipixiong.ui.SeatAndDreeActivity;
import com.bratevo.pipixiong.ui.activity.AttemtionListActivity;
import com.bratevo.pipixiong.ui.activity.BlackListActivity;
import com.bratevo.pipixiong.ui.activity.FansListActivity;
import com.bratevo.pipixiong.ui.activity.MallActivity;
import com.bratevo.pipixiong.ui.activity.SelectFriendActivity;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.server.Store;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.impl.Im;
import com.netease.nimlib.sdk.impl.Rooms;
import com.netease.nimlib.sdk.msg.MsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Messages and social jobs, each from where a user reaches it, with the backend
 * replacement on loopback; what other users do reaches the app through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgJobsTest extends JobTestBase {
    /**
     * Sender account for system notices and custom notifications in these tests.
     */
    private static final String SYSTEM = "90000000";

    public MsgJobsTest() {
        super("1370000");
    }

    /** Waits move the looper's clock a few ms at a time. */
    @Override
    protected void step() {
        frame();
    }

    // ---------------------------------------------------------------- messages tab

    @Test
    public void messagesTabListsConversationsWithUnreadCounts() throws Exception {
        // One message from friend and two from other, so the total unread count is 1 + 2 = 3.
        Store.User me = user("Msg A");
        Store.User friend = user("Msg B");
        Store.User other = user("Msg C");
        MainActivity main = signedIn(me);

        assertEquals(ResponseCode.RES_SUCCESS, Im.sendMessage(acc(friend), acc(me), "你好", null));
        Im.sendMessage(acc(other), acc(me), "在吗", null);
        Im.sendMessage(acc(other), acc(me), "在吗?", null);
        settle(200);
        ViewGroup bar = main.findViewById(R.id.main_tab_layout);
        // The badge is the second child of the third tab (index 2) in the main tab bar, so
        // reordering tabs or tab children breaks this lookup.
        TextView badge = (TextView) ((ViewGroup) bar.getChildAt(2)).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        bar.getChildAt(2).performClick();
        settle(200);
        MsgFragment msg = fragment(main, MsgFragment.class);
        View list = msg.getView().findViewById(R.id.msg_container);
        List<String> texts = shownTexts(list);
        // The list must show the friend's nick, the last message and that conversation's unread
        // count of 1.
        assertTrue(texts.toString(), texts.contains("Msg B") && texts.contains("你好") && texts.contains("1"));

        ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(0).performClick();
        Intent chat = startedNext(P2PMessageActivity.class);
        assertEquals(acc(other), chat.getStringExtra("account"));
        start(chat, P2PMessageActivity.class);
        // Opening other's chat clears its 2 unread, leaving 3 - 2 = 1.
        assertEquals("reading a chat takes its unread off the badge", "1", badge.getText().toString());
    }

    // ---------------------------------------------------------------- contacts screen

    @Test
    public void contactsOpensFriendsFollowsAndFansTabs() throws Exception {
        MainActivity main = signedIn(user("Contact C"));
        // Index 2 is the messages tab, as with the badge above.
        openTab(main, 2);
        settle(100);
        fragment(main, MsgFragment.class).getView().findViewById(R.id.contact).performClick();

        FollowsActivity follows = start(startedNext(FollowsActivity.class), FollowsActivity.class);
        assertTrue(shownTexts(follows.getWindow().getDecorView()).containsAll(List.of("联系人", "好友", "关注", "粉丝")));
        ViewPager pager = follows.findViewById(R.id.viewpager);
        // Three pages, and page 0 is the friends list.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof FriendFragment);

        click(follows.findViewById(R.id.viewindicator), "粉丝");
        // Tapping the third tab label selects page index 2.
        assertEquals(2, pager.getCurrentItem());
        Fragment fans = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // The fans page fragment carries wherefrom = 2 in its arguments.
        assertEquals(2, fans.getArguments().getInt("wherefrom"));
    }

    // ---------------------------------------------------------------- friends

    @Test
    public void friendListShowsImFriendsAndGoesToTheRoomTheyAreIn() throws Exception {
        Store.User me = user("Friend D");
        Store.User pal = user("Friend E");
        Store.User host = user("Host F");
        synchronized (server.store) {
            // The host's room is marked valid and lists pal as a member, so the backend reports
            // pal as being in the host's room.
            Store.Room room = server.store.room(host.uid);
            room.valid = true;
            room.members.add(pal.uid);
        }
        signedIn(me);
        // The friend list is read from the IM, so the friendship is set there and not on the
        // backend.
        Im.setFriends(acc(me), acc(pal), true);

        FollowsActivity follows = start(new Intent(app, FollowsActivity.class), FollowsActivity.class);
        View friends = fragment(follows, FriendFragment.class).getView();
        waitUntil(() -> shownTexts(friends).contains("Friend E"));
        friends.findViewById(R.id.follow).performClick();
        // The tap opens the room pal is in, so ROOM_UID is the host's uid, not pal's.
        assertEquals(host.uid, startedNext(RoomActivity.class).getLongExtra("ROOM_UID", 0));
    }

    /** Picking a friend for a gift (the dress screen's 赠送): the friend's send asks to confirm. */
    @Test
    public void pickingAFriendForAGiftAsksToConfirmIt() throws Exception {
        Store.User me = user("Giver Y");
        Store.User pal = user("Friend Z");
        signedIn(me);
        Im.setFriends(acc(me), acc(pal), true);
        DressInfo dress = new DressInfo();
        dress.setName("猫耳");
        dress.setDays(7);

        // With isCar set to 1, the confirmation text is built from the wearInfo dress, as the
        // assertion below shows.
        SelectFriendActivity pick = start(new Intent(app, SelectFriendActivity.class).putExtra("isCar", 1)
                .putExtra("carInfo", new SeatInfo()).putExtra("wearInfo", dress), SelectFriendActivity.class);
        View friends = fragment(pick, FriendFragment.class).getView();
        waitUntil(() -> shownTexts(friends).contains("Friend Z"));
        friends.findViewById(R.id.send).performClick();
        settle(100);
        // The name comes from setName and "7天" from setDays(7).
        assertEquals("您将赠送给Friend Z“猫耳”\n有效期7天",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_message)).getText().toString());
    }

    // ---------------------------------------------------------------- follows and fans

    @Test
    public void fansListFollowsBackAndTheFollowListOpensProfiles() throws Exception {
        Store.User me = user("Fans G");
        Store.User fan = user("Fan H");
        Store.User star = user("Star I");
        synchronized (server.store) {
            server.store.follows.computeIfAbsent(fan.uid, k -> new HashSet<>()).add(me.uid);
            server.store.follows.computeIfAbsent(me.uid, k -> new HashSet<>()).add(star.uid);
        }
        signedIn(me);

        FansListActivity fans = start(new Intent(app, FansListActivity.class), FansListActivity.class);
        View page = fans.getWindow().getDecorView();
        // Waits for the fan's row and its follow button, since the list loads asynchronously.
        waitUntil(() -> shownTexts(page).contains("Fan H") && shownTexts(page).contains("关注"));
        click(page, "关注");
        // After following back, the row shows the mutual label, and the store then records me
        // following fan.
        waitUntil(() -> shownTexts(page).contains("互相关注"));
        synchronized (server.store) {
            assertTrue(server.store.follows.get(me.uid).contains(fan.uid));
        }

        AttemtionListActivity following = start(new Intent(app, AttemtionListActivity.class), AttemtionListActivity.class);
        View list = following.getWindow().getDecorView();
        // The follow list now holds star and also fan, who was just followed back.
        waitUntil(() -> shownTexts(list).containsAll(List.of("关注", "Star I", "Fan H")));
        // row() climbs to the RecyclerView's child, so the tap lands on the row's own listener.
        row(findShown(list, "Star I")).performClick();
        assertEquals(star.uid, startedNext(PersonalActivity.class).getLongExtra("uid", 0));
    }

    // ---------------------------------------------------------------- blacklist

    @Test
    public void blacklistListsBlockedUsersAndRemovingOneLetsTheirMessagesIn() throws Exception {
        Store.User me = user("Black K");
        Store.User pest = user("Pest L");
        signedIn(me);
        // blocked earlier (the profile's 拉黑): the IM refuses the user's messages
        NIMClient.getService(FriendService.class).addToBlackList(acc(pest));
        // The IM rejects pest's message with RES_IN_BLACK_LIST, proving the block is active before
        // the screen opens.
        assertEquals(ResponseCode.RES_IN_BLACK_LIST, Im.sendMessage(acc(pest), acc(me), "在吗", null));

        BlackListActivity black = start(new Intent(app, BlackListActivity.class), BlackListActivity.class);
        View page = black.getWindow().getDecorView();
        waitUntil(() -> shownTexts(page).contains("Pest L"));
        View row = row(findShown(page, "Pest L"));
        // The row is swiped first, as a user does, before its remove button is tapped.
        swipeLeft(row);
        row.findViewById(R.id.remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定把Pest L移出黑名单？", ((TextView) confirm.findViewById(R.id.utils_dialog_message)).getText().toString());
        confirm.findViewById(R.id.utils_dialog_ok).performClick();

        // Polls the IM's blacklist state rather than waiting a fixed time.
        waitUntil(() -> !NIMClient.getService(FriendService.class).isInBlackList(acc(pest)));
        settle(100);
        assertEquals("解除黑名单成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shownTexts(page).contains("Pest L"));
        // Once removed, the same message is accepted again.
        assertEquals(ResponseCode.RES_SUCCESS, Im.sendMessage(acc(pest), acc(me), "在吗", null));
    }

    // ---------------------------------------------------------------- private chat

    @Test
    public void privateChatFromAProfileShowsMessagesGiftsAndTheAppsActions() throws Exception {
        Store.User me = user("Chat M");
        Store.User peer = user("Chat N");
        signedIn(me);
        Im.sendMessage(acc(peer), acc(me), "晚上好", null);
        // A custom message from peer: a gift whose name and count of 2 the chat later shows as
        // "玫瑰" and "X2".
        Im.sendMessage(acc(peer), acc(me), null, "{\"first\":3,\"second\":31,\"data\":{\"uid\":" + peer.uid
                + ",\"giftId\":1,\"giftNum\":2,\"targetUsers\":[{\"uid\":" + me.uid + "}],\"gift\":{\"giftId\":1,\"giftName\":\"玫瑰\"},\"currentTime\":1}}");

        PersonalActivity profile = start(new Intent(app, PersonalActivity.class).putExtra("uid", peer.uid), PersonalActivity.class);
        profile.findViewById(R.id.msg).performClick();
        P2PMessageActivity chat = start(startedNext(P2PMessageActivity.class), P2PMessageActivity.class);
        View page = chat.getWindow().getDecorView();
        waitUntil(() -> shownTexts(page).containsAll(List.of("Chat N", "晚上好", "玫瑰", "X2")));

        // The chat's action buttons are found by content description. One opens MallActivity with
        // the peer's uid, the other shows a GiftDialog.
        action(page, "装扮").performClick();
        assertEquals(peer.uid, startedNext(MallActivity.class).getLongExtra("uid", 0));
        action(page, "礼物").performClick();
        settle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The app's rows for notices from the system account, and where a tap on each leads. */
    @Test
    public void systemNoticeRowsShowTheirTextAndOpenTheirPages() throws Exception {
        Store.User me = user("Notice O");
        Store.User host = user("Host P");
        MainActivity main = signedIn(me);
        String system = SYSTEM;
        // Opens the system account's chat through the static starter, then starts the captured
        // intent.
        P2PMessageActivity.start(main, system);
        P2PMessageActivity chat = start(startedNext(P2PMessageActivity.class), P2PMessageActivity.class);
        View page = chat.getWindow().getDecorView();
        Class<?> web = CommonWebViewActivity.class;
        Class<?> seat = SeatAndDreeActivity.class;

        // Each call sends one notice, waits for its row and taps it, and the next line checks the
        // intent that tap started. The two level notices differ only in second (241 versus 242),
        // which picks the plain or the "type=charm" URL.
        notice(page, system, me, "24,\"second\":241,\"data\":{\"levelName\":\"Lv.5\"}", "恭喜您的等级已到达Lv.5");
        assertEquals(AppDirs.BASE_URL + "app/level/index.html", startedNext(web).getStringExtra("url"));
        notice(page, system, me, "24,\"second\":242,\"data\":{\"levelName\":\"Lv.6\"}", "恭喜您的魅力等级已到达Lv.6");
        assertEquals(AppDirs.BASE_URL + "app/level/index.html?type=charm", startedNext(web).getStringExtra("url"));
        notice(page, system, me, "13,\"second\":131", "抽奖活动开始了，点击参与");
        assertEquals(UriProvider.JAVA_WEB_URL + "/h5/modules/draw/index.html", startedNext(web).getStringExtra("url"));
        notice(page, system, me, "15,\"second\":151,\"data\":{\"msg\":\"座驾到期了\"}", "座驾到期了");
        // The vehicle-expiry notice opens SeatAndDreeActivity at position 1, while the router
        // notice with routerType 7 below opens it at position 0.
        assertEquals(1, startedNext(seat).getIntExtra("position", -1));
        notice(page, system, me, "19,\"second\":191,\"data\":{\"msg\":\"看看活动\",\"routerType\":1,\"routerValue\":\"http://act.example/a\"}", "看看活动");
        assertEquals("http://act.example/a", startedNext(web).getStringExtra("url"));
        notice(page, system, me, "19,\"second\":191,\"data\":{\"msg\":\"去装扮\",\"routerType\":7,\"routerValue\":\"dress\"}", "去装扮");
        assertEquals(0, startedNext(seat).getIntExtra("position", -1));
        notice(page, system, me, "6,\"second\":61,\"data\":{\"uid\":" + host.uid + ",\"userVo\":{\"nick\":\"Host P\"}}", "Host P");
        assertEquals(host.uid, startedNext(RoomActivity.class).getLongExtra("ROOM_UID", 0));
        // Taps on the last three rows are made but not checked; only their shown text is asserted.
        notice(page, system, me, "10,\"second\":101,\"data\":{\"title\":\"公告\",\"content\":\"维护通知\"}", "维护通知");
        notice(page, system, me, "11,\"second\":111,\"data\":{\"packetName\":\"新人红包\",\"packetNum\":8}", "新人红包");
        notice(page, system, me, "28,\"second\":284,\"data\":{\"content\":\"Host P@你了\"}", "Host P@你了");
        // The red-packet count packetNum 8 is shown as "8.0".
        assertTrue(shownTexts(page).containsAll(List.of("公告", "8.0")));
    }

    // ---------------------------------------------------------------- incoming P2P side effects

    @Test
    public void systemNoticesResyncTheRoomRoleAndPostFamilyAndDecorationChanges() throws Exception {
        Store.User me = user("Noble Q");
        Store.User host = user("Host R");
        Store.Room room;
        synchronized (server.store) {
            room = server.store.room(host.uid);
            room.valid = true;
        }
        signedIn(me);
        // in a room (entered as the room screen enters)
        RoomDataManager.getInstance().roomInfo = roomInfo(room);
        List<Object> entered = new ArrayList<>();
        // Both success and error are added to entered, so the wait below ends either way.
        new RoomModel().enterRoom(room.roomId, 0).subscribe(entered::add, entered::add);
        waitUntil(() -> !entered.isEmpty());
        assertEquals(0, experLevel(room.roomId, me));

        synchronized (server.store) {
            // After the notice the app resyncs the member role, and with spent at 10_000 the
            // backend's level becomes 10.
            server.store.users.get(me.uid).spent = 10_000;
        }
        Im.sendMessage(SYSTEM, acc(me), null, "{\"first\":14,\"second\":142,\"data\":{\"msg\":\"贵族已开通\"}}");
        waitUntil(() -> experLevel(room.roomId, me) == 10);

        List<FamilyMineEvent> family = new ArrayList<>();
        // Subscribed before the notice is sent and disposed after the settle, so only events from
        // this notice are counted.
        Disposable d = RxBus.get().toObservable(FamilyMineEvent.class).subscribe(family::add);
        Im.sendMessage(SYSTEM, acc(me), null, "{\"first\":23,\"second\":231,\"data\":{\"params\":{\"familyId\":\"9\",\"actionType\":\"2\"}}}");
        settle(100);
        d.dispose();
        assertEquals(1, family.size());
        assertEquals("9", family.get(0).getFamilyId());
        // familyId "9" with actionType "2" arrives as a FAMILY_JOINED event.
        assertEquals(FamilyMineEvent.FAMILY_JOINED, family.get(0).getType());

        // The flag is set to true first, and the later get defaults to true, so only an explicit
        // write of false passes the check.
        SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", true);
        Im.sendMessage(SYSTEM, acc(me), null, "{\"first\":19,\"second\":191,\"data\":{\"msg\":\"头饰已到账\",\"routerType\":8,\"routerValue\":\"dress\"}}");
        settle(100);
        assertEquals(false, SharedPreferenceUtils.get("IS_CHECK_MY_DECORATION", true));
    }

    /** The message filter: a lucky-money tip reaches only its sender and its receiver. */
    @Test
    public void luckyMoneyTipsReachOnlyTheirSenderAndReceiver() throws Exception {
        Store.User me = user("Lucky S");
        Store.User sender = user("Lucky T");
        Store.User other = user("Lucky U");
        MainActivity main = signedIn(me);
        // Same badge path as in the messages-tab test.
        TextView badge = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2)).getChildAt(1);

        // The IM accepts the tip, but because neither the sender nor the receiver is me, the app
        // filters it: unread stays 0 and the badge stays GONE.
        assertEquals(ResponseCode.RES_SUCCESS, Im.sendMessage(acc(sender), acc(me), null, luckyTip(sender, other)));
        settle(100);
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        assertEquals(View.GONE, badge.getVisibility());

        Im.sendMessage(acc(sender), acc(me), null, luckyTip(sender, me));
        settle(100);
        assertEquals("1", badge.getText().toString());
        // another user opened my lucky money
        Im.sendMessage(acc(other), acc(me), null, luckyTip(me, other));
        settle(100);
        assertEquals("2", badge.getText().toString());
    }

    // ---------------------------------------------------------------- wallet sync

    @Test
    public void walletScreenFollowsTheBalanceTheServerPushes() throws Exception {
        Store.User me = user("Wallet V");
        synchronized (server.store) {
            server.store.addGold(me.uid, 100);
        }
        signedIn(me);
        RechargeActivity wallet = start(new Intent(app, RechargeActivity.class), RechargeActivity.class);
        TextView gold = wallet.findViewById(R.id.goldNum);
        waitUntil(() -> "100.0".contentEquals(gold.getText()));
        List<RoomEvent> events = new ArrayList<>();
        Disposable d = RoomChatManager.getInstance().getEventProcessor().subscribe(e -> {
            // Only events of type 55 are collected; the wallet push below is expected to produce
            // one.
            if (e.getType() == 55) events.add(e);
        });

        String wallet588;
        synchronized (server.store) {
            // 100 + 488 = 588, and the pushed data is the store's wallet serialized with Gson.
            server.store.addGold(me.uid, 488);
            wallet588 = new Gson().toJson(server.store.users.get(me.uid).wallet);
        }
        // Sent as a custom notification, not a chat message.
        Im.sendCustomNotification(SYSTEM, acc(me), "{\"first\":5,\"second\":51,\"data\":" + wallet588 + "}");
        settle(100);
        assertEquals("588.0", gold.getText().toString());
        assertEquals(1, events.size());
        // The event carries a WalletInfo whose goldNum is 588.0.
        assertEquals(588.0, ((WalletInfo) events.get(0).getData()).getGoldNum(), 0);

        // other notifications leave the wallet alone
        Im.sendCustomNotification(SYSTEM, acc(me), "{\"first\":6,\"second\":61,\"data\":{\"goldNum\":1}}");
        Im.sendCustomNotification(SYSTEM, acc(me), "{\"first\":5,\"second\":0,\"data\":{\"goldNum\":1}}");
        settle(100);
        d.dispose();
        assertEquals("588.0", gold.getText().toString());
        assertEquals(1, events.size());
    }

    // ---------------------------------------------------------------- public chat hall

    @Test
    public void publicChatHallIsEnteredAfterLoginWithItsHistoryAndKeepsNewMessages() throws Exception {
        Store.User me = user("Hall W");
        Store.User other = user("Hall X");
        // the hall's id comes with the init info
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        Rooms.get().enter(acc(other), new EnterChatRoomData(hall));
        Rooms.get().send(acc(other), ChatRoomMessageBuilder.createChatRoomTextMessage(hall, "大家好"));

        signedIn(me);
        // getMessages lists the newest message first, as the later check with "欢迎新人" shows.
        waitUntil(() -> contents(PublicChatHallDataManager.get().getMessages()).equals(List.of("大家好")));
        ChatRoomMember member = NIMClient.syncRequest(Rooms.get().fetchRoomMembersByIds(hall, List.of(acc(me)))).data.get(0);
        assertTrue(member.isOnline());
        // My member record's extension is keyed by my account string.
        assertTrue(member.getExtension().containsKey(acc(me)));

        Rooms.get().send(acc(other), ChatRoomMessageBuilder.createChatRoomTextMessage(hall, "欢迎新人"));
        waitUntil(() -> contents(PublicChatHallDataManager.get().getMessages()).equals(List.of("欢迎新人", "大家好")));
    }

    // ---------------------------------------------------------------- helpers

    @Override
    protected Store.User user(String nick) {
        // Every user made by these tests is also registered with the IM.
        return onIm(super.user(nick));
    }

    /**
     * The IM account of a user is the uid as a decimal string.
     */
    private static String acc(Store.User u) {
        return String.valueOf(u.uid);
    }

    /** A saved session (as a password sign-in leaves it), restored by MainActivity; the IM logs in. */
    @Override
    protected MainActivity signedIn(Store.User u) throws Exception {
        MainActivity main = super.signedIn(u);
        settle(100);
        return main;
    }

    private <T extends Activity> T start(Intent intent, Class<T> cls) {
        T activity = open(cls, intent);
        settle(100);
        return activity;
    }

    /** Taps the shown view with this text. */
    private void click(View root, String text) {
        View v = findShown(root, text);
        // Fails with "no <text>" when nothing shown carries the text.
        assertNotNull("no " + text, v);
        v.performClick();
        settle(100);
    }

    private static int experLevel(long roomId, Store.User u) {
        // Fetches the member record synchronously. The extension holds a map under the account
        // string with the level under EXPER_LEVEL_SEQ as a Number. A missing member, map or level
        // throws instead of returning.
        ChatRoomMember member = NIMClient.syncRequest(Rooms.get().fetchRoomMembersByIds(String.valueOf(roomId), List.of(acc(u)))).data.get(0);
        Object level = ((java.util.Map<?, ?>) member.getExtension().get(acc(u))).get(UserLevelResourceType.EXPER_LEVEL_SEQ);
        return ((Number) level).intValue();
    }

    private static String luckyTip(Store.User sender, Store.User receiver) {
        // senderUid is written as a JSON number and receiveUid as a quoted string.
        return "{\"first\":21,\"second\":212,\"data\":{\"senderUid\":" + sender.uid + ",\"receiveUid\":\"" + receiver.uid + "\"}}";
    }

    private static List<String> contents(List<ChatRoomMessage> messages) {
        List<String> out = new ArrayList<>();
        for (ChatRoomMessage m : messages) out.add(m.getContent());
        return out;
    }

    /** The chat screen's action button with this title. */
    private static View action(View root, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Matches content descriptions, and exactly one match is required.
        root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(title, 1, found.size());
        return found.get(0);
    }

    /** The system account sends a notice ({"first":...}); its row shows this text and is tapped. */
    private void notice(View page, String from, Store.User to, String json, String text) throws Exception {
        // The prefix completes the object, so "13,\"second\":131" becomes
        // {"first":13,"second":131}.
        assertEquals(ResponseCode.RES_SUCCESS, Im.sendMessage(from, acc(to), null, "{\"first\":" + json + "}"));
        waitUntil(() -> findShown(page, text) != null);
        tap(page, text);
    }

    /** Taps the message row content that shows this text. */
    private static void tap(View root, String text) {
        View v = findShown(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The list row holding this view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** A finger drags the row half its width to the left. */
    private void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // For a 200 px row the finger goes down at x = 190 and ends at x = 100, at a fixed y of
        // 10.
        float x = row.getWidth() - 10f, to = row.getWidth() / 2f;
        // All three events share downTime t, with event times t, t + 100 and t + 200 forming the
        // down, move, up sequence.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, 10, 0));
        settle(300);
    }
}
