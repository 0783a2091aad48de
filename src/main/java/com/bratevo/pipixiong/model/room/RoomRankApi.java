package com.bratevo.pipixiong.model.room;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.room.line.ConsumeInfo;

import io.reactivex.n;

import retrofit2.q.e;
import retrofit2.q.r;

/**
 * All paging and filter values are sent as strings, so callers format numbers themselves. Both
 * endpoints take the same four query fields.
 */
public interface RoomRankApi {

    @e("api/web/room/rankings")
    n<BaseResult<ConsumeInfo>> getRankings(
            @r("roomUid") String roomUid,
            @r("pageNo") String pageNo,
            @r("pageSize") String pageSize,
            @r("type") String type
    );

    @e("api/web/room/receive/rankings")
    n<BaseResult<ConsumeInfo>> getReceiveRankings(
            @r("roomUid") String roomUid,
            @r("pageNo") String pageNo,
            @r("pageSize") String pageSize,
            @r("type") String type
    );
}
