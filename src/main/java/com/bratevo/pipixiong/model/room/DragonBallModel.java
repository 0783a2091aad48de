/*
 * Calls the server's dragon ball endpoints for the room the user is currently in. Both calls read
 * the uid from AuthModel and the room id from RoomDataManager's roomInfo at the moment they are
 * called, so a room must already be loaded. Callers reach the instance only through the
 * DragonBarRepository type returned by get().
 */
package com.bratevo.pipixiong.model.room;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.room.chest.DragonBarInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.rx.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class DragonBallModel extends BaseModel implements DragonBarRepository {
    private DragonBallApi api;

    /**
     * Holder idiom: the instance and its Retrofit proxy are built on the first get().
     */
    private static class SingletonHolder {
        private static DragonBallModel INSTANCE = new DragonBallModel();
    }


    public static DragonBarRepository get() {
        return SingletonHolder.INSTANCE;
    }

    private DragonBallModel() {
        api = RxNet.create(DragonBallApi.class);
    }

    @Override
    public Single<DragonBarInfo> fetchDragonBar() {
        // handleSchedulers sets the threads, then handleBeanData turns the
        // BaseResult<DragonBarInfo> into a plain DragonBarInfo, so subscribers get the bean rather
        // than the wrapper.
        return api.genDragonBall(String.valueOf(AuthModel.get().getUid()), String.valueOf(RoomDataManager.getInstance().roomInfo.getRoomId()))
                .compose(RxSchedulers.<BaseResult<DragonBarInfo>>handleSchedulers())
                .compose(RxSchedulers.<DragonBarInfo>handleBeanData());
    }

    /**
     * 清除龙珠
     */
    @Override
    public Single<String> clearDragonBallEgg() {
        return api.clear(String.valueOf(AuthModel.get().getUid()), String.valueOf(RoomDataManager.getInstance().roomInfo.getRoomId()))
                .flatMap(new Function<BaseResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(BaseResult<String> result) throws Exception {
                        // A success result maps to a fixed message string; otherwise the server's
                        // message becomes the error.
                        if (result.isSuccess()) {
                            return Single.just("清除桌球成功。");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxSchedulers.<String>handleSchedulers());
    }

    /**
     * Both endpoints are POSTs that send uid and roomUid as query parameters; roomUid is filled
     * from RoomDataManager's room id.
     */
    private interface DragonBallApi {
        @POST("dragonBall/gen")
        Single<BaseResult<DragonBarInfo>> genDragonBall(
                @Query("uid") String uid,
                @Query("roomUid") String roomUid
        );

        @POST("dragonBall/clear")
        Single<BaseResult<String>> clear(
                @Query("uid") String uid,
                @Query("roomUid") String roomUid
        );


    }
}
