// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.msg.model;

public interface IMMessageFilter {
    /** True keeps an incoming message out: it is neither stored nor delivered. */
    boolean shouldIgnore(IMMessage message);
}
