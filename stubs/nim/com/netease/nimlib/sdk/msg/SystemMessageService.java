// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.msg;

public interface SystemMessageService {
    void resetSystemMessageUnreadCount();
}
