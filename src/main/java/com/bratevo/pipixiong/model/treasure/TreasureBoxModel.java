/*
 * Eager, stateless singleton that returns the box entry info from the init model's Single, with
 * whatever caching and scheduling that model applies.
 */
package com.bratevo.pipixiong.model.treasure;

import com.bratevo.pipixiong.bean.init.BoxInfo;
import com.bratevo.pipixiong.model.loader.InitModelImpl;

import io.reactivex.Single;

/**
 * 房间里的开宝箱入口：开关、等级限制和入口图片来自初始化接口（{@link InitModelImpl#getBoxInfo()}）。
 */
public class TreasureBoxModel {
    private static final TreasureBoxModel INSTANCE = new TreasureBoxModel();

    public static TreasureBoxModel get() {
        return INSTANCE;
    }

    private TreasureBoxModel() {
    }

    /**
     * 宝箱入口信息（含入口图片 openBoxEnterImage）
     */
    public Single<BoxInfo> getBoxEnterImage() {
        return InitModelImpl.get().getBoxInfo();
    }
}
