// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.util.api.RequestResult;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/** The current login's blacklist. */
public class IMModel {
    private static final IMModel INSTANCE = new IMModel();

    public static IMModel get() {
        return INSTANCE;
    }

    public List<String> getBlackListAccount() {
        return NIMClient.getService(FriendService.class).getBlackList();
    }

    public Single<Boolean> addToBlackList(String account) {
        return request(() -> NIMClient.getService(FriendService.class).addToBlackList(account));
    }

    public Single<Boolean> removeFromBlackList(String account) {
        return request(() -> NIMClient.getService(FriendService.class).removeFromBlackList(account));
    }

    private interface Call {
        InvocationFuture<Void> run();
    }

    private static Single<Boolean> request(Call call) {
        return Single.<Boolean>create(e -> {
            RequestResult<Void> result = NIMClient.syncRequest(call.run());
            if (result.exception != null) {
                e.onError(result.exception);
            } else if (result.code != 200) {
                e.onError(new Exception("错误码: " + result.code));
            } else {
                e.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
