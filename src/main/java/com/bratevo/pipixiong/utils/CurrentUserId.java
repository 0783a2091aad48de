/*
 * Returns the uid held by the AuthModel singleton as the current user id.
 */
package com.bratevo.pipixiong.utils;

import com.bratevo.pipixiong.model.AuthModel;

/**
 * 用来提供当前用户id
 */
public class CurrentUserId {
    /**
     * 获取当前用户id
     */
    public static long getCurrentUserId() {
        return AuthModel.get().getUid();
    }
}
