/*
 * Decides whether the level gate on opening the box applies, using the box configuration and the
 * current user's level. isOpenBoxAllowed waits for the box info, then reads the current user
 * synchronously and emits a single Boolean.
 */
package com.bratevo.pipixiong.room.treasurebox;

import android.util.Log;

import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.UserLevelVo;
import com.bratevo.pipixiong.bean.init.BoxInfo;
import com.bratevo.pipixiong.model.loader.InitModelImpl;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public class GoldBoxHelper {

    /**
     * 判断是否经验达到水晶箱配置的等级才可以开启水晶箱
     *
     * @return 不满足开启条件时为 true
     */
    public static Single<Boolean> isOpenBoxAllowed() {
        return InitModelImpl.get().getBoxInfo()
                .flatMap(new Function<BoxInfo, SingleSource<? extends Boolean>>() {
                    @Override
                    public SingleSource<? extends Boolean> apply(BoxInfo boxInfo) {
                        UserInfo current = UserRepositoryImpl.get().getCurrentUser();
                        UserLevelVo userLevelVo = null;
                        if (current != null) {
                            userLevelVo = current.getUserLevelVo();
                        }
                        // Starts as true and becomes false only when all of these hold: a user
                        // with level data exists, review mode is off, the switch is on, and the
                        // user's level sequence is at least the configured level. Any missing
                        // piece leaves it true.
                        boolean isAllowed = true;
                        if (current != null && userLevelVo != null && !BasicConfig.INSTANCE.isCheck() // 审核
                                && boxInfo.getOpenBoxSwitch() && userLevelVo.getExperLevelSeq() >= boxInfo.getOpenBoxSwitchLevelNo()
                                ) {
                            isAllowed = false;
                        }
                        // Logs the result, the inverted switch, the review flag, and whether the
                        // user is below the configured level.
                        Log.e("GoldBoxHelper", isAllowed + "------" + !boxInfo.getOpenBoxSwitch() +
                                "--" + BasicConfig.INSTANCE.isCheck() +
                                "---" + (userLevelVo != null && userLevelVo.getExperLevelSeq() < boxInfo.getOpenBoxSwitchLevelNo()));
                        return Single.just(isAllowed);
                    }
                });
    }

}
