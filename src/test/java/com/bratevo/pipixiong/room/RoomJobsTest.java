/*
 * Robolectric tests that drive the room screen the way a user would: tapping views, menus, sheets
 * and dialogs, then checking both what the screen shows and what the server's store and the chat
 * room now hold. Most tests follow one order: create users, open a room for the owner, optionally
 * seat the owner, enter as the user under test, act, let pending work run, then assert. Everything
 * other users do reaches the screen through chat-room calls made under their uid. The store is
 * shared with the server's threads, so each read or write of it is wrapped in synchronized on
 * server.store. RoomDataManager and FloatViewControler are process-wide singletons, so tests that
 * show the floating bubble remove it before they end.
 */
package com.bratevo.pipixiong.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.floatUtils.FloatViewControler;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.VoiceRoomManager;
import com.bratevo.pipixiong.me.PersonalActivity;
import com.bratevo.pipixiong.msg.attachment.RoomQueueMsgAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomRecomFollowAttachment;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.activity.RoomInviteActivity;
import com.bratevo.pipixiong.service.DaemonService;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.server.Store;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.impl.Im;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.util.Entry;

import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Room jobs from where a user reaches them, with the backend replacement on loopback and
 * the IM stand-in; what other users do in the room comes through the IM stand-in (Im.actAs).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest extends RoomTestBase {
    /**
     * Every test in this class passes the same fixed argument to the base constructor; its meaning
     * is not interpreted here.
     */
    public RoomJobsTest() {
        super("1391000");
    }

    // ---------------------------------------------------------------- enter

    @Test
    public void enteringAnOpenRoomShowsItsTitleOwnerSeatAndOnlineCount() throws Exception {
        // Setup order matters: the room must be opened before the owner sits in it, and the owner
        // must be seated before the guest enters so the owner's seat is filled when the screen
        // first draws.
        Store.User owner = user("Owner A");
        Store.Room room = openRoom(owner, "Night Talk");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest B");

        // enter is used where entry is expected to succeed; tests where entry is refused use open
        // instead.
        RoomActivity activity = enter(me, owner);

        assertEquals("Night Talk", text(activity, R.id.room_title));
        // Seat -1 is the owner's seat, separate from the numbered seats 0 and up used by the other
        // seat tests.
        assertEquals("Owner A", text(seat(activity, -1), com.jm.ysyy.R.id.nick));
        // The expected count of 2 is the seated owner plus Guest B. The welcome line below reads
        // "Guest B entered the room".
        assertEquals("2人在线>", text(activity, R.id.tv_online_num));
        assertTrue(messages(activity).contains("Guest B 进入了房间"));
        // The server's threads change room.members, so the check takes the same store lock that
        // every other store access in this class uses.
        synchronized (server.store) {
            assertTrue("the server knows who is in the room", room.members.contains(me.uid));
        }
    }

    @Test
    public void anotherUserEnteringIsWelcomedAndCounted() throws Exception {
        Store.User owner = user("Owner Ct");
        Store.Room room = openRoom(owner, "Count Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Ct"), owner);

        // A third user joins after the screen is already up, so the count goes from 2 to 3: owner,
        // Guest Ct and Late Ct.
        guestEnters(user("Late Ct"), room);

        assertEquals("3人在线>", text(activity, R.id.tv_online_num));
        assertTrue(messages(activity).contains("Late Ct 进入了房间"));
    }

    @Test
    public void aWrongRoomPasswordIsRefusedAndCancelLeaves() throws Exception {
        Store.User owner = user("Owner Pw");
        Store.Room room = openRoom(owner, "Locked Room");
        synchronized (server.store) {
            // The password is set under the lock before the guest opens the room, so the room the
            // client fetches already requires it.
            room.roomPwd = "sealed-password";
        }
        RoomActivity activity = open(user("Guest Pw"), owner);
        // The password dialog is a fragment attached later with the tag "pwdDialog". The test
        // waits for that tag and only then settles, so the dialog's view exists before it is read.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("pwdDialog") != null);
        settle();
        View dialog = dialogView(activity, "pwdDialog");

        ((EditText) dialog.findViewById(R.id.pic_login_input)).setText("1234");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // A wrong password keeps the dialog up and shows its failure line instead of dismissing
        // it.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pic_login_fail_msg).getVisibility());
        // A null enter result proves the client never completed entry after the refusal.
        assertNull("not entered", RoomDataManager.getInstance().roomEnterResult);

        // Cancelling the dialog, rather than retrying, finishes the whole room screen.
        dialog.findViewById(com.jm.ysyy.R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedRoomOrABlacklistedGuestIsNotEntered() throws Exception {
        Store.User owner = user("Owner Cl");
        synchronized (server.store) {
            // The owner's room is only looked up and given a title, never opened with openRoom, so
            // a guest reaching it is turned away with the "owner is offline" toast.
            server.store.room(owner.uid).title = "Closed";
        }
        RoomActivity closed = open(user("Guest Cl"), owner);
        waitUntil(closed::isFinishing);
        assertTrue(ShadowToast.showedToast("房主已下线"));

        Store.Room room = openRoom(owner, "Black Room");
        ownerSitsInRoom(owner, room);
        Store.User black = user("Guest Bl");
        // The owner blacklists the guest before the guest tries to open the room, so the refusal
        // comes on entry, not as a later kick.
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .markChatRoomBlackList(true, new MemberOption(String.valueOf(room.roomId), String.valueOf(black.uid))));
        RoomActivity refused = open(black, owner);
        waitUntil(refused::isFinishing);
        assertEquals(app.getString(R.string.add_black_list), ShadowToast.getTextOfLatestToast());
        // Only the owner is online afterwards, which shows the blacklisted guest was never counted
        // as a member.
        assertEquals(1, onlineInRoom(owner, room).size());
    }

    @Test
    public void parentModeInItsCurfewHoursShowsTheLimit() throws Exception {
        Store.User owner = user("Owner Pm");
        Store.Room room = openRoom(owner, "Night Room");
        Store.User teen = user("Guest Pm");
        synchronized (server.store) {
            // Curfew from 0 to 24 covers every hour of the day, so the limit applies whatever the
            // clock reads when the test runs.
            teen.parentMode = true;
            server.store.curfewFrom = 0;
            server.store.curfewTo = 24;
        }
        RoomActivity activity = open(teen, owner);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_message)).getText().toString()
                .startsWith("青少年模式下"));
        // The owner never sat here and the teen was stopped by the curfew dialog, so nobody is
        // online.
        assertEquals(0, onlineInRoom(owner, room).size());
    }

    @Test
    public void aGuestKickedByTheOwnerLeavesWithANotice() throws Exception {
        Store.User owner = user("Owner Kk");
        Store.Room room = openRoom(owner, "Strict Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest Kk");
        RoomActivity activity = enter(me, owner);

        // The kick carries an extension map whose "reason" entry is "kick". The guest's screen
        // reacts to the kick event itself and shows the manager-kick text.
        Map<String, Object> ext = new java.util.HashMap<>();
        ext.put("reason", "kick");
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService()
                .kickMember(String.valueOf(room.roomId), String.valueOf(me.uid), ext));
        // The kick comes in asynchronously, so settling is needed before checking that the
        // activity finished.
        settle();

        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.kick_member_by_manager), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomClosedUnderAGuestShowsItsOwnerWithHomeAndBack() throws Exception {
        Store.User owner = user("Owner Cz");
        Store.Room room = openRoom(owner, "Closing Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Cz"), owner);

        // The close goes through the server's web endpoint using the owner's identity, not through
        // this device's screen, so the guest's screen learns about it only from the room events.
        post(owner, "api/web/room/close"); // the owner, on another device, closes the room

        View home = activity.findViewById(R.id.home_page_btn);
        // The closed-room header has no id of its own in this test, so it is reached as the parent
        // of its home button.
        View header = (View) home.getParent();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Owner Cz", text(header, com.jm.ysyy.R.id.nick));
        assertEquals("ID:" + owner.bearId, text(header, com.jm.ysyy.R.id.bearid));
        // Room info is cleared at once, even though the screen stays up to show the owner's card.
        assertNull(RoomDataManager.getInstance().roomInfo);
        // Back finishes the activity. The home button is still tapped afterwards to check that it
        // opens the owner's personal page, passing the owner's uid under "uid". The default of 0
        // would fail the comparison.
        header.findViewById(com.jm.ysyy.R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
        home.performClick();
        assertEquals(owner.uid, next(PersonalActivity.class).getLongExtra("uid", 0));
    }

    @Test
    public void aRoomClosedUnderAMinimisedGuestLeavesTheMainScreen() throws Exception {
        // Overlay permission is granted first, because minimising needs it to show the floating
        // bubble.
        ShadowSettings.setCanDrawOverlays(true);
        Store.User owner = user("Owner Cy");
        Store.Room room = openRoom(owner, "Closing Bubble");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Cy"), owner);
        // The main screen is found among the activity controllers the base has started. get()
        // fails the test if no MainActivity was started.
        MainActivity main = (MainActivity) controllers.stream().map(ActivityController::get).filter(MainActivity.class::isInstance).findFirst().get();
        activity.findViewById(R.id.room_more).performClick();
        tapItem("最小化房间");
        settle();
        // While the room is minimised, the bubble shows as the avatar layout on the main screen.
        View avatar = main.findViewById(R.id.avatar_image_layout);
        assertEquals(View.VISIBLE, avatar.getVisibility());

        post(owner, "api/web/room/close"); // the owner, on another device, closes the room

        // Closing the room under a minimised guest hides the bubble and clears room info, without
        // any room screen being open.
        assertEquals(View.GONE, avatar.getVisibility());
        assertNull(RoomDataManager.getInstance().roomInfo);
        // Other services may have stopped first, so the loop skips them until DaemonService's stop
        // is found; that stop is the proof the room's background service ended.
        Intent stopped = shadowOf(app).getNextStoppedService();
        while (!DaemonService.class.getName().equals(stopped.getComponent().getClassName())) stopped = shadowOf(app).getNextStoppedService();
        // The bubble lives in a process-wide singleton, so it is removed here to keep it from
        // leaking into later tests.
        FloatViewControler.INSTANCE.removeView();
    }

    @Test
    public void beingMadeAndUnmadeAdminIsAnnounced() throws Exception {
        Store.User owner = user("Owner Ad");
        Store.Room room = openRoom(owner, "Admin Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest Ad");
        enter(me, owner);
        // One member option for this room and guest is built once and reused for both the grant
        // and the revoke.
        MemberOption option = new MemberOption(String.valueOf(room.roomId), String.valueOf(me.uid));

        // After each change of admin role the test settles before reading the toast, so each toast
        // is the one for that change and not the previous one.
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService().markChatRoomManager(true, option));
        settle();
        assertEquals(app.getString(R.string.set_room_manager), ShadowToast.getTextOfLatestToast());
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService().markChatRoomManager(false, option));
        settle();
        assertEquals(app.getString(R.string.remove_room_manager), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- leave, minimise

    @Test
    public void exitFromTheRoomMenuLeavesTheRoom() throws Exception {
        Store.User owner = user("Owner C");
        Store.Room room = openRoom(owner, "Exit Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest D");
        RoomActivity activity = enter(me, owner);

        // "退出房间" is the exit item in the room's more menu.
        activity.findViewById(R.id.room_more).performClick();
        tapItem("退出房间");
        // Leaving is reported to the server asynchronously, so the test polls the store under its
        // lock until the guest's uid is gone.
        waitUntil(() -> {
            synchronized (server.store) {
                return !room.members.contains(me.uid);
            }
        });
        assertTrue(activity.isFinishing());
        assertNull(RoomDataManager.getInstance().roomInfo);
        // The chat room's online list now holds only the owner's uid, as a string.
        assertEquals(Arrays.asList(String.valueOf(owner.uid)), onlineInRoom(owner, room));
    }

    @Test
    public void minimisingKeepsTheRoomAndShowsTheBubble() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Store.User owner = user("Owner E");
        Store.Room room = openRoom(owner, "Bubble Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest F");
        RoomActivity activity = enter(me, owner);

        activity.findViewById(R.id.room_more).performClick();
        // "最小化房间" is the minimise item. Unlike exit, it finishes the screen but keeps the room.
        tapItem("最小化房间");
        settle();

        assertTrue(activity.isFinishing());
        assertNotNull(FloatViewControler.INSTANCE.getFloatView());
        // Room info stays set to this room after minimising, and both users remain online. This is
        // what sets minimise apart from exit.
        assertEquals(room.roomId, RoomDataManager.getInstance().roomInfo.getRoomId());
        assertEquals(2, onlineInRoom(owner, room).size());
        // The bubble singleton is cleared so later tests start without it.
        FloatViewControler.INSTANCE.removeView();
    }

    // ---------------------------------------------------------------- header, follow

    @Test
    public void followingTheOwnerFromTheHeader() throws Exception {
        Store.User owner = user("Owner G");
        Store.Room room = openRoom(owner, "Follow Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest H");
        RoomActivity activity = enter(me, owner);
        TextView follow = activity.findViewById(R.id.tvfollow);
        // Before any follow, the header button reads "关注" (follow).
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        // The follow request is asynchronous. Success hides the button, so its visibility is what
        // the test waits on before checking the store.
        waitUntil(() -> follow.getVisibility() == View.GONE);
        synchronized (server.store) {
            // The store keeps follows per follower uid. The owner's uid must now be in this
            // guest's set.
            assertTrue(server.store.follows.get(me.uid).contains(owner.uid));
        }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notFollowingAfterTwoMinutesSuggestsFollowingTheOwnerInTheRoom() throws Exception {
        Store.User owner = user("Owner I");
        Store.Room room = openRoom(owner, "Suggest Room");
        ownerSitsInRoom(owner, room);
        Store.User other = user("Guest K");
        RoomActivity activity = enter(user("Guest J"), owner);

        // another guest's app made the same suggestion: it shows on the public screen
        RoomRecomFollowAttachment suggestion = new RoomRecomFollowAttachment(46, 466);
        suggestion.setUid(other.uid);
        suggestion.setNick(other.nick);
        suggestion.setTargetUid(owner.uid);
        Im.actAs(String.valueOf(other.uid), () -> {
            // The other user enters the chat room before sending, so the custom message is posted
            // into this room.
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(new EnterChatRoomData(String.valueOf(room.roomId)), 1);
            NIMChatRoomSDK.getChatRoomService().sendMessage(
                    ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(room.roomId), suggestion), false);
        });
        settle();
        // The public screen renders the suggestion with the sender's nick. The failure message
        // dumps all lines to help diagnose a mismatch.
        assertTrue(messages(activity).toString(), messages(activity).stream().anyMatch(line -> line.contains("欢迎 Guest K 关注房主不迷路")));

        // The main looper's clock is moved forward two minutes, so the suggestion timer started
        // when Guest J entered can fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        settle();
        RoomRecomFollowAttachment sent = null;
        // The owner reads the room history. Any suggestion from Guest J is kept, and the last
        // match wins.
        for (ChatRoomMessage m : history(owner, room)) {
            if (m.getAttachment() instanceof RoomRecomFollowAttachment && "Guest J".equals(((RoomRecomFollowAttachment) m.getAttachment()).getNick())) {
                sent = (RoomRecomFollowAttachment) m.getAttachment();
            }
        }
        assertNotNull("the room got the suggestion after two minutes", sent);
        // Guest J never followed the owner, so the suggestion they sent says the owner is not
        // followed.
        assertFalse(sent.isFollowRoomOwner());
    }

    // ---------------------------------------------------------------- online list

    @Test
    public void ownerSeesTheAudienceAndKicksAGuest() throws Exception {
        Store.User owner = user("Owner L");
        Store.Room room = openRoom(owner, "Kick Room");
        Store.User guest = user("Guest M");
        // enter(owner, owner) opens the owner's own room as the owner, so the owner's controls
        // show. Here the owner is not seated first.
        RoomActivity activity = enter(owner, owner);
        guestEnters(guest, room);

        // Tapping the room title opens the online list, shown as the fragment tagged
        // "RoomOnLineUserFragment".
        activity.findViewById(R.id.room_title).performClick();
        settle();
        View list = dialogView(activity, "RoomOnLineUserFragment");
        // "观众(2)" counts the owner and Guest M.
        assertEquals("观众(2)", text(list, R.id.onlinnum));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        View guestRow = null;
        // Rows are matched by nick because their order in the list is not fixed. Only rows already
        // laid out as children can be found this way.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Guest M".equals(text(rows.getChildAt(i), com.jm.ysyy.R.id.nick))) guestRow = rows.getChildAt(i);
        }
        assertNotNull(guestRow);
        guestRow.performClick();
        settle();
        tapItem("踢出房间");
        settle();
        // Kicking asks for confirmation in a second dialog, and its OK button completes the kick.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_ok).performClick();
        settle();

        assertEquals(Arrays.asList(String.valueOf(owner.uid)), onlineInRoom(owner, room));
        // The public screen announces the kick with the guest's nick and "请出房间" (asked to leave
        // the room).
        assertTrue(messages(activity).toString(), messages(activity).stream().anyMatch(line -> line.contains("Guest M") && line.contains("请出房间")));
    }

    @Test
    public void ownerMakesAGuestAnAdminFromTheAudienceList() throws Exception {
        Store.User owner = user("Owner Ma");
        Store.Room room = openRoom(owner, "Helper Room");
        Store.User guest = user("Guest Ma");
        RoomActivity activity = enter(owner, owner);
        guestEnters(guest, room);

        // The online count opens the same list that the title does in the previous test.
        activity.findViewById(R.id.tv_online_num).performClick();
        settle();
        RecyclerView rows = dialogView(activity, "RoomOnLineUserFragment").findViewById(R.id.recyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Guest Ma".equals(text(rows.getChildAt(i), com.jm.ysyy.R.id.nick))) rows.getChildAt(i).performClick();
        }
        settle();
        tapItem("设为管理员");
        settle();

        // The resulting admin role is checked on the chat room's member record as the owner sees
        // it, not on the screen.
        assertEquals(MemberType.ADMIN, member(owner, room, guest).getMemberType());
    }

    // ---------------------------------------------------------------- seats

    @Test
    public void tappingAFreeSeatTakesIt() throws Exception {
        Store.User owner = user("Owner N");
        Store.Room room = openRoom(owner, "Seat Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest O");
        RoomActivity activity = enter(me, owner);

        // Tapping the up image of an empty seat takes it directly, with no menu in between.
        seat(activity, 2).findViewById(R.id.up_image).performClick();
        settle();

        assertEquals("Guest O", text(seat(activity, 2), com.jm.ysyy.R.id.nick));
        // The mic queue is keyed by seat number as a string. The value for key "2" must contain
        // the guest's uid.
        assertTrue(queue(owner, room).get("2").contains(String.valueOf(me.uid)));
    }

    @Test
    public void ownerLocksASeatAndEveryoneSeesTheLock() throws Exception {
        Store.User owner = user("Owner P");
        Store.Room room = openRoom(owner, "Lock Room");
        RoomActivity activity = enter(owner, owner);

        // The owner tapping an empty seat gets a sheet rather than sitting; "锁麦" locks that seat.
        seat(activity, 3).findViewById(R.id.up_image).performClick();
        settle();
        tapItem("锁麦");
        settle();

        synchronized (server.store) {
            // lockedPositions is indexed by seat number. The lock must reach the store and also
            // show on every screen, including the owner's own.
            assertTrue(room.lockedPositions.get(3));
        }
        assertEquals(View.VISIBLE, seat(activity, 3).findViewById(R.id.lock_image).getVisibility());
    }

    @Test
    public void leavingMySeatFromItsMenu() throws Exception {
        Store.User owner = user("Owner Lv");
        Store.Room room = openRoom(owner, "Leave Seat Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest Lv");
        RoomActivity activity = enter(me, owner);
        seat(activity, 2).findViewById(R.id.up_image).performClick();
        settle();
        assertTrue(RoomDataManager.getInstance().isUidOnMic(me.uid));

        // On a seat you occupy, the avatar replaces the up image, and tapping it opens the seat
        // menu with "下麦旁听" (leave the seat and listen).
        seat(activity, 2).findViewById(R.id.avatar).performClick();
        settle();
        tapItem("下麦旁听");
        settle();

        assertFalse(RoomDataManager.getInstance().isUidOnMic(me.uid));
        // Leaving removes the seat's key from the queue entirely, rather than leaving an empty
        // value behind.
        assertFalse(queue(owner, room).containsKey("2"));
        assertEquals(View.GONE, seat(activity, 2).findViewById(R.id.avatar).getVisibility());
    }

    @Test
    public void invitedToASeatTheGuestTakesItAndIsTold() throws Exception {
        Store.User owner = user("Owner Iv");
        Store.Room room = openRoom(owner, "Invited Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest Iv");
        RoomActivity activity = enter(me, owner);

        // The invitation attachment's two numeric arguments are passed as they stand. The uid
        // field takes the guest's uid as a string, and micPosition picks seat 5.
        RoomQueueMsgAttachment invitation = new RoomQueueMsgAttachment(8, 81);
        invitation.uid = String.valueOf(me.uid);
        invitation.micPosition = 5;
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService().sendMessage(
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(room.roomId), invitation), false));
        // The owner's message alone seats the guest. The guest's client takes seat 5 and writes to
        // the queue without any tap.
        settle();

        assertEquals("Guest Iv", text(seat(activity, 5), com.jm.ysyy.R.id.nick));
        assertTrue(queue(owner, room).get("5").contains(String.valueOf(me.uid)));
        // A dialog tells the guest they were brought onto the mic; its text must match the app's
        // string exactly.
        assertEquals(app.getString(R.string.embrace_on_mic),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_message)).getText().toString());
    }

    @Test
    public void anotherUsersSeatShowsAndGoesWhenTheyLeave() throws Exception {
        Store.User owner = user("Owner Ot");
        Store.Room room = openRoom(owner, "Busy Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Ot"), owner);
        Store.User other = user("Singer X");
        String roomId = String.valueOf(room.roomId);

        // sit places another user on seat 1 from outside this screen, and the screen picks it up
        // from the room events.
        sit(other, room, 1);
        settle();
        assertEquals("Singer X", text(seat(activity, 1), com.jm.ysyy.R.id.nick));

        // When the seated user leaves the chat room, their seat clears and the manager no longer
        // counts them on the mic.
        Im.actAs(String.valueOf(other.uid), () -> NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId));
        settle();
        assertEquals(View.GONE, seat(activity, 1).findViewById(R.id.avatar).getVisibility());
        assertFalse(RoomDataManager.getInstance().isUidOnMic(other.uid));
    }

    /** In a room, a user allowed to send gold sends it from the card of another user's seat. */
    @Test
    public void aUserAllowedToSendGoldSendsItFromTheCardOfASeat() throws Exception {
        Store.User owner = user("Owner Sg");
        Store.Room room = openRoom(owner, "Gold Room");
        ownerSitsInRoom(owner, room);
        Store.User me = user("Guest Sg"), other = user("Singer Sg");
        // Gold sending is allowed and the balance funded before entering, so the seat card shows
        // the send button. The payment-password flag is set on the user too, so that the payment
        // step below comes up.
        synchronized (server.store) {
            server.store.allowSendGold(me.uid);
            server.store.addGold(me.uid, 100);
            me.isBindPaymentPwd = true;
            me.payPassword = "";
        }
        RoomActivity activity = enter(me, owner);
        sit(other, room, 1);
        settle();

        // Tapping another user's seat avatar opens their card ("PersonDialogFragment") rather than
        // a seat menu.
        seat(activity, 1).findViewById(R.id.avatar).performClick();
        settle();
        View card = dialogView(activity, "PersonDialogFragment");
        assertEquals(View.VISIBLE, card.findViewById(R.id.sendGold).getVisibility());
        card.findViewById(R.id.sendGold).performClick();
        settle();
        View send = dialogView(activity, "SendGoldDialog");
        later();
        send.findViewById(R.id.btn_ok).performClick();
        // OK with no amount must leave the same dialog instance showing, which assertSame checks
        // against a fresh lookup.
        assertSame("an empty amount keeps the dialog open", send, dialogView(activity, "SendGoldDialog"));
        later();
        ((EditText) send.findViewById(R.id.message)).setText("30");
        send.findViewById(R.id.btn_ok).performClick();
        settle();
        ((EditText) dialogView(activity, "PassWordFragment").findViewById(R.id.et_password)).setText("123456");
        waitUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store) {
            // Balances are doubles compared with delta 0: the sender had 100, sent 30 and keeps
            // 70, and the singer gets 30.
            assertEquals(70, me.wallet.goldNum, 0);
            assertEquals(30, other.wallet.goldNum, 0);
        }
    }

    @Test
    public void ownerInvitesAnAudienceMemberToASeat() throws Exception {
        Store.User owner = user("Owner In");
        Store.Room room = openRoom(owner, "Invite Room");
        Store.User guest = user("Guest In");
        RoomActivity activity = enter(owner, owner);
        guestEnters(guest, room);

        seat(activity, 4).findViewById(R.id.up_image).performClick();
        settle();
        // Choosing the embrace item starts RoomInviteActivity for a result. Robolectric does not
        // run it, so the test launches it by hand.
        tapItem(app.getString(R.string.embrace_up_mic));
        RoomInviteActivity invite = launch(RoomInviteActivity.class);
        RecyclerView list = invite.findViewById(R.id.recyclerView);
        // Only one row is expected, the single audience member; the seated-or-owner user is not
        // listed.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        settle();
        assertTrue(invite.isFinishing());
        // The invite screen's result is passed back to the room screen by hand, matched to the
        // intent the room screen started for a result, just as the system would do.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, shadowOf(invite).getResultCode(),
                shadowOf(invite).getResultIntent());
        settle();

        RoomQueueMsgAttachment sent = null;
        for (ChatRoomMessage m : history(owner, room)) {
            // The last queue attachment in the history is the invitation. It must name the guest
            // and seat 4.
            if (m.getAttachment() instanceof RoomQueueMsgAttachment) sent = (RoomQueueMsgAttachment) m.getAttachment();
        }
        assertNotNull("the invitation went to the room", sent);
        assertEquals(String.valueOf(guest.uid), sent.uid);
        assertEquals(4, sent.micPosition);
    }

    // ---------------------------------------------------------------- own mic and speaker

    @Test
    public void onASeatTheMicButtonTurnsTheVoiceOffAndTheSpeakerMutesOthers() throws Exception {
        Store.User owner = user("Owner Q");
        Store.Room room = openRoom(owner, "Voice Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest R"), owner);
        // The guest takes seat 0. The own-mic button appears only once seated, so the test waits
        // for it.
        seat(activity, 0).findViewById(R.id.up_image).performClick();
        View mic = activity.findViewById(R.id.icon_room_open_mic);
        waitUntil(() -> mic.getVisibility() == View.VISIBLE);
        settle();
        // The broadcaster state is read first and then only its flip is checked, so the test holds
        // whatever state sitting starts in.
        boolean speaking = VoiceRoomManager.getInstance().isBroadcaster;

        mic.performClick();
        waitUntil(() -> VoiceRoomManager.getInstance().isBroadcaster == !speaking);

        // The remote-mic button mutes the other users' audio, which the voice manager's muted flag
        // shows.
        activity.findViewById(R.id.icon_room_open_remote_mic).performClick();
        waitUntil(() -> VoiceRoomManager.getInstance().muted);
    }

    @Test
    public void anotherUserSpeakingOnASeatShowsItsWave() throws Exception {
        Store.User owner = user("Owner Sp");
        Store.Room room = openRoom(owner, "Loud Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Sp"), owner);
        Store.User singer = user("Singer Sp");
        sit(singer, room, 1);
        settle();

        // The singer's uid is cast to int because the voice engine reports speakers by int uid.
        RtcEngine.othersSpeak((int) singer.uid);
        step();
        assertNotNull(((ImageView) seat(activity, 1).findViewById(R.id.micWave)).getDrawable());
        // Only the speaking user's seat shows a wave drawable; seat 2 is empty and must have none.
        assertNull(((ImageView) seat(activity, 2).findViewById(R.id.micWave)).getDrawable());
    }

    // ---------------------------------------------------------------- public screen

    @Test
    public void messagesGoToTheRoomAndOthersMessagesShow() throws Exception {
        Store.User owner = user("Owner S");
        Store.Room room = openRoom(owner, "Chat Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest T"), owner);

        activity.findViewById(R.id.icon_room_send_msg).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.input_edit)).setText("hello everyone");
        activity.findViewById(R.id.input_send).performClick();
        settle();
        // A sent message must reach the server's room history and also echo on the sender's own
        // public screen.
        assertTrue(history(owner, room).stream().anyMatch(m -> "hello everyone".equals(m.getContent())));
        assertTrue(messages(activity).toString(), messages(activity).stream().anyMatch(line -> line.contains("hello everyone")));

        // A text from the owner must also show up on the guest's screen.
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService().sendMessage(
                ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(room.roomId), "welcome T"), false));
        settle();
        assertTrue(messages(activity).toString(), messages(activity).stream().anyMatch(line -> line.contains("welcome T")));
    }

    @Test
    public void aClosedScreenRefusesTheInput() throws Exception {
        Store.User owner = user("Owner U");
        Store.Room room = openRoom(owner, "Closed Room");
        synchronized (server.store) {
            // The screen is closed in the store before anyone enters, so the guest gets the closed
            // state when the room loads.
            room.isCloseScreen = true;
        }
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest V"), owner);

        activity.findViewById(R.id.icon_room_send_msg).performClick();
        settle();
        // The input is refused on tap with the "public screen closed" toast, before any text can
        // be typed.
        assertEquals("房间公屏已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondSendWithinASecondIsDropped() throws Exception {
        Store.User owner = user("Owner Th");
        Store.Room room = openRoom(owner, "Fast Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Th"), owner);
        activity.findViewById(R.id.icon_room_send_msg).performClick();
        EditText input = activity.findViewById(R.id.input_edit);

        // "one" and "two" are sent back to back, so "two" falls inside the throttle window and is
        // dropped.
        input.setText("one");
        activity.findViewById(R.id.input_send).performClick();
        input.setText("two");
        activity.findViewById(R.id.input_send).performClick();
        settle();
        // After one real second, "three" passes the throttle.
        Thread.sleep(1000); // the throttle counts wall-clock time
        input.setText("three");
        activity.findViewById(R.id.input_send).performClick();
        settle();

        List<String> sent = new ArrayList<>();
        // Only text messages are collected, so entry and system notices in the history do not
        // affect the expected list "one", "three".
        history(owner, room).stream().filter(m -> m.getMsgType() == MsgTypeEnum.text).forEach(m -> sent.add(m.getContent()));
        assertEquals(Arrays.asList("one", "three"), sent);
    }

    // ---------------------------------------------------------------- more sheet

    @Test
    public void ownerClosesAndReopensThePublicScreenFromTheMoreSheet() throws Exception {
        Store.User owner = user("Owner W");
        Store.Room room = openRoom(owner, "More Room");
        RoomActivity activity = enter(owner, owner);

        openMoreSheet(activity);
        // "关闭公屏" closes the public screen. The change is confirmed by polling the store, since it
        // reaches the server asynchronously.
        tapGridItem("关闭公屏");
        waitUntil(() -> {
            synchronized (server.store) {
                return room.isCloseScreen;
            }
        });
        settle();
        activity.findViewById(R.id.icon_room_send_msg).performClick();
        assertEquals("房间公屏已关闭", ShadowToast.getTextOfLatestToast());

        // Without this real-time pause, the second tap on the sheet would be ignored.
        Thread.sleep(1000); // the sheet takes one tap a second, by wall-clock time
        openMoreSheet(activity);
        tapGridItem("开启公屏");
        waitUntil(() -> {
            synchronized (server.store) {
                return !room.isCloseScreen;
            }
        });
        settle();
        openMoreSheet(activity);
        // After reopening, the sheet offers to close the screen again, which shows the item's
        // label follows the current state.
        assertTrue(gridItems().toString(), gridItems().contains("关闭公屏"));
    }

    @Test
    public void aGuestsSheetHasOnlyReportAndEffectsAndTheEffectsSwitch() throws Exception {
        Store.User owner = user("Owner Ef");
        Store.Room room = openRoom(owner, "Effect Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Ef"), owner);

        openMoreSheet(activity);
        // A guest's sheet holds only report and the effects switch, in that order.
        assertEquals(Arrays.asList("举报", "关闭特效"), gridItems());

        tapGridItem("关闭特效");
        assertEquals("礼物特效已关闭", ShadowToast.getTextOfLatestToast());
        // Turning effects off clears the manager's notify flag as well as showing the toast.
        assertFalse(RoomDataManager.getInstance().msgNotifyEnabled);
    }

    @Test
    public void reportFromTheMoreSheetOpensTheReportPage() throws Exception {
        Store.User owner = user("Owner Rp");
        Store.Room room = openRoom(owner, "Report Room");
        ownerSitsInRoom(owner, room);
        RoomActivity activity = enter(user("Guest Rp"), owner);

        openMoreSheet(activity);
        tapGridItem("举报");
        // The report page URL joins the server base, the report path, the owner's uid as reportUid
        // and source=ROOM.
        assertEquals(server.baseUrl() + "app/report/index.html?reportUid=" + owner.uid + "&source=ROOM",
                next(CommonWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void ownerTurnsOnTheGiftValuesFromTheMoreSheet() throws Exception {
        Store.User owner = user("Owner Gv");
        Store.Room room = openRoom(owner, "Value Room");
        RoomActivity activity = enter(owner, owner);

        openMoreSheet(activity);
        // "开启礼物值" turns gift values on, and the store's flag is polled until it flips.
        tapGridItem("开启礼物值");
        waitUntil(() -> {
            synchronized (server.store) {
                return room.showGiftValue;
            }
        });
    }

    @Test
    public void theOwnersSheetOffersTheRoomControlsAndBackgroundMusicMode() throws Exception {
        Store.User owner = user("Owner Bg");
        openRoom(owner, "Music Room");
        RoomActivity activity = enter(owner, owner);

        openMoreSheet(activity);
        // The owner's sheet lists all seven items in this exact order. The last one shows
        // background-music mode as off.
        assertEquals(Arrays.asList("举报", "关闭特效", "开启礼物值", "音乐", "关闭公屏", "房间设置", "背景音乐模式关"), gridItems());

        tapGridItem("背景音乐模式关");
        // Tapping the off label turns the mode on, as the toast confirms.
        assertEquals("背景音乐模式已开启", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** The room's mic queue, as the owner's device fetches it. */
    private Map<String, String> queue(Store.User owner, Store.Room room) {
        // The callback copies each queue entry into a map, so a later entry with the same key
        // replaces an earlier one.
        Map<String, String> out = new java.util.HashMap<>();
        Im.actAs(String.valueOf(owner.uid), () -> NIMChatRoomSDK.getChatRoomService().fetchQueue(String.valueOf(room.roomId))
                .setCallback(new RequestCallbackWrapper<List<Entry<String, String>>>() {
                    @Override
                    public void onResult(int code, List<Entry<String, String>> entries, Throwable e) {
                        entries.forEach(en -> out.put(en.key, en.value));
                    }
                }));
        // step runs before the return so the callback has had its turn. If it never fires, an
        // empty map comes back.
        step();
        return out;
    }

    /** Taps the item of the item sheet now showing. */
    private void tapItem(String text) {
        // step first lets the sheet that the previous tap asked for actually show before its items
        // are read.
        step();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // contentEquals compares the label's CharSequence directly, so styled text still
            // matches the plain string.
            if (text.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                step();
                return;
            }
        }
        // When no item matches, all labels are collected into the failure message, so a renamed
        // item can be seen at once.
        List<String> found = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) found.add(((TextView) items.getChildAt(i)).getText().toString());
        throw new AssertionError("no item " + text + " in " + found);
    }
}
