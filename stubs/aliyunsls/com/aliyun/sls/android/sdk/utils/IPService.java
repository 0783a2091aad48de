// Stand-in for the Aliyun log service SDK (not served here), minified names as called: the public-IP lookup; no outside service is asked here, so no IP is reported.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;

public class IPService {
    private static final IPService INSTANCE = new IPService();

    /** getInstance */
    public static IPService a() {
        return INSTANCE;
    }

    /** asyncGetIp */
    public void a(String url, Handler handler) {
    }
}
