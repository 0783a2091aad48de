/*
 * Checks RoomDataManager's mic-queue lookups and its owner, admin and member-list rules against
 * the shared singleton. Before each test, a signed-in account with uid ME is stored and nine seats
 * (-1 to 7) are loaded, each with an empty member; after each test, the state is wiped again.
 * Tests then seat members by swapping the member on an existing seat, set the room owner through
 * roomInfo, and fill memberList, onlineMembers and ownerMember directly. Because every test shares
 * one RoomDataManager instance, the reset on both sides keeps one test's seats and members from
 * leaking into the next.
 */
package com.bratevo.pipixiong.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.bean.AccountInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.model.AuthModel;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The room's mic queue and member rules, on a queue built as entering a room builds it. */
@RunWith(RobolectricTestRunner.class)
public class RoomDataManagerTest {
    /**
     * Three distinct uids: ME is the signed-in user, GUEST and OTHER are other people, so "current
     * user" checks resolve to ME only.
     */
    private static final long ME = 1001, GUEST = 1002, OTHER = 1003;
    /**
     * RoomDataManager.get() hands back one shared instance, which is why setUp and tearDown both
     * call resetState on it.
     */
    private final RoomDataManager data = RoomDataManager.get();

    @Before
    public void signInAndOpenQueue() throws Exception {
        // The stored account carries only uid ME, which isCurrentUserOnMic, isCurrentUserRoomOwner
        // and isRoomAdmin then compare against.
        AgreementStore.saveAccountInfo(new Gson().fromJson("{\"uid\":" + ME + "}", AccountInfo.class));
        resetAuthModel();
        // Cleared before the seats are added so the queue holds exactly the nine seats built
        // below, which the size check of 9 in ownerCountsOnMicOnlyWhileOnline relies on.
        data.resetState();
        // As RoomEnterPresenter does from the room extension "micQueue": seats -1 (owner) to 7.
        for (int key = -1; key <= 7; key++) {
            // Only seat 2 is locked and only seat 4 is muted, giving the seat-state test one known
            // case of each.
            RoomMicInfo mic = new Gson().fromJson("{\"position\":" + key + ",\"micLock\":" + (key == 2)
                    + ",\"micMute\":" + (key == 4) + "}", RoomMicInfo.class);
            // Each seat starts with a blank ChatRoomMember that has no account, so an unseated key
            // reads as empty (getMicAccount gives null).
            data.micQueue.put(key, new RoomQueueInfo(mic, new ChatRoomMember()));
        }
    }

    @After
    public void leave() throws Exception {
        // Wiped again so the seats and members built here do not reach the next test, which gets
        // the same instance.
        data.resetState();
        resetAuthModel();
    }

    /** The next AuthModel.get() reads the stored session of this test. */
    private static void resetAuthModel() throws Exception {
        // AuthModel keeps its singleton in a private static field named "instance"; setting it to
        // null forces the next get() to rebuild from the session saved in setUp.
        Field instance = AuthModel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Seats uid on an existing key by replacing only the member, so the seat's RoomMicInfo (lock,
     * mute, offline) stays as setUp built it; a key missing from the queue makes get return null
     * and this line throw.
     */
    private void seat(int key, long uid) {
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(String.valueOf(uid));
        data.micQueue.get(key).mChatRoomMember = member;
    }

    /**
     * Builds a standalone member with just an account and a role, for addMember and
     * putMicQueueInfo.
     */
    private static ChatRoomMember member(long uid, MemberType type) {
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(String.valueOf(uid));
        member.setMemberType(type);
        return member;
    }

    /**
     * Only the owner uid matters to the owner checks below; the room id is a fixed filler value.
     */
    private void openRoomOf(long owner) {
        RoomInfo room = new RoomInfo();
        room.setUid(owner);
        room.setRoomId(55);
        data.roomInfo = room;
    }

