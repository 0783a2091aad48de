package com.bratevo.pipixiong.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.bratevo.pipixiong.model.Recharge.RechargeModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.gift.GiftDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Gift, magic and treasure box jobs 5.1-5.11 from where a user reaches them: a room entered as
 * callers open it, with the backend replacement on loopback and the IM stand-in; what other users
 * do in the room comes through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {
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
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Im.reset();
        resetSingletons();
    }

    // ---------------------------------------------------------------- 5.1 gift panel

    @Test
    public void aGiftSentFromTheRoomPanelReachesTheServer() throws Exception {
        Store.User owner = user("Owner A", 0);
        Store.Room room = openRoom(owner);
        Store.User singer = user("Singer C", 0);
        sit(owner, room, -1);
        sit(singer, room, 0);
        Store.User me = user("Guest B", 100);
        RoomActivity activity = enter(me, owner);

        Dialog panel = openGiftPanel(activity);
        assertEquals("100", text(panel, R.id.btn_recharge));
        assertTrue(giftNames(panel).contains("玫瑰"));
        pickSeat(panel, "1");
        tapGift(panel, "玫瑰");
        panel.findViewById(R.id.btn_send).performClick();

        waitUntil(() -> sent(me).size() == 1);
        synchronized (server.store) {
            Store.GiftRecord g = sent(me).get(0);
            assertEquals(singer.uid, g.receiver);
            assertEquals(room.uid, g.roomUid);
            assertEquals(10, g.value);
            assertEquals(90, (int) me.wallet.goldNum);
        }
        assertTrue(!panel.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    private Store.User user(String nick, double gold) {
        synchronized (server.store) {
            Store.User u = server.store.createUser("1392000" + String.format("%04d", ++phones), null, nick);
            u.avatar = server.baseUrl() + "avatar/" + u.uid + ".png";
            u.wallet.goldNum = gold;
            Im.putUser(String.valueOf(u.uid), nick, u.avatar, null);
            return u;
        }
    }

    private Store.Room openRoom(Store.User owner) {
        synchronized (server.store) {
            Store.Room room = server.store.room(owner.uid);
            room.title = owner.nick + "'s room";
            server.store.openRoom(room);
            return room;
        }
    }

    /** The user, on another device, is in the room on that seat. */
    private static void sit(Store.User u, Store.Room room, int position) {
        String roomId = String.valueOf(room.roomId);
        JsonObject seat = new JsonObject();
        seat.addProperty("uid", String.valueOf(u.uid));
        seat.addProperty("nick", u.nick);
        seat.addProperty("avatar", u.avatar);
        seat.addProperty("gender", 1);
        Im.actAs(String.valueOf(u.uid), () -> {
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(new EnterChatRoomData(roomId), 1);
            NIMChatRoomSDK.getChatRoomService().updateQueueEx(roomId, String.valueOf(position), seat.toString(), true);
        });
    }

    /** Signed in from a stored session (MainActivity restores it), then the room opened as callers open it. */
    private RoomActivity enter(Store.User me, Store.User owner) throws Exception {
        MainActivity main = signedIn(me);
        RuntimeEnvironment.setQualifiers("+w400dp-h3200dp");
        RoomActivity.openRoom(main, owner.uid);
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!RoomActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        ActivityController<RoomActivity> room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        controllers.add(room);
        waitUntil(() -> room.get().findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        settle();
        return room.get();
    }

    private MainActivity signedIn(Store.User me) throws Exception {
        JsonObject account = new JsonObject();
        synchronized (server.store) {
            account.addProperty("uid", me.uid);
            account.addProperty("access_token", server.store.issueToken(me));
            account.addProperty("netEaseToken", me.netEaseToken);
        }
        AgreementStore.saveAccountInfo(new Gson().fromJson(account, AccountInfo.class));
        setStatic(AuthModel.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        controllers.add(main);
        waitUntil(() -> AuthModel.get().isImLoggedIn() && UserRepositoryImpl.get().getCurrentUser() != null);
        return main.get();
    }

    /** The room's bottom gift button, then the wallet's answer. */
    private static Dialog openGiftPanel(RoomActivity activity) throws Exception {
        activity.findViewById(R.id.icon_room_send_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialog && panel.isShowing());
        waitUntil(() -> RechargeModel.get().getWalletInfo() != null);
        settle();
        return panel;
    }

    private static List<String> giftNames(Dialog panel) {
        List<String> names = new ArrayList<>();
        RecyclerView gifts = panel.findViewById(R.id.gridView);
        for (int i = 0; i < gifts.getChildCount(); i++) names.add(text(gifts.getChildAt(i), R.id.gift_name));
        return names;
    }

    private static void tapGift(Dialog panel, String name) throws Exception {
        RecyclerView gifts = panel.findViewById(R.id.gridView);
        for (int i = 0; i < gifts.getChildCount(); i++) {
            if (name.equals(text(gifts.getChildAt(i), R.id.gift_name))) gifts.getChildAt(i).performClick();
        }
        settle();
    }

    /** Taps a recipient in the panel's mic strip: "房主" or the seat's number (position + 1). */
    private static void pickSeat(Dialog panel, String label) throws Exception {
        RecyclerView avatars = panel.findViewById(R.id.avatar_list);
        for (int i = 0; i < avatars.getChildCount(); i++) {
            View cell = avatars.getChildAt(i);
            if (label.equals(text(cell, R.id.mic_number)) || label.equals(text(cell, R.id.mic_owen))) {
                cell.findViewById(R.id.avatar_container).performClick();
            }
        }
        settle();
    }

    private static List<Store.GiftRecord> sent(Store.User from) {
        synchronized (server.store) {
            List<Store.GiftRecord> out = new ArrayList<>();
            for (Store.GiftRecord g : server.store.giftLog) if (g.sender == from.uid) out.add(g);
            return out;
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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

    /** Lets the last answers and frames come in. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void resetSingletons() throws Exception {
        setStatic(AuthModel.class, "instance", null);
        setStatic(RechargeModel.class, "instance", null);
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
