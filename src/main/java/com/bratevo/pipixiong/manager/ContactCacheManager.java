/*
 * Process-wide singleton created lazily. The unread total is read live from the NIM message
 * service on each call. Friend accounts are loaded once from the NIM friend service on first
 * access and then kept in memory, so later removals edit only that local copy.
 */
package com.bratevo.pipixiong.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 私聊联系人缓存：好友账号（首次使用时从云信好友列表取）和未读消息总数。
 */
public class ContactCacheManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ContactCacheManager instance;
    private Set<String> friendAccounts;

    private ContactCacheManager() {
    }

    public static ContactCacheManager getInstance() {
        if (instance == null) {
            synchronized (ContactCacheManager.class) {
                if (instance == null) {
                    instance = new ContactCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 私聊未读消息总数
     */
    public int getUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    private Set<String> getFriendAccounts() {
        // Loads only while the cache is null. An empty result still creates an empty set, so the
        // service is not queried again. LinkedHashSet keeps the service's order and drops
        // duplicate accounts.
        if (friendAccounts == null) {
            friendAccounts = new LinkedHashSet<>();
            List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
            if (accounts != null) {
                friendAccounts.addAll(accounts);
            }
        }
        return friendAccounts;
    }

    /**
     * 好友被删除后从缓存里去掉
     */
    public synchronized void removeFriend(String account) {
        // Triggers the first load if needed, then removes the account; removing an account that is
        // not cached changes nothing.
        getFriendAccounts().remove(account);
    }
}
