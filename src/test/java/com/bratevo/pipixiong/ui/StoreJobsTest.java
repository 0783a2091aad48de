package com.bratevo.pipixiong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import com.bratevo.net.Constant;
import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.PiPiXiongApplication;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AccountInfo;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.ui.activity.MallActivity;
import com.bratevo.pipixiong.ui.fragment.DressFragment;
import com.bratevo.pipixiong.ui.fragment.SeatFragment;
import com.bratevo.server.BackendServer;
import com.bratevo.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.impl.Im;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Store and dress jobs 9.1-9.6, each from where a user reaches it (the Me tab's mall, another
 * user's mall as a private chat's dress action opens it, my items), with the backend replacement
 * on loopback and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    private static BackendServer server;
    private static int phones;

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    private Application app;
    private MainActivity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(0).start();
        System.setProperty(PiPiXiongApplication.KEY_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty(PiPiXiongApplication.KEY_BASE_URL);
    }

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        Im.reset();
        resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        Im.reset();
        resetSingletons();
    }

    // ---------------------------------------------------------------- 9.1 mall

    @Test
    public void meTabOpensTheMallWithHeadwearCarsAndMyItems() throws Exception {
        MallActivity mall = myMall(user("买家A", 0));
        assertTrue(titled(mall, "装扮商城"));
        View dress = page(mall, DressFragment.class);
        await(() -> count(dress) == 2);
        assertEquals("100金币", text(dress, R.id.money));
        assertEquals("/30天", text(dress, R.id.days));

        tapText(mall.findViewById(R.id.viewindicator), "座驾");
        assertEquals(1, ((ViewPager) mall.findViewById(R.id.viewpager)).getCurrentItem());
        View cars = page(mall, SeatFragment.class);
        await(() -> count(cars) == 3);
        assertEquals("单车", text(((RecyclerView) cars.findViewById(R.id.recycleView)).getChildAt(0), R.id.seatname));

        await(() -> mall.findViewById(R.id.mydress).hasOnClickListeners());
        click(mall, R.id.mydress);
        assertEquals(0, next(SeatAndDreeActivity.class).getIntExtra("position", -1));
    }

    // ---------------------------------------------------------------- 9.2 headwear store

    @Test
    public void chatDressActionOpensTheirMallAndGivesThemHeadwear() throws Exception {
        Store.User me = user("买家B", 500), friend = user("好友B", 0);
        MallActivity mall = theirMall(me, friend);
        View dress = page(mall, DressFragment.class);
        await(() -> count(dress) == 2);

        click(dress, R.id.send);
        assertEquals("您将赠送好友B\"兔耳\"(30天\n100金币", dialogText());
        okDialog();
        await(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, days(server.store.ownedHeadwear, friend, 1));
        assertEquals(400, gold(me), 0);
    }

    @Test
    public void buyingHeadwearTakesGoldAndTheOwnedOneIsRenewed() throws Exception {
        Store.User me = user("买家C", 250);
        MallActivity mall = myMall(me);
        View dress = page(mall, DressFragment.class);
        await(() -> count(dress) == 2);
        click(dress, R.id.buy);
        assertEquals("您将购买\"兔耳\"(30天\n100金币", dialogText());
        okDialog();
        await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        View again = page(mallAgain(), DressFragment.class);
        await(() -> count(again) == 2);
        click(again, R.id.buy);
        assertEquals("您将续费\"兔耳\"(30天\n100金币", dialogText());
        okDialog();
        await(() -> "续费成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, gold(me), 0);
        assertEquals(60, days(server.store.ownedHeadwear, me, 1));
    }

    @Test
    public void tooLittleGoldForHeadwearOffersTheRechargePage() throws Exception {
        MallActivity mall = myMall(user("买家D", 99));
        View dress = page(mall, DressFragment.class);
        await(() -> count(dress) == 2);
        click(dress, R.id.buy);
        okDialog();
        await(() -> "余额不足，请充值".equals(dialogText()));
        okDialog();
        next(RechargeActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** The mall as the Me tab opens it for a signed-in user. */
    private MallActivity myMall(Store.User u) throws Exception {
        main = signedIn(u);
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        idle();
        return mallAgain();
    }

    private MallActivity mallAgain() throws Exception {
        click(main, R.id.mall);
        return open(MallActivity.class, next(MallActivity.class));
    }

    /** Another user's mall as the dress button of a private chat with them opens it. */
    private MallActivity theirMall(Store.User me, Store.User them) throws Exception {
        main = signedIn(me);
        P2PMessageActivity.start(main, String.valueOf(them.uid));
        Activity chat = open(P2PMessageActivity.class, next(P2PMessageActivity.class));
        ArrayList<View> found = new ArrayList<>();
        chat.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.action_dress), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Intent intent = next(MallActivity.class);
        assertEquals(them.uid, intent.getLongExtra("uid", 0));
        return open(MallActivity.class, intent);
    }

    /** The view of a page (fragment) of a screen's pager. */
    private static View page(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.requireView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static BaseQuickAdapter<?, ?> adapter(View page) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recycleView)).getAdapter();
    }

    private static int count(View page) {
        return adapter(page).getData().size();
    }

    private static double gold(Store.User u) {
        synchronized (server.store) {
            return u.wallet.goldNum;
        }
    }

    /** Days left of a good the user owns on the server (0 when not owned). */
    private static long days(Map<Long, Map<Integer, Long>> owned, Store.User u, int id) {
        synchronized (server.store) {
            Long expiry = owned.getOrDefault(u.uid, Map.of()).get(id);
            return expiry == null ? 0 : Math.round((expiry - System.currentTimeMillis()) / 86_400_000.0);
        }
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView(), R.id.utils_dialog_message) : null;
    }

    private static void okDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        click(d.getWindow().getDecorView(), R.id.utils_dialog_ok);
    }

    /** Taps the view under root that shows this text. */
    private static void tapText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** Whether the page's title bar shows this title. */
    private static boolean titled(Activity page, String title) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewById(R.id.title_bar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static Store.User user(String nick, double gold) {
        synchronized (server.store) {
            Store.User u = server.store.createUser(String.format("1360000%04d", ++phones), "", nick);
            u.avatar = server.baseUrl() + "avatar/" + u.uid + ".png";
            server.store.addGold(u.uid, gold);
            return u;
        }
    }

    /** A stored session (as a password sign-in leaves it) that MainActivity restores; waits for the user. */
    private MainActivity signedIn(Store.User u) throws Exception {
        JsonObject account = new JsonObject();
        synchronized (server.store) {
            account.addProperty("uid", u.uid);
            account.addProperty("access_token", server.store.issueToken(u));
            account.addProperty("netEaseToken", u.netEaseToken);
        }
        AgreementStore.saveAccountInfo(new Gson().fromJson(account, AccountInfo.class));
        setStatic(AuthModel.class, "instance", null);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        await(() -> NIMClient.getStatus() == StatusCode.LOGINED && UserRepositoryImpl.get().getCurrentUser() != null);
        return main;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** The next screen of this class the app started (waits for it). */
    private Intent next(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
            for (Iterator<Intent> it = started.iterator(); it.hasNext(); ) {
                Intent i = it.next();
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    it.remove();
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void click(Activity page, int id) {
        click(page.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background requests finish. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    /** Singletons outlive a test in Robolectric's sandbox; these hold the signed-in user. */
    private static void resetSingletons() throws Exception {
        setStatic(AuthModel.class, "instance", null);
        Constant.INSTANCE.setTicket("");
        Constant.INSTANCE.setUid(0L);
        ((UserRepositoryImpl) UserRepositoryImpl.get()).clearCurrentUser();
        Field cache = UserRepositoryImpl.class.getDeclaredField("userInfoMap");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(UserRepositoryImpl.get())).clear();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
