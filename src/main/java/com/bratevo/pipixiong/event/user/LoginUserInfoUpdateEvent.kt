package com.bratevo.pipixiong.event.user

/**
 * 登录用户数据刷新事件
 */
class LoginUserInfoUpdateEvent
