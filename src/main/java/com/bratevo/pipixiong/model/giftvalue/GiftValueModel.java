/*
 * Wraps the room gift-value HTTP endpoints as RxJava Singles behind one shared instance. Each
 * request method reads the room id from RoomDataManager when it is called, and most also read the
 * caller's uid and ticket from AuthModel; these go to the Retrofit interface GiftValueApi. The
 * BaseResult reply is then converted through RxHelper: handleCommon unwraps the RoomGiftValue data
 * for reading and clearing, and handleIgnoreData drops the payload for the mic and switch calls.
 * The uid field is only reached through its getter and setter, and none of the request methods
 * read it.
 */
package com.bratevo.pipixiong.model.giftvalue;

import com.google.gson.JsonElement;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.gift.RoomGiftValue;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.utils.AccountUtils;

import io.reactivex.Single;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GiftValueModel extends BaseModel {
    /**
     * Built once when the singleton is constructed, so every call goes through this same Retrofit
     * proxy.
     */
    private final GiftValueApi api = RxNet.create(GiftValueApi.class);
    private long uid;


    /**
     * Holder idiom: the instance is created on the first call to get(), and JVM class
     * initialization ensures only one is created even if several threads call at once.
     */
    private static final class InstanceHolder {
        public static final GiftValueModel instance = new GiftValueModel();
    }

    public static GiftValueModel get() {
        return InstanceHolder.instance;

    }

    //获取麦上的礼物值
    public Single<RoomGiftValue> getGiftValue() {
        // The Single becomes an Observable so the Observable-based handleCommon transformer can be
        // applied. singleOrError turns it back and fails if the transformed stream completes
        // without emitting.
        return api.getGiftValue(AuthModel.get().getTicketCode(),
                RoomDataManager.getInstance().getRoomId(),
                AuthModel.get().getUid())
                .toObservable().compose(RxHelper.<RoomGiftValue>handleCommon()).singleOrError();
    }

    //下麦
    public Single<String> downMic(int postion, String uid) {
        // The target uid arrives as a String and is converted with AccountUtils.stringToLong
        // before being sent as micUid. The caller's own uid goes in the pub_uid header.
        return api.downMic(AuthModel.get().getUid(), AuthModel.get().getTicketCode(), RoomDataManager.getInstance().getRoomId(), AccountUtils.stringToLong(uid), postion).toObservable().compose(RxHelper.handleIgnoreData()).singleOrError();
    }

    public Single<String> setGiftValueEnabled(boolean enable) {
        // The room id is read once and used by whichever branch runs. Both endpoints take the same
        // parameters, and enable only picks the open or the close path.
        long roomID = RoomDataManager.getInstance().getRoomId();
        return (enable ?
                api.openGiftValue(AuthModel.get().getUid(), roomID, AuthModel.get().getTicketCode()) :
                api.closeGiftValue(AuthModel.get().getUid(), roomID, AuthModel.get().getTicketCode()))
                .toObservable().compose(RxHelper.handleIgnoreData()).singleOrError();
    }

    public Single<String> upMic(long uid, int postion) {
        // Same request shape as downMic, but the target uid is already a long, so no conversion is
        // needed.
        return api.upMic(AuthModel.get().getUid(), AuthModel.get().getTicketCode(), RoomDataManager.getInstance().getRoomId(), uid, postion).toObservable().compose(RxHelper.handleIgnoreData()).singleOrError();
    }

    // 一键清零
    public Single<RoomGiftValue> cleanGiftValue( long uid){
        // Unlike the other calls, this one sends no ticket and no pub_uid header, only the room id
        // and the uid argument as micUid.
        return api.cleanGiftValue(RoomDataManager.getInstance().getRoomId(), uid).toObservable().compose(RxHelper.<RoomGiftValue>handleCommon()).singleOrError();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * The POST endpoints are form-encoded and carry the caller's uid as the pub_uid header. The
     * GET and DELETE endpoints pass everything as query parameters.
     */
    interface GiftValueApi {

        //获取麦上的礼物值
        @GET("/api/web/room/gift/value/get")
        Single<BaseResult<RoomGiftValue>> getGiftValue(@Query("ticket") String ticket,
                                                       @Query("roomUid") long roomUid,
                                                       @Query("uid") long uid);


        //开启礼物值
        @FormUrlEncoded
        @POST("/api/web/room/gift/value/open")
        Single<BaseResult<JsonElement>> openGiftValue(@Header("pub_uid") long uid,
                                            @Field("roomUid") long roomUid,
                                            @Field("ticket") String ticket);

        //关闭礼物值
        @FormUrlEncoded
        @POST("/api/web/room/gift/value/close")
        Single<BaseResult<JsonElement>> closeGiftValue(@Header("pub_uid") long uid,
                                             @Field("roomUid") long roomUid,
                                             @Field("ticket") String ticket);

        //上麦
        @FormUrlEncoded
        @POST("/api/web/room/gift/value/up/mic")
        Single<BaseResult<JsonElement>> upMic(@Header("pub_uid") long uid,
                                    @Field("ticket") String ticket,
                                    @Field("roomUid") long roomUid,
                                    @Field("micUid") long micUid,
                                    @Field("position") int position);

        //下麦
        @FormUrlEncoded
        @POST("/api/web/room/gift/value/down/mic")
        Single<BaseResult<JsonElement>> downMic(@Header("pub_uid") long uid,
                                      @Field("ticket") String ticket,
                                      @Field("roomUid") long roomUid,
                                      @Field("micUid") long micUid,
                                      @Field("position") int position);

        //一键清零
        @DELETE("/api/web/room/gift/value/clean")
        Single<BaseResult<RoomGiftValue>>  cleanGiftValue(@Query("roomUid")long roomUid,@Query("micUid")long micUid);

    }
}
