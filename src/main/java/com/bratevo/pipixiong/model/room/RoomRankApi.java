/*
 * Retrofit GET declarations for a room's ranking lists. Both methods take the same four query
 * values as strings, so callers must format the page number, page size and type as text. Each
 * returns a ConsumeInfo wrapped in BaseResult.
 */
package com.bratevo.pipixiong.model.room;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.room.line.ConsumeInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RoomRankApi {

    @GET("api/web/room/rankings")
    Observable<BaseResult<ConsumeInfo>> getRankings(
            @Query("roomUid") String roomUid,
            @Query("pageNo") String pageNo,
            @Query("pageSize") String pageSize,
            @Query("type") String type
    );

    @GET("api/web/room/receive/rankings")
    Observable<BaseResult<ConsumeInfo>> getReceiveRankings(
            @Query("roomUid") String roomUid,
            @Query("pageNo") String pageNo,
            @Query("pageSize") String pageSize,
            @Query("type") String type
    );
}
