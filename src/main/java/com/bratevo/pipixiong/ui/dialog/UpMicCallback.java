/*
 * Result of joinMic from the seat picker. On success it logs and broadcasts the up-mic through
 * AudioController, reading the dialog's micIndex and userId at that moment. Failure only logs.
 */
package com.bratevo.pipixiong.ui.dialog;

import com.bratevo.net.callback.CallBack;
import com.bratevo.pipixiong.rx.AudioController;
import com.orhanobut.logger.Logger;

class UpMicCallback implements CallBack<String> {
    final UserInfoDialog dialog;

    UpMicCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String data) {
        Logger.d("用户上麦成功:" + data);
        AudioController.getInstance().sendUpMic(dialog.micIndex, String.valueOf(dialog.userId));
    }

    @Override
    public void onFailed(int code, String error) {
        Logger.d("用户上麦失败:" + error);
    }
}
