/*
 * Checks how CustomAttachParser turns a custom message's JSON into an attachment object. One table
 * test maps each known header pair ("first", "second") to its attachment class and to the pair
 * that object then reports. A second test feeds unknown pairs and malformed strings that must give
 * null. A third builds attachments, writes them with toJson, parses the text back and compares the
 * fields. All three go through one parser instance. The helper parse builds header-only JSON with
 * packData.
 */
package com.bratevo.pipixiong.msg.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The parser of the app's custom IM messages {"first", "second", "data"}. */
@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {
    /**
     * JUnit 4 makes a new test object for each test method, so every test gets a fresh parser.
     */
    private final CustomAttachParser parser = new CustomAttachParser();

    /**
     * Passes null data to packData, so these cases test only which class the header pair chooses,
     * not how the data is read.
     */
    private MsgAttachment parse(int first, int second) {
        return parser.parse(CustomAttachParser.packData(first, second, null));
    }

    /** Each header pair gives its class and keeps the pair the class is sent with. */
    @Test
    public void headerPairChoosesTheAttachmentClass() {
        // Each row holds the first and second values sent, the class expected, and the first and
        // second the parsed object must report. Most rows expect the pair they send, but the
        // 20/203 row expects 20/202 back. Some classes answer to several pairs, for example
        // FaceAttachment to both 9/91 and 25/252, and RoomQueueMsgAttachment to 8/81, 18/181 and
        // 18/182.
        Object[][] table = {
                {1, 11, AuctionAttachment.class, 1, 11},
                {2, 22, RoomTipAttachment.class, 2, 22},
                {3, 31, MultiGiftAttachment.class, 3, 31},
                {6, 61, OpenRoomNotiAttachment.class, 6, 61},
                {8, 81, RoomQueueMsgAttachment.class, 8, 81},
                {9, 91, FaceAttachment.class, 9, 91},
                {25, 252, FaceAttachment.class, 25, 252},
                {10, 101, NoticeAttachment.class, 10, 101},
                {11, 111, RedPacketAttachment.class, 11, 111},
                {13, 131, LotteryAttachment.class, 13, 131},
                {14, 142, NobleAttachment.class, 14, 142},
                {15, 159, CarAttachment.class, 15, 159},
                {16, 161, MagicAttachment.class, 16, 161},
                {16, 162, MagicAllMicAttachment.class, 16, 162},
                {17, 171, MonsterStatusAttachment.class, 17, 171},
                {17, 172, MonsterStatusAttachment.class, 17, 172},
                {17, 173, MonsterHuntingResultAttachment.class, 17, 173},
                {17, 174, MonsterAttackAttachment.class, 17, 174},
                {18, 181, RoomQueueMsgAttachment.class, 18, 181},
                {18, 182, RoomQueueMsgAttachment.class, 18, 182},
                {19, 191, AssistantAttachment.class, 19, 191},
                {20, 201, RoomInfoAttachment.class, 20, 201},
                {20, 203, RoomInfoAttachment.class, 20, 202},
                {21, 211, LuckyMoneyAttachment.class, 21, 211},
                {21, 212, LuckyMoneyTipsAttachment.class, 21, 212},
                {22, 221, InAppSharingRoomAttachment.class, 22, 221},
                {22, 222, InAppSharingFamilyAttachment.class, 22, 222},
                {22, 223, InAppSharingTeamAttachment.class, 22, 223},
                {23, 231, SysMsgAttachment.class, 23, 231},
                {24, 241, LevelUpAttachment.class, 24, 241},
                {26, 261, RoomBoxPrizeAttachment.class, 26, 261},
                {26, 268, RoomBoxCritAttachment.class, 26, 268},
                {28, 281, GiftAttachment.class, 28, 281},
                {28, 282, AitFriendsAttachment.class, 28, 282},
                {28, 284, AitMeAttachment.class, 28, 284},
                {42, 421, RoomGiftValueAttachment.class, 42, 421},
                {42, 422, GiftValueMsgAttachment.class, 42, 422},
        };
        for (Object[] row : table) {
            // The "first/second" text labels every assertion, so a failure names the row that
            // broke.
            String pair = row[0] + "/" + row[1];
            MsgAttachment parsed = parse((int) row[0], (int) row[1]);
            // The class is compared before any cast, with null standing in when parse returns
            // nothing. An unlisted pair therefore fails here, naming its pair, instead of throwing
            // at the casts below.
            assertSame(pair, row[2], parsed == null ? null : parsed.getClass());
            // This cast is reached only after the class check has passed, and every class in the
            // table is a CustomAttachment.
            assertEquals(pair, row[3], ((CustomAttachment) parsed).getFirst());
            assertEquals(pair, row[4], ((CustomAttachment) parsed).getSecond());
        }
    }

    /** Unknown headers, unlisted subtypes and malformed JSON give no attachment and never throw. */
    @Test
    public void unknownOrMalformedMessagesGiveNull() {
        // Covers an unknown first (99), the all-zero pair, and for several known firsts a second
        // just past their listed subtypes. For example, 16/163 follows 16/161 and 16/162, and
        // 28/283 sits between the listed 282 and 284.
        for (int[] pair : new int[][]{{99, 1}, {0, 0}, {16, 163}, {18, 183}, {19, 192}, {21, 213},
                {22, 224}, {28, 283}, {42, 423}}) {
            assertNull(Arrays.toString(pair), parse(pair[0], pair[1]));
        }
        // Covers null, blank input, text that is not JSON, a JSON array, an object without header
        // fields, objects with only one of the two fields, and a first given as a string. Every
        // one of these must return null rather than throw.
        for (String json : new String[]{null, "", "not json", "[1,2]", "{}", "{\"first\":8}",
                "{\"second\":81}", "{\"first\":\"x\",\"second\":81}"}) {
            assertNull(json, parser.parse(json));
        }
        // A listed pair whose data cannot be read still arrives as its class.
        MsgAttachment broken = parser.parse("{\"first\":3,\"second\":31,\"data\":{\"uid\":5,\"giftId\":2}}");
        assertTrue(broken instanceof MultiGiftAttachment);
    }

    /** What the room sends (mic invite, kick, tip, car, gift) reads back the same on the other side. */
    @Test
    public void sentAttachmentsReadBackThroughToJson() {
        // The 8/81 invite carries a string uid, a mic position, and the handler's uid and nick.
        // Its targetNick is never set, and it must still be null after the round trip.
        RoomQueueMsgAttachment invite = new RoomQueueMsgAttachment(8, 81);
        invite.uid = "1002";
        invite.micPosition = 3;
        invite.handleUid = 1001;
        invite.handleNick = "owner";
        RoomQueueMsgAttachment invited = (RoomQueueMsgAttachment) parser.parse(invite.toJson(true));
        assertEquals("1002", invited.uid);
        assertEquals(3, invited.micPosition);
        assertEquals(1001, invited.handleUid);
        assertEquals("owner", invited.handleNick);
        assertNull(invited.targetNick);

        // The 18/182 kick must keep its second value of 182 and its targetNick through toJson and
        // parse.
        RoomQueueMsgAttachment kick = new RoomQueueMsgAttachment(18, 182);
        kick.targetNick = "guest";
        RoomQueueMsgAttachment kicked = (RoomQueueMsgAttachment) parser.parse(kick.toJson(true));
        assertEquals(182, kicked.getSecond());
        assertEquals("guest", kicked.targetNick);

        // Built with 2/21 rather than the table's 2/22, so the cast below also shows that 2/21
        // parses as RoomTipAttachment. This is the only object written with toJson(false). Its
        // target nick is never set, yet it must read back as the fixed nick asserted below.
        RoomTipAttachment tip = new RoomTipAttachment(2, 21);
        tip.setUid(1001);
        tip.setNick("sharer");
        tip.setTargetUid(2002);
        RoomTipAttachment tipBack = (RoomTipAttachment) parser.parse(tip.toJson(false));
        assertEquals(1001, tipBack.getUid());
        assertEquals("sharer", tipBack.getNick());
        assertEquals(2002, tipBack.getTargetUid());
        assertEquals("某某", tipBack.getTargetNick());

        // The effect URL must survive the round trip unchanged. The subtype is read back directly
        // from the mSecond field, which must hold 159.
        CarAttachment car = new CarAttachment(15, 159);
        car.uid = 1001;
        car.nick = "driver";
        car.effect = "https://img.example.invalid/car.svga";
        CarAttachment carBack = (CarAttachment) parser.parse(car.toJson(true));
        assertEquals(1001, carBack.uid);
        assertEquals("driver", carBack.nick);
        assertEquals(car.effect, carBack.effect);
        assertEquals(159, carBack.mSecond);

        // Builds a nested payload: a GiftInfo plus two target users, the second without a nick.
        // The checks below confirm that the list keeps its order and that the gift's nested fields
        // come back.
        MultiGiftReceiveInfo info = new MultiGiftReceiveInfo();
        info.setUid(1001);
        info.setGiftId(7);
        info.setGiftNum(3);
        info.setBatch(true);
        info.setCurrentTime(123456789L);
        GiftInfo gift = new GiftInfo();
        gift.setGiftId(7);
        gift.setGiftName("rose");
        gift.setGoldPrice(520);
        info.setGift(gift);
        MultiGiftReceiveInfo.TargetUsers a = new MultiGiftReceiveInfo.TargetUsers();
        a.setUid(2002);
        a.setNick("a");
        MultiGiftReceiveInfo.TargetUsers b = new MultiGiftReceiveInfo.TargetUsers();
        b.setUid(3003);
        info.setTargetUsers(Arrays.asList(a, b));
        MultiGiftAttachment sent = new MultiGiftAttachment(3, 31);
        sent.setMultiGiftAttachment(info);
        MultiGiftReceiveInfo got = ((MultiGiftAttachment) parser.parse(sent.toJson(true))).getMultiGiftReceiveInfo();
        assertEquals(1001, got.getUid());
        assertEquals(7, got.getGiftId());
        assertEquals(3, got.getGiftNum());
        assertTrue(got.isBatch());
        assertEquals(123456789L, got.getCurrentTime());
        assertEquals("rose", got.getGift().getGiftName());
        assertEquals(520, got.getGift().getGoldPrice());
        assertEquals(2, got.getTargetUsers().size());
        assertEquals(2002, got.getTargetUsers().get(0).getUid());
        assertEquals("a", got.getTargetUsers().get(0).getNick());
        assertEquals(3003, got.getTargetUsers().get(1).getUid());
        // giftValueVos is never set. It must read back as null, and the written JSON must not
        // contain the key at all.
        assertNull(got.getGiftValueVos());
        assertFalse(sent.toJson(true).contains("giftValueVos"));
    }
}
