/*
 * Presenter for entering a voice chat room and keeping its data current. enterRoom stores the room
 * in RoomDataManager and enters the chat room. It then parses the room extension into room info
 * and a mic queue, merges per-seat member data and fetches member details; any failure goes to
 * handleEnterError, which maps the code to a message, updates the view, logs it and posts room
 * event 20. A 10-second polling loop, started by startPolling and stopped by stopPolling,
 * refreshes the online count. RoomDataManager's roomInfo and micQueue are the shared state that
 * most steps read and write.
 */
package com.bratevo.pipixiong.room.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bratevo.net.callback.CallBack;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.ActionListInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.room.chest.RoomResult;
import com.bratevo.pipixiong.exception.PmRoomLimitException;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.manager.VoiceRoomManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.loader.InitModelImpl;
import com.bratevo.pipixiong.model.room.RoomModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.room.view.RoomActionView;
import com.bratevo.pipixiong.statistic.StatisticManager;
import com.bratevo.pipixiong.statistic.LogParamsBuilder;
import com.bratevo.pipixiong.statistic.LogParams;
import com.bratevo.pipixiong.statistic.protocol.LogProtocol;
import com.bratevo.utils.CollectionUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;

import com.bratevo.pipixiong.rx.RxSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RoomEnterPresenter extends XPresent<RoomActionView> {

    private final RoomModel roomModel = new RoomModel();
    private final Gson gson = new Gson();
    /**
     * Only the latest polling subscription is kept, so call stopPolling before calling
     * startPolling again.
     */
    private Disposable disposable;

    private void startOnlineCountPolling() {
        Log.e(RoomEnterPresenter.class.getSimpleName(), "start");
        // The first tick comes after 10 seconds and then every 10 seconds on the io scheduler.
        // fetchOnlineCount moves to the main thread itself before it touches the view.
        Observable.interval(10L, 10L, TimeUnit.SECONDS, Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Captured so that stopPolling can dispose it.
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                fetchOnlineCount();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void checkRoomEntryLimit() {
        // The filter passes only users whose getParentMode is true to the enter-limit request; for
        // everyone else the chain completes without a request.
        UserRepositoryImpl
                .get()
                .getCurrentUserInfo()
                .filter((Predicate<UserInfo>) UserInfo::getParentMode)
                .flatMapSingleElement(userInfo -> RoomModel.get().checkEnterLimit())
                .flatMapSingleElement((Function) ((Function<BaseResult, SingleSource>) result -> {
                    // Server code 30000 becomes a PmRoomLimitException error. Any other result,
                    // including null, ends in a placeholder success value.
                    if (result != null && result.getCode() == 30000) {
                        return Single.error(new PmRoomLimitException(RxHelper.getValidMessage(result)));
                    } else {
                        return Single.just("no need handle");
                    }
                })).subscribe();
    }

    public void startPolling(){
        startOnlineCountPolling();
    }

    public void stopPolling(){
        // Nulling the field after disposal makes repeated calls no-ops.
        if (disposable != null){
            disposable.dispose();
            disposable = null;
        }
    }

    public void syncUserState(){
        // The returned user info is not used here.
        UserRepositoryImpl.get().queryUserInfo(AuthModel.get().getUid()).subscribe();
    }

    public void refreshDefaultUser() {
        long uid = AuthModel.get().getUid();
        // A getDefUser value of 3 skips the join; any other value joins the voice room with the
        // current uid.
        if (UserRepositoryImpl.get().getUserInfo(uid, false).getDefUser() != 3) {
            VoiceRoomManager.getInstance().joinRoom(uid);
        }
    }

    /**
     * Chooses a reason text and a view reaction by matching throwable.getMessage() against code
     * strings. "-1101" is raised by parseEnterResult in this class.
     */
    private void handleEnterError(Throwable throwable) {
        throwable.printStackTrace();

        String errMsg = "";
        String roomId = "";
        // roomId stays empty when no room is stored.
        if (RoomDataManager.getInstance().roomInfo != null) {
            roomId = String.valueOf(RoomDataManager.getInstance().roomInfo.getUid());
        }
        // String.valueOf turns a null message into "null", which falls to the default case instead
        // of throwing in the switch.
        switch (String.valueOf(throwable.getMessage())) {
            case "500":
                // 错误码 500 服务器内部错误
                errMsg = "服务器内部错误";
                break;
            case "-1101":
                // Quits the user's room and, on success, shows the stored roomInfo.
                refreshRoomState();
                //自定义异常 云信进入聊天室成功后,返回的聊天室信息异常
                errMsg = "云信进入聊天室后,返回的聊天室信息异常";
                if (getView() != null) {
                    getView().showErrorCode(-1, "网络异常");
                }
                break;
            // 404 and 13002 only hide the loading state and show no error code.
            case "404":
            case "13002":
                if (getView() != null) {
                    getView().hideLoading();
                }
                // 聊天室不存在
                errMsg = "聊天室不存在";
                break;
            case "414":
                // 错误码 414 参数错误
                errMsg = "参数错误";
                if (getView() != null) {
                    getView().showErrorCode(-1, errMsg);
                }
                break;
            case "403":
                // 错误码 403 无权限
                errMsg = "无权限";
                if (getView() != null) {
                    getView().showErrorCode(-1, errMsg);
                }
                break;
            case "13001":
                //错误码 13001 聊天室主连接状态异常
                errMsg = "IM主连接状态异常";
                if (getView() != null) {
                    getView().showErrorCode(-1, errMsg);
                }
                break;
            case "13003":
                //错误码 13003 黑名单用户禁止进入聊天室
                if (getView() != null) {
                    // A blacklisted user gets showLoading4 instead of an error code.
                    getView().showLoading4();
                }
                errMsg = "黑名单用户禁止进入聊天室";
                break;
            default:
                if (getView() != null) {
                    getView().showErrorCode(-1, "网络异常");
                }
                errMsg = "网络异常";
                break;
        }
        // Every branch ends in this error log, carrying room uid, user uid, type "1" and a
        // code/reason pair such as "{code:414,  reason:参数错误}".
        StatisticManager manager = StatisticManager.Instance();
        LogParams params = LogParamsBuilder.build(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_IM_LOG,
                LogProtocol.Event.EVENT_IM_CHANNEL);
        params.addParam("roomUid", roomId);
        params.addParam("uid", String.valueOf(AuthModel.get().getUid()));
        params.addParam("type", "1");
        params.addParam("error", "{code:" + throwable.getMessage() + ",  reason:" + errMsg + "}");
        manager.sendAliyunLog(params);
        // Event 20 is pushed to RoomChatManager's event processor after every failure.
        RoomEvent event = new RoomEvent();
        event.setEvent(20);
        RoomChatManager.getInstance().getEventProcessor().onNext(event);
    }

    public void cancelRoomRequest() {
        RoomModel.get().quitRoom().subscribe();
    }

    public void refreshRoomState() {
        // On success the view is shown the roomInfo currently stored. Failures are ignored.
        roomModel.quitUserRoom(new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (getView() != null) {
                    getView().showRoomInfo(RoomDataManager.getInstance().roomInfo);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    public void joinRoomChat() {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        // Returns without a request when no room is stored.
        if (roomInfo == null) {
            return;
        }
        long uid = AuthModel.get().getUid();
        roomModel.fetchFixedMembers(String.valueOf(roomInfo.getRoomId()), uid);
    }

    /**
     * 获取房间在线人数
     */
    public Disposable fetchOnlineCount() {
        // Returns null when no room is stored, so callers must check for null before disposing.
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) {
            return null;
        }
        return roomModel.fetchChatRoomInfo(roomInfo.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new Consumer<ChatRoomInfo>() {
                    @Override
                    public void accept(ChatRoomInfo info) throws Exception {
                        Log.e(getClass().getSimpleName(), "end");
                        if (info == null) {
                            return;
                        }
                        int onlineNum = info.getOnlineUserCount();
                        Log.e(getClass().getSimpleName(), "end" + onlineNum);
                        // Checked again because the room may have been cleared while the request
                        // was in flight.
                        if (RoomDataManager.getInstance().roomInfo != null) {
                            RoomDataManager.getInstance().roomInfo.setOnlineNum(onlineNum);
                        }
                        if (getView() != null) {
                            getView().showActionCount(onlineNum);
                        }
                    }
                });
    }

    public void enterRoom(RoomInfo roomInfo) {
        if (roomInfo == null) {
            if (getView() != null) {
                getView().hideLoading();
            }
            return;
        }
        // Entering the room whose uid matches the current one is ignored and the existing session
        // is kept. A different room first calls refreshRoomState to quit the old one.
        RoomInfo curRoom = RoomDataManager.getInstance().roomInfo;
        if (curRoom != null) {
            if (curRoom.getUid() == roomInfo.getUid()) {
                return;
            }
            refreshRoomState();
        }
        // Stored before the request because parseEnterResult writes onto this object and may
        // replace it.
        RoomDataManager.getInstance().roomInfo = roomInfo;
        // Steps: the enter result is parsed into seat entries, those become the list of seated
        // uids, and member details are then merged into micQueue. The chain is bound to the
        // lifecycle and delivers on the main thread; an error at any step goes to
        // handleEnterError.
        roomModel.enterRoom(roomInfo.getRoomId(), 3)
                .flatMap((Function<EnterChatRoomResultData, ObservableSource<List<Entry<String, String>>>>) enterChatRoomResultData -> parseEnterResult(enterChatRoomResultData))
                .map((Function<List<Entry<String, String>>, List<String>>) entries -> parseMicMembers(entries))
                .flatMap((Function<List<String>, Observable<SparseArray<RoomQueueInfo>>>) strings -> loadMicQueue(strings))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sparseArray -> {
                    // On success a verbose log record is sent and the view's dialog is dismissed.
                    StatisticManager manager = StatisticManager.Instance();
                    LogParams params = LogParamsBuilder.build(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG,
                            LogProtocol.Event.EVENT_IM_CHANNEL);
                    params.addParam("roomUid", String.valueOf(roomInfo.getUid()));
                    params.addParam("uid", String.valueOf(AuthModel.get().getUid()));
                    params.addParam("type", "1");
                    manager.sendAliyunLog(params);
                    if (getView() != null) {
                        getView().dismissDialog();
                    }
                }, throwable -> handleEnterError(throwable));
    }

    private Observable<SparseArray<RoomQueueInfo>> loadMicQueue(List<String> strings) {
        // With no seated uids the current micQueue is emitted unchanged. Otherwise each fetched
        // member is merged through updateMicExtension and the same micQueue object is emitted.
        if (CollectionUtils.isEmpty(strings)) {
            return Observable.just(RoomDataManager.getInstance().micQueue);
        } else {
            return RoomChatManager.getInstance().fetchMembers(strings)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap((Function<List<ChatRoomMember>, SingleSource<SparseArray<RoomQueueInfo>>>) chatRoomMembers -> {
                        for (ChatRoomMember each : chatRoomMembers) {
                            RoomDataManager.getInstance().updateMicExtension(each);
                        }
                        return Single.just(RoomDataManager.getInstance().micQueue);
                    }).toObservable();
        }
    }

    private ObservableSource<List<Entry<String, String>>> parseEnterResult(EnterChatRoomResultData result) {
        // Stored before the null check, so a null result is also recorded.
        RoomDataManager.getInstance().roomEnterResult = result;
        // A null result, missing room info, missing extension or missing micQueue JSON all end in
        // error "-1101". handleEnterError answers that code with a room-state refresh and a
        // network error.
        if (result == null) {
            return Observable.error(new Throwable("-1101"));
        }
        ChatRoomInfo roomInfo = result.getRoomInfo();
        if (roomInfo == null) {
            return Observable.error(new Throwable("-1101"));
        }
        // Relies on enterRoom having stored a non-null roomInfo before this runs.
        RoomDataManager.getInstance().roomInfo.setOnlineNum(roomInfo.getOnlineUserCount());
        Map<String, Object> extension = roomInfo.getExtension();
        if (extension != null) {
            // 获取房间信息
            String roomInfoJson = (String) extension.get("roomInfo");
            if (!TextUtils.isEmpty(roomInfoJson)) {
                // The parsed JSON replaces the stored room, but the room id is taken from the chat
                // room info and the online count is carried over from the previous object.
                RoomInfo parseRoom = gson.fromJson(roomInfoJson, RoomInfo.class);
                // 从云信获取
                parseRoom.setRoomId(Long.valueOf(roomInfo.getRoomId()));
                parseRoom.setOnlineNum(RoomDataManager.getInstance().roomInfo.getOnlineNum());
                RoomDataManager.getInstance().roomInfo = parseRoom;
            }

            String micListJson = (String) extension.get("micQueue");
            if (!TextUtils.isEmpty(micListJson)) {
                com.bratevo.pipixiong.rx.AudioController.getInstance().clearGiftValues();

                // The extension maps seat index strings to JSON strings of mic info. Each seat
                // gets a RoomQueueInfo with an empty ChatRoomMember, replacing any entry at that
                // index, and Integer.parseInt throws on a non-numeric key.
                Map<String, String> micQueue = gson.fromJson(micListJson,
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                for (Map.Entry<String, String> each :
                        micQueue.entrySet()) {
                    RoomDataManager.getInstance().micQueue.put(Integer.parseInt(each.getKey()),
                            new RoomQueueInfo(gson.fromJson(each.getValue(), RoomMicInfo.class), new ChatRoomMember()));
                }

                // The room queue fetch supplies the per-seat member entries that parseMicMembers
                // reads next.
                return roomModel.fetchRoomQueue(Long.parseLong(roomInfo.getRoomId()));
            }
        }

        // Also reached when a roomInfo JSON was parsed but the micQueue JSON is missing or empty.
        return Observable.error(new Throwable("-1101"));
    }

    /**
     * 更新麦位模型
     */
    private List<String> parseMicMembers(List<Entry<String, String>> members) {
        // Entries for seats not already in micQueue are skipped. For the rest, the JSON fills a
        // fresh ChatRoomMember with uid as account, nick and avatar, sets gender, and replaces the
        // seat's member.
        List<String> uids = new ArrayList<>();
        if (!CollectionUtils.isEmpty(members)) {
            JsonParser parser = new JsonParser();
            for (Entry<String, String> each : members) {
                RoomQueueInfo queueInfo = RoomDataManager.getInstance().micQueue.get(Integer.parseInt(each.key));
                if (queueInfo == null)
                    continue;
                JsonObject jsonObj = parser.parse(each.value).getAsJsonObject();
                if (jsonObj != null) {
                    ChatRoomMember chatMember = new ChatRoomMember();
                    // Only seats whose JSON has a uid add to the returned list, which loadMicQueue
                    // uses to fetch member details.
                    if (jsonObj.has("uid")) {
                        int uid = jsonObj.get("uid").getAsInt();
                        uids.add(String.valueOf(uid));
                        chatMember.setAccount(String.valueOf(uid));
                    }
                    if (jsonObj.has("nick")) {
                        chatMember.setNick(jsonObj.get("nick").getAsString());
                    }
                    if (jsonObj.has("avatar")) {
                        chatMember.setAvatar(jsonObj.get("avatar").getAsString());
                    }
                    if (jsonObj.has("gender")) {
                        queueInfo.gender = jsonObj.get("gender").getAsInt();
                    }
                    queueInfo.mChatRoomMember = chatMember;
                }
                RoomDataManager.getInstance().micQueue.put(Integer.valueOf(each.key), queueInfo);
            }
        }
        return uids;
    }

    /**
     * 根据用户uid获取房间信息
     */
    public void fetchRoomByUid(final String targetUid) {
        // A null or empty uid makes no request.
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }
        roomModel.fetchRoomInfo3(targetUid, 0)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnError((Consumer<Throwable>) throwable -> {
                    if (getView() != null) {
                        getView().showError(throwable);
                    }
                })
                .doOnSuccess((Consumer<RoomResult>) roomResult -> {
                    // A null result is reported as a network error.
                    if (roomResult == null) {
                        if (getView() != null) {
                            getView().showError(new Throwable("网络错误"));
                        }
                        return;
                    }
                    if (roomResult.isSuccess()) {
                        RoomInfo roomInfo = roomResult.getData();
                        // A success with no room, or with room id 0, hides loading and logs the
                        // case but shows no error.
                        if (roomInfo == null || roomInfo.getRoomId() == 0) {
                            if (getView() != null) {
                                getView().hideLoading();
                            }
                            StatisticManager manager = StatisticManager.Instance();
                            LogParams params = LogParamsBuilder.build(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                                    LogProtocol.Event.EVENT_ROOM_GET);
                            params.addParam("targetUid", targetUid);
                            params.addParam("uid", String.valueOf(AuthModel.get().getUid()));
                            params.addParam("error", "{code:  reason: RoomInfo == null || RoomInfo.getRoomId() == 0}");
                            manager.sendAliyunLog(params);
                            return;
                        }
                        // The open-box settings are saved only when a view is attached, together
                        // with the view update.
                        if (getView() != null) {
                            InitModelImpl.get().setOpenBoxInfo(roomInfo.openBoxSwitch, roomInfo.openBoxSwitchLevelNo, roomInfo.openBoxEnterImage);
                            getView().updateRoomInfo(roomInfo);
                        }
                    } else if (roomResult.getCode() == 30000) {
                        if (getView() != null) {
                            getView().showError(new PmRoomLimitException(RxHelper.getValidMessage(roomResult)));
                        }
                        StatisticManager manager = StatisticManager.Instance();
                        LogParams params = LogParamsBuilder.build(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                                LogProtocol.Event.EVENT_ROOM_GET);
                        params.addParam("targetUid", targetUid);
                        params.addParam("uid", String.valueOf(AuthModel.get().getUid()));
                        params.addParam("error", "{reason:" + RxHelper.getValidMessage(roomResult) + "}");
                        manager.sendAliyunLog(params);
                    } else {
                        if (getView() != null) {
                            getView().showError(RxHelper.createThrowable(roomResult));
                        }
                        StatisticManager manager = StatisticManager.Instance();
                        LogParams params = LogParamsBuilder.build(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                                LogProtocol.Event.EVENT_ROOM_GET);
                        params.addParam("targetUid", targetUid);
                        params.addParam("uid", String.valueOf(AuthModel.get().getUid()));
                        params.addParam("error", "{reason:" + RxHelper.getValidMessage(roomResult) + "}");
                        manager.sendAliyunLog(params);
                    }
                }).subscribe();
    }

    public void loadActionList(int roomId) {
        // The result passes through RxSchedulers.handleResult, and an error's message goes to the
        // view.
        roomModel.fetchActionList(roomId)
                .compose(RxSchedulers.handleResult())
                .subscribe(new SingleObserver<ActionListInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ActionListInfo actionListInfo) {
                        if (getView() != null) {
                            getView().showActionList(actionListInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showMessage(e.getMessage());
                        }
                    }
                });
    }
}
