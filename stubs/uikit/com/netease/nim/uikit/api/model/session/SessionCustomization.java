// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import java.io.Serializable;
import java.util.ArrayList;

/** What a chat screen offers: its action buttons (shown under the input), and stickers. */
public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;
    public boolean withSticker;
}
