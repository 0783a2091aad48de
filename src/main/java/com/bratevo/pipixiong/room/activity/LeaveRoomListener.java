package com.bratevo.pipixiong.room.activity;

import com.bratevo.utils.dialog.DialogManager;
import com.bratevo.utils.dialog.DialogUtils;

/**
 * Dialog callback: confirming leaves the room through RoomActivity.finishFromLimit, and cancelling uses
 * the default handling.
 */
public final class LeaveRoomListener implements DialogManager.DialogCallback {
    private final RoomActivity activity;

    public LeaveRoomListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        RoomActivity.finishFromLimit(this.activity);
    }

    @Override
    public void onCancel() {
        // default cancel handling of the callback
        DialogUtils.onCancel(this);
    }
}
