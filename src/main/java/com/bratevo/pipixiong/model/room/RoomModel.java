/*
 * Room-level model. It fetches room info from the server and reports to it, enters and leaves the
 * NIM chat room, and loads room members into RoomDataManager. Network calls use the api field from
 * the parent classes, and most read the uid and ticket from AuthModel and the current room from
 * RoomDataManager when called. Leaving goes through quitUserRoom: it steps down from the mic,
 * records statistics, emits a room event, tells the server in the background and finally exits the
 * IM room, which calls RoomDataManager.release(). Several public methods only forward to
 * RoomModel2 methods.
 */
package com.bratevo.pipixiong.model.room;

import com.bratevo.pipixiong.rx.RxSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.bratevo.net.callback.CallBack;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.ActionListInfo;
import com.bratevo.pipixiong.bean.DressInfo;
import com.bratevo.pipixiong.bean.NobleInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.SeatInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.UserLevelVo;
import com.bratevo.pipixiong.bean.room.chest.RoomResult;
import com.bratevo.pipixiong.event.room.PmLimitEnterRoomEvent;
import com.bratevo.pipixiong.event.room.RoomInfoEvent;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.rx.AudioController;
import com.bratevo.pipixiong.statistic.LogParams;
import com.bratevo.pipixiong.statistic.LogParamsBuilder;
import com.bratevo.pipixiong.statistic.StatisticManager;
import com.bratevo.pipixiong.statistic.protocol.LogProtocol;
import com.bratevo.pipixiong.statistic.protocol.StatisticsProtocol;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.config.BasicConfig;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间信息相关Model
 */
public class RoomModel extends RoomModel2 {
    /**
     * Created eagerly at class load; get() also adds a double-checked lock on RoomModel.class and
     * relies on volatile for visibility.
     */
    private static volatile RoomModel instance = new RoomModel();

    public static RoomModel get() {
        if (instance == null) {
            synchronized (RoomModel.class) {
                if (instance == null) {
                    instance = new RoomModel();
                }
            }
        }
        return instance;
    }


    /**
     * Asks the server whether the current uid may enter a room. A response code of 30000 also
     * posts PmLimitEnterRoomEvent with the message from RxHelper.getValidMessage, and the result
     * still reaches the subscriber.
     */
    public Single<BaseResult<JsonElement>> checkEnterLimit() {
        return api.checkEnterLimit(AuthModel.get().getUid())
                .compose(RxSchedulers.<BaseResult<JsonElement>>handleSchedulers())
                .doOnSuccess(baseResult -> {
                    if (baseResult != null && baseResult.getCode() == 30000) {
                        EventBus.getDefault().post(new PmLimitEnterRoomEvent(RxHelper.getValidMessage(baseResult)));
                    }
                });
    }

