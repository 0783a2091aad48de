package com.bratevo.pipixiong.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.JobTestBase;
import com.bratevo.pipixiong.MainActivity;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.server.Store;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.impl.Im;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the room tests share: rooms and seats on the backend replacement and the IM stand-in (what
 * other users do comes through Im.actAs), the room screen opened as callers open it, and what the
 * owner's device sees of the room.
 */
public abstract class RoomTestBase extends JobTestBase {
    protected RoomTestBase(String phonePrefix) {
        super(phonePrefix);
    }

    @Override
    public void setUp() throws Exception {
        // frames come as the clock moves (waits move it): the seats' star animations never end
        ShadowChoreographer.setPaused(true);
        super.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void tearDown() throws Exception {
        closeScreens();
        step();
        super.tearDown();
    }

    /** Runs what is due and the next frame (a pending layout holds back other messages until its frame). */
    @Override
    protected void step() {
        frame();
    }

    /** Lets the last answers and frames come in. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    @Override
    protected Store.User user(String nick) {
        return onIm(super.user(nick));
    }

    protected Store.Room openRoom(Store.User owner, String title) {
        synchronized (server.store) {
            Store.Room room = server.store.room(owner.uid);
            room.title = title;
            server.store.openRoom(room);
            return room;
        }
    }

    /** The user, on another device, is in the room on that seat (-1: the owner's). */
    protected static void sit(Store.User u, Store.Room room, int position) {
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

    /** The owner, on another device, is in the room on the owner's seat. */
    protected static void ownerSitsInRoom(Store.User owner, Store.Room room) {
        sit(owner, room, -1);
    }

    /** A guest, on another device, enters the room. */
    protected static void guestEnters(Store.User guest, Store.Room room) {
        Im.actAs(String.valueOf(guest.uid), () ->
                NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(new EnterChatRoomData(String.valueOf(room.roomId)), 1));
        settle();
    }

    /** The user's app, on another device, posts this backend call (a path and its query), with the user's ticket. */
    protected static void post(Store.User u, String call) throws Exception {
        String ticket;
        synchronized (server.store) {
            ticket = server.store.issueTicket(u.uid);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + call + (call.contains("?") ? "&" : "?") + "ticket=" + ticket).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        settle();
    }

    /** Signed in from a stored session (MainActivity restores it), then the room opened as callers open it. */
    protected RoomActivity enter(Store.User me, Store.User owner) throws Exception {
        RoomActivity room = open(me, owner);
        waitUntil(() -> room.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        settle();
        return room;
    }

    /** The room screen as callers open it, before it has entered. */
    protected RoomActivity open(Store.User me, Store.User owner) throws Exception {
        MainActivity main = signedIn(me);
        // the room's placeholder layouts stack their views: a tall screen gives the seats and messages room
        RuntimeEnvironment.setQualifiers("+w400dp-h3200dp");
        RoomActivity.openRoom(main, owner.uid);
        return open(RoomActivity.class, next(RoomActivity.class));
    }

    /** The screen, started with this intent, once its answers are in. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = open(cls, intent);
        settle();
        return activity;
    }

    /** The screen of this class the app started, as it was started. */
    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, next(cls));
    }

    /** The seat's cell: the owner's seat (-1) first, then seats 0..7. */
    protected static View seat(Activity activity, int position) {
        RecyclerView seats = activity.findViewById(R.id.recycler_view);
        return seats.getLayoutManager().findViewByPosition(position + 1);
    }

    /** The public screen's lines. */
    protected static List<String> messages(Activity activity) {
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.message_view)).getChildAt(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View line = list.getChildAt(i);
            lines.add(text(line, R.id.tvcontent) + text(line, R.id.msgcontent) + text(line, R.id.msgChat));
        }
        return lines;
    }

    /** The view of the dialog fragment with this tag, wherever it was shown from. */
    protected static View dialogView(RoomActivity activity, String tag) {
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

    /** Opens the room's more sheet from its button. */
    protected static void openMoreSheet(RoomActivity activity) {
        activity.findViewById(R.id.icon_more).performClick();
        settle();
    }

    /** The items of the grid sheet (the more sheet) now showing, in order. */
    protected static List<String> gridItems() {
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) items.add(text(grid.getChildAt(i), R.id.name));
        return items;
    }

    /** Taps the item of the grid sheet (the more sheet) now showing. */
    protected void tapGridItem(String text) {
        int i = gridItems().indexOf(text);
        if (i < 0) throw new AssertionError("no item " + text);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycleView)).getChildAt(i).performClick();
        step();
    }

    /** The room's messages, as the owner's device pulls them. */
    protected List<ChatRoomMessage> history(Store.User owner, Store.Room room) {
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

    /** Who is in the room, as the owner's device sees it. */
    protected List<String> onlineInRoom(Store.User owner, Store.Room room) {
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

    /** The user's member record in the room, as the owner's device fetches it. */
    protected ChatRoomMember member(Store.User owner, Store.Room room, Store.User user) {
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
}
