// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/** One conversation of an account: its last message and unread count. */
class Recent implements RecentContact {
    private final String contactId;
    private IMMessage last;
    int unread;

    Recent(String contactId) {
        this.contactId = contactId;
    }

    void update(IMMessage message) {
        last = message;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return last.getMsgType();
    }

    @Override
    public String getContent() {
        return last.getContent();
    }

    @Override
    public long getTime() {
        return last.getTime();
    }

    @Override
    public int getUnreadCount() {
        return unread;
    }
}
