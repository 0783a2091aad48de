// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.Collections;
import java.util.List;

/** User profiles as the IM keeps them; a remote fetch tells the user info observers. */
public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public NimUserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                        NimUserInfo info = result == null || result.isEmpty() ? null : result.get(0);
                        if (info != null) {
                            NimUIKit.getUserInfoObservable().notifyUserInfoChanged(Collections.singletonList(account));
                        }
                        if (callback == null) {
                            return;
                        }
                        if (exception != null) {
                            callback.onException(exception);
                        } else if (info == null) {
                            callback.onFailed(404);
                        } else {
                            callback.onSuccess(info);
                        }
                    }
                });
    }
}
