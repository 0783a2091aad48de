/*
 * Dialog callback that holds the arguments of one mic application, fixed at construction. OK
 * passes the index, text, flag and room info to the fragment's applyForMic, and cancel passes this
 * callback to DialogUtils.dismiss.
 */
package com.bratevo.pipixiong.room.fragment;

import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.utils.dialog.DialogManager;
import com.bratevo.utils.dialog.DialogUtils;

public final class RoomChildOkCallback implements DialogManager.DialogCallback {
    private final RoomChildFragment fragment;
    private final int index;
    private final String text;
    private final boolean flag;
    private final RoomInfo roomInfo;

    public RoomChildOkCallback(RoomChildFragment fragment, int index, String text, boolean flag, RoomInfo roomInfo) {
        this.fragment = fragment;
        this.index = index;
        this.text = text;
        this.flag = flag;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onCancel() {
        DialogUtils.dismiss(this);
    }

    @Override
    public final void onOk() {
        this.fragment.applyForMic(this.index, this.text, this.flag, this.roomInfo);
    }
}
