// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.api.model.contact;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.Friend;
import java.util.ArrayList;
import java.util.List;

/** Tells the registered observers of friend changes (it listens to the IM's friend notifications). */
public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new ArrayList<>();

    public ContactChangedObservable() {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(notify -> {
            List<String> added = new ArrayList<>();
            for (Friend f : notify.getAddedOrUpdatedFriends()) {
                added.add(f.getAccount());
            }
            for (ContactChangedObserver o : new ArrayList<>(observers)) {
                if (!added.isEmpty()) {
                    o.onAddedOrUpdatedFriends(added);
                }
                if (!notify.getDeletedFriends().isEmpty()) {
                    o.onDeletedFriends(notify.getDeletedFriends());
                }
            }
        }, true);
    }

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
