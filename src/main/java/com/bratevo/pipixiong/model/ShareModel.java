/*
 * Shares web pages and live rooms to WeChat, WeChat Moments, QQ and QZone through ShareSDK,
 * wrapping each share in an RxJava Single that settles only when the platform listener calls back.
 * A completed share is reported to the server through ShareApi, with the platform mapped to a
 * numeric share type. A room share also posts a share tip into the chat room the user is currently
 * in. The model is a lazily created singleton whose Retrofit proxy is built once, in the
 * constructor.
 */
package com.bratevo.pipixiong.model;

import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bratevo.net.UriProvider;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.pipixiong.AppDirs;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.WebJsBeanInfo;
import com.bratevo.pipixiong.bean.result.ShareRedPacketResult;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomTipAttachment;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;

import retrofit2.http.Query;

/**
 * 分享处理消息相关逻辑
 */
public class ShareModel extends BaseModel implements ModelCore {

    /**
     * Retrofit proxy created by RxNet in the constructor and used only by reportShare.
     */
    private final ShareApi shareApi;

    /**
     * Holder idiom: the JVM initializes SingletonHolder once, on the first call, so every caller
     * gets the same instance.
     */
    public static ShareModel get() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        public static final ShareModel INSTANCE = new ShareModel();
    }

    private ShareModel() {
        shareApi = RxNet.create(ShareApi.class);
    }


    /**
     * Each subscription builds the parameters and shares again. It emits "分享成功" on platform
     * completion, and errors on platform failure, cancel, or a null data or platform.
     */
    public Single<String> shareWebPage(final WebJsBeanInfo.DataBean data, final Platform platform, final boolean isHttps) {

        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> e) throws Exception {
                if (data == null || platform == null) {
                    e.onError(new Throwable("分享失败，请重试"));
                    return;
                }

                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(data.getDesc());
                sp.setTitle(data.getTitle());
                if (isHttps) {
                    // String.replace swaps every "http:" occurrence, so an image URL that is
                    // already https passes through unchanged.
                    sp.setImageUrl(data.getImgUrl().replace("http:", "https:"));
                } else {
                    sp.setImageUrl(data.getImgUrl());
                }
                String shareDataShowUrl = data.getShowUrl();
                // Appends shareUid with the right separator: with uid 5, "a.html" becomes
                // "a.html?shareUid=5", "a.html?" becomes "a.html?shareUid=5", and "a.html?x=1"
                // becomes "a.html?x=1&shareUid=5".
                String shareUrl = "shareUid=" + AuthModel.get().getUid();

                if (shareDataShowUrl.contains("?")) {
                    if (shareDataShowUrl.endsWith("?")) {
                        shareUrl = shareDataShowUrl + shareUrl;
                    } else {
                        shareUrl = shareDataShowUrl + "&" + shareUrl;
                    }
                } else {
                    shareUrl = shareDataShowUrl + "?" + shareUrl;
                }

                sp.setSite(data.getDesc());
                sp.setSiteUrl(shareUrl);
                sp.setTitleUrl(shareUrl);
                sp.setUrl(shareUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // The listener is attached to this Platform object before share is called, so the
                // callbacks can reach this emitter.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The reported URL comes from getLink, not the shown URL. shareUid is
                        // appended only when the link has no "?", so a link that already has a
                        // query is reported unchanged.
                        String shareUrl = data.getLink();
                        if (!shareUrl.contains("?")) {
                            shareUrl += "?shareUid=" + AuthModel.get().getUid();
                        }
                        // sharePageId is 888 when both the configured lottery page and this page's
                        // show URL contain "modules/userDraw/". Otherwise it is 1. Web shares pass
                        // no target uid.
                        if (UriProvider.getLotteryActivityPage().contains("modules/userDraw/")
                                && data.getShowUrl() != null && data.getShowUrl().contains("modules/userDraw/"))
                            reportShare(null, 888, platform, shareUrl);
                        else
                            reportShare(null, 1, platform, shareUrl);
                        // The report is fire-and-forget, so success is emitted without waiting for
                        // the server.
                        e.onSuccess("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        e.onError(new Throwable("分享失败，请重试"));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        e.onError(new Throwable("分享取消"));
                    }
                });

                platform.share(sp);
            }
        });
    }

    /**
     * Builds the share in ShareRoomSubscriber, which uses roomId both as the room and as the uid
     * for the cached user lookup.
     */
    public Single<String> shareRoom(Platform platform, long roomId, String shareUrl, boolean isHttps) {
        return Single.create(new ShareRoomSubscriber(this, roomId, platform, shareUrl));
    }

    @SuppressLint("CheckResult")
    final void sendRoomTip(long shareRoomId) {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        UserInfo shareUser = UserRepositoryImpl.get().getUserInfoCached(shareRoomId);
        if (roomInfo == null || shareUser == null) {
            return;
        }
        long viceId = AuthModel.get().getUid();
        UserInfo viceUserInfo = UserRepositoryImpl.get().getUserInfoCached(viceId);
        if (viceUserInfo == null) {
            return;
        }
        //通知消息
        RoomTipAttachment tipAttachment = new RoomTipAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM);
        tipAttachment.setUid(viceId);
        tipAttachment.setNick(viceUserInfo.getNick());
        tipAttachment.setTargetUid(shareRoomId);
        tipAttachment.setTargetNick(shareUser.getNick());

        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomInfo.getRoomId()), tipAttachment);
        // The message is sent through RoomChatManager. When a non-null message comes back, it is
        // also shown locally through sendLocalTip.
        RoomChatManager.getInstance().sendMessageRx(
                msg, true)
                .subscribe(chatRoomMessage -> {
                    if (null == chatRoomMessage) {
                        return;
                    }
                    RoomChatManager.getInstance().sendLocalTip(chatRoomMessage);
                });
    }

    /**
     * Maps the platform name to shareType 1–4 (WeChat, Moments, QQ, QZone), or 0 for any other
     * platform. It then posts the record on the io scheduler and ignores the result.
     */
    private void reportShare(String targetUid, int sharePageId, Platform platform, String shareUrl) {
        int shareType = 0;
        if (platform.getName().equals(Wechat.NAME)) {
            shareType = 1;
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            shareType = 2;
        } else if (platform.getName().equals(QQ.NAME)) {
            shareType = 3;
        } else if (platform.getName().equals(QZone.NAME)) {
            shareType = 4;
        }
        // Retrofit omits a null @Query value, so web shares send no targetUid parameter.
        shareApi.saveShare(String.valueOf(AuthModel.get().getUid()), targetUid,
                String.valueOf(shareType), sharePageId + "", shareUrl, AuthModel.get().getTicketCode())
                .subscribeOn(Schedulers.io()) //子线程执行网络请求
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //主线程处理请求结果
                .subscribe();

    }


    /**
     * Holds the share arguments so subscribe can build the room share each time the Single is
     * subscribed.
     */
    class ShareRoomSubscriber implements SingleOnSubscribe<String> {

        final ShareModel shareModel;
        final long roomId;
        final Platform platform;
        final String shareUrl;

        ShareRoomSubscriber(ShareModel shareModel, long roomId, Platform platform, String shareUrl) {
            this.shareModel = shareModel;
            this.roomId = roomId;
            this.platform = platform;
            this.shareUrl = shareUrl;
        }

        @Override
        public void subscribe(final SingleEmitter<String> e) throws Exception {

            // The nickname for the share text is looked up in the user cache by roomId. A cache
            // miss or a null platform ends in an error before anything is shared.
            UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(roomId);
            if (userInfo == null || platform == null) {
                e.onError(new Throwable("分享失败，请重试"));
                return;
            }

            Platform.ShareParams sp = new Platform.ShareParams();
            // The text and site strings append the caller-supplied shareUrl field. The link fields
            // below use the locally built page URL instead.
            sp.setText(userInfo.getNick() + "进入我的直播间，这里有你想要的一切！让我们一起飞上天空，一起深潜大海，一起猪猪猪猪猪猪猪猪！！" + shareUrl);
            sp.setTitle("猪猪，为你带来惊喜与快乐~");
            // The local variable hides the field. With uid 7 and room 42, it yields BASE_URL +
            // "app/shareroom/index.html?uid=7&roomuid=42".
            String shareUrl = AppDirs.BASE_URL + "app/shareroom/index.html?uid="
                    + AuthModel.get().getUid()
                    + "&roomuid=" + roomId;
            sp.setSite(userInfo.getNick() + "进入我的直播间，这里有你想要的一切！让我们一起飞上天空，一起深潜大海，一起猪猪猪猪猪猪猪猪！！" + this.shareUrl);
            sp.setSiteUrl(shareUrl);
            sp.setTitleUrl(shareUrl);
            sp.setUrl(shareUrl);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            // The listener gets the locally built URL, so reportShare records the share-room page
            // rather than the caller's URL.
            platform.setPlatformActionListener(new ShareRoomListener(this, shareUrl, e));
            platform.share(sp);
        }

        class ShareRoomListener implements PlatformActionListener {
            final ShareRoomSubscriber subscriber;
            final String shareUrl;
            final SingleEmitter<String> e;

            ShareRoomListener(ShareRoomSubscriber subscriber, String shareUrl, SingleEmitter<String> e) {
                this.subscriber = subscriber;
                this.shareUrl = shareUrl;
                this.e = e;
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Order on completion: post the room tip, report the share with the room id as
                // target, then emit success.
                subscriber.shareModel.sendRoomTip(subscriber.roomId);
                subscriber.shareModel.reportShare(String.valueOf(subscriber.roomId), 1, platform, shareUrl);
                e.onSuccess("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                e.onError(new Throwable("分享失败，请重试"));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                e.onError(new Throwable("分享取消"));
            }
        }
    }


    /**
     * Every field of the share record is sent as a query parameter on a POST to /usershare/save.
     */
    interface ShareApi {

        @retrofit2.http.POST("/usershare/save")
        Single<ShareRedPacketResult> saveShare(@Query("uid") String uid,
                                          @Query("targetUid") String targetUid,
                                          @Query("shareType") String shareType,
                                          @Query("sharePageId") String sharePageId,
                                          @Query("shareUrl") String shareUrl,
                                          @Query("ticket") String ticket);

    }
}
