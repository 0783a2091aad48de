// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoHelper {
    /** The name shown for a conversation: the user's name, or the account when it has none. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }
}
