/*
 * Creates a LogParams pre-filled with LogProtocol's common level, topic and event-id keys,
 * skipping any argument that is null. The level is stored as the string form of its numeric
 * getLevel value. An entry that will be uploaded needs a non-null topic, because
 * LogModel.sendToAliyun reads KEY_TOPIC and calls toString on it.
 */
package com.bratevo.pipixiong.statistic;

import com.bratevo.pipixiong.statistic.protocol.LogProtocol;

public class LogParamsBuilder {
    public static LogParams build(
            LogProtocol.LogLevel logLevel,
            LogProtocol.Topic topic,
            LogProtocol.Event event
    ) {
        LogParams logParams = new LogParams();
        if (logLevel != null) {
            logParams.PutContent(
                    LogProtocol.CommonKey.KEY_LOG_LEVEL.getName(),
                    String.valueOf(logLevel.getLevel())
            );
        }
        if (topic != null) {
            logParams.PutContent(
                    LogProtocol.CommonKey.KEY_TOPIC.getName(),
                    topic.getName()
            );
        }
        if (event != null) {
            logParams.PutContent(
                    LogProtocol.CommonKey.KEY_EVENT_ID.getName(),
                    event.getName()
            );
        }
        return logParams;
    }
}
