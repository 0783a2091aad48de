// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.impl.Call;
import com.netease.nimlib.sdk.impl.Im;
import com.netease.nimlib.sdk.impl.Rooms;
import com.netease.nimlib.sdk.impl.Services;
import com.netease.nimlib.sdk.util.api.RequestResult;

public class NIMClient {
    private static final Services SERVICES = new Services();

    public static <T> T getService(Class<T> service) {
        if (service.isInstance(SERVICES)) {
            return service.cast(SERVICES);
        }
        if (service.isInstance(Rooms.get())) {
            return service.cast(Rooms.get());
        }
        throw new IllegalArgumentException("no such service: " + service.getName());
    }

    /** LOGINED while an account is logged in, else UNLOGIN. */
    public static StatusCode getStatus() {
        return Im.current() != null ? StatusCode.LOGINED : StatusCode.UNLOGIN;
    }

    /** There is no notification bar here: nothing to switch. */
    public static void toggleNotification(boolean on) {
    }

    /** The result of a request; the in-process IM has it already, so this never blocks. */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        return ((Call<T>) future).result();
    }
}
