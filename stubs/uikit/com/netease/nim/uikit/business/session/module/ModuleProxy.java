// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** What a chat screen does for its parts: send a message (and show it). */
public interface ModuleProxy {
    boolean sendMessage(IMMessage message);
}
