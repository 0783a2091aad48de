package com.bratevo.pipixiong.model.room;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.room.chest.DragonBarInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;

import io.reactivex.b0.h;
import io.reactivex.u;
import io.reactivex.y;

import retrofit2.q.m;
import retrofit2.q.r;

/**
 * get() returns DragonBarRepository, so callers see only the interface methods.
 */
public class DragonBallModel extends BaseModel implements DragonBarRepository {
    private DragonBallApi api;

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
    public u<DragonBarInfo> fetchDragonBar() {
        // Reads roomInfo when called, so with no current room this throws before a request is
        // made. The roomUid field carries the room id.
        return api.genDragonBall(String.valueOf(AuthModel.get().getUid()), String.valueOf(RoomDataManager.getInstance().roomInfo.getRoomId()))
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData());
    }

    /**
     * 清除龙珠
     */
    @Override
    public u<String> clearDragonBallEgg() {
        // Same roomInfo precondition as fetchDragonBar.
        return api.clear(String.valueOf(AuthModel.get().getUid()), String.valueOf(RoomDataManager.getInstance().roomInfo.getRoomId()))
                .a(new h<BaseResult<String>, y<String>>() {
                    @Override
                    public y<String> apply(BaseResult<String> result) throws Exception {
                        // A failed result becomes an error carrying the server message.
                        if (result.isSuccess()) {
                            return u.a("清除桌球成功。");
                        } else {
                            return u.a(new Throwable(result.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    private interface DragonBallApi {
        @m("dragonBall/gen")
        u<BaseResult<DragonBarInfo>> genDragonBall(
                @r("uid") String uid,
                @r("roomUid") String roomUid
        );

        @m("dragonBall/clear")
        u<BaseResult<String>> clear(
                @r("uid") String uid,
                @r("roomUid") String roomUid
        );


    }
}
