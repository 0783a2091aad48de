package com.bratevo.pipixiong.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.PiPiXiongApplication;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AccountInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.VoiceRoomManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.attachment.CarAttachment;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.activity.RoomBlackListActivity;
import com.bratevo.pipixiong.room.activity.RoomManagerListActivity;
import com.bratevo.pipixiong.room.activity.RoomSettingActivity;
import com.bratevo.pipixiong.room.activity.RoomTagsActivity;
import com.bratevo.pipixiong.room.activity.RoomTitleEditActivity;
import com.bratevo.pipixiong.room.fragment.RoomHourDeicateList;
import com.bratevo.pipixiong.service.DaemonService;
import com.bratevo.pipixiong.ui.activity.AddMusicListActivity;
import com.bratevo.pipixiong.ui.dialog.DynamicFaceDialog;
import com.bratevo.pipixiong.ui.dialog.ShareDialog;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.pipixiong.widge.MusicPlayerView;
import com.bratevo.server.BackendServer;
import com.bratevo.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.impl.Im;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import io.agora.rtc.RtcEngine;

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
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    @Test
    public void ownerTurnsOnLeaveModeInTheSettings() throws Exception {
        Store.User owner = user("Owner Lv");
        Store.Room room = openRoom(owner, "Leave Room");
        RoomActivity activity = enter(owner, owner);

        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        ((CheckBox) settings.findViewById(R.id.offline)).setChecked(true);
        waitUntil(() -> {
            synchronized (server.store) {
                return room.leaveMode;
            }
        });
        settle();
        assertTrue(RoomDataManager.getInstance().roomInfo.getLeaveMode());
    }

    @Test
    public void anAdminsSettingsGoThroughTheAdminUpdateAndHideTheOwnersControls() throws Exception {
        Store.User owner = user("Owner Ad");
        Store.Room room = openRoom(owner, "Admin Room");
        Store.User admin = user("Admin Ad");
        makeAdmin(owner, room, admin);
        RoomActivity activity = enter(admin, owner);

        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.cntadmin).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.cntscreen).getVisibility());
        ((CheckBox) settings.findViewById(R.id.roomgift)).setChecked(false);
        step();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        waitUntil(() -> {
            synchronized (server.store) {
                return !room.hasAnimationEffect;
            }
        });
        assertEquals("Admin Room", room.title);
    }

    @Test
    public void ownerTakesAMemberOffTheRoomsBlacklist() throws Exception {
        Store.User owner = user("Owner Bl");
        Store.Room room = openRoom(owner, "Black Room");
        Store.User black = user("Guest Bl");
        RoomActivity activity = enter(owner, owner);
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .markChatRoomBlackList(true, new MemberOption(String.valueOf(room.roomId), String.valueOf(black.uid))));

        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        settings.findViewById(R.id.cntblcklist).performClick();
        RoomBlackListActivity list = start(settings, RoomBlackListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).contains("Guest Bl"));
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        step();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        settle();

        assertEquals(0, rows.getChildCount());
        guestEnters(black, room);
        assertTrue(onlineInRoom(owner, room).contains(String.valueOf(black.uid)));
    }

    // ---------------------------------------------------------------- 4.10 tags

    @Test
    public void ownerPicksARoomTag() throws Exception {
        Store.User owner = user("Owner Tg");
        Store.Room room = openRoom(owner, "Tag Room");
        RoomActivity activity = enter(owner, owner);

        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        settings.findViewById(R.id.cnttags).performClick();
        RoomTagsActivity tags = start(settings, RoomTagsActivity.class);
        clickText(tags.findViewById(R.id.taglayout), "交友");
        tags.findViewById(R.id.commit).performClick();
        waitUntil(tags::isFinishing);

        synchronized (server.store) {
            assertEquals(2, room.tagId);
            assertEquals("交友", room.roomTag);
        }
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- 4.11 admins

    @Test
    public void ownerMakesAnAudienceMemberAnAdmin() throws Exception {
        Store.User owner = user("Owner Mg");
        Store.Room room = openRoom(owner, "Manager Room");
        Store.User guest = user("Guest Mg");
        RoomActivity activity = enter(owner, owner);
        guestEnters(guest, room);

        RoomManagerListActivity managers = managers(activity);
        View row = row(managers.findViewById(R.id.recyclerView), "Guest Mg");
        TextView add = row.findViewById(com.jm.ysyy.R.id.remove_opration);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        step();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        settle();

        assertEquals(MemberType.ADMIN, member(owner, room, guest).getMemberType());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomHasAtMostTenAdmins() throws Exception {
        Store.User owner = user("Owner Ten");
        Store.Room room = openRoom(owner, "Ten Room");
        for (int i = 0; i < 10; i++) makeAdmin(owner, room, user("Admin " + i));
        Store.User guest = user("Guest Ten");
        RoomActivity activity = enter(owner, owner);
        guestEnters(guest, room);

        RoomManagerListActivity managers = managers(activity);
        row(managers.findViewById(R.id.recyclerView), "Guest Ten").findViewById(com.jm.ysyy.R.id.remove_opration).performClick();
        settle();

        assertEquals("最大可设置10个管理员", ShadowToast.getTextOfLatestToast());
        assertEquals(MemberType.GUEST, member(owner, room, guest).getMemberType());
    }

    // ---------------------------------------------------------------- 4.12 notice

    @Test
    public void ownerEditsTheRoomNotice() throws Exception {
        Store.User owner = user("Owner Nt");
        Store.Room room = openRoom(owner, "Notice Room");
        RoomActivity activity = enter(owner, owner);

        activity.findViewById(R.id.room_notication).performClick();
        RoomTitleEditActivity edit = start(activity, RoomTitleEditActivity.class);
        EditText notice = edit.findViewById(R.id.etdesc);
        notice.setText("  ");
        clickText(edit.findViewById(R.id.title_bar), "保存");
        assertEquals("公告内容不能为空", ShadowToast.getTextOfLatestToast());
        notice.setText("Welcome, be kind");
        clickText(edit.findViewById(R.id.title_bar), "保存");
        waitUntil(edit::isFinishing);

        synchronized (server.store) {
            assertEquals("Welcome, be kind", room.introduction);
        }
    }

    @Test
    public void aGuestReadsTheNoticeFromTheTipOnThePublicScreen() throws Exception {
        Store.User owner = user("Owner Rd");
        Store.Room room = openRoom(owner, "Read Room");
        synchronized (server.store) {
            room.introduction = "No spam please";
        }
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Rd"), owner);

        clickText(messageLine(activity, "点击房间话题查看本房间公告"), "点击房间话题查看本房间公告");
        settle();
        assertEquals("No spam please", text(dialogView(activity, "roomTitle"), R.id.roomdesc));
    }

    // ---------------------------------------------------------------- 4.13 message popup

    @Test
    public void theMessageButtonShowsTheConversations() throws Exception {
        Store.User owner = user("Owner Ms");
        Store.Room room = openRoom(owner, "Msg Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest Ms");
        Store.User friend = user("Friend Ms");
        Im.sendMessage(String.valueOf(friend.uid), String.valueOf(me.uid), "see you in the room", null);
        RoomActivity activity = enter(me, owner);

        activity.findViewById(R.id.iv_room_message).performClick();
        settle();
        List<String> shown = texts(dialogView(activity, "RoomMsg"));
        assertTrue(shown.toString(), shown.contains("Friend Ms"));
    }

    // ---------------------------------------------------------------- 4.14 rankings

    @Test
    public void theRankBannerShowsWhoGaveMostInTheRoom() throws Exception {
        Store.User owner = user("Owner Rk");
        Store.Room room = openRoom(owner, "Rank Room");
        ownerSitsInRoom(owner, room);
        Store.User big = user("Giver Big"), small = user("Giver Small");
        gave(big, owner, room, 5200);
        gave(small, owner, room, 10);
        RoomActivity activity = enter(user("Guest Rk"), owner);

        ViewGroup banner = activity.findViewById(R.id.banner);
        clickFirstImage(banner);
        settle();
        View ranks = dialogView(activity, "RoomRankFragment");
        List<String> shown = texts(ranks);
        assertTrue(shown.toString(), shown.contains("Giver Big"));
        assertTrue(shown.toString(), shown.contains("Giver Small"));
    }

    @Test
    public void theHalfHourRankListsRoomsByWhatTheyGot() throws Exception {
        Store.User owner = user("Owner Hh");
        Store.Room room = openRoom(owner, "Hour Room");
        Store.User other = user("Owner Hh2");
        Store.Room otherRoom = openRoom(other, "Other Room");
        Store.User giver = user("Giver Hh");
        gave(giver, other, otherRoom, 520);
        gave(giver, owner, room, 66);
        RoomActivity activity = enter(owner, owner);

        // the banner's half-hour item opens it so
        RoomHourDeicateList hour = new RoomHourDeicateList();
        hour.setRoomId(RoomDataManager.getInstance().getRoomUid());
        hour.show(activity.getSupportFragmentManager(), "RoomHourDeicateList");
        settle();
        List<String> shown = texts(dialogView(activity, "RoomHourDeicateList"));
        assertTrue(shown.toString(), shown.indexOf("Owner Hh2") >= 0 && shown.indexOf("Owner Hh2") < shown.indexOf("Owner Hh"));
    }

    // ---------------------------------------------------------------- 4.15 activity banner

    @Test
    public void theRoomsActivityBannerOpensItsPage() throws Exception {
        Store.User owner = user("Owner Ac");
        Store.Room room = openRoom(owner, "Act Room");
        Map<String, Object> act = new java.util.HashMap<>();
        act.put("actId", 1);
        act.put("actName", "Summer");
        act.put("alertWinPic", server.baseUrl() + "act/1.png");
        act.put("skipUrl", server.baseUrl() + "app/act/summer.html");
        synchronized (server.store) {
            server.store.actions.add(act);
        }
        try {
            RoomActivity activity = enter(owner, owner);
            ViewGroup banner = activity.findViewById(R.id.top_banner);
            assertEquals(View.VISIBLE, banner.getVisibility());
            clickFirstImage(banner);
            Intent web = nextStarted(activity, CommonWebViewActivity.class);
            assertEquals(server.baseUrl() + "app/act/summer.html", web.getStringExtra("url"));
        } finally {
            synchronized (server.store) {
                server.store.actions.clear();
            }
        }
    }


    // ---------------------------------------------------------------- 4.16 faces

    @Test
    public void facesNeedASeatAndWaitForTheFacePack() throws Exception {
        Store.User owner = user("Owner Fc");
        Store.Room room = openRoom(owner, "Face Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Fc"), owner);

        activity.findViewById(R.id.icon_room_face).performClick();
        assertEquals("上麦才能发表情哦!", ShadowToast.getTextOfLatestToast());

        seat(activity, 2).findViewById(R.id.up_image).performClick();
        settle();
        activity.findViewById(R.id.icon_room_face).performClick();
        step();
        // the face pack comes DES-sealed in client/init, which the app's blank key cannot open
        assertTrue(ShadowDialog.getLatestDialog() instanceof DynamicFaceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("表情正在准备", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- 4.17 billiards

    @Test
    public void theBilliardButtonShowsOnASeatInAGameRoom() throws Exception {
        Store.User owner = user("Owner Dg");
        Store.Room room = openRoom(owner, "Game Room");
        synchronized (server.store) {
            room.hasDragonGame = true;
        }
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Dg"), owner);
        assertEquals(View.GONE, activity.findViewById(R.id.more_image).getVisibility());

        seat(activity, 1).findViewById(R.id.up_image).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_image).getVisibility());
        activity.findViewById(R.id.play_dragon).performClick();
        // the game's face (id 40) is in the same sealed face pack
        assertEquals("桌球正在准备", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- 4.18 gift values

    @Test
    public void aSeatShowsItsGiftValueWhenTheRoomShowsThem() throws Exception {
        Store.User owner = user("Owner Gv");
        Store.Room room = openRoom(owner, "Value Room");
        Store.User singer = user("Singer Gv");
        synchronized (server.store) {
            room.showGiftValue = true;
            room.giftValues.put(singer.uid, 1314L);
        }
        RoomActivity activity = enter(owner, owner);

        String roomId = String.valueOf(room.roomId);
        Im.actAs(String.valueOf(singer.uid), () -> {
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(new EnterChatRoomData(roomId), 1);
            NIMChatRoomSDK.getChatRoomService().updateQueueEx(roomId, "1", seat(singer), true);
        });
        settle();

        View cell = seat(activity, 1);
        assertEquals("Singer Gv", text(cell, com.jm.ysyy.R.id.nick));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.cl_parent_gift_value).getVisibility());
        assertEquals("1314", text(cell, R.id.tv_charm_value));
    }

    // ---------------------------------------------------------------- 4.19 car entrance

    @Test
    public void enteringWithACarTellsTheRoom() throws Exception {
        Store.User owner = user("Owner Cr");
        Store.Room room = openRoom(owner, "Car Room");
        ownerSitsInRoom(owner, room);
        Store.User driver = user("Driver Cr");
        synchronized (server.store) {
            server.store.ownedCars.computeIfAbsent(driver.uid, k -> new java.util.HashMap<>()).put(2, System.currentTimeMillis() + 86_400_000L);
            server.store.usedCar.put(driver.uid, 2);
        }
        enter(driver, owner);

        CarAttachment car = null;
        for (ChatRoomMessage m : history(owner, room)) {
            if (m.getAttachment() instanceof CarAttachment) car = (CarAttachment) m.getAttachment();
        }
        assertNotNull("the car went to the room", car);
        assertEquals(driver.uid, car.uid);
        synchronized (server.store) {
            assertEquals(server.store.cars.get(2).effect, car.effect);
        }
    }

    // ---------------------------------------------------------------- 4.20 music

    @Test
    public void onASeatTheMusicPlayerAddsASongFromTheDeviceAndPlaysIt() throws Exception {
        File song = new File(app.getFilesDir(), "Singer - Night Song.mp3");
        java.nio.file.Files.write(song.toPath(), new byte[]{1, 2, 3});
        DeviceSongs.path = song.getAbsolutePath();
        Robolectric.buildContentProvider(DeviceSongs.class).create("media");
        Store.User owner = user("Owner Mu");
        Store.Room room = openRoom(owner, "Music Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Mu"), owner);
        seat(activity, 3).findViewById(R.id.up_image).performClick();
        settle();
        assertEquals("the player shows on a seat", View.VISIBLE, find(activity.getWindow().getDecorView(), v -> v instanceof MusicPlayerView).getVisibility());

        activity.findViewById(R.id.icon_more).performClick();
        settle();
        tapGridItem("音乐");
        settle();
        View player = dialogView(activity, "MusicPlayDialogFragment");
        assertEquals(View.VISIBLE, player.findViewById(R.id.cntempty).getVisibility());
        player.findViewById(R.id.toAddMusic).performClick();
        AddMusicListActivity add = start(activity, AddMusicListActivity.class);
        RecyclerView songs = add.findViewById(R.id.recycler_view);
        assertEquals("Night Song", text(songs.getChildAt(0), R.id.music_name));
        songs.getChildAt(0).findViewById(R.id.add_btn).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        add.finish();
        settle();

        assertEquals(View.VISIBLE, player.findViewById(R.id.recycleView).getVisibility());
        player.findViewById(R.id.playbg).performClick();
        settle();
        assertEquals(song.getAbsolutePath(), engine().getAudioMixingFile());
        assertEquals("Night Song", text(player, R.id.name));
    }

    // ---------------------------------------------------------------- 4.21 share

    @Test
    public void sharingTheRoomOffersThePlatformsAndTellsWhenNoneCanShare() throws Exception {
        Store.User owner = user("Owner Sh");
        Store.Room room = openRoom(owner, "Share Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Sh"), owner);

        activity.findViewById(R.id.iv_room_share).performClick();
        step();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        settle();
        // the ShareSDK stand-in has no WeChat client to share with
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- 4.22 limits and kicks

    @Test
    public void backInTheRoomInParentModesHoursTheLimitTakesTheUserOut() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Store.User owner = user("Owner Lm");
        Store.Room room = openRoom(owner, "Late Room");
        ownerSitsInRoom(owner, room);
        Store.User teen = user("Teen Lm");
        synchronized (server.store) {
            teen.parentMode = true;
        }
        RoomActivity activity = enter(teen, owner);
        minimise(activity);
        synchronized (server.store) {
            server.store.curfewFrom = 0;
            server.store.curfewTo = 24;
        }
        try {
            RoomActivity.openRoom(app, owner.uid);
            RoomActivity back = start(app, RoomActivity.class);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_message) != null);
            assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.utils_dialog_message).startsWith("青少年模式下"));
            ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
            waitUntil(() -> {
                synchronized (server.store) {
                    return !room.members.contains(teen.uid);
                }
            });
            assertTrue(back.isFinishing());
            assertNull(RoomDataManager.getInstance().roomInfo);
        } finally {
            synchronized (server.store) {
                server.store.curfewFrom = 22;
                server.store.curfewTo = 6;
            }
        }
    }

    @Test
    public void anAdminKickedOutLeavesTheSettingsAndTheRoom() throws Exception {
        Store.User owner = user("Owner Kc");
        Store.Room room = openRoom(owner, "Kick Room");
        ownerSitsInRoom(owner, room);
        Store.User admin = user("Admin Kc");
        makeAdmin(owner, room, admin);
        RoomActivity activity = enter(admin, owner);
        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);

        Map<String, Object> ext = new java.util.HashMap<>();
        ext.put("reason", "kick");
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .kickMember(String.valueOf(room.roomId), String.valueOf(admin.uid), ext));
        settle();

        assertTrue(settings.isFinishing());
        assertTrue(activity.isFinishing());
        assertNull(RoomDataManager.getInstance().roomInfo);
    }

    // ---------------------------------------------------------------- 4.23 notification

    @Test
    public void theRoomNotificationLeadsBackToTheRoom() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Store.User owner = user("Owner Nf");
        Store.Room room = openRoom(owner, "Back Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Nf"), owner);
        Intent daemon = shadowOf(app).getNextStartedService();
        while (!DaemonService.class.getName().equals(daemon.getComponent().getClassName())) daemon = shadowOf(app).getNextStartedService();
        DaemonService service = Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Back Room", shadowOf(notification).getContentText().toString());
        minimise(activity);

        notification.contentIntent.send();
        settle();
        RoomActivity back = start(app, RoomActivity.class);
        waitUntil(() -> back.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        assertEquals("Back Room", text(back, R.id.room_title));
    }

    // ---------------------------------------------------------------- helpers

    /** The device's media library: one song. */
    public static class DeviceSongs extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_display_name", "_size", "title", "year", "album", "duration", "artist", "_data"});
            c.addRow(new Object[]{7L, new File(path).getName(), 3L, "Singer-Night Song", "2020", "Album", 180_000L, "Singer", path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The voice engine stand-in the room uses. */
    private static RtcEngine engine() throws Exception {
        Field field = VoiceRoomManager.class.getDeclaredField("engine");
        field.setAccessible(true);
        return (RtcEngine) field.get(VoiceRoomManager.getInstance());
    }

    /** Minimises the room from its menu (the float bubble keeps it). */
    private static void minimise(RoomActivity activity) {
        activity.findViewById(R.id.room_more).performClick();
        step();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最小化房间");
        assertTrue(activity.isFinishing());
    }

    /** The seat's cell: the owner's seat (-1) first, then seats 0..7. */
    private static View seat(Activity activity, int position) {
        RecyclerView seats = activity.findViewById(R.id.recycler_view);
        return seats.getLayoutManager().findViewByPosition(position + 1);
    }

    private RoomManagerListActivity managers(RoomActivity activity) throws Exception {
        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        settings.findViewById(R.id.cntadmin).performClick();
        return start(settings, RoomManagerListActivity.class);
    }

    /** The owner makes the user an admin of the room (on the IM, mirrored on the server). */
    private void makeAdmin(Store.User owner, Store.Room room, Store.User admin) {
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .markChatRoomManager(true, new MemberOption(String.valueOf(room.roomId), String.valueOf(admin.uid))));
        synchronized (server.store) {
            server.store.makeAdmin(owner.uid, admin.uid);
        }
    }

    /** A gift the user gave the owner in the room (the server's record of it). */
    private void gave(Store.User from, Store.User to, Store.Room room, long value) {
        Store.GiftRecord g = new Store.GiftRecord();
        g.time = System.currentTimeMillis();
        g.sender = from.uid;
        g.receiver = to.uid;
        g.roomUid = room.uid;
        g.giftId = 1;
        g.giftNum = 1;
        g.value = value;
        synchronized (server.store) {
            server.store.giftLog.add(g);
        }
    }

    /** A guest, on another device, enters the room. */
    private static void guestEnters(Store.User guest, Store.Room room) throws InterruptedException {
        Im.actAs(String.valueOf(guest.uid), () ->
                NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(new EnterChatRoomData(String.valueOf(room.roomId)), 1));
        settle();
    }

    /** The user's member record in the room, as the owner's device fetches it. */
    private static ChatRoomMember member(Store.User owner, Store.Room room, Store.User user) {
        List<ChatRoomMember> out = new ArrayList<>();
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(String.valueOf(room.roomId), Arrays.asList(String.valueOf(user.uid)))
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> members, Throwable e) {
                        out.addAll(members);
                    }
                }));
        step();
        return out.isEmpty() ? null : out.get(0);
    }

    /** Who is in the room, as the owner's device sees it. */
    private static List<String> onlineInRoom(Store.User owner, Store.Room room) {
        List<String> accounts = new ArrayList<>();
        Im.actAs(String.valueOf(owner.uid), () -> {
            for (MemberQueryType type : new MemberQueryType[]{MemberQueryType.ONLINE_NORMAL, MemberQueryType.GUEST}) {
                NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(String.valueOf(room.roomId), type, 0, 100)
                        .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                            @Override
                            public void onResult(int code, List<ChatRoomMember> members, Throwable e) {
                                members.forEach(m -> accounts.add(m.getAccount()));
                            }
                        });
            }
        });
        step();
        return accounts;
    }

    /** The room's messages, as the owner's device pulls them. */
    private static List<ChatRoomMessage> history(Store.User owner, Store.Room room) {
        List<ChatRoomMessage> out = new ArrayList<>();
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .pullMessageHistoryExType(String.valueOf(room.roomId), 0, 100, QueryDirectionEnum.QUERY_OLD, null)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> messages, Throwable e) {
                        out.addAll(messages);
                    }
                }));
        step();
        return out;
    }

    /** The view of the dialog fragment with this tag, wherever it was shown from. */
    private static View dialogView(RoomActivity activity, String tag) {
        List<FragmentManager> managers = new ArrayList<>();
        managers.add(activity.getSupportFragmentManager());
        for (int i = 0; i < managers.size(); i++) {
            Fragment f = managers.get(i).findFragmentByTag(tag);
            if (f instanceof DialogFragment) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
            for (Fragment child : managers.get(i).getFragments()) {
                managers.add(child.getChildFragmentManager());
            }
        }
        throw new AssertionError("no dialog " + tag);
    }

    /** The row of a list that shows this text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The public screen's line that shows this text. */
    private static View messageLine(Activity activity, String text) {
        return row((RecyclerView) ((ViewGroup) activity.findViewById(R.id.message_view)).getChildAt(0), text);
    }

    /** Every text shown in the view and its children. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Taps the view showing this text. */
    private static void clickText(View root, String text) {
        View v = find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        v.performClick();
        step();
    }

    /** The first view in the tree that matches. */
    private static View find(View v, Predicate<View> match) {
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the first picture a banner shows. */
    private static void clickFirstImage(View v) {
        View image = find(v, view -> view instanceof ImageView && view.hasOnClickListeners());
        if (image == null) throw new AssertionError("no picture in the banner");
        image.performClick();
        step();
    }

    /** Taps an item of the room's more sheet; the screen it starts, opened with what it was given. */
    private <T extends Activity> T moreSheetOpens(RoomActivity activity, String item, Class<T> screen) throws Exception {
        activity.findViewById(R.id.icon_more).performClick();
        settle();
        tapGridItem(item);
        return start(activity, screen);
    }

    private <T extends Activity> T start(Context from, Class<T> screen) throws Exception {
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

    private static Intent nextStarted(Context from, Class<?> screen) {
        ShadowContextWrapper started = shadowOf((ContextWrapper) from);
        for (Intent intent = started.getNextStartedActivity(); intent != null; intent = started.getNextStartedActivity()) {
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
