/*
 * Handles the room "more" dialog's callbacks for a RoomChildFragment. The gift value toggle is
 * refused while gifts are enabled, runs at once when turning on, and asks through a tip dialog
 * first when turning off if that tip is enabled. toggleKtvMode asks the server to flip the value,
 * and its request is bound until the fragment's view is destroyed. The screen toggle goes to the
 * fragment's presenter.
 */
package com.bratevo.pipixiong.room.fragment;

import com.bratevo.net.utils.DontWarnObserver;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.giftvalue.GiftValueModel;
import com.bratevo.pipixiong.room.tips.DialogTipHelper;
import com.bratevo.pipixiong.room.widget.RoomMoreDialog;
import com.bratevo.pipixiong.rx.AudioController;
import com.bratevo.utils.ToastUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

class RoomMoreListener implements RoomMoreDialog.RoomMoreListener {

    private final RoomChildFragment fragment;

    RoomMoreListener(RoomChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftValueToggle() {
        // Three cases: gifts enabled, so refuse with a toast; value off, so turn it on directly;
        // value on, so confirm through tip 1 when enabled.
        if (RoomDataManager.getInstance().isGiftEnabled()) {
            ToastUtils.show(fragment.getContext().getResources().getString(R.string.before_open_gift_value_should_close_ktv_model));
        } else if (!RoomDataManager.getInstance().shouldShowGiftValue()) {
            toggleKtvMode();
        } else {
            if (DialogTipHelper.getInstance().isDialogTipEnabled(1)) {
                DialogTipHelper.getInstance().showTipDialog(fragment.getContext(),
                        fragment.getDialogManager(),
                        1,
                        new RoomChildConfirmCallback(this));
            } else {
                toggleKtvMode();
            }
        }
    }

    /**
     * On success gift values are refetched to show the new state; an error is shown as a toast.
     */
    private void toggleKtvMode() {
        final boolean value = !RoomDataManager.getInstance().shouldShowGiftValue();
        GiftValueModel.get()
                .setGiftValueEnabled(value)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String result, String error) {
                        super.accept(result, error);
                        if (error != null) {
                            ToastUtils.show(error);
                        } else {
                            AudioController.getInstance().fetchGiftValues(false);
                        }
                    }
                });
    }

    @Override
    public void onScreenToggle() {
        fragment.getPresenter3().toggleScreen();
    }

    /**
     * Lets code outside this class, such as the confirm callback, run the private toggle.
     */
    public static void toggleKtvModeOf(RoomMoreListener listener) {
        listener.toggleKtvMode();
    }

}
