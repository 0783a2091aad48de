// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * metrics().density + 0.5f);
    }

    /** A dialog's width: 85% of the screen's shorter side. */
    public static int getDialogWidth() {
        return (int) (Math.min(metrics().widthPixels, metrics().heightPixels) * 0.85f);
    }
}
