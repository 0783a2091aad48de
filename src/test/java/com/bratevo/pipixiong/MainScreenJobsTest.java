/*
 * Drives the main screen's jobs end to end: the minimised-room avatar and its close, the
 * all-server gift banner and its queue, the update dialog, the teenager-mode reminder, the music
 * and daemon services, the room heartbeat, domain probing, deep links to rooms and the floating
 * room bubble. Each test arranges users, rooms, versions or records in the shared server.store
 * under its lock. It then acts on MainActivity, posts IM broadcasts or room events, and checks the
 * views or the store. setUp puts the backend at version 1.0.0 with status 1, and tearDown and
 * reset put back the singletons and settings the tests change.
 */
package com.bratevo.pipixiong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratevo.net.UriProvider;
import com.bratevo.net.model.DomainModel;
import com.bratevo.net.utils.SharedPreferenceUtils;
import com.bratevo.pipixiong.bean.LinkedInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.event.user.LoadLoginUserInfoEvent;
import com.bratevo.pipixiong.floatUtils.FloatViewControler;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.LinkedInfoModel;
import com.bratevo.pipixiong.model.upgrade.UpgradeModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.service.DaemonService;
import com.bratevo.pipixiong.service.MusicService;
import com.bratevo.pipixiong.ui.update.AppUpdateChecker;
import com.bratevo.pipixiong.youngboy.PatriarchModeDialog;
import com.bratevo.pipixiong.youngboy.patriarch.PatriarchModeManager;
import com.bratevo.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.impl.Im;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jobs of the main screen, each from where a user meets it, with the backend
 * replacement on loopback and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends JobTestBase {
    /**
     * Phone numbers of this class are the prefix plus a four-digit counter, e.g. 1390000 and 0001
     * give 13900000001.
     */
    public MainScreenJobsTest() {
        super("1390000");
    }

    @Override
    public void setUp() throws Exception {
        super.setUp();
        // Every test starts from 1.0.0 with status 1, which the second update test shows opens no
        // dialog; tests that want one raise the version before launching.
        setVersion("1.0.0", 1);
    }

    @Override
    public void tearDown() throws Exception {
        // Screens are closed before the bubble is removed and the overlay permission and app count
        // go back; super.tearDown closes screens again and finds the list empty.
        closeScreens();
        // The bubble is a singleton that outlives the screens, so it is removed and the looper
        // idled before the next test starts.
        FloatViewControler.INSTANCE.removeView();
        idle();
        ShadowSettings.setCanDrawOverlays(false);
        // The tracker's app count goes back to 0, the value the bubble test also starts from.
        ActivityLifecycleTracker.Companion.getInstance().setAppCount(0);
        super.tearDown();
    }

    @Override
    protected void reset() throws Exception {
        super.reset();
        // These singletons hold a forced-update flag, the reminder's showing state and a pending
        // deep link; they outlive a test, so they are cleared in reset, which runs both before and
        // after each test.
        UpgradeModel.get().setForced(false);
        PatriarchModeManager.getInstance().resetShowing();
        LinkedInfoModel.get().setLinkedInfo(null);
    }

    // ---------------------------------------------------------------- minimised-room avatar

    @Test
    public void minimisedRoomShowsItsOwnerAndAGuestsCloseLeavesTheRoom() throws Exception {
        Store.User owner = user("Owner A");
        Store.User guest = user("Guest B");
        Store.Room room = openRoom(owner, 3);
        synchronized (server.store) {
            // The guest is listed among the room's members so that the close can later be seen on
            // the backend as the guest leaving.
            room.members.add(guest.uid);
        }
        Im.putUser(String.valueOf(owner.uid), owner.nick, owner.avatar, null);
        signIn(guest);
        // Room info is put in RoomDataManager before the main screen starts; with it, the screen
        // shows the minimised-room avatar.
        RoomDataManager.getInstance().roomInfo = roomInfo(room);

        MainActivity main = launchMain();
        View avatar = main.findViewById(R.id.avatar_image_layout);
        TextView name = main.findViewById(R.id.tv_name);
        // The first wait is for the avatar showing the owner's nick, the second for the owner in
        // the repository's cache; the ID line checked below is read only after the enter event
        // that follows.
        waitUntil(() -> avatar.getVisibility() == View.VISIBLE && "Owner A".contentEquals(name.getText()));
        waitUntil(() -> UserRepositoryImpl.get().getUserInfoCached(owner.uid) != null);
        postRoomEvent(1); // the room's enter event, once the owner is loaded
        // The ID line is "ID:" followed by the owner's bearId.
        assertEquals("ID:" + owner.bearId, text(main, R.id.tv_id));

        // A guest's close asks nothing: either no dialog shows, or the latest lacks the message
        // view. The avatar hides at once, and the guest leaves the backend's member list later,
        // hence the wait.
        main.findViewById(R.id.avatar_close_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("a guest is not asked", latest == null || latest.findViewById(R.id.utils_dialog_message) == null);
        assertEquals(View.GONE, avatar.getVisibility());
        waitUntil(() -> {
            synchronized (server.store) {
                return !room.members.contains(guest.uid);
            }
        });
    }

    @Test
    public void ownerOfALiveRoomConfirmsBeforeTheRoomCloses() throws Exception {
        Store.User owner = user("Host C");
        Store.Room room = openRoom(owner, 5);
        Im.putUser(String.valueOf(owner.uid), owner.nick, owner.avatar, null);
        signIn(owner);
        RoomDataManager.getInstance().roomInfo = roomInfo(room);
        MainActivity main = launchMain();
        waitUntil(() -> main.findViewById(R.id.avatar_image_layout).getVisibility() == View.VISIBLE);

        // For this owner and room the close first shows a confirmation; the room stays valid until
        // OK is pressed, after which the backend marks it invalid.
        main.findViewById(R.id.avatar_close_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertEquals("当前正在开播，是否要关闭直播？",
                ((TextView) confirm.findViewById(R.id.utils_dialog_message)).getText().toString());
        synchronized (server.store) {
            assertTrue("nothing is closed before the answer", room.valid);
        }

        confirm.findViewById(R.id.utils_dialog_ok).performClick();
        waitUntil(() -> {
            synchronized (server.store) {
                return !room.valid;
            }
        });
    }

    // ---------------------------------------------------------------- all-server gift banner

    @Test
    public void allServerGiftBroadcastShowsTheBanner() throws Exception {
        MainActivity main = launchMain();
        // A broadcast with second 32 shows the banner at once, unlike second 31 in the next test;
        // giftBroadcast always sends a count of 3, shown as X3, and room 777 gives the ID line.
        Im.broadcast("90000000", giftBroadcast(32, "Sender D", "Receiver E", 777));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.allSerViceAnimatorLyout).getVisibility());
        assertEquals("Sender D", text(main, R.id.benefactor_nick));
        assertEquals("Receiver E", text(main, R.id.receiver_nick));
        assertEquals("X3", text(main, R.id.gift_number));
        assertEquals("ID:777", text(main, R.id.tvRoomId));

        // Tapping the room ID starts RoomActivity, read from the main activity's own started
        // intents.
        main.findViewById(R.id.tvRoomId).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void otherSecondsOnlyQueueAndTheQueuePlaysInOrder() throws Exception {
        MainActivity main = launchMain();
        View banner = main.findViewById(R.id.allSerViceAnimatorLyout);
        // A gift with second 31 is queued and the banner stays GONE.
        Im.broadcast("90000000", giftBroadcast(31, "Queued F", "R", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a gift of another second only waits", View.GONE, banner.getVisibility());

        // A second-32 gift starts the banner, but the queue's head plays first, so the earlier
        // gift shows before the one that set it going.
        Im.broadcast("90000000", giftBroadcast(32, "Second G", "R", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("the queue's head is shown first", "Queued F", text(main, R.id.benefactor_nick));

        // After 6600 ms of looper time, past six seconds, the second gift is on the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
        assertEquals("after 6 s the next gift follows", "Second G", text(main, R.id.benefactor_nick));
    }

    // ---------------------------------------------------------------- update check

    @Test
    public void newerVersionAfterLoginShowsTheForcedUpdateDialog() throws Exception {
        // A newer version with status 3 is set before sign-in, and the check after login shows the
        // dialog with its close button GONE.
        setVersion("9.9.9", 3);
        signIn(user("Updater H"));
        MainActivity main = launchMain();

        DialogFragment dialog = waitForUpdateDialog(main);
        assertEquals("a forced update has no close", View.GONE,
                dialog.getDialog().findViewById(R.id.close_image).getVisibility());

        // Pressing update shows the progress bar; the backend has no package at the URL the check
        // gave, so the download fails with the toast the wait looks for, the button returns and
        // the bar hides.
        dialog.getDialog().findViewById(R.id.iv_update_button).performClick();
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.progressBar).getVisibility());
        // the server has no package at the url the check gave: the download ends in an error
        waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a failed download can be tried again", View.VISIBLE,
                dialog.getDialog().findViewById(R.id.iv_update_button).getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void updateDialogOnlyForStatusThreeOrFourAndOnlyOnceUnlessAskedByHand() throws Exception {
        MainActivity main = launchMain();
        // With 1.0.0 and status 1, a second of settling shows no fragment tagged
        // ErbanUpdateDialog.
        setVersion("1.0.0", 1);
        AppUpdateChecker.checkUpdate(main);
        settle(1000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog"));

        // With 9.9.9 and status 4 the dialog's close button is visible, and closing it removes the
        // fragment.
        setVersion("9.9.9", 4);
        AppUpdateChecker.checkUpdate(main);
        DialogFragment dialog = waitForUpdateDialog(main);
        View close = dialog.getDialog().findViewById(R.id.close_image);
        assertEquals("an optional update can be closed", View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog"));

        // A second plain check in the same run shows nothing; checkUpdate with true shows the
        // dialog again.
        AppUpdateChecker.checkUpdate(main);
        settle(1000);
        assertNull("shown once per run", main.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog"));
        AppUpdateChecker.checkUpdate(main, true);
        waitForUpdateDialog(main);
    }

    // ---------------------------------------------------------------- teenager-mode reminder

    private long userLoadedAt;

    /**
     * Records the looper time of the login-user event, so the reminder's delay is measured from
     * that event rather than from launch.
     */
    @Subscribe
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        userLoadedAt = SystemClock.uptimeMillis();
    }

    @Test
    public void teenagerReminderShowsFifteenSecondsAfterLogin() throws Exception {
        Store.User u = user("Teen I");
        signIn(u);
        // The subscriber is registered only around this launch and login, so no later post of the
        // event reaches it.
        EventBus.getDefault().register(this);
        launchMain();
        waitForLoginUser();
        EventBus.getDefault().unregister(this);
        // the frames of animations run after the event have moved the looper's clock on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(userLoadedAt + 14_000 - SystemClock.uptimeMillis()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PatriarchModeDialog);

        // Two more seconds, to 16 s after the event, bring up the PatriarchModeDialog, and the
        // stored status then holds this user's uid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PatriarchModeDialog);
        assertTrue(dialog.isShowing());
        assertTrue(SharedPreferenceUtils.get("key_save_patriarch_mode_status", "").toString()
                .contains(String.valueOf(u.uid)));
    }

    @Test
    public void teenagerReminderShowsOncePerDayAndNeverInParentMode() throws Exception {
        Store.User u = user("Teen J");
        signIn(u);
        launchMain();
        waitForLoginUser();
        // 16 s after the user loads, the first reminder is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof PatriarchModeDialog);
        first.dismiss();

        // With the showing state cleared, only the stored day holds back a second reminder; the
        // same dialog staying latest shows that none new opened.
        PatriarchModeManager.getInstance().resetShowing();
        EventBus.getDefault().post(new LoadLoginUserInfoEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertSame("not twice on one day", first, ShadowDialog.getLatestDialog());

        // The stored status maps a uid to a time in milliseconds; moving it 24 hours back makes
        // today a new day, so the reminder shows again.
        Map<Long, Long> yesterday = new HashMap<>();
        yesterday.put(u.uid, System.currentTimeMillis() - 24 * 3600_000L);
        SharedPreferenceUtils.put("key_save_patriarch_mode_status", new Gson().toJson(yesterday));
        EventBus.getDefault().post(new LoadLoginUserInfoEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue("again on a new day", second instanceof PatriarchModeDialog && second != first);
        second.dismiss();

        PatriarchModeManager.getInstance().resetShowing();
        SharedPreferenceUtils.put("key_save_patriarch_mode_status", new Gson().toJson(yesterday));
        // With the showing state and the day reset again, parent mode on the current user alone
        // keeps the reminder away.
        UserRepositoryImpl.get().getCurrentUser().setParentMode(true);
        EventBus.getDefault().post(new LoadLoginUserInfoEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertSame("a user in parent mode is not reminded", second, ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------- room services

    @Test
    public void mainScreenRestartsMusicOnResumeAndRunsTheDaemonForRoomEvents() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        MainActivity main = launchMain();
        // On launch the main screen stops and then starts MusicService, in that order, as the two
        // queue reads show.
        assertEquals(MusicService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(MusicService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        Store.User owner = user("Daemon K");
        RoomInfo info = roomInfo(openRoom(owner, 3));
        // With a room set, room event 1 starts DaemonService with the room's title as room_title;
        // event 20 stops it and hides the minimised-room avatar.
        RoomDataManager.getInstance().roomInfo = info;
        postRoomEvent(1);
        Intent daemon = shadowApp.getNextStartedService();
        assertEquals(DaemonService.class.getName(), daemon.getComponent().getClassName());
        assertEquals(info.getTitle(), daemon.getStringExtra("room_title"));

        postRoomEvent(20);
        assertEquals(DaemonService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.avatar_image_layout).getVisibility());
    }

    // ---------------------------------------------------------------- heartbeat and statistics

    @Test
    public void heartbeatReportsTheRoomEverySixtySecondsWhileInIt() throws Exception {
        Store.User owner = user("Beat L");
        Store.User me = user("Beat M");
        Store.Room room = openRoom(owner, 3);
        signIn(me);
        MainActivity main = launchMain();
        // The ticket must be set before the room is entered, since each heartbeat record carries
        // it and is checked against it below.
        waitUntil(() -> AuthModel.get().isImLoggedIn() && !AuthModel.get().getTicketCode().isEmpty());
        String ticket = AuthModel.get().getTicketCode();
        RoomDataManager.getInstance().roomInfo = roomInfo(room);

        // Entering the room starts the heartbeat: half a second sends nothing, and each 60 s of
        // looper time adds one record for the room, carrying this user's uid and ticket.
        RoomChatManager.getInstance().onEnterRoom();
        settle(500);
        assertEquals("nothing before a minute", 0, heartbeats(room.uid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> heartbeats(room.uid) == 1);
        Map<String, String> record;
        synchronized (server.store) {
            record = server.store.records.stream().filter(r -> String.valueOf(room.uid).equals(r.get("roomUid")))
                    .findFirst().get();
        }
        assertEquals(String.valueOf(me.uid), record.get("uid"));
        assertEquals(ticket, record.get("ticket"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> heartbeats(room.uid) == 2);

        // With roomInfo cleared, another minute sends nothing, so the count stays at 2 and the
        // screen is not finishing.
        RoomDataManager.getInstance().roomInfo = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle(1000);
        assertEquals("out of the room nothing is sent", 2, heartbeats(room.uid));
        assertFalse(main.isFinishing());
    }

    // ---------------------------------------------------------------- domain probing

    @Test
    public void probedDomainBecomesTheBaseUrlAndTheStoredHost() throws Exception {
        String localhost = "http://localhost:" + server.baseUrl().replaceAll(".*:(\\d+).*", "$1");
        List<Boolean> result = new ArrayList<>();
        DomainModel.getInstance().analyseDomain(localhost).subscribe(ok -> {
            result.add(ok);
        });
        waitUntil(() -> !result.isEmpty());

        // A passing probe stores the host without a slash under KEY_AVAILABLE_HOST and sets
        // JAVA_WEB_URL to it with a trailing slash.
        assertTrue(result.get(0));
        assertEquals(localhost, SharedPreferenceUtils.get(DomainModel.KEY_AVAILABLE_HOST, ""));
        assertEquals(localhost + "/", UriProvider.JAVA_WEB_URL);
    }

    // ---------------------------------------------------------------- deep link and room bubble (stand-in / host)

    @Test
    public void aLinkedRoomOpensOnceTheUserIsLoaded() throws Exception {
        Store.User owner = user("Linked M");
        LinkedInfo link = new LinkedInfo();
        link.setRoomUid(String.valueOf(owner.uid));
        // A pending link to the owner's room; once the user loads and later() passes the
        // double-tap guard, RoomActivity starts with the owner's uid as ROOM_UID and the link is
        // cleared.
        LinkedInfoModel.get().setLinkedInfo(link);
        signIn(user("Linked L"));
        launchMain();
        waitForLoginUser();
        later();
        assertEquals(owner.uid, next(RoomActivity.class).getLongExtra("ROOM_UID", 0));
        assertNull(LinkedInfoModel.get().getLinkedInfo());
    }

    @Test
    public void aLinkWithoutARoomOpensNoRoom() throws Exception {
        // A link with a channel and no room uid is cleared too, but none of the main screen's
        // started intents is a RoomActivity; an intent without a component compares as null.
        LinkedInfo link = new LinkedInfo();
        link.setChannel("square");
        LinkedInfoModel.get().setLinkedInfo(link);
        signIn(user("Linked N"));
        MainActivity main = launchMain();
        waitForLoginUser();
        settle(1000);
        assertNull(LinkedInfoModel.get().getLinkedInfo());
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null;
             next = shadowOf(main).getNextStartedActivity()) {
            assertFalse(RoomActivity.class.getName().equals(
                    next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }

    @Test
    public void roomBubbleIsAddedWithOverlayPermissionAndHidesWhileTheAppIsInTheBackground() throws Exception {
        // Overlay permission is granted and the app count is 0 before the screen is set up.
        ShadowSettings.setCanDrawOverlays(true);
        Store.User owner = user("Bubble O");
        RoomDataManager.getInstance().roomInfo = roomInfo(openRoom(owner, 3));
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(String.valueOf(owner.uid));
        member.setAvatar(owner.avatar);
        RoomDataManager.getInstance().ownerMember = member;
        ActivityLifecycleTracker.Companion.getInstance().setAppCount(0);
        // The activity is built by hand rather than with open() so that it can be paused, stopped
        // and started again; it stays in controllers until the background step, so teardown closes
        // it if an assertion fails earlier.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        controllers.add(controller);

        FloatViewControler.INSTANCE.show();
        shadowOf(Looper.getMainLooper()).idle();
        View bubble = FloatViewControler.INSTANCE.getFloatView();
        assertNotNull(bubble);
        assertNotNull("added to the window manager", bubble.getParent());

        // The screen is taken out of the list because the test ends its life itself; stopping it
        // hides the bubble as GONE and starting it again shows it.
        controllers.remove(controller);
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bubble.getVisibility());
        controller.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        controller.stop().destroy();
    }

    // ---------------------------------------------------------------- helpers

    private static String giftBroadcast(int second, String sender, String receiver, long roomUid) {
        // The IM content is a JSON object whose body is a JSON string, not a nested object,
        // holding first 3, the given second and data with both nicks, a gift picture URL, a count
        // of 3 and the room uid.
        JsonObject data = new JsonObject();
        data.addProperty("sendUserNick", sender);
        data.addProperty("recvUserNick", receiver);
        data.addProperty("giftUrl", server.baseUrl() + "gift.png");
        data.addProperty("giftNum", 3);
        data.addProperty("roomUid", roomUid);
        JsonObject body = new JsonObject();
        body.addProperty("first", 3);
        body.addProperty("second", second);
        body.add("data", data);
        JsonObject content = new JsonObject();
        content.addProperty("body", body.toString());
        return content.toString();
    }

    private static void postRoomEvent(int type) {
        // Pushes a room event of this type into RoomChatManager's event processor, then idles so
        // that work posted to the main looper runs before the caller checks.
        RoomEvent event = new RoomEvent();
        event.setType(type);
        RoomChatManager.getInstance().getEventProcessor().onNext(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setVersion(String version, int status) {
        // Sets the newest version and status that the backend's store holds for update checks.
        synchronized (server.store) {
            server.store.newestVersion = version;
            server.store.updateStatus = status;
        }
    }

    private DialogFragment waitForUpdateDialog(MainActivity main) throws Exception {
        // Waits for the fragment by its tag, then idles once more so its dialog is up before it is
        // checked as showing.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static long heartbeats(long roomUid) {
        synchronized (server.store) {
            // Counts only records for this room that carry a ticket, so a record with the same
            // roomUid and no ticket does not count as a heartbeat.
            return server.store.records.stream().filter(r -> String.valueOf(roomUid).equals(r.get("roomUid"))
                    && r.containsKey("ticket")).count();
        }
    }
}
