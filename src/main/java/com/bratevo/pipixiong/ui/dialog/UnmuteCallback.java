package com.bratevo.pipixiong.ui.dialog;

import com.bratevo.net.callback.CallBack;

/**
 * Result of the unmute (the model's unlockMic); both outcomes are ignored.
 */
class UnmuteCallback implements CallBack<String> {
    final UserInfoDialog dialog;

    UnmuteCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onFailed(int code, String error) {

    }
}
