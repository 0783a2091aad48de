/*
 * Storage contract for saving UserInfo records and finding one by uid.
 */
package com.bratevo.pipixiong.model.user;

import com.bratevo.pipixiong.bean.UserInfo;

public interface UserLocalSource {

    void saveUserInfo(UserInfo userInfo);

    UserInfo findUserInfo(long uid);
}
