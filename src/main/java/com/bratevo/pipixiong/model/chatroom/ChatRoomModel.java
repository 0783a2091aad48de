/*
 * Joins the logged-in user to the public chat hall room on the NIM chat room SDK, and sends mute
 * requests to the server. The single instance registers itself on the default EventBus when it is
 * first built. After that, a CurrentUserInfoCompleteEvent or any posted UserInfo triggers
 * enterChatRoom, and a join with result code 200 asks PublicChatHallDataManager to load history.
 * enterChatRoom reads the cached user info and flattens it into an extension map with
 * buildUserExtension. EnterRoomCallback then turns the SDK result into the Rx stream and updates
 * the hall's blacklist flag.
 */
package com.bratevo.pipixiong.model.chatroom;

import com.bratevo.pipixiong.rx.RxSchedulers;
import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.DressInfo;
import com.bratevo.pipixiong.bean.NobleInfo;
import com.bratevo.pipixiong.bean.SeatInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.UserLevelVo;
import com.bratevo.pipixiong.event.user.CurrentUserInfoCompleteEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.publicchat.PublicChatHallDataManager;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChatRoomModel extends BaseModel {
    /**
     * Retrofit proxy for MuteApi, created once in the private constructor.
     */
    private ChatRoomModel.MuteApi muteApi;

    public static class SingletonHolder {
        public static final ChatRoomModel INSTANCE = new ChatRoomModel();
    }

    public static ChatRoomModel get() {
        return ChatRoomModel.SingletonHolder.INSTANCE;
    }

    private ChatRoomModel() {
        muteApi = RxNet.create(ChatRoomModel.MuteApi.class);
        // Registration happens once, when the holder first builds the instance, so neither
        // subscriber below receives events until something has called get().
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for each CurrentUserInfoCompleteEvent. The subscription is not kept,
     * so it cannot be cancelled, and errors are only printed. Order mode 3 is passed to the SDK
     * unchanged.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoComplete(CurrentUserInfoCompleteEvent event) {
        //加入公聊大厅聊天室
        get().enterChatRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3)
                .subscribe(enterChatRoomResultData -> {
                    //加入成功，之后拉取历史消息
                    if (enterChatRoomResultData.getResCode() == 200) {
                        // Only result code 200 loads history; any other code is dropped without a
                        // message.
                        PublicChatHallDataManager.get().loadHistory();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Same join-then-load-history flow as onUserInfoComplete, but fired by any UserInfo posted on
     * the default bus, so if both events arrive two enter requests are made.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadLoginUserInfo(UserInfo userInfo) {
        //加入公聊大厅聊天室
        get().enterChatRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3)
                .subscribe(enterChatRoomResultData -> {
                    //加入成功，之后拉取历史消息
                    if (enterChatRoomResultData.getResCode() == 200) {
                        PublicChatHallDataManager.get().loadHistory();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 加入公共聊天室
     *
     * @param roomId    聊天室唯一标识
     */
    public Observable<EnterChatRoomResultData> enterChatRoom(final long roomId, final int orderMode) {
        // Each subscription builds a fresh enter request keyed by the room id as text, and
        // orderMode goes straight to enterChatRoomEx. Items and errors come later from
        // EnterRoomCallback, not from this method.
        return Observable.create(new ObservableOnSubscribe<EnterChatRoomResultData>() {
            @Override
            public void subscribe(final ObservableEmitter<EnterChatRoomResultData> emitter) throws Exception {
                EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));
                long uid = AuthModel.get().getUid();
                Map<String, Object> map = null;
                // blockingGet holds the current thread until the user lookup finishes, which is
                // why the source is subscribed on Schedulers.computation and only observed on the
                // main thread.
                UserInfo userInfoCache = UserRepositoryImpl.get().fetchUserInfo(uid, false).blockingGet();
                if (userInfoCache == null) {
                    emitter.onError(new Throwable("userInfo is null"));
                } else {
                    map = buildUserExtension(userInfoCache, null);
                }

                // map stays null only when the error above was emitted, so this stops before any
                // SDK call.
                if (map == null) {
                    return;
                }

                // When the user has nothing to add, the map is empty and no extension is set at
                // all.
                if (map.size() > 0) {
                    data.setExtension(map);
                }

                NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(data, orderMode)
                        .setCallback(new EnterRoomCallback(ChatRoomModel.this, emitter));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Adds the user's profile map, plus optional noble, level, seat and headwear data, under the
     * current uid as text, e.g. uid 42 gives {"42": {...}}. Noble data is added only when a level
     * object exists and the noble level is above 0, and headwear only when its status is 1. Level
     * data goes through toMapForPublicChatHall here. With a null map argument a new HashMap is
     * created, so the result is never null.
     */
    @Nullable
    private Map<String, Object> buildUserExtension(UserInfo userInfo, Map<String, Object> map) {
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        NobleInfo nobleUsers = userInfo.getNobleUsers();
        DressInfo userHeadwear = userInfo.getUserHeadwear();
        SeatInfo mSeatInfo = userInfo.getMSeatInfo();

        if (null == map) {
            map = new HashMap<>(1);
        }
        // Each step below reassigns userInfoMap to the map the next toMap call returns, so that
        // return value must be kept for the chain to work.
        Map<String, Object> userInfoMap = userInfo.toMap(null, userInfo);
        if (userLevelVo != null) {//用户等级
            if (nobleUsers != null && nobleUsers.getLevel() > 0) {//贵族
                userInfoMap = nobleUsers.toMap(userInfoMap);
            }
            userInfoMap = userLevelVo.toMapForPublicChatHall(userInfoMap);
        }
        if (mSeatInfo != null) {
            userInfoMap = mSeatInfo.toMap(userInfoMap, mSeatInfo);
        }
        if (userHeadwear != null) {
            if (userHeadwear.getStatus() == 1) {
                userInfoMap = userHeadwear.toMap(userInfoMap);//头戴
            }
        }
        if (userInfoMap != null && userInfoMap.size() > 0) {
            // The key comes from AuthModel's uid, not from the passed userInfo, so it matches the
            // user fetched in enterChatRoom.
            map.put(String.valueOf(AuthModel.get().getUid()), userInfoMap);
        }
        return map;
    }

    /**
     * Sends a mute of targetUid in room roomUid, with duration and remark as form fields;
     * threading comes from RxSchedulers.handleSchedulers.
     */
    public Single<BaseResult<Boolean>> muteUser(long roomUid, long uid, long targetUid, long duration, String remark) {
        return muteApi.muteUser(roomUid, uid, targetUid, duration, remark)
                .compose(RxSchedulers.handleSchedulers());
    }

    /**
     * The Field annotations carry the server's parameter names, so changing those strings changes
     * the request while renaming the Java parameters does not.
     */
    interface MuteApi {
        @FormUrlEncoded
        @POST("/room/mute/add")
        Single<BaseResult<Boolean>> muteUser(
                @retrofit2.http.Field("roomUid") long roomUid,
                @retrofit2.http.Field("uid") long uid,
                @retrofit2.http.Field("targetUid") long targetUid,
                @retrofit2.http.Field("duration") long duration,
                @retrofit2.http.Field("remark") String remark
        );
    }
}
