/*
 * Dialog callback that, on OK, passes the stored listener to RoomMoreListener.toggleKtvModeOf, and
 * on cancel passes itself to DialogUtils.dismiss.
 */
package com.bratevo.pipixiong.room.fragment;

import com.bratevo.utils.dialog.DialogManager;
import com.bratevo.utils.dialog.DialogUtils;

public final class RoomChildConfirmCallback implements DialogManager.DialogCallback {
    private final RoomMoreListener handler;

    public RoomChildConfirmCallback(RoomMoreListener handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        DialogUtils.dismiss(this);
    }

    @Override
    public final void onOk() {
        RoomMoreListener.toggleKtvModeOf(this.handler);
    }
}
