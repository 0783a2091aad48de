/*
 * Wraps two POST endpoints that start and end the dragon-ball game for the signed-in user in the
 * current room. Each call reads the uid from AuthModel and the room id from RoomDataManager, turns
 * both into strings for the query and applies the shared schedulers. The raw BaseResult is passed
 * on without checking its code.
 */
package com.bratevo.pipixiong.model.dragon;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.room.chest.DragonBarInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.rx.RxSchedulers;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间桌球（龙珠）游戏：开始时生成龙珠，结束时清除。结果保留 BaseResult，由调用方判断成功与否。
 */
public class DragonModel extends BaseModel {
    private final DragonApi api = RxNet.create(DragonApi.class);

    /**
     * Holder idiom: the instance, and with it the Retrofit api field, is built on the first get(),
     * and class loading makes that thread-safe.
     */
    private static final class Holder {
        private static final DragonModel INSTANCE = new DragonModel();
    }

    public static DragonModel get() {
        return Holder.INSTANCE;
    }

    private DragonModel() {
    }

    /**
     * 开始游戏：为当前用户在当前房间生成龙珠
     */
    public Single<BaseResult<DragonBarInfo>> startDragon() {
        // Both ids are read when startDragon is called, not when the Single is subscribed, so call
        // it after the room id is set.
        return api.gen(String.valueOf(AuthModel.get().getUid()), String.valueOf(RoomDataManager.getInstance().getRoomId()))
                .compose(RxSchedulers.<BaseResult<DragonBarInfo>>applySchedulers());
    }

    /**
     * 结束游戏：清除当前用户在当前房间的龙珠
     */
    public Single<BaseResult<String>> finishDragon() {
        // Uses the same uid and room pair as startDragon, so it clears what was generated for this
        // user in this room.
        return api.clear(String.valueOf(AuthModel.get().getUid()), String.valueOf(RoomDataManager.getInstance().getRoomId()))
                .compose(RxSchedulers.<BaseResult<String>>applySchedulers());
    }

    private interface DragonApi {
        @POST("dragonBall/gen")
        Single<BaseResult<DragonBarInfo>> gen(@Query("uid") String uid, @Query("roomUid") String roomUid);

        @POST("dragonBall/clear")
        Single<BaseResult<String>> clear(@Query("uid") String uid, @Query("roomUid") String roomUid);
    }
}
