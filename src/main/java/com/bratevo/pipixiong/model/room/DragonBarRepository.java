/*
 * Declares the two RxJava Single requests for a room's dragon ball data: fetching its info and
 * clearing it.
 */
package com.bratevo.pipixiong.model.room;

import com.bratevo.pipixiong.bean.room.chest.DragonBarInfo;

import io.reactivex.Single;

public interface DragonBarRepository {

    /**
     * 获得房间龙珠信息
     */
    Single<DragonBarInfo> fetchDragonBar();

    /**
     * 清除龙珠（退出桌球游戏）
     */
    Single<String> clearDragonBallEgg();
}
