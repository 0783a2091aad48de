package com.bratevo.pipixiong.statistic.protocol;

/**
 * 日志key常量
 */
public enum LogProtocol$CommonKey {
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
     * Wire name written into each log entry. Case and style vary per key (for example "LogLevel"
     * versus "device_id"), so send it exactly as given.
     */
    private String name;

    LogProtocol$CommonKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
