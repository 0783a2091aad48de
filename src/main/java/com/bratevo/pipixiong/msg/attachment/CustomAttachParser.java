/*
 * Turns the JSON string of a NIM custom message into a typed CustomAttachment, and builds that
 * JSON when sending. parse reads the header "first" and the sub-type "second" and picks a subclass
 * in a switch; some headers also branch on second. It then passes the nested "data" object to the
 * attachment's fromJson, which forwards it to parseData. packData is the inverse:
 * CustomAttachment.toJson calls it with the subclass's packed data. Unknown header or sub-type
 * pairs give null.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratevo.utils.cache.CacheLogger;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {
    private static final String TAG = "CustomAttachParser";

    @Override
    public MsgAttachment parse(String json) {
        // Every raw payload is logged before parsing, including ones that later fail.
        CacheLogger.log(TAG, json);
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // If "first" or "second" is missing, unboxing the null Integer throws and the catch
            // below makes parse return null.
            int first = object.getInteger("first");
            int second = object.getInteger("second");

            // Example: {"first":15,"second":159,"data":{...}} matches CUSTOM_MESS_HEAD_CAR and
            // builds CarAttachment(15, 159).
            switch (first) {
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_AUCTION:
                    attachment = new AuctionAttachment(first, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP:
                    attachment = new RoomTipAttachment(first, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT:
                    // Header 3 is both CUSTOM_MSG_HEADER_TYPE_GIFT and
                    // CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT, so this one case covers both names.
                    attachment = new MultiGiftAttachment(first, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_NOTICE:
                    attachment = new NoticeAttachment(first, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_PACKET:
                    attachment = new RedPacketAttachment(first, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE:
                    attachment = new FaceAttachment(first, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_DRAGON_BAR:
                    // Dragon-bar messages (header 25) reuse FaceAttachment and keep the received
                    // sub-type, such as 251 to 254.
                    attachment = new FaceAttachment(CustomAttachment.CUSTOM_MSG_DRAGON_BAR, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI:
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE:
                    attachment = new RoomQueueMsgAttachment(first, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LOTTERY:
                    attachment = new LotteryAttachment(first, second);
                    break;
                case CustomAttachment.CUSTOM_MESS_HEAD_NOBLE:
                    attachment = new NobleAttachment(first, second);
                    break;

                //座驾
                case CustomAttachment.CUSTOM_MESS_HEAD_CAR:
                    attachment = new CarAttachment(first, second);
                    break;
                // Sub-type 162 builds MagicAllMicAttachment and 161 builds MagicAttachment; any
                // other sub-type leaves attachment null.
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC:
                    //群魔法
                    if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {
                        attachment = new MagicAllMicAttachment();
                    } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {
                        //送单个麦魔法
                        attachment = new MagicAttachment();
                    }
                    break;
                // Sub-types 173 and 174 get their own result and attack classes. 172 and every
                // other sub-type, for example 171, fall to MonsterStatusAttachment carrying that
                // sub-type.
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING:
                    //痛屁小怪兽
                    if (second == CustomAttachment.CUSTOM_NOTI_SUB_GAME_END) {
                        //怪兽狩猎 游戏状态改变
                        attachment = new MonsterStatusAttachment(second);
                    } else {
                        if (second == CustomAttachment.CUSTOM_NOTI_SUB_GAME_RESULT) {
                            attachment = new MonsterHuntingResultAttachment();
                        } else if (second == CustomAttachment.CUSTOM_NOTI_SUB_GAME_ATTACK) {
                            attachment = new MonsterAttackAttachment();
                        } else {
                            //怪兽狩猎 游戏状态改变
                            attachment = new MonsterStatusAttachment(second);
                        }
                    }
                    break;
                // Only 181 (kick) and 182 (kick and blacklist) are recognized; both become
                // RoomQueueMsgAttachment with header 18 and the matching sub-type.
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC:
                    if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM) {
                        attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM);
                    } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK) {
                        attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK);
                    }

                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP:
                    // 221, 222 and 223 pick the room, family and team share types; the default
                    // leaves attachment null.
                    switch (second) {
                        case CustomAttachment.CUSTOM_MSG_SHARE_ROOM:
                            attachment = new InAppSharingRoomAttachment();
                            break;
                        case CustomAttachment.CUSTOM_MSG_SHARE_FAMILY:
                            attachment = new InAppSharingFamilyAttachment();
                            break;
                        case CustomAttachment.CUSTOM_MSG_SHARE_TEAM:
                            attachment = new InAppSharingTeamAttachment();
                            break;
                        default:
                            break;
                    }
                    break;
                case CustomAttachment.CUSTOM_MSG_LEVEL_UP:
                    // Any level-up sub-type, for example 241 (experience) or 242 (charm), builds
                    // LevelUpAttachment.
                    attachment = new LevelUpAttachment(CustomAttachment.CUSTOM_MSG_LEVEL_UP, second);
                    break;
                case CustomAttachment.CUSTOM_MSG_BOX:
                    // Only the crit-event sub-types 267 to 269 build RoomBoxCritAttachment; every
                    // other box sub-type, for example 261, goes to RoomBoxPrizeAttachment.
                    switch (second) {
                        case CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_START:
                        case CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_END:
                        case CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_WIN:
                            attachment = new RoomBoxCritAttachment(first,second);
                            break;
                        default:
                            attachment = new RoomBoxPrizeAttachment(CustomAttachment.CUSTOM_MSG_BOX, second);
                            break;
                    }
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY:
                    // 211 (send) and 212 (receive) are the only lucky-money sub-types handled;
                    // others give null.
                    if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY) {
                        attachment = new LuckyMoneyAttachment();
                    } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY) {
                        attachment = new LuckyMoneyTipsAttachment();
                    }
                    break;
                case CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL:
                    // Sub-types 282, 284 and 281 are handled. 283 and 285 have constants but no
                    // branch, so they parse to null.
                    if (second == CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT) {
                        attachment = new AitFriendsAttachment();
                    } else if (second == CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME) {
                        attachment = new AitMeAttachment();
                    } else if (second == CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT) {
                        attachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL, CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT);
                    }
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG:
                    // SysMsgAttachment gets only the sub-type, for example 231 or 232.
                    attachment = new SysMsgAttachment(second);
                    break;
                case CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO:
                    // Only 201 keeps its own sub-type. Every other value is rebuilt as 202, so
                    // {"first":20,"second":203} yields RoomInfoAttachment(20, 202).
                    if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT) {
                        attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT);
                    } else {
                        attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO);
                    }
                    break;
                case CustomAttachment.CUSTOM_MSG_ASSISTANT_MSG:
                    // Only sub-type 191 is handled; other assistant sub-types give null.
                    if (second == CustomAttachment.CUSTOM_MSG_ASSISTANT_COMMON_MSG) {
                        attachment = new AssistantAttachment();
                    }
                    break;

                case CustomAttachment.CUSTOM_MSG_ROOM_RECOMMEND_FOLLOW:
                    // Any sub-type, for example 466, builds RoomRecomFollowAttachment.
                    attachment = new RoomRecomFollowAttachment(first, second);
                    break;
                //礼物值消息
                case CustomAttachment.CUSTOM_MSG_ROOM_GIFT_VALUE:
                    // 421 builds RoomGiftValueAttachment and 422 builds GiftValueMsgAttachment;
                    // other sub-types give null.
                    if (second == CustomAttachment.CUSTOM_MSG_SUB_GIFT_VALUE_SYNC) {
                        attachment = new RoomGiftValueAttachment();
                    } else if (second == CustomAttachment.CUSTOM_MSG_ALL_MIC_VALUE_SERVICE) {
                        attachment = new GiftValueMsgAttachment();
                    }

                    break;

                // Headers without a case, for example 5 or 48, leave attachment null.
                default:
                    break;
            }

            // When "data" is absent, fromJson skips parseData, so the attachment carries only its
            // constructor values.
            JSONObject data = object.getJSONObject("data");
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }

    /**
     * Builds the wire form read by parse: packData(19, 191, obj) gives an object with first 19,
     * second 191 and data obj. A null data omits the "data" key, so parse then finds no data to
     * hand on.
     */
    public static String packData(int first, int second, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);

        if (data != null) {
            object.put("data", data);
        }

        return object.toJSONString();
    }

}
