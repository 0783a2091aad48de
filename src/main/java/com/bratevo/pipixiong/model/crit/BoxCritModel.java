/*
 * Eager singleton with no state of its own; each call hands back the Single built by the chest
 * model, with that model's scheduling and error handling.
 */
package com.bratevo.pipixiong.model.crit;

import com.bratevo.pipixiong.bean.chest.BoxCritActInfo;
import com.bratevo.pipixiong.model.chest.ChestModelImpl;

import io.reactivex.Single;

/**
 * 宝箱暴击活动：活动信息来自宝箱接口（{@link ChestModelImpl#getBoxCritAct()}）。
 */
public class BoxCritModel {
    private static final BoxCritModel INSTANCE = new BoxCritModel();

    public static BoxCritModel get() {
        return INSTANCE;
    }

    private BoxCritModel() {
    }

    /**
     * 当前暴击活动（status 2 为进行中）
     */
    public Single<BoxCritActInfo> getBoxCritActInfo() {
        return ChestModelImpl.get().getBoxCritAct();
    }
}
