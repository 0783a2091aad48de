// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.api.model.main;

import java.util.ArrayList;
import java.util.List;

/** Listeners of friends' online state; the in-process IM publishes no presence, so none is told. */
public class OnlineStateChangeObservable {
    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
