package com.bratevo.pipixiong.event.auth

/**
 * 返回登录界面
 */
class BackLogin
