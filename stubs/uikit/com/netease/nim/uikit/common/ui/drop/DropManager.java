// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;

/** Tells the listener when an unread bubble (DropFake) is dragged away: its tag and whether it exploded. */
public class DropManager {
    public interface IDropCompletedListener {
        void onCompleted(Object id, boolean explosive);
    }

    private static final DropManager INSTANCE = new DropManager();
    private IDropCompletedListener listener;

    public static DropManager getInstance() {
        return INSTANCE;
    }

    /** The cover draws the dragged bubble on a device; here only the listener is kept. */
    public void init(Context context, DropCover dropCover, IDropCompletedListener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return listener != null;
    }

    void onDropped(Object id, boolean explosive) {
        if (listener != null) {
            listener.onCompleted(id, explosive);
        }
    }

    public void destroy() {
        listener = null;
    }
}
