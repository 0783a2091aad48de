/*
 * Sends like and unlike requests and like checks through a Retrofit PraiseApi built by RxNet, and
 * reports results on the default EventBus. Both network calls subscribe on the io scheduler and
 * deliver on the Android main thread. A successful like of the current room's owner also sends a
 * room tip chat message, which sendRoomFollowTip builds from cached user info and echoes locally
 * once sent. The model is a lazily built singleton reached through get.
 */
package com.bratevo.pipixiong.model;

import android.annotation.SuppressLint;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.result.BooleanResult;
import com.bratevo.pipixiong.event.IsLikedEvent;
import com.bratevo.pipixiong.event.PraiseEvent;
import com.bratevo.pipixiong.event.user.RequestCurrentUserInfoEvent;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.pipixiong.msg.attachment.RoomTipAttachment;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 粉丝/点赞相关
 */
public class PraiseModel extends BaseModel {

    /**
     * Created once in the private constructor; every request goes through it.
     */
    private PraiseApi api;

    private PraiseModel() {
        api = RxNet.create(PraiseApi.class);
    }

    public static PraiseModel get() {
        return PraiseModel.PraiseHolder.instance;
    }

    public Single<Boolean> checkIsLiked(long uid, long isLikeUid) {

        // handleBeanData unwraps the BooleanResult into its Boolean; on success an IsLikedEvent
        // carries the answer and the uid that was checked. Nothing runs until the caller
        // subscribes.
        return api.isLiked(String.valueOf(uid), String.valueOf(isLikeUid))
                .compose(RxSchedulers.<Boolean>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        EventBus.getDefault().post(new IsLikedEvent(aBoolean, isLikeUid));
                    }
                });

    }

    /**
     * @param likedUid 被点赞人的Uid
     * @param liked    是否被赞
     */
    public Single<String> praiseUser(long likedUid, boolean liked) {
        // Type "1" likes and "2" unlikes, sent with the current user's ticket and uid. A result
        // that is not isSuccess becomes an error carrying the server message, so it reaches
        // doOnError instead of the success branch; a success yields a fixed confirmation text.
        return api.likeFan(AuthModel.get().getTicketCode(), String.valueOf(AuthModel.get().getUid()), liked ? "1" : "2", likedUid + "")
                .flatMap(new Function<BaseResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(BaseResult<String> baseResult) throws Exception {
                        if (baseResult.isSuccess()) {
                            return Single.just(liked ? "点赞成功" : "取消点赞成功");
                        } else {
                            return Single.error(new Throwable(baseResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The room tip is only considered for a like, not an unlike, and only when
                        // the liked user owns the current room; sendRoomFollowTip checks ownership
                        // again itself.
                        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
                        if (roomInfo != null) {
                            long uid = roomInfo.getUid();
                            if (uid == likedUid && liked) {
                                sendRoomFollowTip(likedUid);
                            }
                        }

                        // Asks for the current user's info to be refreshed, then posts PraiseEvent
                        // with the new state and uid; a failure posts a PraiseEvent built from the
                        // error message instead.
                        EventBus.getDefault().post(new RequestCurrentUserInfoEvent());
                        EventBus.getDefault().post(new PraiseEvent(liked, likedUid));
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBus.getDefault().post(new PraiseEvent(throwable.getMessage()));
                    }
                });
    }

    //粉丝关注 需要抓发一个消息 在房间内播报
    @SuppressLint("CheckResult")
    public void sendRoomFollowTip(long likedUid) {
        // Returns quietly unless the liked user owns the room and both the liked user and the
        // current user are in the user cache; no network lookup is made.
        if (!RoomDataManager.getInstance().isRoomOwner(likedUid)) return;
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        UserInfo likedUser = UserRepositoryImpl.get().getUserInfoCached(likedUid);
        if (null == roomInfo || null == likedUser) {
            return;
        }
        long uid = AuthModel.get().getUid();
        UserInfo me = UserRepositoryImpl.get().getUserInfoCached(uid);
        if (null == me) {
            return;
        }
        RoomTipAttachment att = new RoomTipAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER);
        att.setUid(uid);
        att.setNick(me.getNick());
        att.setTargetUid(likedUid);
        att.setTargetNick(likedUser.getNick());
        String sessionId = "";
        sessionId = "" + roomInfo.getRoomId();
        // The tip goes to the chat room whose id is the room id as text.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(sessionId, att);

        // The subscription is not kept, which the CheckResult suppression covers; a non-null sent
        // message is also shown locally through sendLocalTip.
        RoomChatManager.getInstance().sendMessageRx(message, true).subscribe(message1 -> {
            if (message1 == null) {
                return;
            }
            RoomChatManager.getInstance().sendLocalTip(message1);
        });
    }

    /**
     * Every parameter is sent as a query string; likeFan returns a BaseResult with a String,
     * isLiked a BooleanResult.
     */
    interface PraiseApi {

        //点赞取消点赞
        @POST("/fans/like")
        Single<BaseResult<String>> likeFan(@Query("ticket") String ticket,
                                                      @Query("uid") String uid,
                                                      @Query("type") String type,
                                                      @Query("likedUid") String likedUid);


        //查询是否点赞
        @GET("/fans/islike")
        Single<BooleanResult> isLiked(@Query("uid") String uid,
                                 @Query("isLikeUid") String isLikeUid);

    }

    /**
     * The instance and its PraiseApi are created on the first call to get.
     */
    private static final class PraiseHolder {
        public static final PraiseModel instance = new PraiseModel();
    }
}
