package com.bratevo.pipixiong;

import com.bratevo.utils.dialog.DialogManager;
import com.bratevo.utils.dialog.DialogUtils;

/**
 * Dialog callback of the room-limit notice: confirming hides the room avatar and leaves the room
 * through MainActivity.resetRoomAvatar, and cancelling uses the default handling.
 */
public final class MainOkListener implements DialogManager.DialogCallback {
    private final MainActivity activity;

    public MainOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        MainActivity.resetRoomAvatar(this.activity);
    }

    @Override
    public void onCancel() {
        // default cancel handling of the callback
        DialogUtils.onCancel(this);
    }
}
