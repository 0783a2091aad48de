// Stand-in for the real-person verification SDK RPSDK (not served here): no verification happens, every check ends "not verified".
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String msg);
    }

    public static void start(String verifyToken, Context context, RPCompletedListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAuditResult(AUDIT.AUDIT_NOT, "-1", "real-person verification is not available here"));
    }
}
