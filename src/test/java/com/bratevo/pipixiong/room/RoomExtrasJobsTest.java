package com.bratevo.pipixiong.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.PiPiXiongApplication;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AccountInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.activity.RoomSettingActivity;
import com.bratevo.server.BackendServer;
import com.bratevo.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.impl.Im;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Room jobs 4.9-4.23 (settings, admins, notice, ranks, faces, games, music, share, kicks) from where
 * a user reaches them, with the backend replacement on loopback and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomExtrasJobsTest {
    private static BackendServer server;
    private static int phones;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;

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
        ShadowChoreographer.setPaused(true);
        Im.reset();
        resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        step();
        Im.reset();
        resetSingletons();
    }

    // ---------------------------------------------------------------- 4.9 settings

    @Test
    public void ownerRenamesTheRoomInItsSettings() throws Exception {
        Store.User owner = user("Owner Set");
        Store.Room room = openRoom(owner, "Old Name");
        RoomActivity activity = enter(owner, owner);

        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        settings.findViewById(R.id.rltname).performClick();
        step();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ettitle)).setText("New Name");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> {
            synchronized (server.store) {
                return "New Name".equals(room.title);
            }
        });
        assertEquals("New Name", text(settings, R.id.roomnameedit));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps an item of the room's more sheet; the screen it starts, opened with what it was given. */
    private <T extends Activity> T moreSheetOpens(RoomActivity activity, String item, Class<T> screen) throws Exception {
        activity.findViewById(R.id.icon_more).performClick();
        settle();
        tapGridItem(item);
        return start(activity, screen);
    }

    private <T extends Activity> T start(Activity from, Class<T> screen) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(screen, nextStarted(from, screen)).setup();
        controllers.add(c);
        settle();
        return c.get();
    }

    private Store.User user(String nick) {
        synchronized (server.store) {
            Store.User u = server.store.createUser("1392000" + String.format("%04d", ++phones), null, nick);
            u.avatar = server.baseUrl() + "avatar/" + u.uid + ".png";
            Im.putUser(String.valueOf(u.uid), nick, u.avatar, null);
            return u;
        }
    }

    private Store.Room openRoom(Store.User owner, String title) {
        synchronized (server.store) {
            Store.Room room = server.store.room(owner.uid);
            room.title = title;
            server.store.openRoom(room);
            return room;
        }
    }

    /** The owner, on another device, is in the room on the owner's seat. */
    private static void ownerSitsInRoom(Store.User owner, Store.Room room) {
        String roomId = String.valueOf(room.roomId);
        Im.actAs(String.valueOf(owner.uid), () -> {
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(new EnterChatRoomData(roomId), 1);
            NIMChatRoomSDK.getChatRoomService().updateQueueEx(roomId, "-1", seat(owner), true);
        });
    }

    private static String seat(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(u.uid));
        o.addProperty("nick", u.nick);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", 1);
        return o.toString();
    }

    /** Signed in from a stored session (MainActivity restores it), then the room opened as callers open it. */
    private RoomActivity enter(Store.User me, Store.User owner) throws Exception {
        signIn(me);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        controllers.add(main);
        waitUntil(() -> AuthModel.get().isImLoggedIn() && UserRepositoryImpl.get().getCurrentUser() != null);
        // the room's placeholder layouts stack their views: a tall screen gives the seats and messages room
        RuntimeEnvironment.setQualifiers("+w400dp-h3200dp");
        RoomActivity.openRoom(main.get(), owner.uid);
        ActivityController<RoomActivity> room = Robolectric.buildActivity(RoomActivity.class, nextStarted(main.get(), RoomActivity.class)).setup();
        controllers.add(room);
        waitUntil(() -> room.get().findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        settle();
        return room.get();
    }

    private static Intent nextStarted(Activity from, Class<?> screen) {
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null; intent = shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    private void signIn(Store.User u) throws Exception {
        JsonObject account = new JsonObject();
        synchronized (server.store) {
            account.addProperty("uid", u.uid);
            account.addProperty("access_token", server.store.issueToken(u));
            account.addProperty("netEaseToken", u.netEaseToken);
        }
        AgreementStore.saveAccountInfo(new Gson().fromJson(account, AccountInfo.class));
        setStatic(AuthModel.class, "instance", null);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the item of the grid sheet (the more sheet) now showing. */
    private static void tapGridItem(String text) {
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text.equals(text(grid.getChildAt(i), R.id.name))) {
                grid.getChildAt(i).performClick();
                step();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Taps the item of the item sheet now showing. */
    private static void tapItem(String text) {
        step();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                step();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static void dump(View v, String indent) {
        String id = v.getId() < 0x7f000000 ? "" : v.getResources().getResourceEntryName(v.getId());
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() != View.VISIBLE ? " (hidden)" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** Runs the main looper (without moving its clock) while background requests finish. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs what is due and the next frame. */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the last answers and frames come in. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void resetSingletons() throws Exception {
        setStatic(AuthModel.class, "instance", null);
        RoomDataManager.getInstance().release();
        RoomDataManager.getInstance().roomInfo = null;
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