    @Test
    public void micPositionsOfSeatedMembers() {
        seat(-1, ME);
        seat(3, GUEST);
        assertEquals(3, data.findMicIndex(GUEST));
        assertEquals(-1, data.findMicIndex(ME));
        // Integer.MIN_VALUE marks "not seated"; -1 cannot serve, because -1 is a real key (the
        // owner seat ME sits on).
        assertEquals(Integer.MIN_VALUE, data.findMicIndex(OTHER));
        assertEquals(3, data.findMicIndexByAccount(String.valueOf(GUEST)));
        assertEquals(String.valueOf(GUEST), data.getMicAccount(3));
        // Seat 4 still holds the blank member from setUp, whose missing account reads as null.
        assertNull(data.getMicAccount(4));
        assertEquals(3, data.getQueueInfoByAccount(String.valueOf(GUEST)).mRoomMicInfo.getPosition());
        // Someone on no seat has no seat (callers offer "抱Ta上麦" on null).
        assertNull(data.getQueueInfoByAccount(String.valueOf(OTHER)));
        // An empty account matches no seat, even though the blank members on unseated keys carry
        // no account either.
        assertNull(data.getQueueInfoByAccount(""));
        // The first free seat in key order.
        assertEquals(0, data.findEmptyMicIndex());
        // Fills every key from 0 to 7 except 3, which GUEST already holds, with uids 2000+key
        // (2000 on seat 0 through 2007 on seat 7), leaving no free seat anywhere.
        for (int key = 0; key <= 7; key++) {
            if (key != 3) seat(key, 2000 + key);
        }
        assertEquals(Integer.MIN_VALUE, data.findEmptyMicIndex());
        // With no seats at all, the search finds nothing, and nobody is on mic.
        data.micQueue.clear();
        assertEquals(Integer.MIN_VALUE, data.findEmptyMicIndex());
        assertFalse(data.isUidOnMic(GUEST));
    }

    @Test
    public void ownerCountsOnMicOnlyWhileOnline() {
        openRoomOf(ME);
        seat(-1, ME);
        seat(5, GUEST);
        assertTrue(data.isUidOnMic(ME));
        assertTrue(data.isCurrentUserOnMic());
        assertTrue(data.isAccountOnMic(String.valueOf(GUEST)));
        assertFalse(data.isUidOnMic(OTHER));

        // Marks both the owner seat and seat 5 offline, to show the flag changes the answer only
        // for the owner.
        data.micQueue.get(-1).mRoomMicInfo.setOffline(true);
        data.micQueue.get(5).mRoomMicInfo.setOffline(true);
        // ME sits on the offline owner seat, so both the uid check and the account check now say
        // "not on mic".
        assertFalse(data.isUidOnMic(ME));
        assertFalse(data.isAccountOnMic(String.valueOf(ME)));
        // GUEST stays on mic on an offline ordinary seat: offline counts only for the owner seat.
        assertTrue(data.isUidOnMic(GUEST));

        // Clears who sits on each seat, but not the seats themselves.
        data.clearMicMembers();
        assertFalse(data.isUidOnMic(GUEST));
        // All nine keys (-1 to 7) remain after the members are cleared.
        assertEquals(9, data.micQueue.size());
    }

