/*
 * Serves room ranking data over Retrofit through one lazily built singleton that wraps a private
 * RankApi. Each public method calls one endpoint and passes the reply through
 * RxSchedulers.handleBeanData and then handleSchedulers before returning the Single. Two of the
 * calls read the signed-in user's uid from AuthModel when they are made, instead of taking it as
 * an argument.
 */
package com.bratevo.pipixiong.model.room;

import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.BigGift;
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourDataInfo;
import com.bratevo.pipixiong.model.AuthModel;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 排行榜model
 */
public class RoomRankModel extends BaseModel implements RoomRankService {

    /**
     * The nested holder class is initialised only on first access, so the instance is built lazily
     * and the JVM's class-initialisation locking creates it exactly once.
     */
    public static RoomRankService get() {
        return RoomRankModel.ModelHolder.INSTANCE;
    }

    private RankApi api;

    /**
     * Private, so the holder's INSTANCE is the only way to obtain the model.
     */
    private RoomRankModel() {
        api = RxNet.create(RankApi.class);
    }

    @Override
    public Single<RoomRankHalfHourDataInfo> getRoomRankHalfHour(long currentRoomUid) {
        return api.queryHalfHourRank(currentRoomUid)
                .compose(RxSchedulers.handleBeanData())
                .compose(RxSchedulers.handleSchedulers());
    }

    @Override
    public Single<RoomRankHalfHourDataInfo> getRoomRankByType(int type) {
        // The uid is read from AuthModel on every call, so a change of signed-in user is picked up
        // by the next request.
        return api.queryTicketList(AuthModel.get().getUid(), type)
                .compose(RxSchedulers.handleBeanData())
                .compose(RxSchedulers.handleSchedulers());
    }

    @Override
    public Single<RoomRankHalfHourDataInfo> getRoomRankByDay(int type) {
        return api.queryGiftList(AuthModel.get().getUid(), type)
                .compose(RxSchedulers.handleBeanData())
                .compose(RxSchedulers.handleSchedulers());
    }

    @Override
    public Single<List<BigGift>> getBigGifts(int pageNumber, int pageSize) {
        return api.queryPrizeMsgList(pageNumber, pageSize)
                .compose(RxSchedulers.handleBeanData())
                .compose(RxSchedulers.handleSchedulers());
    }

    private interface RankApi {
        @GET("api/web/allrank/room/halfHour")
        Single<BaseResult<RoomRankHalfHourDataInfo>> queryHalfHourRank(@Query("currentRoomUid") long currentRoomUid);

        @POST("api/web/magic/rank/ticketList")
        Single<BaseResult<RoomRankHalfHourDataInfo>> queryTicketList(@Query("uid") long uid,
                                                                @Query("type") int type);

        @POST("api/web/magic/rank/giftList")
        Single<BaseResult<RoomRankHalfHourDataInfo>> queryGiftList(@Query("uid")long uid, @Query("type") int type);

        /**
         * Because of the leading slash, Retrofit resolves this path from the host root of the base
         * URL, while the other endpoints here are appended to the base URL's path.
         */
        @POST("/api/web/magic/queryPrizeMsgList")
        Single<BaseResult<List<BigGift>>> queryPrizeMsgList(@Query("pageNo") int pageNo,
                                                                      @Query("pageSize") int pageSize);
    }

    private static class ModelHolder {
        public static RoomRankService INSTANCE = new RoomRankModel();
    }
}
