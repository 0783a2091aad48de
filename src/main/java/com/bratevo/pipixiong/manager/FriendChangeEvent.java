/*
 * Mutable event bean filled after construction. type defaults to 0 until set, and accounts is
 * stored and returned as the same list.
 */
package com.bratevo.pipixiong.manager;

import java.util.List;

/**
 * 好友列表变化，经 {@link RoomChatManager#getStateProcessor()} 发出；type 2 = 好友有删除，accounts 为当前全部好友账号。
 */
public class FriendChangeEvent {
    private int type;
    private List<String> accounts;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }
}
