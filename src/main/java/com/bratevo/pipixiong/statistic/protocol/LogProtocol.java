/*
 * Constant names for log records, grouped in four enums: the keys of a record's fields, the event
 * ids, the log levels and the topics. Each constant holds the value that is actually written, read
 * through its getter, and that value often differs from the Java constant name. For example,
 * KEY_TOPIC gives "__topic__", KEY_PHONE_MODEL gives "model" and LEVEL_WARN gives 4. Nothing here
 * holds state beyond these fixed values, so the enums can be used from any thread without setup.
 */
package com.bratevo.pipixiong.statistic.protocol;

public class LogProtocol {

    /**
     * 日志key常量
     */
    public enum CommonKey {
        /**
         * 日志等级，见LogLevel定义
         */
        KEY_LOG_LEVEL("LogLevel"),
        /**
         * 接入方ip
         */
        KEY_IP("ip"),
        /**
         * 设备id
         */
        KEY_DEVICE_ID("device_id"),
        /**
         * 设备型号
         */
        KEY_PHONE_MODEL("model"),
        /**
         * 系统
         */
        KEY_OS("OS"),
        /**
         * 系统版本
         */
        KEY_OS_VERSION("OSVersion"),
        /**
         * 应用版本
         */
        KEY_APP_VERSION("AppVersion"),
        /**
         * topic
         */
        KEY_TOPIC("__topic__"),
        /**
         * 日志事件id
         */
        KEY_EVENT_ID("event_id"),
        /**
         * 报错信息
         */
        KEY_ERROR("error"),
        /**
         * 成功与否
         */
        KEY_SUCCESS("success"),
        /**
         * 用户id
         */
        KEY_UID("uid"),
        /**
         * 房间id
         */
        KEY_ROOM_ID("room_id"),
        /**
         * 被操作的用户id
         */
        KEY_HANDLE_UID("handleUid");

        /**
         * The field key as written in a record. It is set once by the constructor and never
         * changed afterwards.
         */
        private String name;

        CommonKey(String name) {
            this.name = name;
        }

        /**
         * Use this rather than the built-in name(), which returns the Java identifier: for
         * KEY_UID, getName() gives "uid" while name() gives "KEY_UID".
         */
        public String getName() {
            return name;
        }
    }

    /**
     * 日志事件常量
     */
    public enum Event {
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
         * The event names follow no single style ("APNs", "Gift_P2P", "Monster_willAppear",
         * "room_get"). A name therefore cannot be rebuilt from the constant's identifier and must
         * be read through getName().
         */
        private String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 日志等级常量
     */
    public enum LogLevel {
        /**
         * 非常详细的日志
         */
        LEVEL_VERBOSE(1),
        /**
         * debug 日志
         */
        LEVEL_DEBUG(2),
        /**
         * 信息日志
         */
        LEVEL_INFO(3),
        /**
         * 警告日志
         */
        LEVEL_WARN(4),
        /**
         * 错误日志
         */
        LEVEL_ERROR(5);

        /**
         * The numbers rise with severity, from 1 for verbose to 5 for error. A larger level
         * therefore always means a more serious record, and ordinal() happens to be one less than
         * this value.
         */
        private int level;

        LogLevel(int level) {
            this.level = level;
        }

        /**
         * Returns the numeric level, which is stored under the KEY_LOG_LEVEL field of a record as
         * its comment points to. For example, LEVEL_ERROR gives 5.
         */
        public int getLevel() {
            return level;
        }
    }

    /**
     * 日志topic常量
     */
    public enum Topic {
        /**
         * 系统问题
         */
        TOPIC_SYSTEM_LOG("SystemLog"),
        /**
         * im聊天问题
         */
        TOPIC_IM_LOG("IMLog"),
        /**
         * 声音（音频）问题
         */
        TOPIC_AUDIO_LOG("AudioLog"),
        /**
         * 社交相关问题
         */
        TOPIC_SOCIALIZATION_LOG("SocializationLog"),
        /**
         * 其他对接sdk填的日志
         */
        TOPIC_OTHER_SDK_LOG("OtherSDKLog"),
        /**
         * 业务日志
         */
        TOPIC_BUSINESS_LOG("BusinessLog"),
        /**
         * 怪兽相关
         */
        TOPIC_MONSTER_LOG("MonsterLog");

        /**
         * The topic's string name, for example "MonsterLog" for TOPIC_MONSTER_LOG. Like the other
         * enums, it is fixed by the constructor.
         */
        private String name;

        Topic(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
