/*
 * Base class for the app's NIM custom attachments. It holds the two-level type code (first is the
 * header, second is the sub-type) and the constants for every known code. Subclasses override
 * packData to supply their "data" object and parseData to read it. toJson wraps the packData
 * output through CustomAttachParser.packData, and fromJson, called by CustomAttachParser.parse,
 * forwards non-null data to parseData. The constant values must match the ones parse switches on.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bratevo.pipixiong.bean.NobleInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

// 自定义消息基类
// 自定义消息可以通过这个类来派生, 具体参加NoticeAttachment
public class CustomAttachment implements MsgAttachment {

    //------------头头大类------------

    public static final int CUSTOM_MSG_HEADER_TYPE_AUCTION = 1;
    /**
     * Sub-type values in this class follow header × 10 + n, for example 161 and 162 under header
     * 16, or 281 to 285 under header 28.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_ROOM_TIP = 2;
    public static final int CUSTOM_MSG_HEADER_TYPE_ACCOUNT = 5;
    public static final int CUSTOM_MSG_HEADER_TYPE_GIFT = 3;
    public static final int CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI = 6;
    /**
     * Shares the value 3 with CUSTOM_MSG_HEADER_TYPE_GIFT, so the two names cannot be told apart
     * at runtime.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT = 3;
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE = 8;
    public static final int CUSTOM_MSG_HEADER_TYPE_FACE = 9;
    public static final int CUSTOM_MSG_HEADER_TYPE_LOTTERY = 13;
    public static final int CUSTOM_MSG_HEADER_TYPE_NOTICE = 10;
    public static final int CUSTOM_MSG_HEADER_TYPE_PACKET = 11;
    public static final int CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY = 21;
    public static final int CUSTOM_MESS_HEAD_NOBLE = 14;//贵族通知大类
    /**
     * Despite its name, 144 has the sub-type form of header 14, and parse has no header case for
     * it.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_NOBLE_END = 144;//贵族到期提示
    public static final int CUSTOM_MESS_HEAD_CAR = 15;//座驾大类

    public static final int CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC = 16;//魔法大类

    public static final int CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING = 17; //痛屁小怪兽大类
    public static final int CUSTOM_MSG_HEADER_TYPE_KICK_MIC = 18;//踢人大类
    public static final int CUSTOM_MSG_ASSISTANT_MSG = 19;//小助手通知大类
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO = 20;//更新房间信息大类
    public static final int CUSTOM_MSG_LEVEL_UP = 24;//等级升级相关
    public static final int CUSTOM_MSG_BOX = 26;//宝箱
    public static final int CUSTOM_MSG_DRAGON_BAR = 25;//斗龙
    /**
     * 251 to 254 are the dragon-bar sub-types of header 25; parse passes them to FaceAttachment
     * unchanged.
     */
    public static final int CUSTOM_MSG_DRAGON_BAR_START = 251;//斗龙
    public static final int CUSTOM_MSG_DRAGON_BAR_END = 252;
    public static final int CUSTOM_MSG_DRAGON_BAR_CANCEL = 253;
    public static final int CUSTOM_MSG_DRAGON_BAR_RUNAWAY = 254;

    public static final int CUSTOM_MSG_ROOM_RECOMMEND_FOLLOW = 46;//房间底部客服消息通知 - 推荐关注主播
    /**
     * Sub-type of header 46, following the header × 10 + n pattern.
     */
    public static final int CUSTOM_MSG_ROOM_RECOMMEND_FOLLOW_SECOND = 466;//房间底部客服消息通知 - 推荐关注主播

    public static final int CUSTOM_MSG_ROOM_GIFT_VALUE = 42; //房间流水信息 - 个人礼物值
    public static final int CUSTOM_MSG_ALL_SERVICE_GIFT = 32; //房间流水信息 - 房间礼物值

    public static final int CUSTOM_MSG_PUBLIC_CHAT_HALL = 28; //聊天大厅

    public static final int CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP = 22;//分享

    public static final int CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG = 23;//常用消息（申请认证成功、系统公告）

    /**
     * parse has no case for header 48, so messages with header 48 and sub-type 481 parse to null.
     */
    public static final int CUSTOM_MSG_HEADER_PM_ROOM_LIMIT = 48;//被禁房消息
    public static final int CUSTOM_MSG_SUB_PM_ROOM_LIMIT_TIME = 481;
    //------------分类小小类------------
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_START = 11;
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH = 12;
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_UPDATE = 13;

    // 送单个麦魔法
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC = 161;

    // 送群魔法
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC = 162;

    // 怪兽狩猎
    public static final int CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING = 171;
    /**
     * parse also uses this status path for any monster sub-type other than 173 and 174.
     */
    public static final int CUSTOM_NOTI_SUB_GAME_END = 172;  // 游戏结束
    public static final int CUSTOM_NOTI_SUB_GAME_RESULT = 173;
    public static final int CUSTOM_NOTI_SUB_GAME_ATTACK = 174;

    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT = 201;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO = 202;
    /**
     * parse has no branch for 203, so it rebuilds such messages as 202.
     */
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN = 203;

    // 踢麦系列
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM = 181;
    //踢麦并拉黑
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK = 182;

    // 小助手通用消息
    public static final int CUSTOM_MSG_ASSISTANT_COMMON_MSG = 191;

    //赠送礼物
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_GIFT = 31;

    //赠送多个礼物
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT = 31;
    //礼物值同步
    public static final int CUSTOM_MSG_SUB_GIFT_VALUE_SYNC = 421;
    //麦位礼物值服务
    public static final int CUSTOM_MSG_ALL_MIC_VALUE_SERVICE = 422;
    //用户分享
    public static final int CUSTOM_MSG_SHARE_ROOM = 221;
    public static final int CUSTOM_MSG_SHARE_FAMILY = 222;
    public static final int CUSTOM_MSG_SHARE_TEAM = 223;

    //红包消息
    public static final int CUSTOM_MSG_SUB_TYPE_PACKET_FIRST = 111;

    //聊天大厅
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT = 281;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT = 282;
    /**
     * parse builds nothing for 283 or 285, so these chat-hall messages come back null.
     */
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_FULL_SCREEN = 283;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME = 284;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GAME = 285;

    //直播间消息
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM = 21;
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER = 22;

    //经验等级提升
    public static final int CUSTOM_MSG_EXPER_LEVEL_UP = 241;
    //魅力等级提升
    public static final int CUSTOM_MSG_CHARM_LEVEL_UP = 242;

    //宝箱
    public static final int CUSTOM_MSG_SUB_BOX_ME = 261;
    public static final int CUSTOM_MSG_SUB_BOX_IN_ROOM = 262;
    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM_NOTIFY = 264;
    /**
     * 263 and 264 are listed out of order; every box sub-type other than 267 to 269 becomes
     * RoomBoxPrizeAttachment.
     */
    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM = 263;
    //宝箱暴击
    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_START = 267;
    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_END = 268;
    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_WIN = 269;
    //贵族大类
    public static final int CUSTOM_MESS_SUB_OPENNOBLE = 142;//开通贵族，续费
    public static final int CUSTOM_MESS_SUB_RENEWNOBLE = 143;
    public static final int CUSTOM_MESS_SUB_HADEXPIRE = 145;
    public static final int CUSTOM_MESS_SUB_GOODNUM_OK = 146;

    //坐骑
    public static final int CUSTOM_MESS_SUB_CAR_EXPIRE = 151;  //使用中的坐骑过期
    public static final int CUSTOM_MESS_SUB_CAR_ENTER_ROOM = 159;  //进场动画

    //家族-系统消息
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_TEXT = 231;  //通用消息-文字消息
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_APPROVAL = 232;  //通用消息-审批消息

    //房间用户欢迎语
    public static final int CUSTOM_MESS_SUB_ROOM_WELCOME = 141;

    //房间推荐关注主播
    public static final int CUSTOM_MESS_SUB_RECOM_ROOM = 149;

    //房间送礼收益排行改变通知
    public static final int CUSTOM_MESS_SUB_ROOM_INCOME = 148;

    //用户靓号激活
    public static final int CUSTOM_MSG_HEADER_TYPE_GOOD_NUMBER_INACTIVE = 147;

    //麦序
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE = 81;
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK = 82;


    //红包
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY = 211;//发红包
    public static final int CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY = 212;//领红包

    // 动态表情
    public static final int CUSTOM_MSG_SUB_TYPE_FACE_SEND = 91;

    // 抽奖
    public static final int CUSTOM_MSG_SUB_TYPE_NOTI_LOTTERY = 131;

    //一级分类  二级分类
    protected int first;
    /**
     * first and second are written by toJson as the "first" and "second" keys and decide which
     * class parse builds.
     */
    protected int second;

    /**
     * fromJson does not store the incoming object here, so getData returns null unless setData was
     * called.
     */
    protected JSONObject data;
    protected NobleInfo mNobleInfo;

    /**
     * Leaves first and second at 0, so toJson writes header 0 unless a subclass or the setters
     * assign them.
     */
    public CustomAttachment() {
    }

    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The default ignores the data, so a subclass that does not override this keeps only its type
     * codes after parsing.
     */
    protected void parseData(JSONObject data) {
    }

    /**
     * The null default makes toJson omit the "data" key.
     */
    protected JSONObject packData() {
        return null;
    }

    /**
     * toJson never calls packArray, so content must go through packData to reach the JSON.
     */
    protected JSONArray packArray() {
        return null;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so stored and sent JSON are the same.
        return CustomAttachParser.packData(first, second, packData());
    }

    public void fromJson(JSONObject data) {
        // A null data skips parseData, so the null checks inside subclass parseData methods are
        // not reached from this path.
        if (data != null) {
            parseData(data);
        }
    }

    public JSONObject getData() {
        return data;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    /**
     * Changes the sub-type that toJson writes; CarAttachment's mSecond copy is not updated.
     */
    public void setSecond(int second) {
        this.second = second;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }


}
