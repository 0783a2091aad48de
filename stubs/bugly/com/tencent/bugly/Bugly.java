// Stand-in for Bugly (its native crash reporter is not used here): remembers the user id put on reports.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    static volatile String userId;

    public static void setUserId(Context context, String userId) {
        Bugly.userId = userId;
    }
}
