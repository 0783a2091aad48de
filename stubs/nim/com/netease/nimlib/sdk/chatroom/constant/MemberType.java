// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    UNKNOWN(-2), LIMITED(-1), NORMAL(0), CREATOR(1), ADMIN(2), GUEST(-3), ANONYMOUS(-4);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
