/*
 * Home-tab tests that drive MainActivity and its screens under Robolectric against the loopback
 * backend, whose store they seed directly under its lock with users, open rooms, banners and gift
 * records. Each test taps real views and then checks the intent that next() hands back, the
 * store's state, dialogs or toasts. The server and its store outlive a single test, since the
 * static banner() helper reaches server. So setUp closes every room and drops every banner, and
 * tearDown puts the singleton certification setting back to 0. Every wait advances the looper
 * through step(); page() and hot() dig the home pages out of nested child fragment managers.
 */
package com.bratevo.pipixiong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.JobTestBase;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.event.EventManager;
import com.bratevo.pipixiong.home.activity.HeadGiftActivity;
import com.bratevo.pipixiong.home.fragment.ActionFragment;
import com.bratevo.pipixiong.home.fragment.HomeFragemnt;
import com.bratevo.pipixiong.home.fragment.HotFragment;
import com.bratevo.pipixiong.home.fragment.RecommendFragment;
import com.bratevo.pipixiong.home.view.HomeRoomBannerCell;
import com.bratevo.pipixiong.home.view.HomeRoomItemView;
import com.bratevo.pipixiong.login.LoginActivity;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.me.PersonalActivity;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.setting.SettingModel;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.ui.adapter.HotAdapter;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.pipixiong.utils.SearchHistory;
import com.bratevo.server.Store;
import com.bratevo.utils.ScreenUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Jobs of the home tab, from the launcher's MainActivity with a signed-in user (or the
 * screen its caller opens), with the backend replacement on loopback and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTestBase {
    public HomeJobsTest() {
        super("1370000");
    }

    @Override
    public void setUp() throws Exception {
        // The base setup runs first, so the server and store exist before they are reset.
        super.setUp();
        synchronized (server.store) {
            // Rooms opened by earlier tests would otherwise show up in this test's lists and
            // counts; invalid is the closed state that openRoom() reverses.
            server.store.rooms.values().forEach(room -> room.valid = false);
            server.store.banners.clear();
        }
    }

    /**
     * Tests set the certification type to 1 or 2 on the SettingModel singleton; without this reset
     * the type would carry into the next test.
     */
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        SettingModel.get().setValue(0);
    }

    /** Waits move the looper's clock, 20 ms at a time. */
    @Override
    protected void step() {
        // Routes the base class's polling through frame(), so asynchronous work that waits on the
        // main looper's clock can finish inside waitUntil.
        frame();
    }

    // ---------------------------------------------------------------- create / enter my room

    @Test
    public void joinRoomOpensMyClosedRoomAndThenEntersIt() throws Exception {
        Store.User me = user("Host A");
        signIn(me);
        MainActivity main = launchHome();

        // With the room closed, the first tap makes the server open it and title it after the
        // user, then starts RoomActivity on the user's own uid.
        main.findViewById(R.id.joinRoom).performClick();
        assertEquals(me.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
        synchronized (server.store) {
            assertTrue(server.store.room(me.uid).valid);
            assertEquals("Host A", server.store.room(me.uid).title);
        }

        // The room is valid now, so this tap takes the enter path and still lands on the same uid.
        main.findViewById(R.id.joinRoom).performClick();
        assertEquals("an open room is entered", me.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
    }

    /** client/init's data is DES-sealed (no key here), so its certification type is set as init sets it. */
    @Test
    public void uncertifiedUserFollowsTheCertificationTypeOfInit() throws Exception {
        Store.User me = user("Uncertified B");
        signIn(me);
        MainActivity main = launchHome();

        // Type 1 gives a dialog whose only way on is the ok button, which leads to the
        // verification web page.
        SettingModel.get().setValue(1);
        main.findViewById(R.id.joinRoom).performClick();
        Dialog ask = dialogWith(R.id.utils_dialog_ok);
        assertEquals("前往认证", ((TextView) ask.findViewById(R.id.utils_dialog_ok)).getText().toString());
        assertEquals("no way around type 1", View.GONE, ask.findViewById(R.id.utils_dialog_cancel).getVisibility());
        ask.findViewById(R.id.utils_dialog_ok).performClick();
        assertTrue(next(CommonWebViewActivity.class).getStringExtra("url").endsWith("/app/verified/index.html"));

        // Type 2 shows the same dialog with a cancel that lets the user go on to the room.
        SettingModel.get().setValue(2);
        main.findViewById(R.id.joinRoom).performClick();
        dialogWith(R.id.utils_dialog_ok).findViewById(R.id.utils_dialog_cancel).performClick();
        assertEquals("type 2 may skip", me.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));

        // Certifying and closing the room again makes the next tap go through the open path as a
        // certified user under type 1, where no dialog should appear.
        synchronized (server.store) {
            server.store.certify(me.uid);
            server.store.room(me.uid).valid = false;
        }
        SettingModel.get().setValue(1);
        main.findViewById(R.id.joinRoom).performClick();
        assertEquals("a certified user is not asked", me.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void parentModeCurfewRefusesTheRoomWithTheLimitDialog() throws Exception {
        Store.User me = user("Teen C");
        synchronized (server.store) {
            me.parentMode = true;
            // A curfew from hour 0 to 24 covers the whole day, so the result does not depend on
            // when the test runs.
            server.store.curfewFrom = 0;
            server.store.curfewTo = 24;
        }
        signIn(me);
        MainActivity main = launchHome();

        main.findViewById(R.id.joinRoom).performClick();
        Dialog limit = dialogWith(R.id.utils_dialog_ok);
        assertEquals("青少年模式下，当前时段无法开启房间",
                ((TextView) limit.findViewById(R.id.utils_dialog_message)).getText().toString());
        // The limit dialog stops the flow before any open request, so no RoomActivity starts and
        // the room stays closed in the store.
        assertTrue(started(RoomActivity.class).isEmpty());
        synchronized (server.store) {
            assertFalse(server.store.room(me.uid).valid);
        }
    }

    /** Two quick taps: the later open meets 1500 (already open), closes the room and opens it again. */
    @Test
    public void secondOpenOfAnOpenRoomClosesAndReopensIt() throws Exception {
        Store.User me = user("Twice D");
        signIn(me);
        MainActivity main = launchHome();

        main.findViewById(R.id.joinRoom).performClick();
        main.findViewById(R.id.joinRoom).performClick();
        // The server answers on its own thread, so the deadline is in wall-clock time instead of
        // looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (started(RoomActivity.class).size() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(300);   // both taps' answers are in before either goes on
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second start is the one that follows the close and reopen, and it still targets the
        // owner's room.
        assertEquals(me.uid, started(RoomActivity.class).get(1).getLongExtra("ROOM_UID", 0));
        synchronized (server.store) {
            assertTrue(server.store.room(me.uid).valid);
        }
    }

    // ---------------------------------------------------------------- recommend page

    @Test
    public void recommendPageShowsBannersTabsAndRoomsAndOpensThem() throws Exception {
        Store.User owner = user("Owner E");
        // A tag-2 room whose uid the banner below points at; skip type 2 carries a room uid as its
        // skip value.
        openRoom(owner, 2, "Party E");
        banner(2, String.valueOf(owner.uid));
        signIn(user("Viewer F"));
        MainActivity main = launchHome();
        View page = page(main, RecommendFragment.class).requireView();
        // The list comes from the server, so the test polls until the four category titles and the
        // room's title are all on screen.
        waitUntil(() -> texts(page).containsAll(List.of("热门", "交友", "电台", "娱乐", "Party E")));

        // The banner image routes by its skip type, here to the room.
        page.findViewById(R.id.imgaction).performClick();
        assertEquals("banner of skip type 2", owner.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
        ((RecyclerView) page.findViewById(R.id.recommend)).getChildAt(0).performClick();
        assertEquals(owner.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
        page.findViewById(R.id.rank).performClick();
        assertTrue(next(CommonWebViewActivity.class).getStringExtra("url").endsWith("/app/rank/index.html"));
        // Here the test only needs HeadGiftActivity to start, so the intent returned by next() is
        // not used.
        page.findViewById(R.id.publicTalk).performClick();
        next(HeadGiftActivity.class);
    }

    // ---------------------------------------------------------------- room list per category

    @Test
    public void categoryListPagesByTwentyAndOpensRoomsAndBanners() throws Exception {
        // Twenty-five tag-4 rooms are more than one page of 20, and one tag-3 room must stay out
        // of this category's list.
        for (int i = 0; i < 25; i++) openRoom(user("Owner " + i), 4, "Fun " + i);
        Store.User other = user("Other G");
        openRoom(other, 3, "Radio G");
        banner(3, server.baseUrl() + "app/activity/index.html");
        signIn(user("Viewer H"));
        MainActivity main = launchHome();
        View page = page(main, RecommendFragment.class).requireView();
        waitUntil(() -> texts(page).contains("娱乐"));

        find(page, "娱乐").performClick();
        // Category pages are looked up by pager position; position 3 is the page that opens after
        // this title is tapped.
        HotFragment fun = hot(main, 3);
        waitUntil(() -> fun.getAdapter().getItems().size() == 20);
        // Every item has a Fun title, so the category filter left out the Radio G room.
        assertTrue(fun.getAdapter().getItems().stream().allMatch(i -> i.getRoomVo().getTitle().startsWith("Fun ")));
        RecyclerView rooms = fun.requireView().findViewById(R.id.recycleView);
        // The pull loads page 2, which holds the remaining 5 rooms: 20 plus 5 makes 25.
        pullUpAtTheEnd(rooms);
        waitUntil(() -> fun.getAdapter().getItems().size() == 25);
        // Page 2 returned 5 rooms, fewer than 20, so this extra pull asks for nothing and the page
        // number stays at 2.
        pullUpAtTheEnd(rooms);
        assertEquals("a short page ends the list", 2, fun.getPage());
        // A pull down restarts at page 1, so the list drops back to 20 rooms and later pull ups
        // can page again.
        pullDownAtTheTop(rooms);
        waitUntil(() -> fun.getAdapter().getItems().size() == 20);
        assertEquals("a pull down after the last page reloads page 1", 1, fun.getPage());
        pullUpAtTheEnd(rooms);
        waitUntil(() -> fun.getAdapter().getItems().size() == 25);

        // After the scrolling, child 0 need not be item 0, so the expected uid comes from the
        // child's adapter position.
        rooms.getChildAt(0).performClick();
        assertEquals(fun.getAdapter().getItems().get(rooms.getChildAdapterPosition(rooms.getChildAt(0))).getRoomVo().getUid(),
                next(RoomActivity.class).getLongExtra("ROOM_UID", 0));

        find(page, "热门").performClick();
        HotFragment all = hot(main, 0);
        RecyclerView hot = all.requireView().findViewById(R.id.recycleView);
        // Position 0 holds rooms of every tag, here 26 in the store; one page shows 20 of them
        // plus one banner cell, giving 21 items.
        waitUntil(() -> all.getAdapter().getItems().size() == 21);     // 20 rooms and the banner cell
        // Scrolling brings the banner cell into the laid-out children, because only attached views
        // can be found and clicked.
        hot.scrollToPosition(4);
        waitUntil(() -> children(hot).stream().anyMatch(v -> v instanceof HomeRoomBannerCell));
        HomeRoomBannerCell cell = (HomeRoomBannerCell) children(hot).stream()
                .filter(v -> v instanceof HomeRoomBannerCell).findFirst().get();
        cell.findViewById(R.id.imgaction).performClick();
        assertEquals(server.baseUrl() + "app/activity/index.html", next(CommonWebViewActivity.class).getStringExtra("url"));
    }

    /** The first category's page asks before it has read its tab (tab 0), then for its tab: both answers list the rooms. */
    @Test
    public void firstCategoryListsTheOpenRoomsAfterASignInOnTheLoginScreen() throws Exception {
        // Rooms with tags 1, 2, 3 and 3 make four in all, so the page at position 0 should list
        // four rooms and the banner cell each time.
        int[] tags = {1, 2, 3, 3};
        for (int i = 0; i < tags.length; i++) openRoom(user("Owner S" + i), tags[i], "Open S" + i);
        banner(3, server.baseUrl() + "app/activity/index.html");
        String phone = phone();
        user(phone, "", "Viewer S");
        // The activity is only created here, so the lifecycle callback below is in place before
        // any fragment starts.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).create();
        controllers.add(start);
        List<Integer> shown = new ArrayList<>();     // what 热门 holds after each of its answers
        // Registered recursively, so fragments in nested child managers, where the category pages
        // live, are reported too.
        start.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                // Only the page with tabId argument 1 is watched; the observer is attached when it
                // starts, before its data arrives.
                if (!(f instanceof HotFragment) || f.requireArguments().getInt("tabId") != 1) return;
                HotAdapter adapter = ((HotFragment) f).getAdapter();
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // One size is recorded on each full data change, so the list keeps one
                        // entry per answer that was shown.
                        shown.add(adapter.getItems().size());
                    }
                });
            }
        }, true);
        // No login is stored, so the finished start sends the user to LoginActivity.
        MainActivity main = start.start().postCreate(null).resume().visible().get();
        LoginActivity login = open(LoginActivity.class, next(LoginActivity.class));
        // The terms dialog must be accepted before the login form is used.
        click(((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("MagicBoxRankFragment")).requireView(), R.id.agree);
        ((EditText) login.findViewById(R.id.acount)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login);
        // The login screen closes itself after a successful sign-in; the rooms are checked only
        // after that.
        waitUntil(login::isFinishing);

        waitUntil(() -> shown.size() >= 2);
        // Both the early request and the one for the page's own tab must list all four rooms plus
        // the banner cell, five items each time.
        assertTrue("4 rooms and the banner cell each time, not " + shown, shown.stream().allMatch(n -> n == 5));
        HotFragment hot = hot(main, 0);
        RecyclerView rooms = hot.requireView().findViewById(R.id.recycleView);
        // The first child could be the banner cell, so the test waits for a room view before it
        // clicks.
        waitUntil(() -> rooms.getChildAt(0) instanceof HomeRoomItemView);
        rooms.getChildAt(0).performClick();
        assertEquals(hot.getAdapter().getItems().get(0).getRoomVo().getUid(), next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
    }

    // ---------------------------------------------------------------- activities page

    @Test
    public void activitiesPageListsTheBannersAndOpensTheirTargets() throws Exception {
        Store.User owner = user("Owner I");
        openRoom(owner, 1, "Party I");
        banner(3, server.baseUrl() + "app/activity/index.html");
        banner(2, String.valueOf(owner.uid));
        signIn(user("Viewer J"));
        MainActivity main = launchHome();

        // The activities page is reached through a title in the home page's indicator, not through
        // the recommend page.
        find(main.findViewById(R.id.viewindicator), "活动").performClick();
        RecyclerView list = page(main, ActionFragment.class).requireView().findViewById(R.id.recycleView);
        // One row per banner, in the order the banners were added: the web-link banner first, then
        // the room banner.
        waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.bannerImg).performClick();
        assertEquals(server.baseUrl() + "app/activity/index.html", next(CommonWebViewActivity.class).getStringExtra("url"));
        list.getChildAt(1).findViewById(R.id.bannerImg).performClick();
        assertEquals(owner.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
    }

    // ---------------------------------------------------------------- search

    @Test
    public void searchFindsAUserOpensTheProfileAndKeepsTheKey() throws Exception {
        Store.User target = user("Target K");
        signIn(user("Seeker L"));
        MainActivity main = launchHome();
        // The home search button opens SearchActivity with type 0, the plain user search, unlike
        // the admin-pick type 1 used below.
        main.findViewById(R.id.search).performClick();
        Intent open = next(SearchActivity.class);
        assertEquals(0, open.getIntExtra("type", -1));

        SearchActivity search = open(SearchActivity.class, open);
        search("Target K", search);
        View row = search.findViewById(R.id.recyclerView);
        // A result row shows the display name and the bear id after the ID: prefix.
        waitUntil(() -> texts(row).containsAll(List.of("Target K", "ID:" + target.bearId)));
        ((RecyclerView) row).getChildAt(0).performClick();
        assertEquals(target.uid, next(PersonalActivity.class).getLongExtra("uid", 0));

        // Reopening from the same intent shows the stored history, and tapping the saved key runs
        // the search again.
        SearchActivity again = open(SearchActivity.class, open);
        find(again.findViewById(R.id.taglayout), "Target K").performClick();
        waitUntil(() -> texts(again.findViewById(R.id.recyclerView)).contains("Target K"));
    }

    @Test
    public void searchHistoryKeepsEightNewestFirstWithoutRepeatsAndClears() throws Exception {
        SearchHistory.clearSearchHistory();
        // Saving k1 to k9 keeps only the eight newest, k9 down to k2; saving k5 again moves it to
        // the front and drops its old copy, which gives k5, k9, k8, k7, k6, k4, k3, k2.
        for (int i = 1; i <= 9; i++) SearchHistory.saveSearchHistory("k" + i);
        SearchHistory.saveSearchHistory("k5");
        assertEquals(List.of("k5", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), SearchHistory.loadSearchHistory());

        signIn(user("Seeker M"));
        SearchActivity search = open(SearchActivity.class, new Intent(app, SearchActivity.class));
        ViewGroup tags = search.findViewById(R.id.taglayout);
        // A layout pass is needed before widths, positions and the measure below mean anything.
        layOut(search.getWindow().getDecorView());
        View history = (View) tags.getParent();
        assertEquals("as wide as its parent gives", history.getWidth() - history.getPaddingLeft() - history.getPaddingRight(), tags.getWidth());
        int right = 0;
        for (int i = 0; i < tags.getChildCount(); i++) right = Math.max(right, tags.getChildAt(i).getRight());
        // Measuring again with an AT_MOST width checks that the tag layout wraps its content: its
        // width is capped near its widest row and its height near its eighth tag's bottom, each
        // with a small allowance.
        tags.measure(View.MeasureSpec.makeMeasureSpec(tags.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue("no wider than its widest row", tags.getMeasuredWidth() <= right + ScreenUtils.dipToPx(15f));
        assertTrue("as tall as its rows", tags.getMeasuredHeight() <= tags.getChildAt(7).getBottom() + ScreenUtils.dipToPx(3f));
        // The count stays at eight, which shows the empty key was not saved.
        search("", search);
        assertEquals("an empty key is neither searched nor kept", 8, SearchHistory.loadSearchHistory().size());
        search("nobody-here", search);
        // A key that matches no user makes the status view visible.
        waitUntil(() -> search.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        // Clear empties both the tag views and the stored history.
        search.findViewById(R.id.clear).performClick();
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.taglayout)).getChildCount());
        assertTrue(SearchHistory.loadSearchHistory().isEmpty());
    }

    /** Type 1, as the room's admin list opens it, lets the owner add an admin to the IM room. */
    @Test
    public void adminPickModeMakesTheFoundUserAnAdmin() throws Exception {
        Store.User owner = user("Owner N");
        Store.User pick = user("Pick O");
        Store.Room room = openRoom(owner, 1, "Party N");
        signIn(owner);
        launchHome();
        // Making an admin goes through the IM chat room, so the IM login must finish first.
        waitUntil(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // Sets the owner's room as the current room, the same state entering it would leave.
        RoomDataManager.getInstance().roomInfo = roomInfo(room);     // the owner's room, as entering it leaves it
        Events subscriber = new Events();
        EventBus.getDefault().register(subscriber);

        SearchActivity search = open(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("type", 1));
        search("Pick O", search);
        View list = search.findViewById(R.id.recyclerView);
        // The row's add button appears only after the search answer arrives.
        waitUntil(() -> texts(list).contains("添加"));
        find(list, "添加").performClick();
        dialogWith(R.id.utils_dialog_ok).findViewById(R.id.utils_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered before the asserts, so the count covers only the add flow.
        EventBus.getDefault().unregister(subscriber);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, subscriber.roomManager);
        assertTrue(search.isFinishing());
        List<ChatRoomMember> members = new ArrayList<>();
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(String.valueOf(room.roomId),
                List.of(String.valueOf(pick.uid))).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                members.addAll(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MemberType.ADMIN, members.get(0).getMemberType());
    }

    // ---------------------------------------------------------------- gift headlines

    @Test
    public void headlinesListBigGiftsAndLeadToTheRoomAndTheSender() throws Exception {
        Store.User sender = user("Sender P");
        Store.User receiver = user("Receiver Q");
        openRoom(receiver, 1, "Party Q");
        synchronized (server.store) {
            // At the prices in the store, gift 1 times 5 is 5 gold and gift 4 times 2 is 1040
            // gold; only the second is expected in the headline list.
            server.store.giftLog.add(gift(sender, receiver, 1, 5));      // 5 gold: not a headline
            server.store.giftLog.add(gift(sender, receiver, 4, 2));      // 1040 gold
        }
        signIn(user("Viewer R"));
        MainActivity main = launchHome();
        page(main, RecommendFragment.class).requireView().findViewById(R.id.publicTalk).performClick();

        HeadGiftActivity heads = open(HeadGiftActivity.class, next(HeadGiftActivity.class));
        RecyclerView list = heads.findViewById(R.id.recycleView);
        waitUntil(() -> texts(list).containsAll(List.of("Sender P", "Receiver Q", "x2", "皇冠")));
        // A single row shows that the 5-gold gift was left out.
        assertEquals(1, list.getChildCount());
        // The row's view button leads to the receiver's room, and the sender's avatar leads to the
        // sender's profile.
        list.getChildAt(0).findViewById(R.id.tosee).performClick();
        assertEquals(receiver.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
        list.getChildAt(0).findViewById(R.id.sendAvator).performClick();
        assertEquals(sender.uid, next(PersonalActivity.class).getLongExtra("uid", 0));
    }

    // ---------------------------------------------------------------- helpers

    public static class Events {
        /**
         * Counts room-manager events while the test has this subscriber registered; the class is
         * public static so EventBus can call its method.
         */
        int roomManager;

        @Subscribe
        public void on(EventManager.RoomManager e) {
            roomManager++;
        }
    }

    /**
     * The store's room for the owner is changed in place and opened, and the same object is
     * returned so later calls such as roomInfo(room) see its id.
     */
    private Store.Room openRoom(Store.User owner, int tagId, String title) {
        synchronized (server.store) {
            Store.Room room = server.store.room(owner.uid);
            room.tagId = tagId;
            room.title = title;
            server.store.openRoom(room);
            return room;
        }
    }

    private static void banner(int skipType, String skipUri) {
        synchronized (server.store) {
            // Ids run 1, 2, 3 in the order banners are added; skip type 2 carries a room uid and
            // skip type 3 a web URL, as these tests use them.
            server.store.banners.add(Map.of("bannerId", server.store.banners.size() + 1,
                    "bannerPic", server.baseUrl() + "banner.png", "skipType", skipType, "skipUri", skipUri));
        }
    }

    private static Store.GiftRecord gift(Store.User from, Store.User to, int giftId, int num) {
        Store.GiftRecord g = new Store.GiftRecord();
        g.time = System.currentTimeMillis();
        g.sender = from.uid;
        g.receiver = to.uid;
        // The gift counts as sent in the receiver's own room, which is why the headline's view
        // button opens that uid.
        g.roomUid = to.uid;
        g.giftId = giftId;
        g.giftNum = num;
        // Casting to long before multiplying keeps large price-times-count totals from overflowing
        // int; for example 2 of gift 4 gives 1040.
        g.value = (long) server.store.gifts.get(giftId).price * num;
        return g;
    }

    /** MainActivity from the launcher's start, on its home tab, once the session is restored. */
    private MainActivity launchHome() throws Exception {
        MainActivity main = launchMain();
        // Signed-in state needs the restored ticket, and the recommend page must exist before
        // tests look inside it.
        waitUntil(() -> !AuthModel.get().getTicketCode().isEmpty() && page(main, RecommendFragment.class) != null);
        return main;
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        // Returns null while the home fragment is not yet added, so callers can poll through it
        // inside waitUntil.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragemnt.class.getSimpleName());
        return home == null ? null : home.getChildFragmentManager().getFragments().stream()
                .filter(cls::isInstance).map(cls::cast).findFirst().orElse(null);
    }

    /** The recommend page's category pages live in its own child fragment manager. */
    private HotFragment hot(MainActivity main, int position) throws Exception {
        // This tag is the form FragmentPagerAdapter gives its pages, built from the pager's view
        // id and the position.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        FragmentManager pages = page(main, RecommendFragment.class).getChildFragmentManager();
        // The pager creates its pages lazily, so the test waits until the page at this position
        // exists.
        waitUntil(() -> pages.findFragmentByTag(tag) != null);
        return (HotFragment) pages.findFragmentByTag(tag);
    }

    /** The user scrolls to the last room and drags the list further up. */
    private void pullUpAtTheEnd(RecyclerView list) throws Exception {
        // a late banner can shorten the list's view after a scroll: the user scrolls on
        waitUntil(() -> {
            // The scroll sits inside the wait so it is repeated until the list really cannot move
            // further down.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return !list.canScrollVertically(1);
        });
        // A negative distance drags the list's parent upward past the end, which is what starts
        // the load of the next page.
        pull((View) list.getParent(), -360);
    }

    /** The user scrolls to the first room and drags the list down past the header. */
    private void pullDownAtTheTop(RecyclerView list) throws Exception {
        waitUntil(() -> {
            list.scrollToPosition(0);
            return !list.canScrollVertically(-1);
        });
        // A positive 720 drags downward past the header to start a refresh.
        pull((View) list.getParent(), 720);
    }

    private static void search(String key, SearchActivity search) {
        EditText edit = search.findViewById(R.id.searchedit);
        edit.setText(key);
        // Acts like the keyboard's search key, and the idle then runs whatever the action posted
        // to the main looper.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> children(ViewGroup group) {
        List<View> list = new ArrayList<>();
        // Copies the children that are attached at call time, so later scrolling does not change
        // this list.
        for (int i = 0; i < group.getChildCount(); i++) list.add(group.getChildAt(i));
        return list;
    }
}
