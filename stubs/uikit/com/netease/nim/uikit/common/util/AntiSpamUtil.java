// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.common.util;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The local anti-spam check matches a message's text against the word list the IM server hands
 * out. The in-process IM hands out none, so nothing is held back.
 */
public class AntiSpamUtil {
    public static boolean checkLocalAntiSpam(IMMessage message) {
        return false;
    }
}