    /** Lock and mute come from the seat's RoomMicInfo; moving a member keeps each seat's state. */
    @Test
    public void seatStateStaysWithTheSeatWhenMembersMove() {
        assertTrue(data.isMicLocked(2));
        assertFalse(data.isMicLocked(3));
        assertTrue(data.getQueueInfo(4).mRoomMicInfo.isMicMute());
        // A seat the room does not have, or one without mic info, counts as locked.
        assertTrue(data.isMicLocked(8));
        // A seat whose RoomMicInfo is null reads as locked, the same as a missing key such as 8.
        data.micQueue.get(6).mRoomMicInfo = null;
        assertTrue(data.isMicLocked(6));

        // GUEST starts on locked seat 2 so the move below can show that the lock stays behind with
        // the seat.
        seat(2, GUEST);
        RoomQueueInfo moved = new RoomQueueInfo(data.getQueueInfo(5).mRoomMicInfo, member(GUEST, MemberType.NORMAL));
        // Puts GUEST on seat 5 by account; the manager takes GUEST off seat 2 first, so one
        // account never holds two seats.
        data.putMicQueueInfo("5", moved);
        assertEquals(5, data.findMicIndex(GUEST));
        // Seat 2 is now empty but still locked, because lock state belongs to the seat, not the
        // member.
        assertNull(data.getMicAccount(2));
        assertTrue(data.isMicLocked(2));
        assertSame(moved, data.getQueueInfo(5));
        // A value without a member changes nothing.
        data.putMicQueueInfo("5", new RoomQueueInfo(new RoomMicInfo(null), null));
        // The entry with a null member was ignored, so the same object still sits on seat 5.
        assertSame(moved, data.getQueueInfo(5));
        // Putting a member where they already sit keeps them there.
        data.putMicQueueInfo("5", moved);
        assertEquals(5, data.findMicIndex(GUEST));
    }

    @Test
    public void ownerAndAdminChecks() {
        // Before roomInfo is set, no one is owner, and the owner uid reads as 0.
        assertFalse(data.isRoomOwner(ME));
        assertTrue(data.isNotRoomOwner(ME));
        assertFalse(data.isManagerOrOwner());
        assertEquals(0, data.getRoomOwnerUid());

        openRoomOf(OTHER);
        assertTrue(data.isRoomOwner(OTHER));
        assertTrue(data.isRoomOwnerAccount(String.valueOf(OTHER)));
        assertFalse(data.isRoomOwnerAccount(String.valueOf(ME)));
        assertFalse(data.isCurrentUserRoomOwner());
        assertFalse(data.isManagerOrOwner());
        // ME becomes admin through an ADMIN entry in memberList; owning the room is not needed.
        data.addMember(member(ME, MemberType.ADMIN));
        assertTrue(data.isRoomAdmin());
        assertTrue(data.isManagerOrOwner());

        // Members are cleared first, so ME's admin entry is gone before ME becomes owner; this is
        // why isRoomAdmin is false afterwards.
        data.clearMembers();
        openRoomOf(ME);
        assertTrue(data.isCurrentUserRoomOwner());
        assertTrue(data.isManagerOrOwner());
        assertFalse(data.isRoomAdmin());
    }

    @Test
    public void memberListsKeepEachAccountOnce() {
        // The same account added twice and a null entry leave one entry, so memberList holds each
        // account once.
        data.addMember(member(GUEST, MemberType.ADMIN));
        data.addMember(member(GUEST, MemberType.ADMIN));
        data.addMember(null);
        assertEquals(1, data.memberList.size());
        assertTrue(data.isInMemberList(String.valueOf(GUEST)));
        assertFalse(data.isInMemberList(String.valueOf(OTHER)));

        // Losing the admin role: the entry goes, and my own member becomes a normal one.
        data.addMember(member(ME, MemberType.ADMIN));
        // ownerMember holds ME's own member here; removing ME from the list demotes this object to
        // NORMAL rather than dropping it.
        data.ownerMember = member(ME, MemberType.ADMIN);
        data.removeMember(String.valueOf(ME));
        assertFalse(data.isInMemberList(String.valueOf(ME)));
        assertEquals(MemberType.NORMAL, data.ownerMember.getMemberType());
        assertTrue(data.isInMemberList(String.valueOf(GUEST)));

        // Lookups by account read the online members only.
        data.onlineMembers.add(member(OTHER, MemberType.GUEST));
        assertEquals(String.valueOf(OTHER), data.getMemberByAccount(String.valueOf(OTHER)).getAccount());
        // GUEST is still in memberList but not among onlineMembers, so the lookup finds nothing.
        assertNull(data.getMemberByAccount(String.valueOf(GUEST)));

        // clearMembers empties both lists and also drops ownerMember.
        data.clearMembers();
        assertTrue(data.memberList.isEmpty());
        assertTrue(data.onlineMembers.isEmpty());
        assertNull(data.ownerMember);
    }
}
