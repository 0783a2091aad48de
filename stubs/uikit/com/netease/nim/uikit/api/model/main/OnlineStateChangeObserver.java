// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
