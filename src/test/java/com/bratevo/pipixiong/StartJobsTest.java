package com.bratevo.pipixiong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratevo.net.utils.SharedPreferenceUtils;
import com.bratevo.pipixiong.home.fragment.HomeFragemnt;
import com.bratevo.pipixiong.home.fragment.MsgFragment;
import com.bratevo.pipixiong.login.LoginActivity;
import com.bratevo.pipixiong.me.MeFragment;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.square.SquareFragment;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.server.Store;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.impl.Im;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: splash to MainActivity, the tabs, session restore and the launch
 * intent's routes, with the backend replacement on loopback and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends JobTestBase {
    private static int users;

    public StartJobsTest() {
        super("1380000");
    }

    @Override
    public void setUp() throws Exception {
        // Singletons made by an earlier test class keep that class's (stopped) server in their
        // Retrofit; the app's own host setting (DomainInterceptor) sends every call here.
        useHost("http://localhost:" + server.port() + "/");
        super.setUp();
    }

    // ---------------------------------------------------------------- splash

    @Test
    public void splashOpensMainOnce() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        controllers.add(splash);

        // The splash animations run on the wall clock here: wait for them in real time.
        waitUntil(() -> !started(MainActivity.class).isEmpty());
        assertTrue(splash.get().isFinishing());

        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("MainActivity launched a second time", 1, started(MainActivity.class).size());
    }

    /** The user backs out of the splash in its first second: MainActivity is not started after it. */
    @Test
    public void splashLeftEarlyOpensNoMain() throws Exception {
        // Frames only as the looper's clock moves, so the splash's animation takes its 3 seconds.
        ShadowChoreographer.setPaused(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(started(MainActivity.class).isEmpty());
        splash.get().onBackPressed();
        splash.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue("MainActivity started after the user left", started(MainActivity.class).isEmpty());
    }

    // ---------------------------------------------------------------- tabs

    @Test
    public void mainShowsFourTabsAndKeepsTheTab() throws Exception {
        signIn();
        ActivityController<MainActivity> main = restore(null);
        ViewGroup bar = main.get().findViewById(R.id.main_tab_layout);
        assertEquals(4, bar.getChildCount());
        String[] titles = {"首页", "广场", "消息", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        assertShown(main.get(), HomeFragemnt.class);

        Class<?>[] screens = {HomeFragemnt.class, SquareFragment.class, MsgFragment.class, MeFragment.class};
        for (int i : new int[]{1, 2, 3, 0, 3}) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(main.get(), screens[i]);
        }

        Bundle state = new Bundle();
        main.saveInstanceState(state);
        assertEquals(3, state.getInt("key_main_position"));
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main.get(), MeFragment.class);
    }

    // ---------------------------------------------------------------- session restore

    @Test
    public void storedLoginIsRestored() throws Exception {
        long uid = signIn();
        String firstTicket = AuthModel.get().getTicketCode();

        ActivityController<MainActivity> main = restore(null);

        assertEquals(String.valueOf(uid), Im.current());
        String ticket = AuthModel.get().getTicketCode();
        assertFalse("no new ticket was asked for", ticket.equals(firstTicket));
        synchronized (server.store) {
            assertEquals(Long.valueOf(uid), server.store.tickets.get(ticket));
        }
        assertTrue(started(LoginActivity.class).isEmpty());
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void noStoredLoginOpensLogin() {
        launchMain(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, started(LoginActivity.class).size());
        assertNull(Im.current());
    }

    @Test
    public void kickOutLogsOutToLogin() throws Exception {
        long uid = signIn();
        restore(null);

        Im.setStatus(String.valueOf(uid), StatusCode.KICKOUT);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您已被踢下线，若非正常行为，请及时修改密码", ShadowToast.getTextOfLatestToast());
        assertFalse(started(LoginActivity.class).isEmpty());
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertTrue(TextUtils.isEmpty(AgreementStore.getAccountInfo().getAccess_token()));
    }

    // ---------------------------------------------------------------- launch intent

    @Test
    public void launchLinkOpensWebPageAfterLogin() throws Exception {
        signIn();
        String url = server.baseUrl() + "app/activity/index.html";
        restore(new Intent().putExtra("url", url).putExtra("type", 3));
        waitUntil(() -> !started(CommonWebViewActivity.class).isEmpty());
        assertEquals(url, started(CommonWebViewActivity.class).get(0).getStringExtra("url"));
    }

    @Test
    public void launchExtrasRouteByKind() throws Exception {
        long uid = signIn();

        restore(new Intent().putExtra("url", "100001").putExtra("type", 2));
        waitUntil(() -> !started(RoomActivity.class).isEmpty());
        assertEquals(100001L, started(RoomActivity.class).get(0).getLongExtra("ROOM_UID", 0));

        restore(new Intent().putExtra("EXTRA_JUMP_P2P", true)
                .putExtra("data", new Intent().putExtra("account", "100002")));
        assertEquals("100002", started(P2PMessageActivity.class).get(0).getStringExtra("account"));

        restore(new Intent().putExtra("APP_QUIT", true));
        assertEquals(1, started(LoginActivity.class).size());

        // A notification's intent skips every route, the link too.
        started(Object.class);
        started.clear();
        restore(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", "x")
                .putExtra("url", "100001").putExtra("type", 2).putExtra("APP_QUIT", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started(RoomActivity.class).isEmpty());
        assertTrue(started(LoginActivity.class).isEmpty());
        assertEquals(String.valueOf(uid), Im.current());
    }

    /**
     * Without a stored login the link waits for the login page's login, but only 2000 ms after
     * the launch (wall-clock time: the app reads System.currentTimeMillis()).
     */
    @Test
    public void launchLinkWaitsForLoginOnlyTwoSeconds() throws Exception {
        Intent link = new Intent().putExtra("url", "100001").putExtra("type", 2);
        ActivityController<MainActivity> early = launchMain(link);
        signIn();
        waitUntil(() -> !started(RoomActivity.class).isEmpty());
        early.pause().stop().destroy();
        controllers.remove(early);

        AuthModel.get().clearAccount();
        started(Object.class);
        started.clear();
        launchMain(link);
        Thread.sleep(2100);
        signIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("opened 2100 ms after launch", started(RoomActivity.class).isEmpty());
        assertFalse(started(LoginActivity.class).isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * A registered user signs in as the login page does (AuthModel stores the account and ticket);
     * the IM logs in as well.
     */
    private long signIn() throws Exception {
        Store.User u;
        synchronized (server.store) {
            // The app's DES for passwords has no algorithm here, so it sends an empty password.
            u = server.store.createUser(phone(), "", "熊猫" + ++users);
        }
        loginByPassword(u);
        assertEquals(AuthModel.get().getUid(), AgreementStore.getAccountInfo().getUid());
        return AuthModel.get().getUid();
    }

    private ActivityController<MainActivity> launchMain(Intent extras) {
        Intent intent = new Intent(app, MainActivity.class);
        if (extras != null) intent.putExtras(extras);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(c);
        return c;
    }

    /** MainActivity started in a new process: only the stored login is left, the IM is logged out. */
    private ActivityController<MainActivity> restore(Intent extras) throws Exception {
        NIMClient.getService(AuthService.class).logout();
        newProcess();
        ActivityController<MainActivity> c = launchMain(extras);
        awaitLogin();
        return c;
    }

    /** Until the IM is logged in by the restore and the login event has gone round. */
    private void awaitLogin() throws Exception {
        waitUntil(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Of the four tab pages, only this one is shown. */
    private static void assertShown(MainActivity activity, Class<?> screen) {
        List<Class<?>> tabs = List.of(HomeFragemnt.class, SquareFragment.class, MsgFragment.class, MeFragment.class);
        List<String> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tabs.contains(f.getClass()) && f.isVisible()) shown.add(f.getClass().getSimpleName());
        }
        assertEquals(List.of(screen.getSimpleName()), shown);
    }

    /** As a new process: the next AuthModel.get() is built from what AgreementStore holds. */
    private static void newProcess() throws Exception {
        setStatic(AuthModel.class, "instance", null);
    }

    private static void useHost(String host) {
        SharedPreferenceUtils.put("AvailableHost", host);
    }
}
