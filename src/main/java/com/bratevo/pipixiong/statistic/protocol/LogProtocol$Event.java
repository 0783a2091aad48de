package com.bratevo.pipixiong.statistic.protocol;

/**
 * 日志事件常量
 */
public enum LogProtocol$Event {
    /**
     * 收到离线push
     */
    EVENT_APNS("APNs"),
    EVENT_LINK_ME("LinkMe"),
    /**
     * 内存警告
     */
    EVENT_MEMORY_WARNING("MemoryWarning"),
    /**
     * 空指针
     */
    EVENT_NULL_CRASH("NullCrash"),
    /**
     * IM登录
     */
    EVENT_IM_LOGIN("ImLogin"),
    /**
     * IM好友
     */
    EVENT_IM_FRIEND("ImFriend"),
    /**
     * IM消息
     */
    EVENT_IM_MESSAGE("ImMessage"),
    /**
     * IM频道聊天
     */
    EVENT_IM_CHANNEL("ImChannel"),
    /**
     * IM踢人
     */
    EVENT_IM_KICK("ImKick"),
    /**
     * IM被踢
     */
    EVENT_IM_KICKED("ImKicked"),
    /**
     * 音频SDK
     */
    EVENT_AUDIO_SDK("AudioSDK"),
    /**
     * 音频频道
     */
    EVENT_AUDIO_CHANNEL("AudioChannel"),
    /**
     * 分享
     */
    EVENT_SHARE("Share"),
    /**
     * 数据库
     */
    EVENT_REALM("Realm"),
    /**
     * 数据库
     */
    EVENT_WCDB("WCDB"),
    /**
     * 点对点礼物
     */
    EVENT_GIFT_P2P("Gift_P2P"),
    /**
     * 频道礼物
     */
    EVENT_GIFT_CHANNEL("Gift_channel"),
    /**
      * 钱包
      */
    EVENT_PURSE("Purse"),
    /**
     * 贵族
     */
    EVENT_NOBLE("Noble"),
    /**
     * 注册
     */
    EVENT_REGISTER("Register"),
    /**
     * 登录
     */
    EVENT_LOGIN("Login"),
    /**
     * 验证码
     */
    EVENT_VERIFY_CODE("VerifyCode"),
    /**
     * 完善个人资料事件
     */
    EVENT_FILL_USER_DATA("FillUserData"),
    /**
     * 怪兽即将出现事件
     */
    EVENT_MONSTER_WILL_APPEAR("Monster_willAppear"),
    /**
     * 怪兽游戏结果事件
     */
    EVENT_MONSTER_GAME_RESULT("Monster_gameResult"),
    /**
     * 进行中的怪兽事件
     */
    EVENT_MONSTER_ONGOING_MONSTER("Monster_onGoingMonster"),
    /**
     * 获取房间事件
     */
    EVENT_ROOM_GET("room_get");

    /**
     * String sent as the event id. Names mix styles such as "APNs", "Gift_P2P" and "room_get", so
     * they cannot be derived from the constant names.
     */
    private String name;

    LogProtocol$Event(String name) {
        this.name = name;
    }

    /**
     * Returns the wire name, not name(). For EVENT_APNS this gives "APNs" rather than
     * "EVENT_APNS".
     */
    public String getName() {
        return name;
    }
}
