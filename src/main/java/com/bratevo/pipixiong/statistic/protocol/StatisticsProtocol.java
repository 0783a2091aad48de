package com.bratevo.pipixiong.statistic.protocol;

public class StatisticsProtocol {

    /**
     * Statistics event names, kept apart from LogProtocol.Event. For example, EVENT_LOGIN here gives
     * "login" while the log one gives "Login".
     */
    public enum Event {
        /**
         * 完成事件
         */
        EVENT_COMPLETE("complete"),
        /**
         * 登录相关
         */
        EVENT_LOGIN("login"),
        /**
         *  开通房间
         */
        EVENT_OPENROOM("openRoom"),
        /**
         * 进入房间
         */
        EVENT_ENTERROOM("enterRoom"),

        /**
         * 网络断开事件
         */
        EVENT_LOST_NETWORK("lost_network_event"),

        /**
         * 重连房间聊天服务事件
         */
        EVENT_RECONNECTION_ROOM_CHAT("event_reconnection_room_chat"),

        /**
         * 被踢事件
         */
        USER_KICKED_EVENT("user_kicked_event");

        private String name;

        Event(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
    }
}
