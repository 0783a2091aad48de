/*
 * Confirm callback for taking a user off the mic. OK runs the dialog's inviteCurrentUser for its
 * userId, and Cancel goes to DialogUtils.handleCancel.
 */
package com.bratevo.pipixiong.ui.dialog;

import com.bratevo.utils.dialog.DialogManager;
import com.bratevo.utils.dialog.DialogUtils;

public final class DownMicConfirmListener implements DialogManager.DialogCallback {
    private final UserInfoDialog dialog;

    public DownMicConfirmListener(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onOk() {
        dialog.inviteCurrentUser();
    }

    @Override
    public void onCancel() {
        DialogUtils.handleCancel(this);
    }
}
