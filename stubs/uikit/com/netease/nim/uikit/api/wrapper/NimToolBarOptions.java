// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.api.wrapper;

public class NimToolBarOptions {
    public int titleId;
    public String titleString;
    public int navigateId;
    public boolean isNeedNavigate = true;
}
