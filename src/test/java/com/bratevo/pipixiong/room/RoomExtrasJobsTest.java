/*
 * Drives room features through RoomActivity and the screens it starts under Robolectric, then
 * checks the result in server.store, in RoomDataManager's cached room, in toasts, dialogs and the
 * chat-room service. Each test creates users and rooms, enters a room as one user, taps views, and
 * then waits, steps or settles before asserting. Every read or write of server.store in this class
 * holds that object's monitor. The private helpers at the end handle repeated steps: opening the
 * more sheet, finding list rows, making admins, recording gifts and reading the voice engine. A
 * content provider serves one song to the music screen.
 */
package com.bratevo.pipixiong.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.VoiceRoomManager;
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
import com.bratevo.server.Store;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.impl.Im;

import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room jobs (settings, admins, notice, ranks, faces, games, music, share, kicks) from where
 * a user reaches them, with the backend replacement on loopback and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomExtrasJobsTest extends RoomTestBase {
    /**
     * Passes the base class the fixed value it is built with; RoomTestBase decides what that value
     * does.
     */
    public RoomExtrasJobsTest() {
        super("1392000");
    }

    /** The screens close last opened first. */
    @Override
    public void tearDown() throws Exception {
        // Reverses the base class's list in place, so super.tearDown walks it newest first; the
        // order has to be changed before the call, because the base class does the closing.
        Collections.reverse(controllers);
        super.tearDown();
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void ownerRenamesTheRoomInItsSettings() throws Exception {
        // The owner enters their own room (viewer and room owner are the same user), so the
        // settings screen shows the owner's controls.
        Store.User owner = user("Owner Set");
        Store.Room room = openRoom(owner, "Old Name");
        RoomActivity activity = enter(owner, owner);

        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        // Saving before any edit should only produce the no-change toast checked next; nothing is
        // expected to reach the server.
        settings.findViewById(R.id.tv_save).performClick();
        assertEquals("暂无更改", ShadowToast.getTextOfLatestToast());
        // The name row opens a dialog; step() lets it show before getLatestDialog() is read,
        // otherwise an older dialog or none would be returned.
        settings.findViewById(R.id.rltname).performClick();
        step();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ettitle)).setText("New Name");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The server applies the rename outside the test's own flow, so the room's title is polled
        // under the store's monitor until it changes.
        waitUntil(() -> {
            synchronized (server.store) {
                return "New Name".equals(room.title);
            }
        });
        // Besides the server copy, the settings screen's own name field must now show the saved
        // title.
        assertEquals("New Name", text(settings, R.id.roomnameedit));
    }

    @Test
    public void aGuestSeesTheTitleTheOwnerSaves() throws Exception {
        Store.User owner = user("Owner Rn");
        Store.Room room = openRoom(owner, "First Name");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Rn"), owner);

        // the owner's settings screen, on another device, saves a new title
        post(owner, "api/web/room/update?title=Second");

        // Unlike the settings tests, no wait comes before this check: the guest's title bar must
        // already show the title that the direct update posted.
        assertEquals("Second", text(activity, R.id.room_title));
    }

    @Test
    public void ownerTurnsOnLeaveModeInTheSettings() throws Exception {
        Store.User owner = user("Owner Lv");
        Store.Room room = openRoom(owner, "Leave Room");
        RoomActivity activity = enter(owner, owner);

        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        ((CheckBox) settings.findViewById(R.id.offline)).setChecked(true);
        // Checking the box is the only action, with no save tap; the store's leaveMode flag is
        // polled until the server has it.
        waitUntil(() -> {
            synchronized (server.store) {
                return room.leaveMode;
            }
        });
        // After settling, the app's cached roomInfo must agree with the server, so the client has
        // taken in its own change.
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
        // An admin in someone else's room sees neither the admin-list row nor the screen row of
        // the settings.
        assertEquals(View.GONE, settings.findViewById(R.id.cntadmin).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.cntscreen).getVisibility());
        ((CheckBox) settings.findViewById(R.id.roomgift)).setChecked(false);
        // Unchecking the gift option raises a confirm dialog; step() shows it so its OK button can
        // be tapped.
        step();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        // Turning the gift option off clears the room's hasAnimationEffect flag on the server.
        waitUntil(() -> {
            synchronized (server.store) {
                return !room.hasAnimationEffect;
            }
        });
        // The title must be untouched by the admin's update; only the gift option was changed.
        assertEquals("Admin Room", room.title);
    }

    @Test
    public void ownerTakesAMemberOffTheRoomsBlacklist() throws Exception {
        Store.User owner = user("Owner Bl");
        Store.Room room = openRoom(owner, "Black Room");
        Store.User black = user("Guest Bl");
        RoomActivity activity = enter(owner, owner);
        // The blacklist entry is made on the chat-room service acting as the owner, before
        // settings opens, so the blacklist screen finds it when it loads.
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .markChatRoomBlackList(true, new MemberOption(String.valueOf(room.roomId), String.valueOf(black.uid))));

        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        settings.findViewById(R.id.cntblcklist).performClick();
        // Tapping the blacklist row starts RoomBlackListActivity; launch is expected to hand back
        // that started screen.
        RoomBlackListActivity list = launch(RoomBlackListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Exactly one row: the member blacklisted above.
        assertEquals(1, rows.getChildCount());
        assertTrue(shownTexts(rows.getChildAt(0)).contains("Guest Bl"));
        // Delete asks for confirmation; the row only goes after OK and settle().
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        step();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        settle();

        assertEquals(0, rows.getChildCount());
        // With the entry removed, the former blacklisted user can enter, and the owner's online
        // list must then include their uid.
        guestEnters(black, room);
        assertTrue(onlineInRoom(owner, room).contains(String.valueOf(black.uid)));
    }

    // ---------------------------------------------------------------- tags

    @Test
    public void ownerPicksARoomTag() throws Exception {
        Store.User owner = user("Owner Tg");
        Store.Room room = openRoom(owner, "Tag Room");
        // A password set before the tag change; it is checked below to make sure the tag update
        // leaves it in place.
        synchronized (server.store) {
            room.roomPwd = "sealed-password";
        }
        RoomActivity activity = enter(owner, owner);

        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        settings.findViewById(R.id.cnttags).performClick();
        RoomTagsActivity tags = launch(RoomTagsActivity.class);
        // Tags are picked by their shown text inside the tag layout, then committed.
        clickText(tags.findViewById(R.id.taglayout), "交友");
        tags.findViewById(R.id.commit).performClick();
        // The tag screen finishes once the update succeeds, so its finishing is the signal to
        // check the store.
        waitUntil(tags::isFinishing);

        synchronized (server.store) {
            // The store must hold both the id and the name of the chosen tag.
            assertEquals(2, room.tagId);
            assertEquals("交友", room.roomTag);
            assertEquals("the stored password is kept", "sealed-password", room.roomPwd);
        }
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- admins

    @Test
    public void ownerMakesAnAudienceMemberAnAdmin() throws Exception {
        Store.User owner = user("Owner Mg");
        Store.Room room = openRoom(owner, "Manager Room");
        Store.User guest = user("Guest Mg");
        RoomActivity activity = enter(owner, owner);
        // The guest enters after the owner, so the manager list, opened next, has the guest as a
        // row.
        guestEnters(guest, room);

        RoomManagerListActivity managers = managers(activity);
        View row = row(managers.findViewById(R.id.recyclerView), "Guest Mg");
        // This view's id comes from com.jm.ysyy.R, not the app's own R class.
        TextView add = row.findViewById(com.jm.ysyy.R.id.remove_opration);
        // For a member who is not yet an admin, the operation button shows the add label.
        assertEquals("添加", add.getText().toString());
        add.performClick();
        step();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        settle();

        // The member type is read back from the chat-room service as the owner sees it, not from
        // server.store.
        assertEquals(MemberType.ADMIN, member(owner, room, guest).getMemberType());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomHasAtMostTenAdmins() throws Exception {
        Store.User owner = user("Owner Ten");
        Store.Room room = openRoom(owner, "Ten Room");
        // Ten admins are made before anyone enters, both on the chat-room service and in the
        // store, which fills the limit.
        for (int i = 0; i < 10; i++) makeAdmin(owner, room, user("Admin " + i));
        Store.User guest = user("Guest Ten");
        RoomActivity activity = enter(owner, owner);
        guestEnters(guest, room);

        RoomManagerListActivity managers = managers(activity);
        // With the limit reached, tapping add for an eleventh member shows no confirm dialog: only
        // settle() follows, and the result is the limit toast.
        row(managers.findViewById(R.id.recyclerView), "Guest Ten").findViewById(com.jm.ysyy.R.id.remove_opration).performClick();
        settle();

        assertEquals("最大可设置10个管理员", ShadowToast.getTextOfLatestToast());
        // The refused member stays a GUEST on the chat-room service.
        assertEquals(MemberType.GUEST, member(owner, room, guest).getMemberType());
    }

    // ---------------------------------------------------------------- notice

    @Test
    public void ownerEditsTheRoomNotice() throws Exception {
        Store.User owner = user("Owner Nt");
        Store.Room room = openRoom(owner, "Notice Room");
        RoomActivity activity = enter(owner, owner);

        // Tapping the room's notice view starts the edit screen, which launch picks up.
        activity.findViewById(R.id.room_notication).performClick();
        RoomTitleEditActivity edit = launch(RoomTitleEditActivity.class);
        EditText notice = edit.findViewById(R.id.etdesc);
        // Whitespace-only text is refused with the empty-notice toast, and the screen stays open.
        notice.setText("  ");
        clickText(edit.findViewById(R.id.title_bar), "保存");
        assertEquals("公告内容不能为空", ShadowToast.getTextOfLatestToast());
        notice.setText("Welcome, be kind");
        clickText(edit.findViewById(R.id.title_bar), "保存");
        // Real text is saved and the screen finishes; the store's introduction then holds the
        // exact text.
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
            // The notice is written straight into the store before anyone enters, so it arrives
            // with the room data.
            room.introduction = "No spam please";
        }
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Rd"), owner);

        // The public screen shows a tip line with this text; tapping that text opens the dialog
        // tagged "roomTitle", whose description field must show the introduction.
        clickText(messageLine(activity, "点击房间话题查看本房间公告"), "点击房间话题查看本房间公告");
        settle();
        assertEquals("No spam please", text(dialogView(activity, "roomTitle"), R.id.roomdesc));
    }

    // ---------------------------------------------------------------- message popup

    @Test
    public void theMessageButtonShowsTheConversations() throws Exception {
        Store.User owner = user("Owner Ms");
        Store.Room room = openRoom(owner, "Msg Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest Ms");
        Store.User friend = user("Friend Ms");
        // The message goes from the friend to the guest before the guest enters, so the
        // conversation exists when the message popup opens.
        Im.sendMessage(String.valueOf(friend.uid), String.valueOf(me.uid), "see you in the room", null);
        RoomActivity activity = enter(me, owner);

        activity.findViewById(R.id.iv_room_message).performClick();
        settle();
        // Texts of the dialog tagged "RoomMsg"; the list is also the failure message, so a miss
        // shows what was on screen.
        List<String> shown = shownTexts(dialogView(activity, "RoomMsg"));
        assertTrue(shown.toString(), shown.contains("Friend Ms"));
    }

    // ---------------------------------------------------------------- rankings

    @Test
    public void theRankBannerShowsWhoGaveMostInTheRoom() throws Exception {
        Store.User owner = user("Owner Rk");
        Store.Room room = openRoom(owner, "Rank Room");
        ownerSitsInRoom(owner, room);
        Store.User big = user("Giver Big"), small = user("Giver Small");
        // Two gift records with values 5200 and 10 in this room; both givers must appear in the
        // rank dialog, and their order is not checked.
        gave(big, owner, room, 5200);
        gave(small, owner, room, 10);
        RoomActivity activity = enter(user("Guest Rk"), owner);

        ViewGroup banner = activity.findViewById(R.id.banner);
        clickFirstImage(banner);
        settle();
        View ranks = dialogView(activity, "RoomRankFragment");
        List<String> shown = shownTexts(ranks);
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
        // otherRoom receives 520 and this room 66, both from the same giver.
        gave(giver, other, otherRoom, 520);
        gave(giver, owner, room, 66);
        RoomActivity activity = enter(owner, owner);

        // the banner's half-hour item opens it so
        RoomHourDeicateList hour = new RoomHourDeicateList();
        hour.setRoomId(RoomDataManager.getInstance().getRoomUid());
        hour.show(activity.getSupportFragmentManager(), "RoomHourDeicateList");
        settle();
        List<String> shown = shownTexts(dialogView(activity, "RoomHourDeicateList"));
        // indexOf needs exact equality, so "Owner Hh" does not match "Owner Hh2". With the higher
        // room's owner at index 3 and this owner at 5 the check passes; if either name is missing
        // (-1) or the order is reversed, it fails.
        assertTrue(shown.toString(), shown.indexOf("Owner Hh2") >= 0 && shown.indexOf("Owner Hh2") < shown.indexOf("Owner Hh"));
    }

    // ---------------------------------------------------------------- activity banner

    @Test
    public void theRoomsActivityBannerOpensItsPage() throws Exception {
        Store.User owner = user("Owner Ac");
        Store.Room room = openRoom(owner, "Act Room");
        ownerSitsInRoom(owner, room);
        synchronized (server.store) {
            // Two banner entries, ids 1 and 2, each with its own picture and the same skipUrl, so
            // any tapped picture leads to one known page.
            for (int id = 1; id <= 2; id++) {
                Map<String, Object> act = new java.util.HashMap<>();
                act.put("actId", id);
                act.put("actName", "Summer " + id);
                act.put("alertWinPic", server.baseUrl() + "act/" + id + ".png");
                act.put("skipUrl", server.baseUrl() + "app/act/summer.html");
                server.store.actions.add(act);
            }
        }
        // The finally block empties server.store.actions whether the test passes or fails, so the
        // entries do not stay behind.
        try {
            RoomActivity activity = enter(user("Guest Ac"), owner);
            ViewGroup banner = activity.findViewById(R.id.top_banner);
            assertEquals(View.VISIBLE, banner.getVisibility());
            // at phone size the banner leaves the seat grid its room; then the window's own size again
            layOut(activity.getWindow().getDecorView());
            assertTrue(banner.getHeight() > 0);
            assertTrue(activity.findViewById(R.id.micro_view).getHeight() > 0);
            // A fresh layout request and settle() lay the window out again before the seats are
            // looked up.
            activity.getWindow().getDecorView().requestLayout();
            settle();
            // Nine positions, -1 through 7, must each resolve to a seat view.
            for (int position = -1; position < 8; position++) assertNotNull("seat " + position, seat(activity, position));
            // The guest takes seat 2, and its nick view must then show the guest's name, so the
            // banner does not block seat use.
            seat(activity, 2).findViewById(R.id.up_image).performClick();
            settle();
            assertEquals("Guest Ac", text(seat(activity, 2), com.jm.ysyy.R.id.nick));

            // The first clickable picture in the banner starts the web screen, with the activity's
            // skipUrl passed under the "url" extra.
            clickFirstImage(banner);
            Intent web = next(CommonWebViewActivity.class);
            assertEquals(server.baseUrl() + "app/act/summer.html", web.getStringExtra("url"));
        } finally {
            synchronized (server.store) {
                server.store.actions.clear();
            }
        }
    }


    // ---------------------------------------------------------------- faces

    @Test
    public void facesNeedASeatAndWaitForTheFacePack() throws Exception {
        Store.User owner = user("Owner Fc");
        Store.Room room = openRoom(owner, "Face Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Fc"), owner);

        // With no seat, the face button only raises the seat-required toast.
        activity.findViewById(R.id.icon_room_face).performClick();
        assertEquals("上麦才能发表情哦!", ShadowToast.getTextOfLatestToast());

        // After taking seat 2, the same button opens a DynamicFaceDialog, but the toast says the
        // faces are still being prepared.
        seat(activity, 2).findViewById(R.id.up_image).performClick();
        settle();
        activity.findViewById(R.id.icon_room_face).performClick();
        step();
        // the face pack comes DES-sealed in client/init, which the app's blank key cannot open
        assertTrue(ShadowDialog.getLatestDialog() instanceof DynamicFaceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("表情正在准备", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- billiards

    @Test
    public void theBilliardButtonShowsOnASeatInAGameRoom() throws Exception {
        Store.User owner = user("Owner Dg");
        Store.Room room = openRoom(owner, "Game Room");
        synchronized (server.store) {
            room.hasDragonGame = true;
        }
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Dg"), owner);
        // The more button stays hidden in a game room until the viewer has a seat.
        assertEquals(View.GONE, activity.findViewById(R.id.more_image).getVisibility());

        seat(activity, 1).findViewById(R.id.up_image).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_image).getVisibility());
        // Tapping the game only toasts that it is being prepared; no game screen is checked for.
        activity.findViewById(R.id.play_dragon).performClick();
        // the game's face (id 40) is in the same sealed face pack
        assertEquals("桌球正在准备", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- gift values

    @Test
    public void aSeatShowsItsGiftValueWhenTheRoomShowsThem() throws Exception {
        Store.User owner = user("Owner Gv");
        Store.Room room = openRoom(owner, "Value Room");
        Store.User singer = user("Singer Gv");
        synchronized (server.store) {
            // Gift values are switched on for the room, and the singer is given 1314 before anyone
            // enters.
            room.showGiftValue = true;
            room.giftValues.put(singer.uid, 1314L);
        }
        RoomActivity activity = enter(owner, owner);

        // The singer sits only after the owner has entered, so the seat change reaches an open
        // room.
        sit(singer, room, 1);
        settle();

        View cell = seat(activity, 1);
        assertEquals("Singer Gv", text(cell, com.jm.ysyy.R.id.nick));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.cl_parent_gift_value).getVisibility());
        // The charm text shows the stored value as the plain digits "1314".
        assertEquals("1314", text(cell, R.id.tv_charm_value));
    }

    // ---------------------------------------------------------------- car entrance

    @Test
    public void enteringWithACarTellsTheRoom() throws Exception {
        Store.User owner = user("Owner Cr");
        Store.Room room = openRoom(owner, "Car Room");
        ownerSitsInRoom(owner, room);
        Store.User driver = user("Driver Cr");
        synchronized (server.store) {
            // The driver owns car 2 with an expiry 86,400,000 ms (24 hours) from now, and it is
            // marked as the car in use.
            server.store.ownedCars.computeIfAbsent(driver.uid, k -> new java.util.HashMap<>()).put(2, System.currentTimeMillis() + 86_400_000L);
            server.store.usedCar.put(driver.uid, 2);
        }
        enter(driver, owner);

        CarAttachment car = null;
        // Scans the owner's view of the room history; if more than one car message is found, the
        // last one is kept.
        for (ChatRoomMessage m : history(owner, room)) {
            if (m.getAttachment() instanceof CarAttachment) car = (CarAttachment) m.getAttachment();
        }
        assertNotNull("the car went to the room", car);
        assertEquals(driver.uid, car.uid);
        synchronized (server.store) {
            // The effect sent must equal the effect of car 2 in the store's car table.
            assertEquals(server.store.cars.get(2).effect, car.effect);
        }
    }

    // ---------------------------------------------------------------- music

    @Test
    public void onASeatTheMusicPlayerAddsASongFromTheDeviceAndPlaysIt() throws Exception {
        File song = new File(app.getFilesDir(), "Singer - Night Song.mp3");
        // The file holds three bytes, which matches the _size of 3 that DeviceSongs reports.
        java.nio.file.Files.write(song.toPath(), new byte[]{1, 2, 3});
        // The static path must be set before the provider is created and queried, because query
        // reads it on every call.
        DeviceSongs.path = song.getAbsolutePath();
        Robolectric.buildContentProvider(DeviceSongs.class).create("media");
        Store.User owner = user("Owner Mu");
        Store.Room room = openRoom(owner, "Music Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Mu"), owner);
        seat(activity, 3).findViewById(R.id.up_image).performClick();
        settle();
        // The music player view is found anywhere in the window, and it must be visible once the
        // guest has a seat.
        assertEquals("the player shows on a seat", View.VISIBLE, find(activity.getWindow().getDecorView(), v -> v instanceof MusicPlayerView).getVisibility());

        openMoreSheet(activity);
        tapGridItem("音乐");
        settle();
        View player = dialogView(activity, "MusicPlayDialogFragment");
        // Before any song is added, the player dialog shows its empty state.
        assertEquals(View.VISIBLE, player.findViewById(R.id.cntempty).getVisibility());
        player.findViewById(R.id.toAddMusic).performClick();
        AddMusicListActivity add = launch(AddMusicListActivity.class);
        RecyclerView songs = add.findViewById(R.id.recycler_view);
        // The provider's file name is "Singer - Night Song.mp3" and its title is "Singer-Night
        // Song"; the list is expected to show only "Night Song".
        assertEquals("Night Song", text(songs.getChildAt(0), R.id.music_name));
        songs.getChildAt(0).findViewById(R.id.add_btn).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Closing the add screen and settling lets the player dialog refresh, so its song list
        // replaces the empty view.
        add.finish();
        settle();

        assertEquals(View.VISIBLE, player.findViewById(R.id.recycleView).getVisibility());
        player.findViewById(R.id.playbg).performClick();
        settle();
        // Playing must hand the voice engine the exact file path of the added song.
        assertEquals(song.getAbsolutePath(), engine().getAudioMixingFile());
        assertEquals("Night Song", text(player, R.id.name));
    }

    // ---------------------------------------------------------------- share

    @Test
    public void sharingTheRoomOffersThePlatformsAndTellsWhenNoneCanShare() throws Exception {
        Store.User owner = user("Owner Sh");
        Store.Room room = openRoom(owner, "Share Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Sh"), owner);

        activity.findViewById(R.id.iv_room_share).performClick();
        step();
        // The share button opens a ShareDialog; step() lets it show first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        settle();
        // the ShareSDK stand-in has no WeChat client to share with
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- limits and kicks

    @Test
    public void backInTheRoomInParentModesHoursTheLimitTakesTheUserOut() throws Exception {
        // Allows drawing over other apps before the room is minimised later in the test.
        ShadowSettings.setCanDrawOverlays(true);
        Store.User owner = user("Owner Lm");
        Store.Room room = openRoom(owner, "Late Room");
        ownerSitsInRoom(owner, room);
        Store.User teen = user("Teen Lm");
        synchronized (server.store) {
            teen.parentMode = true;
            // no curfew hours while the teen first enters, whatever the time of day
            server.store.curfewFrom = 0;
            server.store.curfewTo = 0;
        }
        RoomActivity activity = enter(teen, owner);
        minimise(activity);
        synchronized (server.store) {
            // Hours 0 to 24 cover the whole day, so the limit applies whenever the test runs;
            // before this it was 0 to 0 for the first entry.
            server.store.curfewFrom = 0;
            server.store.curfewTo = 24;
        }
        // Reopens the same room through RoomActivity's static entry point with the app context, as
        // a return after minimising.
        RoomActivity.openRoom(app, owner.uid);
        RoomActivity back = launch(RoomActivity.class);
        // Waits until the latest dialog is showing and has a message view, since it comes up only
        // after the reopened room has loaded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_message) != null);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.utils_dialog_message).startsWith("青少年模式下"));
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        // After OK, the teen must drop out of the server's member set; then the screen finishes
        // and the cached roomInfo is null.
        waitUntil(() -> {
            synchronized (server.store) {
                return !room.members.contains(teen.uid);
            }
        });
        assertTrue(back.isFinishing());
        assertNull(RoomDataManager.getInstance().roomInfo);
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

        // The kick carries an extension map with a reason entry; it is sent on the chat-room
        // service as the owner.
        Map<String, Object> ext = new java.util.HashMap<>();
        ext.put("reason", "kick");
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .kickMember(String.valueOf(room.roomId), String.valueOf(admin.uid), ext));
        settle();

        // The kick must close both the settings screen and the room behind it, and clear the
        // cached room.
        assertTrue(settings.isFinishing());
        assertTrue(activity.isFinishing());
        assertNull(RoomDataManager.getInstance().roomInfo);
    }

    // ---------------------------------------------------------------- notification

    @Test
    public void theRoomNotificationLeadsBackToTheRoom() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Store.User owner = user("Owner Nf");
        Store.Room room = openRoom(owner, "Back Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Nf"), owner);
        // Started services are taken in order until the DaemonService intent appears; others
        // started before it are skipped.
        Intent daemon = shadowOf(app).getNextStartedService();
        while (!DaemonService.class.getName().equals(daemon.getComponent().getClassName())) daemon = shadowOf(app).getNextStartedService();
        // The service is built from the captured intent and given a start command, so it posts its
        // foreground notification.
        DaemonService service = Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification's text is the room's title.
        assertEquals("Back Room", shadowOf(notification).getContentText().toString());
        minimise(activity);

        // The notification's pending intent is fired after the room was minimised, and it must
        // bring back a RoomActivity.
        notification.contentIntent.send();
        settle();
        RoomActivity back = launch(RoomActivity.class);
        // The reopened room counts as ready once its main container is visible; its title is then
        // checked.
        waitUntil(() -> back.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        assertEquals("Back Room", text(back, R.id.room_title));
    }

    // ---------------------------------------------------------------- helpers

    /** The device's media library: one song. */
    public static class DeviceSongs extends ContentProvider {
        /**
         * Set by the music test before the provider is created; query reads it on each call.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored: any query returns this one row. Duration
            // 180,000 ms is three minutes, and size 3 matches the written file.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_display_name", "_size", "title", "year", "album", "duration", "artist", "_data"});
            c.addRow(new Object[]{7L, new File(path).getName(), 3L, "Singer-Night Song", "2020", "Album", 180_000L, "Singer", path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The provider answers reads only; these members change nothing and return null or 0.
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
        // Reads the field named "engine" by reflection from the VoiceRoomManager singleton;
        // getDeclaredField throws if no field of that name exists.
        Field field = VoiceRoomManager.class.getDeclaredField("engine");
        // setAccessible lets the read work whatever the field's access modifier is.
        field.setAccessible(true);
        return (RtcEngine) field.get(VoiceRoomManager.getInstance());
    }

    /** Minimises the room from its menu (the float bubble keeps it). */
    private void minimise(RoomActivity activity) {
        // The room's more button opens a menu; step() shows it before its minimise item is tapped
        // by text.
        activity.findViewById(R.id.room_more).performClick();
        step();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最小化房间");
        // Minimising must finish the activity itself.
        assertTrue(activity.isFinishing());
    }

    private RoomManagerListActivity managers(RoomActivity activity) throws Exception {
        // Opens settings through the more sheet, then taps the admin row, which starts the manager
        // list.
        RoomSettingActivity settings = moreSheetOpens(activity, "房间设置", RoomSettingActivity.class);
        settings.findViewById(R.id.cntadmin).performClick();
        return launch(RoomManagerListActivity.class);
    }

    /** The owner makes the user an admin of the room (on the IM, mirrored on the server). */
    private void makeAdmin(Store.User owner, Store.Room room, Store.User admin) {
        // The admin is set on both the chat-room service and the store, because tests check the
        // member type on the service and the server reads its own record.
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .markChatRoomManager(true, new MemberOption(String.valueOf(room.roomId), String.valueOf(admin.uid))));
        synchronized (server.store) {
            server.store.makeAdmin(owner.uid, admin.uid);
        }
    }

    /** A gift the user gave the owner in the room (the server's record of it). */
    private void gave(Store.User from, Store.User to, Store.Room room, long value) {
        // The record is dated now, with gift id 1 and a count of 1; only the value changes between
        // calls.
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

    /** The row of a list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched, and the first row whose texts
        // contain the string wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure message lists every text the list shows.
        throw new AssertionError("no row " + text + " in " + shownTexts(list));
    }

    /** The public screen's line that shows this text. */
    private static View messageLine(Activity activity, String text) {
        // The public screen's list is taken as the first child of message_view.
        return row((RecyclerView) ((ViewGroup) activity.findViewById(R.id.message_view)).getChildAt(0), text);
    }

    /** Taps the first picture a banner shows. */
    private void clickFirstImage(View v) {
        // Takes the first clickable ImageView that find reaches inside the view; step() after the
        // tap lets a dialog or screen it opens come up.
        View image = find(v, view -> view instanceof ImageView && view.hasOnClickListeners());
        if (image == null) throw new AssertionError("no picture in the banner");
        image.performClick();
        step();
    }

    /** Taps an item of the room's more sheet; the screen it starts, opened with what it was given. */
    private <T extends Activity> T moreSheetOpens(RoomActivity activity, String item, Class<T> screen) throws Exception {
        // Opens the more sheet, taps the item by its label, and returns the started screen of the
        // given class.
        openMoreSheet(activity);
        tapGridItem(item);
        return launch(screen);
    }
}
