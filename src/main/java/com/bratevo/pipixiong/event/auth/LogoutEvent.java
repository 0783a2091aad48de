/*
 * Has no fields, so only the type carries meaning.
 */
package com.bratevo.pipixiong.event.auth;

/**
 * 退出登陆事件
 */
public class LogoutEvent {
    public LogoutEvent() {
    }
}
