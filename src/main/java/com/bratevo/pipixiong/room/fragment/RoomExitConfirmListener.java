/*
 * Handles the room-exit confirmation dialog: on OK it waits for the activity's room-leave check to
 * emit, then sends a face reset and schedules the page to close, while Cancel does nothing.
 */
package com.bratevo.pipixiong.room.fragment;

import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.presenter.RoomMicPresenter;
import com.bratevo.utils.dialog.DialogManager;

/**
 * <p> 退出按钮待确认回调 </p>
 *
 * @see RoomFragment
 */
class RoomExitConfirmListener implements DialogManager.DialogCallback {

    final RoomFragment roomFragment;

    RoomExitConfirmListener(RoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    /**
     * The fragment must be attached to a RoomActivity, since the result of getActivity() is cast
     * to it here and again when closing.
     */
    @Override
    public void onOk() {
        // 退出房间后延迟关闭页面
        ((RoomActivity) roomFragment.getActivity()).checkRoomLeave().subscribe(s -> {
           RoomMicPresenter roomMicPresenter = new RoomMicPresenter();
            roomMicPresenter.sendFaceReset();
            // Runs closeLiveOrExit 500 ms later through the root view's message queue instead of
            // closing the page right after the reset call.
            roomFragment.binding.getRoot().postDelayed(() -> ((RoomActivity) roomFragment.getActivity()).closeLiveOrExit(), 500);
        });
    }

    @Override
    public void onCancel() {

    }

}
