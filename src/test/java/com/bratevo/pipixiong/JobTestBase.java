package com.bratevo.pipixiong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.bratevo.net.Constant;
import com.bratevo.pipixiong.bean.AccountInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.impl.Im;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * What the job tests share: a fresh IM and session for each test and its screens closed after it,
 * users and sessions on the backend replacement, screens opened as the app starts them, and the
 * waits and view lookups on the main looper.
 */
public abstract class JobTestBase extends BackendTestBase {
    private static int phones;
    private final String phonePrefix;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();
    /** Screens the app started that no test has taken yet. */
    protected final List<Intent> started = new ArrayList<>();
    protected Application app;

    /** The class's users get phone numbers of this prefix (seven digits) and a counter. */
    protected JobTestBase(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        Im.reset();
        reset();
    }

    @After
    public void tearDown() throws Exception {
        closeScreens();
        Im.reset();
        reset();
        synchronized (server.store) {
            // the parent-mode hours the backend starts with, which some tests move
            server.store.curfewFrom = 22;
            server.store.curfewTo = 6;
        }
    }

    protected void closeScreens() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        controllers.clear();
    }

    /** Singletons outlive a test in Robolectric's sandbox; these hold the signed-in user and the room. */
    protected void reset() throws Exception {
        setStatic(AuthModel.class, "instance", null);
        Constant.INSTANCE.setTicket("");
        Constant.INSTANCE.setUid(0L);
        RoomDataManager.getInstance().release();
        RoomDataManager.getInstance().roomInfo = null;
        RoomDataManager.getInstance().ownerMember = null;
        ((UserRepositoryImpl) UserRepositoryImpl.get()).clearCurrentUser();
        Field cache = UserRepositoryImpl.class.getDeclaredField("userInfoMap");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(UserRepositoryImpl.get())).clear();
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    // ---------------------------------------------------------------- users and sessions

    /** The next phone number of the class's series. */
    protected String phone() {
        return String.format("%s%04d", phonePrefix, ++phones);
    }

    /** A registered user; one with a nick has an avatar the backend replacement serves. */
    protected Store.User user(String phone, String password, String nick) {
        synchronized (server.store) {
            Store.User u = server.store.createUser(phone, password, nick);
            if (nick != null) u.avatar = server.baseUrl() + "avatar/" + u.uid + ".png";
            return u;
        }
    }

    protected Store.User user(String nick) {
        return user(phone(), null, nick);
    }

    /** The IM account the backend opens for every user, with its profile. */
    protected static Store.User onIm(Store.User u) {
        Im.putUser(String.valueOf(u.uid), u.nick, u.avatar, null);
        return u;
    }

    protected static Store.Room openRoom(Store.User owner, int type) {
        synchronized (server.store) {
            Store.Room room = server.store.room(owner.uid);
            room.valid = true;
            room.type = type;
            room.avatar = owner.avatar;
            return room;
        }
    }

    protected static RoomInfo roomInfo(Store.Room room) {
        synchronized (server.store) {
            return new Gson().fromJson(new Gson().toJson(room), RoomInfo.class);
        }
    }

    /** A saved session (as a password sign-in leaves it) read by a fresh AuthModel. */
    protected static void signIn(Store.User u) throws Exception {
        JsonObject account = new JsonObject();
        synchronized (server.store) {
            account.addProperty("uid", u.uid);
            account.addProperty("access_token", server.store.issueToken(u));
            account.addProperty("netEaseToken", u.netEaseToken);
        }
        AgreementStore.saveAccountInfo(new Gson().fromJson(account, AccountInfo.class));
        setStatic(AuthModel.class, "instance", null);
    }

    /**
     * A saved session that MainActivity restores; returns once the IM is in as this user and the user
     * is loaded (a user signed in before in the same test holds both until then).
     */
    protected MainActivity signedIn(Store.User u) throws Exception {
        signIn(u);
        MainActivity main = launchMain();
        waitUntil(() -> String.valueOf(u.uid).equals(Im.current()) && !AuthModel.get().getTicketCode().isEmpty()
                && UserRepositoryImpl.get().getCurrentUser() != null && UserRepositoryImpl.get().getCurrentUser().getUid() == u.uid);
        return main;
    }

    /** Signs in as the login page does (AuthModel keeps the account and ticket, the IM logs in). */
    protected void loginByPassword(Store.User u) {
        List<Object> result = new ArrayList<>();
        AuthModel.get().loginByPassword(u.phone, "123456").subscribe(result::add, result::add);
        waitUntil(() -> !result.isEmpty());
        assertTrue("sign-in failed: " + result.get(0), result.get(0) instanceof String);
    }

    /** Signs in as the login page does and starts the main screen. */
    protected MainActivity signInByPassword(Store.User u) {
        loginByPassword(u);
        MainActivity main = launchMain();
        waitUntil(() -> UserRepositoryImpl.get().getCurrentUser() != null
                && UserRepositoryImpl.get().getCurrentUser().getUid() == u.uid);
        return main;
    }

    /** The user fetch after login is done (its event has started what follows a login). */
    protected void waitForLoginUser() throws Exception {
        waitUntilFilled(UserRepositoryImpl.get(), "currentUser");
    }

    /** Waits until a part's own private field, which its own fetch fills, is set. */
    protected void waitUntilFilled(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        waitUntil(() -> {
            try {
                return field.get(owner) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    // ---------------------------------------------------------------- screens

    protected MainActivity launchMain() {
        return open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** Taps the main screen's bottom tab at this position (0 home, 1 square, 2 messages, 3 me). */
    protected static void openTab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(position).performClick();
        idle();
    }

    /** The screen, started with this intent (the one its caller started it with). */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** The screens of this class the app started that no test has taken. */
    protected List<Intent> started(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
        return started.stream().filter(i -> is(i, cls)).collect(Collectors.toList());
    }

    /** The first screen of this class the app started and no test took (waits for it); others stay. */
    protected Intent next(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = take(cls)) != null);
        return found[0];
    }

    /** The screen the app started next, which must be of this class. */
    protected Intent startedNext(Class<?> cls) {
        idle();
        Intent intent = started.isEmpty() ? shadowOf(app).getNextStartedActivity() : started.remove(0);
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The app's queue is read up to the first match only: what comes after stays in it. */
    private Intent take(Class<?> cls) {
        for (Iterator<Intent> it = started.iterator(); it.hasNext(); ) {
            Intent i = it.next();
            if (is(i, cls)) {
                it.remove();
                return i;
            }
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; started.add(i)) {
            if (is(i, cls)) return i;
        }
        return null;
    }

    private static boolean is(Intent intent, Class<?> cls) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName());
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The dialog now showing, once it is up with this view. */
    protected Dialog dialogWith(int id) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    // ---------------------------------------------------------------- views

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Every text under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, false, out);
        return out;
    }

    /** Every shown text under the view (none of a hidden view). */
    protected static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, true, out);
        return out;
    }

    private static void collectTexts(View view, boolean shownOnly, List<String> out) {
        if (shownOnly && view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), shownOnly, out);
        }
    }

    /** The first view under root (root too) that matches. */
    protected static View find(View root, Predicate<View> match) {
        return find(root, false, match);
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, false, type::isInstance));
    }

    /** The view under root that shows this text. */
    protected static View find(View root, String text) {
        return find(root, false, hasText(text));
    }

    /** The shown view under root that shows this text (none under a hidden view). */
    protected static View findShown(View root, String text) {
        return find(root, true, hasText(text));
    }

    private static View find(View view, boolean shownOnly, Predicate<View> match) {
        if (shownOnly && view.getVisibility() != View.VISIBLE) return null;
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), shownOnly, match);
            if (found != null) return found;
        }
        return null;
    }

    private static Predicate<View> hasText(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** Whether the page's title bar shows this title. */
    protected static boolean titled(Activity page, String title) {
        return find(page.findViewById(R.id.title_bar), title) != null;
    }

    protected void click(Activity page, int id) {
        click(page.getWindow().getDecorView(), id);
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        step();
    }

    /** Taps the view under root that shows this text. */
    protected void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        v.performClick();
        step();
    }

    /** Lays the view out on a phone-sized screen. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The user drags the view dy pixels (up when negative), lets go and watches a second of what follows. */
    protected static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 160, 500 + i * dy / 6, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ---------------------------------------------------------------- the main looper

    /** Runs what is due on the main looper (its clock stands still). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is due and the next frame: 20 ms of the looper's clock. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Past the half-second double-tap guard of the screens' buttons (the clock starts near 0 here). */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A turn of the main looper in a wait; a class whose screens animate moves its clock (frame()). */
    protected void step() {
        idle();
    }

    /** Runs the main looper while background requests finish. */
    protected void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            step();
            sleep(20);
        }
    }

    /** Runs the main looper for this long while late answers come in. */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
