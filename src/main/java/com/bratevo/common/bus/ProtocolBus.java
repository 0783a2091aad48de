/*
 * Hands each posted object to the shared RxBus, where subscribers pick it out by type.
 */
package com.bratevo.common.bus;

/**
 * 协议事件总线：把自定义消息里解析出的协议对象发到 RxBus，订阅方按类型接收
 */
public class ProtocolBus {

    private ProtocolBus() {
    }

    public static void post(Object protocol) {
        RxBus.get().post(protocol);
    }
}
