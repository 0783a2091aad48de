// Stand-in for the Aliyun log service SDK (not served here): the public-IP lookup; no outside service is asked here, so no IP is reported.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;

public class IPService {
    private static final IPService INSTANCE = new IPService();

    public static IPService getInstance() {
        return INSTANCE;
    }

    public void asyncGetIp(String url, Handler handler) {
    }
}
