/*
 * Confirm callback for the tip shown before taking a seat. OK calls the dialog's takeMicSeat for
 * the viewer's own mic index, and Cancel goes to DialogUtils.handleCancel.
 */
package com.bratevo.pipixiong.ui.dialog;

import com.bratevo.utils.dialog.DialogManager;
import com.bratevo.utils.dialog.DialogUtils;

public final class TakeSeatConfirmListener implements DialogManager.DialogCallback {
    private final UserInfoDialog dialog;

    public TakeSeatConfirmListener(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onOk() {
        dialog.takeMicSeat();
    }

    @Override
    public void onCancel() {
        DialogUtils.handleCancel(this);
    }
}
