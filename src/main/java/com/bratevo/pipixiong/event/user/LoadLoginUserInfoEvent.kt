package com.bratevo.pipixiong.event.user

/**
 * 加载登录用户数据
 */
class LoadLoginUserInfoEvent
