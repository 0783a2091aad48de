/*
 * Serves user profiles from three layers: the in-memory userInfoMap, the Realm store behind
 * localSource, and the server endpoints in UserApi. A network result first passes a flatMap that
 * checks the BaseResult. A doOnSuccess then writes the same object to the map, to Realm and
 * sometimes to the static userInfoCache, and posts EventBus events so screens learn of the change.
 * The singleton registers on EventBus in its constructor and reacts to login, logout and refresh
 * requests by reloading or clearing the signed-in user. Synchronous lookups return what is cached
 * and start a background query when nothing is found.
 */
package com.bratevo.pipixiong.model.user;

import com.bratevo.pipixiong.rx.RxSchedulers;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.bratevo.common.CommonUtils;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.gift.GiftWallInfo;
import com.bratevo.pipixiong.event.auth.LogoutEvent;
import com.bratevo.pipixiong.event.user.LoadLoginUserInfoEvent;
import com.bratevo.pipixiong.event.user.NeedCompleteInfoEvent;
import com.bratevo.pipixiong.event.user.OtherUserInfoEvent;
import com.bratevo.pipixiong.event.user.RequestCurrentUserInfoEvent;
import com.bratevo.pipixiong.event.user.RequestUserInfoUpdateErrorEvent;
import com.bratevo.pipixiong.event.user.RequestUserInfoUpdateEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.utils.NobleHelper;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.StringUtils;
import com.bratevo.utils.crypto.DesCipher;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserRepositoryImpl extends BaseModel implements UserRepository {

    /**
     * Holds the last profile loaded by requestUserInfo or updateUserInfo and is cleared on
     * LogoutEvent. requestUserInfo reads it only to decide whether a failed load posts
     * LogoutEvent; getCurrentUser does not read it.
     */
    private UserInfo currentUser;

    /**
     * Proxy for UserApi built by RxNet; every network call in this class goes through it.
     */
    private final UserRepositoryImpl.UserApi api = RxNet.create(UserRepositoryImpl.UserApi.class);

    /**
     * Per-uid memory cache, written only by putCache and read first by getUserInfo. The
     * ConcurrentHashMap lets writes from Rx callbacks and reads from callers proceed without extra
     * locking.
     */
    private Map<Long, UserInfo> userInfoMap = new ConcurrentHashMap<>(new HashMap<Long, UserInfo>());

    /**
     * Realm-backed store; getUserInfo fetches it again if it is ever null.
     */
    private UserLocalSource localSource = RealmUserLocalSource.get();

    /**
     * Loads the signed-in user's profile. A null, failed or empty response becomes an error, and
     * when no user has been loaded yet it also posts LogoutEvent. A profile lacking avatar, nick
     * or phone posts NeedCompleteInfoEvent and errors. Only a complete profile is cached, saved,
     * made currentUser and posted. notify adds LoadLoginUserInfoEvent, which reloadCurrentUser
     * asks for and refreshUserInfo does not.
     */
    private Single<UserInfo> requestUserInfo(final long uid, final boolean notify) {
        return api.queryUser(String.valueOf(uid))
                .flatMap(new Function<BaseResult<UserInfo>, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(BaseResult<UserInfo> result) throws Exception {
                        if (result == null || !result.isSuccess() || result.getData() == null) {
                            if (currentUser == null) {
                                EventBus.getDefault().post(new LogoutEvent());
                            }
                            return Single.error(new Throwable("invalid userInfo"));
                        } else if (result.getData().getAvatar() == null || result.getData().getNick() == null || result.getData().getPhone() == null) {
                            EventBus.getDefault().post(new NeedCompleteInfoEvent());
                            return Single.error(new Throwable("need nick and avatar"));
                        } else {
                            return Single.just(result.getData());
                        }
                    }
                })
                .compose(RxSchedulers.handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // The profile is written to the map and Realm before the events are
                        // posted, so subscribers already find it there.
                        putCache(uid, userInfo);
                        localSource.saveUserInfo(userInfo);
                        currentUser = userInfo;
                        EventBus.getDefault().post(userInfo);
                        if (notify) {
                            EventBus.getDefault().post(new LoadLoginUserInfoEvent());
                        }
                    }
                });
    }

    // Keeps the first instance seen for each uid in the shared cache
    private void cacheUserInfo(UserInfo userInfo) {
        if (userInfo == null) return;
        // indexOfKey is negative when the uid is absent (for example -1 on an empty array), so
        // only unseen uids are stored.
        int index = UserRepository.userInfoCache.indexOfKey(userInfo.getUid());
        if (index < 0) {
            UserRepository.userInfoCache.put(userInfo.getUid(), userInfo);
        }
    }

    /**
     * Lazy-holder singleton: the instance, and with it the EventBus registration, is created on
     * the first call.
     */
    public static UserRepository get() {
        return UserRepositoryImpl.InstanceHolder.INSTANCE;
    }

    // force refresh the userInfo
    private Single<UserInfo> refreshUserInfo(final long uid) {
        // notify false, so no LoadLoginUserInfoEvent is posted; the result still replaces
        // currentUser and is written to the map and Realm.
        return requestUserInfo(uid, false);
    }

    /**
     * Only the currentUser reference is dropped; userInfoMap, userInfoCache and Realm keep the
     * profile, so later lookups by that uid still find it.
     */
    public void clearCurrentUser() {
        currentUser = null;
    }

    /**
     * Loads any user's profile without requestUserInfo's completeness checks. handleBeanData turns
     * the BaseResult into its UserInfo and NobleHelper fills defaults. The result is then written
     * to the map, Realm and userInfoCache and posted as OtherUserInfoEvent. currentUser is never
     * touched here.
     */
    @Override
    public Single<UserInfo> queryUserInfo(final long uid) {
        return api.queryUser(String.valueOf(uid))
                .compose(RxSchedulers.<UserInfo>handleBeanData())
                .compose(RxSchedulers.handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userinfo) throws Exception {
                        // Defaults are applied before caching, so every cached copy and the posted
                        // event carry them.
                        NobleHelper.applyNobleDefaults(userinfo);
                        putCache(uid, userinfo);
                        localSource.saveUserInfo(userinfo);
                        cacheUserInfo(userinfo);
                        EventBus.getDefault().post(new OtherUserInfoEvent(userinfo));
                    }
                });
    }

    /**
     * Deletes one photo of the signed-in user, using the uid and ticket read when this is called.
     * A null or unsuccessful result becomes an error carrying the server message when one exists.
     * On success the user's profile is reloaded in a separate subscription so the caches catch up.
     * The returned Single still emits the delete result, not the new profile.
     */
    @Override
    public Single<BaseResult<String>> deletePhoto(long userPhotoId) {
        String ticket = AuthModel.get().getTicketCode();
        final long uid = AuthModel.get().getUid();
        return api.deletePhoto(ticket, String.valueOf(uid), String.valueOf(userPhotoId))
                .flatMap(new Function<BaseResult<String>, SingleSource<BaseResult<String>>>() {
                    @Override
                    public SingleSource<BaseResult<String>> apply(BaseResult<String> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return Single.just(result);
                        } else {
                            String message = "";
                            if (result != null) {
                                message = result.getMessage();
                            }
                            return Single.error(new Throwable(message));
                        }
                    }
                })
                .compose(RxSchedulers.handleSchedulers())
                .doOnSuccess(new Consumer<BaseResult<String>>() {
                    @Override
                    public void accept(BaseResult<String> stringBaseResult) throws Exception {
                        refreshUserInfo(uid).subscribe();
                    }
                });
    }

    /**
     * Single.create defers the lookup until subscribe time, and a null user becomes an error.
     * getCurrentUser goes through getUserInfo, so a miss also starts a background query; this
     * Single errors anyway instead of waiting for it.
     */
    @Override
    public Single<UserInfo> getCurrentUserInfo() {
        return Single.create(new SingleOnSubscribe<UserInfo>() {
            @Override
            public void subscribe(SingleEmitter<UserInfo> emitter) throws Exception {
                UserInfo userInfo = getCurrentUser();
                if (userInfo == null) {
                    emitter.onError(new Throwable("\u7528\u6237\u4fe1\u606f\u4e3a\u7a7a"));
                } else {
                    emitter.onSuccess(userInfo);
                }
            }
        });
    }

    /**
     * notify true: once the profile is stored, LoadLoginUserInfoEvent tells listeners that the
     * signed-in user has been loaded.
     */
    public void reloadCurrentUser(long uid) {
        requestUserInfo(uid, true).subscribe();
    }


    /**
     * Reloads the uid AuthModel holds now; nothing is requested until the caller subscribes.
     */
    @Override
    public Single<UserInfo> refreshCurrentUser() {
        return refreshUserInfo(AuthModel.get().getUid());
    }

    /**
     * Runs on the main thread for each login event and reloads the signed-in user with notify
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(CommonUtils login) {
        reloadCurrentUser(AuthModel.get().getUid());
    }

    /**
     * With currentUser null, a later failed requestUserInfo posts LogoutEvent again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        clearCurrentUser();
    }

    /**
     * Other components can trigger a refresh without holding this repository; the new profile
     * reaches them through the UserInfo event that requestUserInfo posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCurrentUserInfo(RequestCurrentUserInfoEvent event) {
        refreshCurrentUser().subscribe();
    }

    /**
     * Resolves AuthModel's uid through the caches, not the currentUser field. It returns null for
     * uid 0, and on a cache miss it returns null while a query is started.
     */
    @Override
    public UserInfo getCurrentUser() {
        return getUserInfoCached(AuthModel.get().getUid());
    }

    private UserRepositoryImpl() {
        EventBus.getDefault().register(this);
    }

    // Memory cache first, then the local database; queries the server when missing or forced
    @Override
    public UserInfo getUserInfo(long uid, boolean forceUpdate) {
        if (localSource == null) {
            localSource = RealmUserLocalSource.get();
        }
        // uid 0 returns null without touching either cache or the server.
        if (uid == 0) return null;

        UserInfo user = userInfoMap.get(uid);
        if (user == null) {
            if (localSource == null) {
                localSource = RealmUserLocalSource.get();
            }
            if (localSource == null) return null;
            // A Realm hit is not copied into userInfoMap, so later calls read Realm again until a
            // query fills the map.
            user = localSource.findUserInfo(uid);
        }
        // The query result is not returned here. For example, the first call for uid 42 returns
        // null and starts queryUserInfo. Its success fills userInfoMap and posts
        // OtherUserInfoEvent, so the next call returns the profile from memory.
        if (user == null || forceUpdate) {
            queryUserInfo(uid).subscribe();
        }
        return user;
    }


    /**
     * Skips a uid of 0 or below and null users; a ConcurrentHashMap would throw on a null value.
     */
    private void putCache(long uid, UserInfo user) {
        if (uid > 0 && user != null) {
            userInfoMap.put(uid, user);
        }
    }

    /**
     * Both passwords pass through DesCipher.encryptQuietly and are sent with the signed-in uid and
     * ticket. Success maps to a fixed message string; failure becomes an error carrying the
     * server's message.
     */
    @Override
    public Single<String> modifyPaymentPassword(String oldPsw, String newPsw) {
        String uStr = String.valueOf(AuthModel.get().getUid());
        String oldStr = DesCipher.encryptQuietly(oldPsw);
        String newStr = DesCipher.encryptQuietly(newPsw);
        String ticket = AuthModel.get().getTicketCode();
        return api.modifyPaymentPassword(uStr, oldStr, newStr, ticket)
                .flatMap(new Function<BaseResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(BaseResult<String> stringBaseResult) throws Exception {
                        if (stringBaseResult.isSuccess()) {
                            return Single.just("\u91cd\u7f6e\u6210\u529f");
                        } else {
                            return Single.error(new Throwable(stringBaseResult.getMessage()));
                        }
                    }
                })
                .compose(RxSchedulers.handleSchedulers());
    }

    /**
     * Returns another user's profile, preferring the static userInfoCache. A uid of 0 or below
     * errors at once. A cached uid without force returns immediately with no request; otherwise
     * the server is queried. For example, calling fetchUserInfo(7, false) twice queries once, and
     * the second call is answered from userInfoCache.
     */
    @Override
    public Single<UserInfo> fetchUserInfo(final long uid, boolean force) {
        if (uid <= 0) {
            return Single.error(new Exception("uid\u4e0d\u5408\u6cd5"));
        }
        int index = UserRepository.userInfoCache.indexOfKey(uid);
        if (index >= 0 && !force) {
            return Single.just(UserRepository.userInfoCache.get(uid));
        }
        return api.queryUser(String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResult<UserInfo>, SingleSource<? extends UserInfo>>() {
                    @Override
                    public SingleSource<? extends UserInfo> apply(BaseResult<UserInfo> result) throws Exception {
                        UserInfo userinfo = result.getData();
                        if (userinfo != null) {
                            NobleHelper.applyNobleDefaults(userinfo);
                            putCache(uid, userinfo);
                            localSource.saveUserInfo(userinfo);
                            EventBus.getDefault().post(new OtherUserInfoEvent(userinfo));
                            // cacheUserInfo keeps an existing entry. After a forced fetch,
                            // userInfoCache still holds the older object while userInfoMap and
                            // Realm hold the new one.
                            cacheUserInfo(userinfo);
                            return Single.just(userinfo);
                        } else {
                            // A response without data becomes an error, and nothing is cached.
                            return Single.error(new Exception("\u670d\u52a1\u5668\u8fd4\u56de\u7684userInfo\u5b57\u6bb5\u4e3a\u7a7a"));
                        }

                    }
                });
    }

    /**
     * Same flow as deletePhoto. photoStr is sent with the ticket and uid read now, a null or
     * failed result becomes an error, and success triggers a separate refresh of the signed-in
     * user's profile.
     */
    @Override
    public Single<BaseResult<String>> uploadPhoto(String photoStr) {
        String ticket = AuthModel.get().getTicketCode();
        final long uid = AuthModel.get().getUid();
        return api.uploadPhoto(ticket, photoStr, String.valueOf(uid))
                .flatMap(new Function<BaseResult<String>, SingleSource<BaseResult<String>>>() {
                    @Override
                    public SingleSource<BaseResult<String>> apply(BaseResult<String> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return Single.just(result);
                        } else {
                            String message = "";
                            if (result != null) {
                                message = result.getMessage();
                            }
                            return Single.error(new Throwable(message));
                        }
                    }
                })
                .compose(RxSchedulers.handleSchedulers())
                .doOnSuccess(new Consumer<BaseResult<String>>() {
                    @Override
                    public void accept(BaseResult<String> stringBaseResult) throws Exception {
                        refreshUserInfo(uid).subscribe();
                    }
                });
    }

    /**
     * Sends userID as the bearId parameter and yields only the unwrapped UserInfo; nothing is
     * cached or posted.
     */
    @Override
    public Single<UserInfo> getSimpleUser(long userID) {
        return api.getSimpleUser(userID)
                .compose(RxSchedulers.handleSchedulers())
                .compose(RxSchedulers.handleBeanData());
    }

    /**
     * Same as getUserInfo without force, so a miss still starts a background query.
     */
    @Override
    public UserInfo getUserInfoCached(long uid) {
        return getUserInfo(uid, false);
    }

    /**
     * Both arguments go to the server as strings; the unwrapped gift list is returned and not
     * cached.
     */
    @Override
    public Single<List<GiftWallInfo>> getGiftWall(long uid, int orderType) {
        return api.getGiftWall(String.valueOf(uid), String.valueOf(orderType))
                .compose(RxSchedulers.<List<GiftWallInfo>>handleBeanData())
                .compose(RxSchedulers.handleSchedulers());
    }

    /**
     * Joins the uids with commas, so ["3", "8"] becomes "3,8". An unsuccessful result becomes an
     * error with the server message. A successful one with an empty list becomes an error with a
     * fixed message. Nothing is cached.
     */
    @Override
    public Single<List<UserInfo>> fetchUserInfoList(List<String> uidList) {
        String uidStr = TextUtils.join(",", uidList);
        return api.fetchUserInfoList(uidStr)
                .flatMap(new Function<BaseResult<List<UserInfo>>, SingleSource<List<UserInfo>>>() {
                    @Override
                    public SingleSource<List<UserInfo>> apply(BaseResult<List<UserInfo>> listBaseResult) throws Exception {
                        if (listBaseResult.isSuccess()) {
                            if (!CollectionUtils.isEmpty(listBaseResult.getData())) {
                                return Single.just(listBaseResult.getData());
                            } else {
                                return Single.error(new Throwable("\u6ca1\u6709\u627e\u5230\u7528\u6237\u4fe1\u606f"));
                            }
                        } else {
                            return Single.error(new Throwable(listBaseResult.getMessage()));
                        }
                    }
                })
                .compose(RxSchedulers.handleSchedulers());
    }

    /**
     * The Single becomes an Observable so that RxHelper.handleIgnoreData can be applied, then
     * turns back into a Single through singleOrError, which fails unless exactly one item is
     * emitted. psw is passed to the password field as given.
     */
    @Override
    public Single<String> setAccountStatus(String psw, int status) {
        return api.setAccountStatus(AuthModel.get().getUid(), psw, status)
                .toObservable().compose(RxHelper.handleIgnoreData()).singleOrError();
    }

    /**
     * Only the new password is encrypted and sent; success maps to a fixed message string.
     */
    @Override
    public Single<String> resetPaymentPassword(String password) {
        String uStr = String.valueOf(AuthModel.get().getUid());
        String encode = DesCipher.encryptQuietly(password);
        String ticket = AuthModel.get().getTicketCode();
        return api.resetPaymentPassword(uStr, encode, ticket)
                .flatMap(new Function<BaseResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(BaseResult<String> stringBaseResult) throws Exception {
                        if (stringBaseResult.isSuccess()) {
                            return Single.just("\u8bbe\u7f6e\u6210\u529f");
                        } else {
                            return Single.error(new Throwable(stringBaseResult.getMessage()));
                        }
                    }
                })
                .compose(RxSchedulers.handleSchedulers());
    }

    /**
     * Sends the edited profile fields, then queries the user again by the uid in the response, so
     * the caches get what queryUser returns rather than the update reply. shareChannel, shareUid,
     * roomUid and shareCode always go as null. On success the reloaded profile becomes
     * currentUser, is cached and saved, and is posted along with RequestUserInfoUpdateEvent. Any
     * failure posts RequestUserInfoUpdateErrorEvent with its message.
     */
    @Override
    public Single<UserInfo> updateUserInfo(UserInfo info) {
        if (StringUtils.isEmpty(String.valueOf(info.getUid()))) {
            return Single.error(new Throwable("empty uid"));
        }

        String ticket = AuthModel.get().getTicketCode();

        // Empty values are sent as null so the server leaves those fields unchanged
        String birth = !StringUtils.isEmpty(info.getBirthStr()) ? String.valueOf(info.getBirthStr()) : null;
        String nick = !StringUtils.isEmpty(info.getNick()) ? info.getNick() : null;
        String signture = !StringUtils.isEmpty(info.getSignture()) ? info.getSignture() : null;
        String userVoice = !StringUtils.isEmpty(info.getUserVoice()) ? info.getUserVoice() : null;
        // voiceDura and gender treat 0 or less as unset: gender 0 goes as null, while gender 2
        // goes as "2".
        String voiceDura = info.getVoiceDura() > 0 ? String.valueOf(info.getVoiceDura()) : null;
        String avatar = !StringUtils.isEmpty(info.getAvatar()) ? info.getAvatar() : null;
        String region = !StringUtils.isEmpty(info.getRegion()) ? info.getRegion() : null;
        // userDesc skips the emptiness check and is sent as it is.
        String userDesc = info.getUserDesc();
        String gender = info.getGender() > 0 ? String.valueOf(info.getGender()) : null;

        return api.updateUser(ticket, String.valueOf(info.getUid()), birth, nick, avatar, gender, null,
                null, null, signture, userVoice, voiceDura, region, userDesc, null)
                .compose(RxSchedulers.<UserInfo>handleBeanData())
                .flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {// reload the updated user
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                        return api.queryUser(String.valueOf(userInfo.getUid()))
                                .compose(RxSchedulers.<UserInfo>handleBeanData());
                    }
                })
                .compose(RxSchedulers.handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userinfo) throws Exception {
                        putCache(userinfo.getUid(), userinfo);
                        localSource.saveUserInfo(userinfo);
                        currentUser = userinfo;
                        EventBus.getDefault().post(userinfo);
                        EventBus.getDefault().post(new RequestUserInfoUpdateEvent());
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBus.getDefault().post(new RequestUserInfoUpdateErrorEvent(throwable.getMessage()));
                    }
                });
    }

    /**
     * bindPhone and verifyCode travel as query parameters; ticket, uid, birth, gender and
     * shareCode go as form fields, with uid taken from AuthModel. The unwrapped UserInfo is
     * neither cached nor posted.
     */
    @Override
    public Single<UserInfo> updateBasicInfo(String bindPhone, String verifyCode, long bearId, String birth, int gender, String shareCode) {
        return api.updateUserWithPhone
                (bindPhone, verifyCode, AuthModel.get().getTicketCode(), AuthModel.get().getUid(), birth, gender, shareCode)
                .compose(RxSchedulers.handleSchedulers())
                .compose(RxSchedulers.<UserInfo>handleBeanData());
    }

    /**
     * The JVM initializes this holder, and so builds the single instance, once and thread-safely
     * on the first get() call.
     */
    private static final class InstanceHolder {
        public static final UserRepository INSTANCE = new UserRepositoryImpl();
    }

    /**
     * Retrofit resolves paths with a leading slash from the host root, and paths without one
     * relative to the base URL's path.
     */
    private interface UserApi {

        @GET("/api/web/user/query")
        Single<BaseResult<UserInfo>> queryUser(@Query("uid") String uid);

        /**
         * @param uids comma-separated uids
         */
        @GET("/api/web/user/list")
        Single<BaseResult<List<UserInfo>>> fetchUserInfoList(@Query("uids") String uids);

        @FormUrlEncoded
        @POST("/api/web/user/updateUser")
        Single<BaseResult<UserInfo>> updateUser(@Field("ticket") String ticket,
                                           @Field("uid") String uid,
                                           @Field("birth") String birth,
                                           @Field("nick") String nick,
                                           @Field("avatar") String avatar,
                                           @Field("gender") String gender,
                                           @Field("shareChannel") String shareChannel,
                                           @Field("shareUid") String shareUid,
                                           @Field("roomUid") String roomUid,
                                           @Field("signture") String signture,
                                           @Field("userVoice") String userVoice,
                                           @Field("voiceDura") String voiceDura,
                                           @Field("region") String region,
                                           @Field("userDesc") String userDesc,
                                           @Field("shareCode") String inviteCode);

        @POST("api/web/user/update")
        @FormUrlEncoded
        Single<BaseResult<UserInfo>> updateUserWithPhone(@Query("bindPhone") String bindPhone,
                                                    @Query("verifyCode") String verifyCode,
                                                    @Field("ticket") String ticket,
                                                    @Field("uid") long bearId,
                                                    @Field("birth") String birth,
                                                    @Field("gender") int gender,
                                                    @Field("inviteCode") String inviteCode
        );

        @POST("api/web/photo/upload")
        Single<BaseResult<String>> uploadPhoto(@Query("ticket") String ticket,
                                          @Query("photoStr") String photoStr,
                                          @Query("uid") String uid);

        @POST("api/web/photo/delPhoto")
        Single<BaseResult<String>> deletePhoto(@Query("ticket") String ticket,
                                          @Query("uid") String uid,
                                          @Query("pid") String pid);

        @POST("/api/web/user/paymentPasswd/modify")
        Single<BaseResult<String>> modifyPaymentPassword(
                @Query("uid") String uid,
                @Query("oldPasswd") String oldEncodePsw,
                @Query("newPasswd") String newEncodePsw,
                @Query("ticket") String ticket);

        @POST("/api/web/user/paymentPasswd/reset")
        Single<BaseResult<String>> resetPaymentPassword(
                @Query("uid") String uid,
                @Query("newPasswd") String newEncodePsw,
                @Query("ticket") String ticket);

        /**
         * Form-encoded; uid and status are sent as numbers.
         */
        @FormUrlEncoded
        @POST("api/web/user/openOrClose")
        Single<BaseResult<JsonElement>> setAccountStatus(@Field("uid") long uid, @Field("password") String encPsw, @Field("status") int status);

        @GET("api/web/giftwall/get")
        Single<BaseResult<List<GiftWallInfo>>> getGiftWall(@Query("uid") String uid, @Query("orderType") String orderType);

        /**
         * The uid is sent under the parameter name bearId.
         */
        @POST("/api/web/user/getSimpleUser")
        Single<BaseResult<UserInfo>> getSimpleUser(
                @Query("bearId") Long uid);

    }
}