    /**
     * The room id is read when this method is called, not when it is subscribed, so it must be
     * called while roomInfo is still set.
     */
    public Observable<BaseResult<String>> notifyQuitRoom() {
        return api.leaveRoomApi(String.valueOf(AuthModel.get().getUid()),
                AuthModel.get().getTicketCode(), String.valueOf(RoomDataManager.getInstance().roomInfo.getRoomId()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Errors first go through getCommonExceptionFunction, then a non-success BaseResult becomes an
     * error from RxHelper.createThrowable. Subscribers get either the fixed "quit room success"
     * string or an error.
     */
    public Observable<String> quitRoom() {
        return api.leaveRoomV2Api(String.valueOf(AuthModel.get().getUid()),
                RoomDataManager.getInstance().roomInfo.getRoomId(), AuthModel.get().getTicketCode())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(this.<String>getCommonExceptionFunction())
                .flatMap((Function<BaseResult<String>, Observable<? extends String>>)
                        baseResult -> {
                            if (baseResult.isSuccess()) {
                                return Observable.just("quit room success");
                            } else {
                                return Observable.error(RxHelper.createThrowable(baseResult));
                            }
                        })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上报离开房间给到服务器
     */
    public void reportQuitServer(CallBack<String> callBack) {
        // Sends closeRoomByUser with the current uid and ticket and hands the observable and
        // callBack to the inherited execute; requestCreateRoomPermission sends the same request.
        execute(api.closeRoomByUser(String.valueOf(AuthModel.get().getUid()), AuthModel.get().getTicketCode())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * The same id fills all three parameters of getRoomApi, and the request fails if no reply
     * comes within 10 seconds. type is never sent: it only labels the RoomInfoEvent, which is
     * posted only for a successful result with data.
     */
    public Single<RoomResult> fetchRoomInfo3(String id, int type) {
        return api.getRoomApi(id, id, id)
                .timeout(10, TimeUnit.SECONDS)
                .compose(RxSchedulers.<RoomResult>handleSchedulers())
                .doOnSuccess(result -> {
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        EventBus.getDefault().post(new RoomInfoEvent(type, result.getData()));
                    }
                });
    }

    /**
     * 进入聊天室
     *
     * @return Rx
     */
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int enterType) {
        // Builds the same kind of uid-keyed extension as ChatRoomModel.buildUserExtension, except
        // that level data goes through UserLevelVo.toMap instead of toMapForPublicChatHall.
        return Observable.create((ObservableOnSubscribe<EnterChatRoomResultData>) roomEnterEmitter -> {

            EnterChatRoomData enterData = new EnterChatRoomData(String.valueOf(roomId));
            long uid = AuthModel.get().getUid();

            // getUserInfo returns at once rather than through a Single; without cached info the
            // stream fails with "userInfo is null" before any SDK call.
            UserInfo userInfoCache = UserRepositoryImpl.get().getUserInfo(uid, false);
            if (userInfoCache == null) {
                roomEnterEmitter.onError(new Throwable("userInfo is null"));
                return;
            }

            NobleInfo nobleInfo = userInfoCache.getNobleUsers();
            DressInfo mDressInfo = userInfoCache.getUserHeadwear();
            UserLevelVo userLevel = userInfoCache.getUserLevelVo();
            SeatInfo seatInfo = userInfoCache.getMSeatInfo();

            Map<String, Object> extendMap = new HashMap<>(1);

            Map<String, Object> userExtendMap = userInfoCache.toMap(null, userInfoCache);
            if (userLevel != null) {
                // Noble fields are added only when a level object exists and the noble level is
                // above 0.
                if (nobleInfo != null && nobleInfo.getLevel() > 0) {
                    userExtendMap = nobleInfo.toMap(userExtendMap);
                }
                userExtendMap = userLevel.toMap(userExtendMap);
            }
            if (seatInfo != null) {
                userExtendMap = seatInfo.toMap(userExtendMap, seatInfo);
            }
            if (mDressInfo != null) {
                // Headwear is included only with status 1.
                if (mDressInfo.getStatus() == 1) {
                    userExtendMap = mDressInfo.toMap(userExtendMap);
                }
            }

            // Only a non-empty map is stored under the uid as text, e.g. uid 42 gives {"42":
            // {...}}. Otherwise extendMap stays empty and no extension is set below.
            if (userExtendMap != null && userExtendMap.size() > 0) {
                extendMap.put(String.valueOf(uid), userExtendMap);
            }

            if (extendMap.size() > 0) {
                enterData.setExtension(extendMap);
            }
            // The result arrives through ChatRoomEnterCallback, and there is no observeOn, so
            // subscribers run on whichever thread the SDK invokes the callback on.
            NIMChatRoomSDK.getChatRoomService()
                    .enterChatRoomEx(enterData, enterType)
                    .setCallback(new ChatRoomEnterCallback(RoomModel.this, roomEnterEmitter));
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).unsubscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * 退出聊天室
     *
     * @param roomId 房间id
     */
    public void exitIm(String roomId) {
        // A null or empty id does nothing, so RoomDataManager.release() is skipped as well.
        if (!TextUtils.isEmpty(roomId)) {
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
            RoomDataManager.getInstance().release();
        }
    }

    /**
     * Looks up the room owned by user id through getUserRoomApi.
     */
    public Single<RoomResult> fetchRoom(long id) {
        return api.getUserRoomApi(String.valueOf(id))
                .compose(RxSchedulers.handleSchedulers());
    }

    /**
     * Sends type as text along with the current uid and room id, so roomInfo must be set when this
     * is called.
     */
    public Single<BaseResult<ActionListInfo>> fetchActionList(int type) {
        return api.getActivityList(AuthModel.get().getUid(), RoomDataManager.getInstance().roomInfo.getRoomId(), String.valueOf(type))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes roomUid, the ticket and uid to enterRoomApi in that order.
     */
    public Single<BaseResult<RoomInfo>> fetchRoomInfoById(String roomUid, long uid) {
        return api.enterRoomApi(roomUid, AuthModel.get().getTicketCode(), String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 开房，同 {@link #createRoom(long, int, String, String, String, String)}
     */
    public Single<RoomResult> openRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardCode) {
        return createRoom(uid, type, title, roomDesc, backPic, rewardCode);
    }

    /**
     * 取用户自己的房间（没有开过房时 data 为空）；type 不发给服务端
     */
    public Observable<RoomResult> getUserRoom(String uid, int type) {
        // Converts the Single to an Observable; the request runs on io and the result arrives on
        // the main thread.
        return api.getUserRoomApi(uid)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 开房前关掉当前用户已开着的房间（开房返回 1500 时调用），成功后可以重新开房
     */
    public void requestCreateRoomPermission(CallBack<String> callBack) {
        // Same closeRoomByUser request as reportQuitServer, sent to the inherited execute with
        // callBack.
        execute(api.closeRoomByUser(String.valueOf(AuthModel.get().getUid()), AuthModel.get().getTicketCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callBack);
    }

    /**
     * 云信聊天室信息，同 {@link #fetchRoomInfo2(long)}
     */
    public Observable<com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo> fetchChatRoomInfo(long roomId) {
        return fetchRoomInfo2(roomId);
    }

    /**
     * 麦位队列，同 {@link #fetchQueue2(String)}
     */
    public Observable<List<com.netease.nimlib.sdk.util.Entry<String, String>>> fetchRoomQueue(long roomId) {
        return fetchQueue2(String.valueOf(roomId));
    }

    /**
     * 开关公屏，同 {@link #setCloseScreen(long, boolean)}
     */
    public Single<RoomInfo> updateScreenState(long roomId, boolean closeScreen) {
        return setCloseScreen(roomId, closeScreen);
    }

    /**
     * 上报进入房间（roomUid 为房主 uid），返回房间信息
     */
    public Single<BaseResult<RoomInfo>> userRoomIn(String uid, long roomUid) {
        // uid fills the first argument of enterRoomApi and roomUid the last, with the ticket
        // between them.
        return api.enterRoomApi(uid, AuthModel.get().getTicketCode(), String.valueOf(roomUid))
                .compose(RxSchedulers.<BaseResult<RoomInfo>>applySchedulers());
    }

    /**
     * 退出房间
     */
    @SuppressLint("CheckResult")
    public void quitUserRoom(CallBack<String> callBack) {
        // Order matters here: the mic step and the statistics use RoomDataManager state, and
        // notifyQuitRoom reads the room id when called, so all of it must run before exitIm. The
        // callback is told of success before the server replies, and server failures are only
        // logged.
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        long uid = AuthModel.get().getUid();
        // Steps down from the mic only when shouldShowGiftValue is true and the user holds a mic;
        // the position comes from findMicIndex for the current uid.
        if (RoomDataManager.getInstance().shouldShowGiftValue()) {
            boolean isOnMic = RoomDataManager.getInstance().isCurrentUserOnMic();
            if (isOnMic) {
                int upMicPosition = RoomDataManager.getInstance().findMicIndex(AuthModel.get().getUid());
                AudioController.getInstance().sendDownMic(upMicPosition, String.valueOf(AuthModel.get().getUid()));
            }
        }
        // Without room info the callback gets code 0 and an error log is sent with an empty
        // roomUid. The method then returns, so notifyQuitRoom and exitIm are skipped.
        if (roomInfo == null) {
            if (callBack != null) {
                callBack.onFailed(0, "退出房间 RoomInfo = null 没有房间信息");
            }
            StatisticManager manager = StatisticManager.Instance();
            LogParams params = LogParamsBuilder.build(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL);
            params.addParam("roomUid", "");
            params.addParam("uid", String.valueOf(uid));
            params.addParam("type", "2");
            params.addParam(LogProtocol.CommonKey.KEY_ERROR.getName(), "退出房间 RoomInfo = null 没有房间信息" + "(" + 0 + ")");
            manager.sendAliyunLog(params);
            return;
        }
        // The room id is taken as text here so the verbose log and exitIm can use it later.
        String id = String.valueOf(roomInfo.getRoomId());
        // Owner-only path: ends the open-room statistic and, for any room type other than 3, also
        // asks the server to close the room; the results are only logged.
        if (roomInfo.getUid() == uid) {
            Map<String, String> reportParams = new HashMap<>(2);
            reportParams.put("roomType", roomInfo.getType() + "");
            reportParams.put("roomUid", roomInfo.getUid() + "");
            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_OPENROOM, "开房", reportParams);
            if (roomInfo.getType() != 3) {
                reportQuitServer(new CallBack<String>() {

                    @Override
                    public void onSuccess(String data) {
                        Logger.i("通知服务端退出房间成功:" + data);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        Logger.i("通知服务端退出房间失败:" + message);
                    }
                });
            }
        }
        // Ends the enter-room statistic for everyone who leaves, owners included.
        Map<String, String> reportParams = new HashMap<>(1);
        reportParams.put("roomUid", roomInfo.getUid() + "");

        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.EVENT_ENTERROOM, "进入房间", reportParams);

        PublishProcessor<RoomEvent> processor = RoomChatManager.getInstance().getEventProcessor();
        RoomEvent event1 = new RoomEvent();
        // Event code 20 goes to RoomChatManager's processor at once, before the server is told
        // about the exit.
        event1.setEvent(20);
        processor.onNext(event1);
        // The success callback and the verbose log run only when a callback was passed, and
        // neither waits for the server.
        if (callBack != null) {
            callBack.onSuccess("成功");
            StatisticManager manager = StatisticManager.Instance();
            LogParams params = LogParamsBuilder.build(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL);
            params.addParam("roomUid", id);
            params.addParam("uid", String.valueOf(uid));
            params.addParam("type", "2");
            manager.sendAliyunLog(params);
        }

        // The subscription is not kept; errors and non-success results are only logged.
        notifyQuitRoom().subscribe(new DisposableObserver<BaseResult<String>>() {
            @Override
            public void onError(Throwable e) {
                Logger.i("quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
            }

            @Override
            public void onNext(BaseResult<String> value) {
                if (value != null) {
                    if (value.isSuccess()) {
                        Logger.i("quitUserRoom 通知服务端退出房间成功:" + value);
                    } else {
                        Logger.i("quitUserRoom 通知服务端退出房间失败:" + value);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });

        // Last step: leaves the NIM room and calls RoomDataManager.release(), so nothing after
        // this point may depend on roomInfo.
        exitIm(id);
    }

    /**
     * Asks the SDK for NORMAL members with 0 and 500 as its time and limit arguments, then refills
     * RoomDataManager's member state from the result. The result code and exception are ignored,
     * and a null or empty list returns early.
     */
    public void fetchFixedMembers(String id, final long uid) {
        NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembers(id, MemberQueryType.NORMAL, 0, 500)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {

                        if (CollectionUtils.isEmpty(result)) {
                            return;
                        }

                        // Cleared only once a non-empty list has arrived, so a failed or empty
                        // fetch keeps whatever was stored before.
                        RoomDataManager.getInstance().clearMembers();

                        for (ChatRoomMember member : result) {
                            // One member can meet several checks, e.g. a creator whose account
                            // equals uid becomes both ownerMember and currentMember.
                            if (Objects.equals(member.getAccount(), String.valueOf(uid))) {
                                RoomDataManager.getInstance().ownerMember = member;
                            }

                            if (member.getMemberType() == MemberType.ADMIN) {
                                RoomDataManager.getInstance().addMember(member);
                            }

                            if (member.getMemberType() == MemberType.CREATOR) {
                                // 缓存当前房间主持
                                RoomDataManager.getInstance().currentMember = member;
                            }
                        }

                        // Every fetched member, admins and creator included, goes into both lists,
                        // and only then is the refresh event posted.
                        RoomDataManager.getInstance().waitingMembers.addAll(result);
                        RoomDataManager.getInstance().onlineMembers.addAll(result);

                        RoomChatManager.getInstance().postRefreshEvent();

                        Logger.i("进入房间获取固定成员成功" + ",人数:" + result.size());
                    }
                });
    }
}
