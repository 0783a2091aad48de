// Stand-in for Bugly (its native crash reporter is not used here): caught exceptions go to the log instead of a crash server.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable thr) {
        Log.w("CrashReport", "caught exception", thr);
    }
}
