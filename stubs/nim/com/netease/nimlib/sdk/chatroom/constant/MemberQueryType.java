// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    /** Fixed members (creator, managers, normal members), online or not. */
    NORMAL,
    /** Fixed members who are online. */
    ONLINE_NORMAL,
    /** Online guests, the latest to enter first. */
    GUEST
}
