/*
 * Gathers room operations shared by the room models: web API calls through RoomApi, NIM chat room
 * queries wrapped as RxJava streams, and joining the mic queue. The member fetches all go through
 * fetchRoomMembers2, which reads the current room from RoomDataManager and turns the SDK callback
 * into a Single. joinMic reads the shared mic queue, may first leave another seat through
 * quitQueue, and then writes the user into the seat with upQueue. Most web calls add the signed-in
 * uid and ticket from AuthModel and are composed with RxSchedulers.ioToMain or observed on the
 * main thread.
 */
package com.bratevo.pipixiong.model.room;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.callback.CallBack;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.ActionListInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.room.chest.RoomResult;
import com.bratevo.pipixiong.exception.ErrorThrowable;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.utils.CollectionUtils;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间请求聚集地
 */
public class RoomModel2 extends BaseModel {
    /**
     * Protected so subclasses send their requests through the same service. getApi also exposes it
     * to other callers.
     */
    protected final RoomApi api = RxNet.create(RoomApi.class);
    /**
     * 调用关闭房间接口
     */
    public Single<String> refreshAuthStatus() {
        // Despite its name, this posts to the room close endpoint with the signed-in uid and
        // ticket. A success carries no data, so its message is emitted.
        return api.closeRoomApi(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxSchedulers.<String>resultOf(true)).compose(RxSchedulers.ioToMain());
    }



    public RoomApi getApi(){
        return api;
    }


