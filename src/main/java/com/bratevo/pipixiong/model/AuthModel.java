/*
 * Keeps the signed-in account in one shared instance and runs every login path: password, QQ and
 * WeChat. Each login path first gets an AccountInfo from the server, then uses its access token to
 * fetch a TicketInfo. It saves both to AgreementStore, publishes uid and ticket to Constant, and
 * finally logs in to the NIM IM service with the uid and NetEase token. The account and ticket
 * fields are shared state, written on io threads during login and read on the main thread. The
 * order matters: the ticket request reads the current account's access token, and the IM login
 * reads its uid and token. A NIM online-status observer, registered once when the instance is
 * built, re-logs in to IM or wipes the account as the connection state changes.
 */
package com.bratevo.pipixiong.model;

import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bratevo.common.CommonUtils;
import com.bratevo.net.Constant;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.net.utils.OldHttpErrorHandleUtil;
import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.bean.AccountInfo;
import com.bratevo.pipixiong.bean.LinkedInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.ThirdUserInfo;
import com.bratevo.pipixiong.bean.TicketInfo;
import com.bratevo.pipixiong.event.auth.GetCurrentUidEvent;
import com.bratevo.pipixiong.event.auth.KickOutEvent;
import com.bratevo.pipixiong.event.auth.LogoutEvent;
import com.bratevo.pipixiong.exception.AcountCloseException;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.msg.attachment.CustomAttachParser;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.utils.DateUtils;
import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.crypto.DesCipher;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.orhanobut.logger.Logger;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public class AuthModel extends BaseModel {
    /**
     * Written under the class lock in get() and read without it; volatile makes the fully built
     * instance visible to a thread that skips the lock.
     */
    private static volatile AuthModel instance;
    /**
     * Last status pushed by the NIM observer; it stays null until the first event, so isLoggedIn
     * returns false until then.
     */
    private StatusCode statusCode;
    /**
     * Retrofit-style proxy for the private AuthApi interface, created by RxNet when the instance
     * is built.
     */
    private AuthApi authApi = RxNet.create(AuthApi.class);
    /**
     * Package-private. It is loaded from AgreementStore at construction, replaced by server data
     * on each successful login, and reset to an empty object by clearAccount; the constructor
     * guarantees it is not null at first.
     */
    AccountInfo account = AgreementStore.getAccountInfo();
    /**
     * Only the first entry of its ticket list is ever read, through getTicketCode.
     */
    private TicketInfo ticket = AgreementStore.getTicketInfo();
    /**
     * Platform handles from the most recent QQ or WeChat attempt; each attempt overwrites them.
     */
    private Platform qqPlatform;
    private Platform wechatPlatform;
    /**
     * Name, gender and avatar from the last third-party authorization, mirrored into
     * AgreementStore.
     */
    private ThirdUserInfo thirdUserInfo;

    /**
     * Private, so get() is the only way to build it. The null checks let later code such as the
     * status observer and logout2 call account methods without null guards.
     */
    private AuthModel() {
        if (account == null) {
            account = new AccountInfo();
        }
        if (ticket == null) {
            ticket = new TicketInfo();
        }
        // Registers the custom attachment parser when the instance is built, before the status
        // observer is attached on the next line.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        observeOnlineStatus2();
    }

    /**
     * Called only after a successful IM login, in loginNetEase, so notifications start once the
     * user is signed in to IM.
     */
    private void enableNotification() {
        NIMClient.toggleNotification(true);
    }

    /**
     * Attaches one status observer for the life of the instance; the constructor is its only
     * caller, so the observer is never registered twice.
     */
    private void observeOnlineStatus2() {
        Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

            @Override
            public void onEvent(StatusCode code) {
                // Stored before branching so isLoggedIn reflects the newest state even when the
                // code leads to a logout.
                statusCode = code;
                Logger.i("User status changed to: " + code);

                // Every code in this branch ends in logoutAndClear. Only the two kick codes also
                // post KickOutEvent; FORBIDDEN and PWD_ERROR are just logged first.
                if (code.wontAutoLogin()) {
                    // 被踢出、账号被禁、密码错误等情况，自动登录失败
                    switch (code) {
                        case KICKOUT:
                        case KICK_BY_OTHER_CLIENT:
                            EventBus.getDefault().post(new KickOutEvent());
                            break;
                        case FORBIDDEN:
                            Logger.e("被服务器禁止登录");
                            break;
                        case PWD_ERROR:
                            Logger.e("用户名或密码错误");
                            break;
                        default:
                            break;
                    }
                    // Clears the account and ticket, logs out of NIM and posts LogoutEvent, so
                    // listeners see a logout even when the server caused it.
                    AuthModel.get().logoutAndClear();
                } else if (code.shouldReLogin()) {
                    // A uid of 0 means no account is held, for example after a logout, so no retry
                    // is attempted.
                    if (account.getUid() != 0L) {
                        // The retry is subscribed without handlers, so its outcome is not observed
                        // here; later status events drive what happens next.
                        loginNetEase(account).subscribe();
                        //update room queue info
                        RoomChatManager.getInstance().postQueueInfo((RoomQueueInfo) null);
                    }
                }
            }
        };
        // The second argument true registers the observer; passing false to the same call would
        // unregister it.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }


    /**
     * Reads account's access token at call time, so the login flows must assign account before
     * calling this. The issue_type sent is always multi.
     */
    private Single<BaseResult<TicketInfo>> requestTicket() {
        return authApi.getTicketRemote("multi", account.getAccess_token());
    }

    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the instance exists,
     * and the second check inside the lock stops two threads from each building one.
     */
    public static AuthModel get() {
        if (instance == null) {
            synchronized (AuthModel.class) {
                if (instance == null) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }


    /**
     * 自动登录第一步
     * 先利用access_token获取ticket
     */
    public Single<String> autoLogin() {
        // Needs a saved access token; with none it fails at once and no request is made.
        if (account == null || TextUtils.isEmpty(account.getAccess_token())) {
            return Single.error(new Throwable("没有账号信息"));
        }
        // Chain: request the ticket on an io thread, then switch to the main thread for the IM
        // login, then post the event. A server failure at either step reaches the subscriber as an
        // error.
        return requestTicket()
                .flatMap(new Function<BaseResult<TicketInfo>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(BaseResult<TicketInfo> ticketInfoBaseResult) throws Exception {
                        if (!ticketInfoBaseResult.isSuccess()) {
                            return Single.error(new Throwable(ticketInfoBaseResult.getMessage()));
                        }
                        // Kept in memory and persisted, so a restart can read the same ticket back
                        // from AgreementStore.
                        ticket = ticketInfoBaseResult.getData();
                        AgreementStore.saveTicketInfo(ticket);

                        // Pushes ticket and uid into Constant, presumably for later requests;
                        // getTicketCode already sees the new ticket because the field was just
                        // assigned.
                        Constant.INSTANCE.setTicket(getTicketCode());
                        Constant.INSTANCE.setUid(account.getUid());

                        return Single.just("自动登录成功");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String ticketCode) throws Exception {
                        return loginNetEase(account);
                    }
                })
                .doOnSuccess((String s1) -> {
                            EventBus.getDefault().post(new CommonUtils());
                        }
                );
    }

    public long getUid() {
        // Returns 0 when no account is held; callers such as setLoginPassword treat 0 as "not
        // logged in".
        return account == null ? 0 : account.getUid();
    }

    /** 同 {@link #getUid()} */
    public long getCurrentUid() {
        return getUid();
    }

    /** 当前票据（请求参数 ticket），同 {@link #getTicketCode()} */
    public String getTicket() {
        return getTicketCode();
    }

    /**
     * 云信 IM 已登录
     */
    public boolean isImLoggedIn() {
        // Asks NIMClient directly, while isLoggedIn relies on the cached observer status; the two
        // can differ before the first status event.
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    /**
     * 清掉登录缓存的票据（切换服务器环境后要重新登录）
     */
    public void clearLoginCache() {
        // Drops only the ticket and leaves the account in place, so a later autoLogin can fetch a
        // fresh ticket with the stored access token.
        ticket = new TicketInfo();
        AgreementStore.saveTicketInfo(new TicketInfo());
        Constant.INSTANCE.setTicket("");
        Constant.INSTANCE.setUid(0L);
    }

    public String getTicketCode() {
        // Example: with tickets [A, B] the result is A's ticket string; a null ticket, a null list
        // or an empty list all give "".
        if (ticket != null && ticket.getTickets() != null && ticket.getTickets().size() > 0) {
            return ticket.getTickets().get(0).getTicket();
        }
        return "";
    }

    /**
     * 获取手机绑定信息
     */
    public Single<String> getPhoneBindInfo() {
        // Fails without a request when no uid is held, because the uid is the only query
        // parameter.
        if (account == null || account.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        return authApi.isBindPhone(String.valueOf(account.getUid()))
                .flatMap(new Function<BaseResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(BaseResult result) throws Exception {
                        // Only isSuccess is checked and the response data is never read, so the
                        // caller learns only whether the request succeeded.
                        if (!result.isSuccess()) {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                        return Single.just("获取手机绑定信息成功");
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isLoggedIn() {

        // True only while the last observed NIM status is LOGINED; any other status, or none yet,
        // gives false.
        return statusCode == StatusCode.LOGINED;
    }

    /**
     * Only notifies the server with the access token; local account, ticket and IM state are left
     * unchanged, and logoutAndClear clears those separately.
     */
    public Single<String> logout2() {
        Logger.i("logout ~~ ");
        return authApi.logoutRemote(account.getAccess_token()).compose(RxSchedulers.<BaseResult<String>>handleSchedulers())
                .compose(RxSchedulers.<String>handleBeanData());
    }


    public Single<String> loginQq() {
        // The authorization runs inside Single.create, so it starts only when the caller
        // subscribes. The chain then goes third-party authorization, server account and ticket,
        // and finally IM login.
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> emitter) throws Exception {
                qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                // Fails early when the QQ client is not installed or not usable, before any
                // listener is attached.
                if (qqPlatform == null || !qqPlatform.isClientValid()) {
                    // 未安装QQ或者TIM
                    emitter.onError(new Throwable("未安装腾讯QQ或TIM"));
                    return;
                }
                // Removes cached authorization so that showUser always goes through a fresh login
                // instead of reusing an old session.
                if (qqPlatform.isAuthValid()) {
                    qqPlatform.removeAccount(true);
                }

                qqPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only the user-info action emits success. Completion of any other action
                        // emits nothing, and the Single stays pending.
                        if (i == Platform.ACTION_USER_INFOR) {
                            Logger.i("openid:" + platform.getDb().getUserId() + "    unionid:" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                            thirdUserInfo = new ThirdUserInfo();
                            thirdUserInfo.setUserName(platform.getDb().getUserName());
                            thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                            thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                            // Persisted before the server login, so the name and avatar are saved
                            // even if a later step fails.
                            AgreementStore.saveThirdUserInfo(thirdUserInfo);
                            emitter.onSuccess(platform);
                        }

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable("获取QQ登录信息错误"));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable("QQ登录取消"));
                    }
                });
                qqPlatform.SSOSetting(false);
                // Starts fetching the current user's info, which needs authorization first; the
                // result arrives through the listener set above.
                qqPlatform.showUser(null);
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                // openid and unionid come from the platform's local database, filled in during
                // authorization. QQ sends type 2 to the server.
                String openId = platform.getDb().getUserId();
                String unionId = platform.getDb().get("unionid");
                return loginThirdParty(openId, unionId, 2);
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                return loginNetEase(account);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(new CommonUtils());
                    }
                });
    }

    /**
     * 清除账户信息
     */
    public void clearAccount() {
        // Uses empty objects instead of null in memory, so methods that call account.getUid() keep
        // working. Third-party info is stored as null in AgreementStore but held as an empty
        // object here.
        account = new AccountInfo();
        ticket = new TicketInfo();
        thirdUserInfo = new ThirdUserInfo();
        AgreementStore.saveAccountInfo(new AccountInfo());
        AgreementStore.saveTicketInfo(new TicketInfo());
        AgreementStore.saveThirdUserInfo(null);
    }

    /**
     * 登出，并发出登出通知
     */
    public void logoutAndClear() {
        // Local state is wiped before the NIM logout, so LogoutEvent listeners already see an
        // empty account and an empty ticket.
        clearAccount();

        NIMClient.getService(AuthService.class).logout();
        EventBus.getDefault().post(new LogoutEvent());
    }

    public Single<String> loginWechat() {
        // Same flow as loginQq, with the WeChat platform, its own error texts and type 1 for the
        // server login.
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> emitter) throws Exception {
                wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                if (wechatPlatform == null || !wechatPlatform.isClientValid()) {
                    emitter.onError(new Throwable("未安装微信"));
                    return;
                }
                if (wechatPlatform.isAuthValid()) {
                    wechatPlatform.removeAccount(true);
                }
                wechatPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        if (i == Platform.ACTION_USER_INFOR) {
                            Logger.i("openid" + platform.getDb().getUserId() + "unionid" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                            thirdUserInfo = new ThirdUserInfo();
                            // Only the WeChat path sets a platform label on the saved third-party
                            // info.
                            thirdUserInfo.setPlatform("微信");
                            thirdUserInfo.setUserName(platform.getDb().getUserName());
                            thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                            thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                            AgreementStore.saveThirdUserInfo(thirdUserInfo);
                            emitter.onSuccess(platform);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable("获取微信信息失败"));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable("微信登录取消"));
                    }
                });
                wechatPlatform.SSOSetting(false);
                wechatPlatform.showUser(null);
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                String openId = platform.getDb().getUserId();
                String unionId = platform.getDb().get("unionid");

                return loginThirdParty(openId, unionId, 1);
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                return loginNetEase(account);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        EventBus.getDefault().post(new CommonUtils());
                    }
                });
    }

    /**
     * 重置密码
     */
    public Single<String> resetPassword(String phone, String code, String pwd) {
        // The request is made with blockingGet inside create, running on the io thread chosen
        // below. Network exceptions are turned into a readable message by OldHttpErrorHandleUtil.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    // The new password goes through encryptPassword, which returns an empty string
                    // if DES encryption throws.
                    BaseResult result = authApi.resetPasswordRemote(phone, code, encryptPassword(pwd)).blockingGet();
                    if (!result.isSuccess()) {
                        emitter.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    emitter.onSuccess("重置密码成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 验证验证码
     */
    public Single<BaseResult<String>> verifyCode(String phone, String verifyCode) {
        // Returns the raw server result without checking isSuccess, so the caller must inspect the
        // code and message itself.
        return authApi.sendVerifyCode(phone, verifyCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Catches any exception from DesCipher, prints it and returns ""; callers do not check for
     * that empty value.
     */
    private String encryptPassword(String pwd) {
        String encryptPwd = "";

        try {
            encryptPwd = DesCipher.encrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptPwd;
    }

    /**
     * 设置登录密码
     */
    public Single<String> setLoginPassword(String phone, String newPwd) {
        // Needs both a uid and a ticket; if either is missing it fails before any request is made.
        if (getUid() == 0) {
            return Single.error(new Throwable("没有uid"));
        }
        if (TextUtils.isEmpty(getTicketCode())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        // The uid is sent twice: as the pub_uid header and as the uid query value, along with the
        // current ticket code.
        return authApi.setPassword(getUid(), phone, newPwd, String.valueOf(getUid()), getTicketCode())
                .flatMap(new Function<BaseResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(BaseResult<String> s) throws Exception {
                        if (s.isSuccess()) {
                            return Single.just("设置登录密码成功");
                        } else {
                            return Single.error(new Throwable(s.getMessage()));
                        }
                    }
                })
                .compose(new Transformer());

    }

    /**
     * 修改登录密码
     */
    public Single<String> changeLoginPassword(String phone, String oldPwd, String newPwd) {
        // Checks only for a ticket. The uid comes from the singleton and is 0 when no account is
        // held.
        if (TextUtils.isEmpty(getTicketCode())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        return authApi.modifyPassword(get().getUid(), phone, oldPwd, newPwd, getTicketCode())
                .flatMap(new Function<BaseResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(BaseResult<String> s) throws Exception {
                        if (s.isSuccess()) {
                            return Single.just("修改登录密码成功");
                        } else {
                            return Single.error(new Throwable(s.getMessage()));
                        }
                    }
                })
                .compose(new Transformer());

    }

    /**
     * 密码登录
     */
    public Single<String> loginByPassword(String phone, String password) {
        // Two blocking steps run one after the other on an io thread: first the OAuth token, which
        // yields the account, then the ticket. An error at either step stops the chain before the
        // IM login.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    // The phone number is sent both as phone and as username, with grant_type
                    // password, the encrypted password and the app's version name.
                    BaseResult<AccountInfo> accountResult = authApi.requestOauthToken(phone, DateUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()), "CLIENT_ID_PLACEHOLDER", phone,
                            encryptPassword(password), "password", "CLIENT_SECRET_PLACEHOLDER").blockingGet();
                    if (!accountResult.isSuccess()) {
                        // A 406 code becomes AcountCloseException, carrying the server message,
                        // date and reason; any other failure becomes a plain Throwable with the
                        // message.
                        if (accountResult.getCode() == 406) {
                            emitter.onError(new AcountCloseException(accountResult.getMessage(),
                                    accountResult.getDate(),
                                    accountResult.getReason()));
                        } else {
                            emitter.onError(new Throwable(accountResult.getMessage()));
                        }
                        return;
                    }
                    // Assigned before requestTicket runs, because that call reads account's access
                    // token. If the ticket step then fails, the new account stays saved while the
                    // old ticket remains.
                    account = accountResult.getData();
                    Constant.INSTANCE.setUid(account.getUid());
                    AgreementStore.saveAccountInfo(account);
                    // Posted from the io thread, as soon as the uid is known and before the ticket
                    // is fetched.
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception e) {
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                try {
                    BaseResult result = requestTicket().blockingGet();

                    if (!result.isSuccess()) {
                        emitter.onError(new Throwable(result.getMessage()));
                        return;
                    }

                    // The cast is needed because result is a raw BaseResult; requestTicket
                    // declares TicketInfo data.
                    ticket = (TicketInfo) result.getData();
                    Constant.INSTANCE.setTicket(getTicketCode());
                    Constant.INSTANCE.setUid(account.getUid());
                    AgreementStore.saveTicketInfo(ticket);
                } catch (Exception e) {
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                emitter.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                return loginNetEase(account);
            }
        })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(new CommonUtils());
                    }
                });

    }

    /**
     * 绑定手机
     */
    public Single<String> bindPhone(String phone, String newPwd) {
        // Only the uid is checked. The ticket code may be "", and the newPwd argument is sent as
        // the code query value.
        if (account == null || account.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        return authApi.bindPhoneRemote(String.valueOf(account.getUid()), phone, newPwd, getTicketCode())
                .flatMap(new Function<BaseResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(BaseResult s) throws Exception {
                        if (!s.isSuccess()) {
                            return Single.error(new Throwable(s.getMessage()));
                        } else {
                            return Single.just("绑定手机成功");
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Single<String> loginThirdParty(String openId, String unionId, int type) {
        // The channel comes from LinkedInfoModel. A missing LinkedInfo or an empty channel gives
        // null, and Retrofit leaves null query values out of the request.
        LinkedInfo linkedInfo = LinkedInfoModel.get().getLinkedInfo();
        String channel = linkedInfo == null || StringUtil.isEmpty(linkedInfo.getChannel()) ? null : linkedInfo.getChannel();

        // Mirrors the two blocking steps of loginByPassword. Constant's uid is set only in the
        // ticket step here, after the ticket arrives.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    BaseResult<AccountInfo> result = authApi.thirdPartyLogin(openId, unionId, String.valueOf(type), channel).blockingGet();
                    if (!result.isSuccess()) {
                        //账号被关闭
                        if (result.getCode() == 406) {
                            emitter.onError(new AcountCloseException(result.getMessage(),
                                    result.getDate(),
                                    result.getReason()));
                        } else {
                            emitter.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    account = result.getData();
                    AgreementStore.saveAccountInfo(account);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception e) {
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                try {
                    BaseResult result = requestTicket().blockingGet();

                    if (!result.isSuccess()) {
                        emitter.onError(new Throwable(result.getMessage()));
                        return;
                    }

                    // The cast is needed because result is a raw BaseResult. The ticket is
                    // persisted after Constant is updated.
                    ticket = (TicketInfo) result.getData();
                    Constant.INSTANCE.setTicket(getTicketCode());
                    Constant.INSTANCE.setUid(account.getUid());

                    AgreementStore.saveTicketInfo(ticket);
                } catch (Exception e) {
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                emitter.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注册账户
     */
    public Single<String> register(String phone, String code, String verifyCode, String password) {
        // Uses the same channel lookup as loginThirdParty. On success it only reports the result:
        // the returned data is ignored and no login is performed.
        LinkedInfo linkedInfo = LinkedInfoModel.get().getLinkedInfo();
        String channel = linkedInfo == null || StringUtil.isEmpty(linkedInfo.getChannel()) ? null : linkedInfo.getChannel();

        return authApi.registerRemote(phone, code, encryptPassword(password), verifyCode, channel)
                .flatMap(new Function<BaseResult<TicketInfo>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(BaseResult<TicketInfo> result) throws Exception {
                        if (!result.isSuccess()) {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                        return Single.just("注册成功");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取图片验证码
     */
    public Single<ResponseBody> fetchCaptcha(String phone, long timestamp, String nonce, String signature) {
        // Returns the raw streamed body of the captcha image; the caller reads it and must close
        // it.
        return authApi.getCaptchaImage(phone, timestamp, nonce, signature).compose(RxSchedulers.<ResponseBody>handleSchedulers());
    }

    /**
     * Logs in to IM with the uid as a string and the account's NetEase token; a null account fails
     * at once.
     */
    private Single<String> loginNetEase(AccountInfo account) {
        if (account == null) {
            return Single.error(new Throwable("没有账户信息"));
        }
        Logger.i("account:" + account.getUid());
        final LoginInfo loginInfo = new LoginInfo(String.valueOf(account.getUid()), account.getNetEaseToken());
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // On success it sets the UIKit account, builds the data and image caches,
                        // turns on notifications and enables mixed push before emitting.
                        NimUIKit.setAccount(param.getAccount());
                        DataCacheManager.buildDataCacheAsync();
                        NimUIKit.getImageLoaderKit().buildImageCache();
                        // 启动通知
                        enableNotification();

                        Log.e("AuthModel", "onSuccess: ready to open push");
                        // The push-enable result is only logged. The Single succeeds on the next
                        // statement without waiting for it.
                        NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallbackWrapper<Void>() {
                            @Override
                            public void onResult(int code, Void result, Throwable exception) {
                                Log.e("AuthModel", "onResult() called with: code = [" + code + "], result = [" + result + "], exception = [" + exception + "]");
                            }
                        });
                        emitter.onSuccess("IM登录成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.e("AuthModel", "失败错误码：" + code);
                        // Failure codes and exceptions become Throwables whose messages carry the
                        // code or the exception text.
                        emitter.onError(new Throwable("IM登录失败错误码：" + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.e("AuthModel", "失败异常信息：" + exception.toString());
                        emitter.onError(new Throwable("IM登录失败异常信息：" + exception.toString()));
                    }
                });
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit interface. Paths with a leading slash resolve from the host root, and paths without
     * one resolve relative to the base URL's path.
     */
    private interface AuthApi {
        //获取票据
        @GET("/oauth/ticket")
        Single<BaseResult<TicketInfo>> getTicketRemote(@Query("issue_type") String issueType,
                                                       @Query("access_token") String access_token);


        //第三方身份登陆
        @POST("/api/oauth/account/third/login")
        Single<BaseResult<AccountInfo>>
        thirdPartyLogin(@Query("openid") String openId, @Query("unionid") String unionid, @Query("type") String type, @Query("linkedmeChannel") String linkedmeChannel);


        //注册接口
        @POST("api/oauth/account/register")
        Single<BaseResult<TicketInfo>> registerRemote(@Query("phone") String phone,
                                                      @Query("smsCode") String smsCode,
                                                      @Query("password") String password,
                                                      @Query("verifyCode") String verifyCode,
                                                      @Query("linkedmeChannel") String linkedmeChannel);

        //账号退出登录
        @FormUrlEncoded
        @POST("api/oauth/account/logout")
        Single<BaseResult<String>> logoutRemote(@Field("access_token") String token);


        //获取登录token
        @GET("/oauth/token")
        Single<BaseResult<AccountInfo>> requestOauthToken(@Query("phone") String phone,
                                                          @Query("version") String version,
                                                          @Query("client_id") String clientId,
                                                          @Query("username") String username,
                                                          @Query("password") String password,
                                                          @Query("grant_type") String grantType,
                                                          @Query("client_secret") String clientSecret);

        //设置登录密码
        @POST("/api/oauth/account/pwd/set")
        Single<BaseResult<String>>
        setPassword(@Header("pub_uid") Long pub_uid, @Query("phone") String phone, @Query("newPwd") String newPwd,
                    @Query("uid") String uid, @Query("ticket") String ticket
        );

        //获取手机是否已绑定
        @GET("/user/isBindPhone")
        Single<BaseResult> isBindPhone(@Query("uid") String uid);

        //绑定手机
        @POST("/api/web/user/bindPhone")
        Single<BaseResult> bindPhoneRemote(@Query("uid") String uid,
                                           @Query("phone") String phone,
                                           @Query("code") String code,
                                           @Query("ticket") String ticket
        );

        //修改登录密码
        @POST("/api/oauth/account/pwd/modify")
        Single<BaseResult<String>> modifyPassword(@Header("pub_uid") Long pub_uid,
                                                  @Query("phone") String phone,
                                                  @Query("pwd") String pwd,
                                                  @Query("newPwd") String newPwd,
                                                  @Query("ticket") String ticket);


        /**
         * 重置密码
         */
        @POST("/api/oauth/account/pwd/reset")
        Single<BaseResult> resetPasswordRemote(@Query("phone") String phone,
                                               @Query("smsCode") String smsCode,
                                               @Query("newPwd") String newPwd);

        /**
         * Backs verifyCode; both values go in the query string of a POST.
         */
        @POST("api/oauth/account/verifyCode")
        Single<BaseResult<String>> sendVerifyCode(@Query("phone") String phone,
                                                  @Query("verifyCode") String verifyCode);

        /**
         * 获取图片验证码
         */
        @POST("api/oauth/account/image")
        @Streaming
        Single<ResponseBody> getCaptchaImage(@Query("phone") String phone,
                                             @Query("timestamp") long timestamp,
                                             @Query("nonce") String nonce,
                                             @Query("sign") String signature);
    }
}
