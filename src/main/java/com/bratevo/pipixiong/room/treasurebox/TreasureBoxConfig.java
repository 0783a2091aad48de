package com.bratevo.pipixiong.room.treasurebox;

import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.init.BoxInfo;
import com.bratevo.pipixiong.model.loader.InitModelImpl;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Whether the treasure box entry of the room is hidden, from the open-box settings stored by
 * InitModel (the switch and the user level it needs).
 */
public class TreasureBoxConfig {

    private static final TreasureBoxConfig INSTANCE = new TreasureBoxConfig();

    public static TreasureBoxConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Gives onHidden true when the entry is off or the current user's level is below the one it
     * needs, false when it is shown.
     */
    public Disposable observe(Consumer<Boolean> onHidden, Consumer<Throwable> onError) {
        return InitModelImpl.get().getBoxInfo()
                .map(this::isHidden)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onHidden, onError);
    }

    private boolean isHidden(BoxInfo boxInfo) {
        if (!boxInfo.getOpenBoxSwitch()) {
            return true;
        }
        UserInfo user = UserRepositoryImpl.get().getCurrentUser();
        int level = user != null && user.getUserLevelVo() != null ? user.getUserLevelVo().getExperLevelSeq() : 0;
        return level < boxInfo.getOpenBoxSwitchLevelNo();
    }
}
