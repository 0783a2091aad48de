package com.bratevo.pipixiong.model.room;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.BigGift;
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourDataInfo;
import com.bratevo.pipixiong.model.AuthModel;

import io.reactivex.u;

import java.util.List;

import retrofit2.q.e;
import retrofit2.q.m;
import retrofit2.q.r;

/**
 * 排行榜model
 */
public class RoomRankModel extends BaseModel implements RoomRankService {

    /**
     * The holder class is initialized on the first call, so the single instance and its API proxy
     * are built once and only when first needed.
     */
    public static RoomRankService get() {
        return RoomRankModel.ModelHolder.INSTANCE;
    }

    private RankApi api;

    /**
     * This constructor is private, so get() is the only way to obtain an instance.
     */
    private RoomRankModel() {
        api = RxNet.create(RankApi.class);
    }

    @Override
    public u<RoomRankHalfHourDataInfo> getRoomRankHalfHour(long currentRoomUid) {
        return api.queryHalfHourRank(currentRoomUid)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * This call and getRoomRankByDay send the logged-in user's uid from AuthModel, not a room uid.
     * Only the half-hour rank is keyed by room.
     */
    @Override
    public u<RoomRankHalfHourDataInfo> getRoomRankByType(int type) {
        return api.queryTicketList(AuthModel.get().getUid(), type)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<RoomRankHalfHourDataInfo> getRoomRankByDay(int type) {
        return api.queryGiftList(AuthModel.get().getUid(), type)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * pageNumber and pageSize are sent unchanged as pageNo and pageSize.
     */
    @Override
    public u<List<BigGift>> getBigGifts(int pageNumber, int pageSize) {
        return api.queryPrizeMsgList(pageNumber, pageSize)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    private interface RankApi {
        @e("api/web/allrank/room/halfHour")
        u<BaseResult<RoomRankHalfHourDataInfo>> queryHalfHourRank(@r("currentRoomUid") long currentRoomUid);

        @m("api/web/magic/rank/ticketList")
        u<BaseResult<RoomRankHalfHourDataInfo>> queryTicketList(@r("uid") long uid,
                                                                @r("type") int type);

        @m("api/web/magic/rank/giftList")
        u<BaseResult<RoomRankHalfHourDataInfo>> queryGiftList(@r("uid")long uid, @r("type") int type);

        /**
         * This path starts with a slash, unlike the others, so Retrofit resolves it from the host
         * root rather than below any path in the base URL.
         */
        @m("/api/web/magic/queryPrizeMsgList")
        u<BaseResult<List<BigGift>>> queryPrizeMsgList(@r("pageNo") int pageNo,
                                                                      @r("pageSize") int pageSize);
    }

    private static class ModelHolder {
        public static RoomRankService INSTANCE = new RoomRankModel();
    }
}
