package com.bratevo.pipixiong.statistic.protocol;

/**
 * 日志topic常量
 */
public enum LogProtocol$Topic {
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

    private String name;

    LogProtocol$Topic(String name) {
        this.name = name;
    }

    /**
     * Returns the topic string, for example "SystemLog" for TOPIC_SYSTEM_LOG, which differs from
     * the constant's own name().
     */
    public String getName() {
        return name;
    }
}
