/*
 * Holds the UserInfoDialog that created it but reads nothing from it. The lock button dismisses
 * that dialog without waiting for this callback.
 */
package com.bratevo.pipixiong.ui.dialog;

import com.bratevo.net.callback.CallBack;

/**
 * Result of lockPosition; both outcomes are ignored.
 */
class LockMicCallback implements CallBack<String> {
    final UserInfoDialog dialog;

    LockMicCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onFailed(int code, String error) {

    }
}
