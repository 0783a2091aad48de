/*
 * Has no fields, so every instance is interchangeable and only the type matters.
 */
package com.bratevo.pipixiong.event.auth;

/**
 * 注册成功事件
 */
public class RegisterEvent {

    public RegisterEvent() {
    }
}
