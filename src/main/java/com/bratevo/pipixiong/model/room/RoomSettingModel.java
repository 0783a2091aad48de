/*
 * Wraps the room-settings endpoints: loading tag choices, updating a room as its owner or through
 * the admin route, and fetching room info. The three Single methods share one pipeline. The
 * request runs on the io scheduler, a failure is routed through BaseModel's common exception
 * function, the reply is then flat-mapped with getSingleFunction, and the result is delivered on
 * the Android main thread. fetchRoomInfo instead builds an Observable and hands it, with a
 * callback, to BaseModel.execute.
 */
package com.bratevo.pipixiong.model.room;

import io.reactivex.schedulers.Schedulers;

import com.bratevo.net.callback.CallBack;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.room.chest.RoomSettingTabInfo;
import com.bratevo.net.base.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间设置model.
 */

public class RoomSettingModel extends BaseModel {


    /**
     * Built once per model instance, and every request method in this class goes through this
     * proxy.
     */
    private final RoomApi api = RxNet.create(RoomApi.class);

    //请求房间设置-主题
    public Single<List<RoomSettingTabInfo>> loadRoomTags(String s) {
        Single<BaseResult<List<RoomSettingTabInfo>>> source = api.getRoomTags();
        // onErrorResumeNext sits before flatMap, so it only sees errors from the request itself.
        // An error raised inside the flatMap function skips it and reaches the subscriber
        // directly. observeOn comes last so the subscriber runs on the main thread, whichever
        // scheduler the earlier steps used.
        return source.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //房间信息设置
    public Single<RoomInfo> updateRoom(String title, String roomDesc, String introduction, String roomPwd, String roomTag,
                                  int tagId, long uid, String ticket, boolean hasAnimationEffect, int imAudioQuality) {
        // The uid is sent twice, as the pub_uid header and as the uid form field. The arguments
        // are reordered to match RoomApi.updateRoom, and imAudioQuality goes out as the
        // audioQuality field.
        Single<BaseResult<RoomInfo>> roomInfoObservable = api.updateRoom(uid, title, roomDesc,
                introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, imAudioQuality, ticket);
        return roomInfoObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<RoomInfo> updateRoomByAdmin(long roomUid, String title, String roomDesc, String introduction, String roomPwd, String roomTag,
                                         int tagId, long uid, String ticket, boolean hasAnimationEffect, int imAudioQuality) {
        // Same pipeline as updateRoom, except that roomUid names the room being edited while uid
        // fills both the pub_uid header and the uid field.
        Single<BaseResult<RoomInfo>> roomInfoObservable = api.updateRoomByAdmin(uid, roomUid, title, roomDesc,
                introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, imAudioQuality, ticket);
        return roomInfoObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void fetchRoomInfo(String uid, CallBack<RoomInfo> callBack) {
        Observable<BaseResult<RoomInfo>> roomInfoObservable = api.getRoomInfo(uid);
        // No onErrorResumeNext or flatMap is applied here. The raw BaseResult stream is handed
        // straight to BaseModel.execute together with callBack.
        execute(roomInfoObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }


    public interface RoomApi {
        /**
         * The body is form-encoded, and Retrofit leaves out any field whose value is null, so a
         * null roomPwd or title is simply not sent.
         */
        @FormUrlEncoded
        @POST("api/web/room/update")
        Single<BaseResult<RoomInfo>> updateRoom(@Header("pub_uid") long pub_uid,
                                           @Field("title") String title,
                                           @Field("roomDesc") String roomDesc,
                                           @Field("introduction") String introduction,
                                           @Field("roomPwd") String roomPwd,
                                           @Field("roomTag") String roomTag,
                                           @Field("tagId") int tagId,
                                           @Field("uid") long uid,
                                           @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                           @Field("audioQuality") int audioQuality,
                                           @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("api/web/room/updateByAdmin")
        Single<BaseResult<RoomInfo>> updateRoomByAdmin(@Header("pub_uid") long pub_uid,
                                           @Field("roomUid") long roomUid,
                                           @Field("title") String title,
                                           @Field("roomDesc") String roomDesc,
                                           @Field("introduction") String introduction,
                                           @Field("roomPwd") String roomPwd,
                                           @Field("roomTag") String roomTag,
                                           @Field("tagId") int tagId,
                                           @Field("uid") long uid,
                                           @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                           @Field("audioQuality") int audioQuality,
                                           @Field("ticket") String ticket);

        @POST("api/web/room/tag/all")
        Single<BaseResult<List<RoomSettingTabInfo>>> getRoomTags();

        @GET("api/web/room/get")
        Observable<BaseResult<RoomInfo>> getRoomInfo(@Query("uid") String uid);
    }
}
