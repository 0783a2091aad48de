package com.bratevo.pipixiong.ui.dialog;

import com.bratevo.net.callback.CallBack;

/**
 * Result of the mute (the model's lockMic); both outcomes are ignored.
 */
class MuteCallback implements CallBack<String> {
    final UserInfoDialog dialog;

    MuteCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onFailed(int code, String error) {

    }
}