    /**
     * Wraps one NIM fetchRoomMembers call in a Single. The room is read when this method is
     * called, not on subscribe. With no room, the Single fails with ErrorThrowable "50012" and no
     * SDK call is made. SDK failure codes become a plain Throwable whose message is the code, so a
     * code of 7 gives the message "7".
     */
    protected Single<List<ChatRoomMember>> fetchRoomMembers2(final MemberQueryType queryType,
                                                        final long offset, final int limit) {
        final RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return Single.error(new ErrorThrowable("50012"));
        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(final SingleEmitter<List<ChatRoomMember>> emitter) throws Exception {
                // The room id is sent as its decimal string.
                NIMChatRoomSDK.getChatRoomService()
                        .fetchRoomMembers(String.valueOf(roomInfo.getRoomId()), queryType, offset, limit)
                        .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> param) {
                                emitter.onSuccess(param);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 获取游客成员
     * @param limit
     * @param offset
     * @return
     */
    public Single<List<ChatRoomMember>> fetchGuestMembers(int limit, long offset) {
        // The argument order changes: limit and offset arrive as (limit, offset) and go on as
        // (offset, limit). loadOnlineMembers passes its beforeTime here as the offset.
        return fetchRoomMembers2(MemberQueryType.GUEST, offset, limit);
    }

    /**
     * 发送下麦消息
     *
     * @param roomId    房间ID
     * @param guestUid  被下麦的用户ID
     */
    public Single<ChatRoomMessage> fetchLatestMessage(long roomId, final int guestUid) {
        // Despite the name, this returns RoomChatManager's sendMicDownMessage Single unchanged.
        return RoomChatManager.getInstance().sendMicDownMessage(roomId,guestUid);
    }

    /**
     * 拉取房间麦位队列
     * roomId 房间id
     */
    public Observable<List<Entry<String, String>>> fetchQueue2(final String roomId) {
        // Emits the SDK's queue entries once and then completes. Failures become a Throwable
        // carrying the code, as in fetchRoomMembers2.
        return Observable.create(new ObservableOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Entry<String, String>>> emitter) throws Exception {
                NIMChatRoomSDK.getChatRoomService().fetchQueue(roomId).setCallback(new RequestCallback<List<Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<Entry<String, String>> param) {
                        emitter.onNext(param);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    /**
     * 黑名单列表：从普通成员中筛选出在黑名单中的成员
     * @param limit 获取成员的最大数量
     * @return 返回黑名单成员列表
     */
    public Single<List<ChatRoomMember>> fetchBlacklist(int limit) {
        // Only the first limit normal members are scanned, so blacklisted members beyond that are
        // missed. An empty or null page maps to an empty list.
        return fetchNormalMembers(limit)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        List<ChatRoomMember> blackList = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(chatRoomMembers)) {
                            blackList = new ArrayList<>();
                            for (ChatRoomMember chatRoomMember : chatRoomMembers) {
                                // Only the blacklist flag is tested, so a blacklisted member of
                                // any type in the page is kept.
                                if (chatRoomMember.isInBlackList()) {
                                    blackList.add(chatRoomMember);
                                }
                            }
                        }
                        return blackList;
                    }
                });
    }



    /**
     * 管理员列表
     */
    public Single<List<ChatRoomMember>> fetchAdmins(int limit) {
        // Uses the same limited scan as fetchBlacklist, keeping only ADMIN types. An empty page
        // maps to an empty list.
        return fetchNormalMembers(limit)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        List<ChatRoomMember> admins = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(chatRoomMembers)) {
                            admins = new ArrayList<>();
                            for (ChatRoomMember chatRoomMember : chatRoomMembers) {
                                // This is an exact type match, so the creator is not counted as an
                                // admin.
                                if (chatRoomMember.getMemberType() == MemberType.ADMIN) {
                                    admins.add(chatRoomMember);
                                }
                            }
                        }
                        return admins;
                    }
                });
    }

    /**
     * 获取普通房间成员
     * @param limit
     * @return
     */
    public Single<List<ChatRoomMember>> fetchNormalMembers(int limit) {
        // Always starts at offset 0, so only the first page up to limit is returned.
        return fetchRoomMembers2(MemberQueryType.NORMAL, 0, limit);
    }

    /**
     * 获取在线普通房间成员
     * @param limit
     * @return
     */
    public Single<List<ChatRoomMember>> fetchOnlineMembers(int limit) {
        // Queries ONLINE_NORMAL from offset 0. loadOnlineMembers calls it with a limit of 500.
        return fetchRoomMembers2(MemberQueryType.ONLINE_NORMAL, 0, limit);
    }

    /**
     * 禁言/取消禁言该用户
     *
     * @param account 用户 ID
     * @param isMute  是否禁言
     */
    public void setMemberMute(long roomId, final String account, final boolean isMute, final CallBack<ChatRoomMember> back) {
        // The room id is turned into a string for RoomChatManager, which does the mute or unmute
        // and reports through back.
        RoomChatManager.getInstance().setChatRoomManager(String.valueOf(roomId), account, isMute, back);
    }

    /**
     * 设置关屏开屏
     * @param roomId
     * @param isClose
     */
    public Single<RoomInfo> setCloseScreen(long roomId, boolean isClose){
        // handleBeanData turns the BaseResult<RoomInfo> response into the RoomInfo the return type
        // declares.
        return api.setCloseScreenApi(roomId, AuthModel.get().getCurrentUid(), isClose, AuthModel.get().getTicket())
                .compose(RxSchedulers.handleBeanData()).compose(RxSchedulers.ioToMain());
    }

    /**
     * 打开离开模式
     * @param roomUid
     * @param uid
     * @return
     */
    public Single<BaseResult<String>> openLeaveMode(long roomUid, long uid){
        // The caller gets the whole BaseResult, and this method does no check on its result.
        return api.openLeaveModeByRoom(roomUid, uid, AuthModel.get().getTicket()).compose(RxSchedulers.ioToMain());
    }

    /**
     * 获取ChatroomInfo
     * @param roomId
     * @return
     */
    public Observable<ChatRoomInfo> fetchRoomInfo2(final long roomId) {
        // Follows the same callback-to-stream pattern as fetchQueue2, but failure messages carry
        // the prefix "错误码:" before the code.
        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ChatRoomInfo> emitter) throws Exception {

                NIMChatRoomSDK.getChatRoomService().fetchRoomInfo(String.valueOf(roomId))
                        .setCallback(new RequestCallback<ChatRoomInfo>() {
                            @Override
                            public void onSuccess(ChatRoomInfo param) {
                                emitter.onNext(param);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Throwable("错误码:" + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    /**
     * Adds the account to the room blacklist or removes it, depending on isAdd, through
     * RoomChatManager. The room id is passed as a string.
     */
    public void setMemberBlock(long roomId, final String account, final boolean isAdd, final CallBack<ChatRoomMember> back) {
        RoomChatManager.getInstance().setBlackList(String.valueOf(roomId), account, isAdd, back);
    }

    /**
     * 上麦
     *
     * @param index   位置下标
     * @param account uid
     * @param roomId  房间号
     *
     */
    public void joinMic(final int index, final String account, final String roomId, final boolean isBeckon, final CallBack<String> callback) {
        // With no queue entry for index, the method returns without calling callback.
        final RoomQueueInfo roomQueueInfo = RoomDataManager.getInstance().micQueue.get(index);
        if (roomQueueInfo == null) return;
        final ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        // Joining goes on only when the seat has mic info and is unlocked, or the account is the
        // room owner or in the member list, or isBeckon is set. Otherwise the method returns
        // without calling callback.
        if (roomMicInfo != null && (!roomMicInfo.isMicLock() || RoomDataManager.getInstance().isRoomOwnerAccount(account) || RoomDataManager.getInstance().isInMemberList(account) || isBeckon)) {
            // Only an empty seat can be taken, and an occupied one ends the call with no callback.
            // The seat is filled with the current user from UserRepositoryImpl, not with account,
            // which only feeds the lock check above.
            if (chatRoomMember == null || chatRoomMember.getAccount() == null) {
                final UserInfo userInfo = UserRepositoryImpl.get().getCurrentUser();
                if (userInfo == null) {
                    return;
                }
                //检查用户是否在麦上
                if (RoomDataManager.getInstance().isUidOnMic(userInfo.getUid())) {
                    // Leaving the old seat must finish before the new one is taken. Example: a
                    // user on seat 2 joins empty, unlocked seat 5. quitQueue runs for seat 2, and
                    // upQueue(5) is called only from its onSuccess. A failed leave reports -1 and
                    // seat 5 is not taken.
                    quitQueue(RoomDataManager.getInstance().findMicIndex(userInfo.getUid()), new CallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            upQueue(index, roomId, callback, userInfo);
                        }

                        @Override
                        public void onFailed(int code, String error) {
                            if (callback != null) {
                                callback.onFailed(-1, "上麦导致下麦失败");
                            }
                        }
                    });
                } else {
                  upQueue(index, roomId, callback, userInfo);
                }
            }
        }

    }

    /**
     * 下麦
     *
     * @param position 位置下标
     * @param back     回调
     */
    public void quitQueue(int position, CallBack<String> back) {
        // Delegates to RoomChatManager.pollQueue2, which reports to back.
        RoomChatManager.getInstance().pollQueue2(position, back);
    }

    protected void upQueue(int index, String roomId, final CallBack<String> callback, UserInfo userInfo) {
        // The seat's queue value is this JSON: uid as a string, plus nick, avatar and gender.
        JSONObject jsonBody = new JSONObject();

        jsonBody.put("uid", String.valueOf(userInfo.getUid()));
        jsonBody.put("nick", userInfo.getNick());
        jsonBody.put("avatar", userInfo.getAvatar());
        jsonBody.put("gender", userInfo.getGender());
        // The seat key is the index as a string, so seat 3 uses the key "3". Any failure or
        // exception reaches callback as code -1 with its own message, and a null callback is
        // allowed.
        NIMChatRoomSDK.getChatRoomService()
                .updateQueueEx(roomId, String.valueOf(index), jsonBody.toJSONString(), true)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        if (callback != null) {
                            callback.onSuccess("上麦成功");
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFailed(-1, "上麦失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onFailed(-1, "上麦异常");
                        }
                    }
                });
    }

    public Single<BaseResult<String>> leaveRoom(final long roomUid, final long uid){
        // Despite the name, this calls the leave mode close endpoint and returns the raw
        // BaseResult.
        return api.closeLeaveModeApi(roomUid, uid, AuthModel.get().getTicket()).compose(RxSchedulers.ioToMain());
    }




    /**
     * 创建房间
     *
     * @param uid        uid
     * @param type       房间类型
     * @param title      房间名字
     * @param roomDesc   房间描述
     * @param backPic    背景URL
     * @param rewardCode 跟当前房间类型关联的 id。可空
     */
    public Single<RoomResult> createRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardCode) {
        // A blank title falls back to the cached user's nick plus "的房间", or to "房间" when that user
        // is not cached. Example: nick "abc" gives "abc的房间".
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(uid);
            title = userInfo != null ? userInfo.getNick() + "的房间" : "房间";
        }
        // roomPwd is always sent as an empty string. The response is parsed straight into
        // RoomResult, with no BaseResult check here.
        return api.openRoomApi(uid, AuthModel.get().getTicket(), "", type, title, roomDesc, backPic, rewardCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit service for the room endpoints. Methods marked Query put their parameters in the
     * URL, while FormUrlEncoded methods send Field values in the request body.
     */
    public interface RoomApi {

        /**
         * 进房限制检查（青少年/家长模式），code 30000 为受限
         */
        @GET("/api/web/room/enter/limit")
        Single<BaseResult<com.google.gson.JsonElement>> checkEnterLimit(@Query("uid") long uid);



        /**
         * Uses the same path as openLeaveModeByRoom but sends only uid and parses the data as a
         * generic JsonElement.
         */
        @POST("/api/web/room/leave/mode/open")
        Single<BaseResult<com.google.gson.JsonElement>> openLeaveModeApi(@Query("uid") long uid);

        /**
         * leaveRoom uses this. Its parameters all go in the query string.
         */
        @POST("/api/web/room/leave/mode/close")
        Single<BaseResult<String>> closeLeaveModeApi(@Query("roomUid") long roomUid,@Query("uid") long uid,@Query("ticket") String ticket);

        /**
         * isCloseScreen is sent as true or false in the query string.
         */
        @POST("/api/web/room/setCloseScreen")
        Single<BaseResult<RoomInfo>> setCloseScreenApi(@Query("roomId") long roomId, @Query("uid") long uid, @Query("isCloseScreen") boolean isCloseScreen, @Query("ticket") String ticket);

        /**
         * This path has no leading slash, so Retrofit resolves it against the base URL's path,
         * while the paths with a leading slash resolve from the host root. closeRoomByUser posts
         * the same close action as a form instead.
         */
        @POST("api/web/room/close")
        Single<BaseResult<String>> closeRoomApi(@Query("uid") long uid, @Query("ticket") String ticket);

        /**
         * 创建房间
         *
         * @param uid        uid
         * @param type       房间类型
         * @param title      房间名字
         * @param roomDesc   房间描述
         * @param backPic    背景URL
         * @param rewardCode 跟当前房间类型关联的 id。
         */
        @POST("/api/web/room/open")
        @FormUrlEncoded
        Single<RoomResult> openRoomApi(@Field("uid") long uid,
                                             @Field("ticket") String ticket,
                                             @Field("roomPwd") String roomPwd,
                                             @Field("type") int type,
                                             @Field("title") String title,
                                             @Field("roomDesc") String roomDesc,
                                             @Field("backPic") String backPic,
                                             @Field("rewardId") String rewardCode);

        /**
         * 获取用户房间
         */
        @GET("/api/web/userroom/get")
        Single<RoomResult> getUserRoomApi(@Query("uid") String uid);

        /**
         * 获取房间
         */
        @GET("/api/web/room/get")
        Single<RoomResult> getRoomApi(@Header("pub_uid") String pubUid, @Query("uid") String uid, @Query("intoUid") String intoUid);
        /**
         * 上传数据
         */
        @POST("basicusers/record")
        @FormUrlEncoded
        Single<BaseResult<Object>> recordBasicUsers(@FieldMap Map<String,String> jsonBody);

        /**
         * 活动列表
         * @param roomId 房间号
         * @param uid
         */
        @POST("/api/web/charge/activity/list")
        Single<BaseResult<ActionListInfo>> getActivityList(@Query("uid") long uid,@Query("roomId") long roomId,@Query("type") String type);

        /**
         * 请求加入房间api
         *
         * @param uid
         * @param ticket
         * @param roomUid
         */
        @POST("/api/web/userroom/inV2")
        @FormUrlEncoded
        Single<BaseResult<RoomInfo>> enterRoomApi(@Field("uid") String uid, @Field("ticket") String ticket, @Field("roomUid") String roomUid);

        /**
         * 请求离开房间api
         *
         * @param uid
         * @param ticket
         * @param roomUid
         */
        @POST("/api/web/userroom/out")
        @FormUrlEncoded
        Observable<BaseResult<String>> leaveRoomApi(@Field("uid") String uid, @Field("ticket") String ticket, @Field("roomUid") String roomUid);

        /**
         * 打开离开模式
         */
        @POST("/api/web/room/leave/mode/open")
        Single<BaseResult<String>> openLeaveModeByRoom(@Query("roomUid") long roomUid, @Query("uid") long uid, @Query("ticket") String ticket);

        /**
         * 请求关闭房间api
         *
         * @param uid
         * @param ticket
         */
        @POST("/api/web/room/close")
        @FormUrlEncoded
        Observable<BaseResult<String>> closeRoomByUser(@Field("uid") String uid, @Field("ticket") String ticket);

        /**
         * 请求离开房间api（V2）
         */
        @POST("/api/web/userroom/outV2")
        @FormUrlEncoded
        Observable<BaseResult<String>> leaveRoomV2Api(@Field("uid") String uid, @Field("roomUid") long roomUid, @Field("ticket") String ticket);

    }
}
