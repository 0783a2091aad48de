/*
 * Dialog callback bound to a RoomActivity: confirming closes that activity, and cancelling passes
 * the callback to DialogUtils.onCancel.
 */
package com.bratevo.pipixiong.room.activity;

import com.bratevo.utils.dialog.DialogManager;
import com.bratevo.utils.dialog.DialogUtils;

public final class ActivityDialogCancelListener implements DialogManager.DialogCallback {
    private final RoomActivity activity;

    public ActivityDialogCancelListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        // A plain finish(), unlike LeaveRoomListener, which goes through
        // RoomActivity.finishFromLimit.
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        // default cancel handling of the callback
        DialogUtils.onCancel(this);
    }
}
