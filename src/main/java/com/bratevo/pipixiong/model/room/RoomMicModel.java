/*
 * Sends mic seat lock and unlock requests for a room to the web API and delivers the results
 * through a CallBack or as an Observable. One shared instance comes from get(), and every request
 * adds the signed-in uid from AuthModel. The callback methods run the request on io and map errors
 * through getCommonExceptionFunction. They then hand the stream to the inherited execute, which
 * reports to the CallBack. lockMic first checks the level of the member on that seat and may
 * refuse the lock locally.
 */
package com.bratevo.pipixiong.model.room;

import android.text.TextUtils;
import android.widget.Toast;

import com.bratevo.net.callback.CallBack;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.utils.NobleHelper;
import com.bratevo.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 麦位模块相关请求集合
 */
public class RoomMicModel extends RoomModel2 {
    /**
     * Created with the instance, so all calls on it share one service proxy.
     */
    private final LockMicApi lockMicApi = RxNet.create(LockMicApi.class);

    /**
     * The holder class delays creating the instance until get() is first called, and JVM class
     * initialization makes that creation happen once.
     */
    private static final class SingletonHolder {
        public static final RoomMicModel instance = new RoomMicModel();
    }

    public static RoomMicModel get() {
        return SingletonHolder.instance;
    }

    /**
     * 麦位禁麦
     *
     * @param position 麦序
     * @param back 回调处理
     */
    public void lockPosition(int position, String roomUid, String ticket, final CallBack<String> back){
        // Posts to lockpos with state "1". roomUid and ticket are passed through as given.
        execute(lockMicApi.requestLockPosition(position, "1", roomUid, ticket,AuthModel.get().getCurrentUid())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.<String>getCommonExceptionFunction())
                .observeOn(AndroidSchedulers.mainThread())
        , back);
    }


    /**
     * 解禁麦位
     *
     * @param micPosition 麦序
     * @param roomUid roomUid
     * @param back 回调处理
     */
    public void unlockMic(int micPosition, long roomUid, final CallBack<String> back){
        // Unlocking is setMicLock with state 0 and the current ticket from AuthModel.
        setMicLock(micPosition, 0, roomUid, AuthModel.get().getTicket(), back);
    }

    /**
     * 以 state 为 0 请求麦位状态接口
     *
     * @param position 麦序
     */
    public Observable<String> lockPositionObservable(int position, String roomUid, String ticket){
        // Sends the same lockpos request with state "0". Unlike lockPosition, the result also goes
        // through the inherited getFunction, and the caller subscribes to the returned Observable
        // itself.
        return lockMicApi.requestLockPosition(position, "0", roomUid, ticket,AuthModel.get().getCurrentUid())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.<String>getCommonExceptionFunction())
                .flatMap(this.<String>getFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 指定麦位禁麦
     *
     * @param micIndex  麦序
     * @param uid       roomId
     * @param back      回调处理
     */
    public void lockMic(int micIndex, long uid, final CallBack<String> back) {
        //获取麦位的会员等级
        RoomQueueInfo roomQueueInfo = RoomDataManager.getInstance().micQueue.get(micIndex);
        // With no queue entry at micIndex, the level check is skipped and the lock is sent.
        if(roomQueueInfo!=null){
            String level = NobleHelper.getMemberExtension("level", roomQueueInfo.mChatRoomMember);
            // level is parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException. For a protected level, a toast is shown and the method
            // returns without calling back, so back never hears of the refusal.
            if (!TextUtils.isEmpty(level)&&!NobleHelper.isNotPrevented(Integer.valueOf(level))) {
                //不能禁麦的会员等级
                Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "不能禁麦"+ NobleHelper.getRightName(Integer.valueOf(level)) + "陛下哦", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        setMicLock(micIndex, LOCKED, uid, AuthModel.get().getTicket(), back);
    }

    /**
     * 设置麦位禁麦
     *
     * @param micIndex 麦序
     * @param isLock 状态 1-禁麦,0-取消禁麦
     * @param uid roomId
     * @param ticket ticket
     * @param back 回调处理
     */
    public void setMicLock(int micIndex, int isLock, long uid, String ticket, final CallBack<String> back) {
        // isLock is sent as the int state field. Callers here pass LOCKED (1) to lock and 0 to
        // unlock.
        Observable<BaseResult<String>> single = lockMicApi.requestLockMic(micIndex, isLock, uid, ticket,AuthModel.get().getCurrentUid());
        execute(single.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.<String>getCommonExceptionFunction())
                .observeOn(AndroidSchedulers.mainThread())
                , back);
    }

    /**
     * The state value setMicLock sends to lock a seat.
     */
    private static final int LOCKED = 1;

    private interface LockMicApi {

        /**
         * lockpos takes state as a String, while lockmic takes it as an int. Both send form
         * fields.
         */
        @POST("/api/web/room/mic/lockpos")
        @FormUrlEncoded
        Observable<BaseResult<String>> requestLockPosition(@Field("position") int position,
                                               @Field("state") String state,
                                               @Field("roomUid") String roomUid,
                                               @Field("ticket") String ticket,
                                               @Field("uid") long uid);



        @POST("/api/web/room/mic/lockmic")
        @FormUrlEncoded
        Observable<BaseResult<String>> requestLockMic(@Field("position") int micIndex,
                                                  @Field("state") int isLock,
                                                  @Field("roomUid") long roomUid,
                                                  @Field("ticket") String ticket,
                                                  @Field("uid") long uid);
    }

}
