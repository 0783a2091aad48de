package com.bratevo.pipixiong.statistic.protocol;

/**
 * 日志等级常量
 */
public enum LogProtocol$LogLevel {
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

    private int level;

    LogProtocol$LogLevel(int level) {
        this.level = level;
    }

    /**
     * Severity rises with the number, from 1 for verbose to 5 for error, so compare levels by this
     * value.
     */
    public int getLevel() {
        return level;
    }
}
