package com.bratevo.pipixiong.ui.dialog;

import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.room.DragonBallModel;
import com.bratevo.pipixiong.room.presenter.RoomMicPresenter;
import com.bratevo.utils.dialog.DialogManager;

class BilliardAbandonConfirmListener implements DialogManager.DialogCallback {
    final UserInfoDialog dialog;

    BilliardAbandonConfirmListener(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * checkAndTakeSeat runs at once, without waiting for the game to be cleared. The queueLoaded
     * reset and face reset happen only when the clear returns. Cancel does nothing.
     */
    @Override
    public void onOk() {
        DragonBallModel.get()
                .clearDragonBallEgg()
                .subscribe(result -> {
                    RoomDataManager.getInstance().queueLoaded = false;
                    new RoomMicPresenter().sendFaceReset();
                });
        dialog.checkAndTakeSeat();
    }

    @Override
    public void onCancel() {

    }
}
