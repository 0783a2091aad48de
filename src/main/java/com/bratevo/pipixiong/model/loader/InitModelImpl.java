/*
 * Fetches the client start-up configuration from the init endpoint, decrypts its data string with
 * DesCipher, parses it with Gson and hands the values to other stores and managers. A lazily
 * created singleton registers a connectivity receiver in its constructor, and a broadcast arriving
 * with the network up and no request loading starts requestInit(true). A successful reply in
 * requestInit, or one with data in init2, unregisters that receiver. requestInit shares an
 * in-flight Single through loading and pendingRequest, while init2 and fetchInitInfo call the
 * endpoint on their own. applyInitInfo writes the values out and sets the teenagerMode that
 * getTeenagerMode returns.
 */
package com.bratevo.pipixiong.model.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.utils.SharedPreferenceUtils;
import com.bratevo.pipixiong.bean.init.BoxInfo;
import com.bratevo.pipixiong.bean.init.InitInfo;
import com.bratevo.pipixiong.bean.room.face.DynamicFaceModel;
import com.bratevo.pipixiong.AgreementStore;
import com.bratevo.pipixiong.model.setting.SettingModel;
import com.bratevo.pipixiong.model.withdraw.WithdrawModel;
import com.bratevo.pipixiong.msg.publicchat.PublicChatHallDataManager;
import com.bratevo.pipixiong.utils.NobleDataManager;
import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.NetworkUtils;
import com.bratevo.utils.crypto.DesCipher;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;

import java.io.File;
import java.util.concurrent.Future;

/**
 * 初始化
 */
public class InitModelImpl extends BaseModel implements InitModel {
    private final InitApi api;
    private static volatile InitModel instance;
    /**
     * True from the moment requestInit builds a chain until its doFinally runs. It also stops the
     * connectivity receiver from starting another request.
     */
    private boolean loading;
    /**
     * Set by a successful reply in requestInit or init2. Once true, requestInit(false) returns an
     * error instead of calling the server.
     */
    private boolean initialized;
    /**
     * The chain built by the current requestInit call, handed back to callers who arrive while
     * loading is true.
     */
    private Single<BaseResult<String>> pendingRequest;
    /**
     * Changed only by setOpenBoxInfo, and returned as the same object by getBoxInfo.
     */
    private BoxInfo boxInfo = new BoxInfo();
    /**
     * Rebuilt from the open-box fields of each reply that applyInitInfo handles.
     */
    private BoxInfo initBoxInfo;
    /**
     * Stays at the int default of 0 until applyInitInfo copies in a server value.
     */
    private int teenagerMode;
    // 监听网络重连，重连后去执行初始化操作，否则使用默认的配置，例如青少年模式
    private BroadcastReceiver connectivityReceiver;

    private InitModelImpl() {
        api = RxNet.create(InitApi.class);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs for every connectivity broadcast. Skipping while loading keeps a second
                // request from starting next to the one in flight, and true bypasses the
                // initialized check.
                boolean isNetWork = NetworkUtils.isNetworkConnected(context);
                if (!loading && isNetWork) {
                    requestInit(true).subscribe();
                }
            }
        };
        // If registration throws, the exception is swallowed and the model simply gets no
        // automatic request on reconnect.
        try {
            BasicConfig.INSTANCE.getAppContext().registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Downloads the splash picture at its original size through Glide on the io scheduler and
     * stores the local file path in AgreementStore.
     */
    private void preloadSplashImage(String picPath) {
        if (TextUtils.isEmpty(picPath)) return;
        // The download is skipped only when picPath equals the stored splash path and a file
        // exists at that path. Any other case downloads again.
        if (picPath.equals(AgreementStore.getSplashImagePath())) {
            if (new File(picPath).exists()) return;
        }
        Single.create(emitter -> {
            RequestBuilder<File> load = Glide.with(BasicConfig.INSTANCE.getAppContext())
                    .asFile();
            load.load(picPath);
            // 原始尺寸
            Future<File> fileFuture = load.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            try {
                // Blocks until Glide finishes, which is acceptable here because the emitter runs
                // on Schedulers.io().
                File file = fileFuture.get();
                if (file != null) AgreementStore.setSplashImagePath(file.getAbsolutePath());
                emitter.onSuccess(true);
            } catch (Exception e) {
                // Clearing the stored path on failure means the equality check above cannot match,
                // so the next call tries the download again.
                AgreementStore.setSplashImagePath("");
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Double-checked locking on the volatile field, so only the first caller pays for the lock and
     * the constructor runs once.
     */
    public static InitModel get() {
        if (instance == null) {
            synchronized (InitModelImpl.class) {
                if (instance == null) {
                    instance = new InitModelImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void init2() {
        // Fires the init request and handles the reply on the main thread. Nothing is returned, so
        // callers cannot observe completion.
        api.init()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult<String>>() {
                    @Override
                    public void accept(BaseResult<String> baseResult) throws Exception {
                        // Set before the data is checked, so a reply with null data still marks
                        // the model initialized without applying anything.
                        initialized = true;
                        Log.e(getClass().getSimpleName(), "InitialModel--success" + baseResult.getData());
                        if (baseResult.getData() != null) {
                            //解密
                            String dataStr = DesCipher.decrypt(baseResult.getData());
                            InitInfo initInfo = new Gson().fromJson(dataStr, InitInfo.class);
                            if (initInfo.getFaceJson() != null)
                                DynamicFaceModel.get().onReceiveOnlineFaceJson(initInfo.getFaceJson().getJson());
                            if (initInfo != null && initInfo.getExchangeGoldRate() != 0) {
                                SharedPreferenceUtils.setExchangeGoldRate(initInfo.getExchangeGoldRate());
                            }
                            // Unregistering stops later reconnects from triggering requests.
                            // Nulling the field keeps requestInit or a later reply from
                            // unregistering it a second time.
                            if (connectivityReceiver != null) {
                                BasicConfig.INSTANCE.getAppContext().unregisterReceiver(connectivityReceiver);
                                connectivityReceiver = null;
                            }
                            Log.e(getClass().getSimpleName(), initInfo.toString());
                            if (initInfo != null) applyInitInfo(initInfo);
                        }
                        Log.e(getClass().getSimpleName(), "InitialModel--success" + baseResult.getData());
                    }
                });

    }

    @Override
    public int getTeenagerMode() {
        return teenagerMode;
    }

    @Override
    public Single<InitInfo> fetchInitInfo() {
        // Unlike requestInit and init2, this checks isSuccess and turns a failed reply into an
        // error carrying the server message. It neither applies the info nor touches initialized
        // or the receiver.
        return api.init()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseResult<String>, SingleSource<InitInfo>>() {
                    @Override
                    public SingleSource<InitInfo> apply(BaseResult<String> result) throws Exception {
                        return result.isSuccess() ?
                                Single.just(
                                        new Gson().fromJson(
                                                DesCipher.decrypt(result.getData()),
                                                InitInfo.class)
                                )
                                :
                                Single.error(new Throwable(result.getMessage()));
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<BoxInfo> getBoxInfo() {
        // Returns the live boxInfo object, so a later setOpenBoxInfo call also changes what
        // earlier subscribers hold.
        Log.e(InitModelImpl.class.getSimpleName(), boxInfo.toString());
        return Single.just(boxInfo);
    }

    public Single<BaseResult<String>> requestInit(boolean immediately) {
        // While a request is loading, callers get the same Single object instead of a new chain.
        // For example, a second call during the first request returns pendingRequest unchanged.
        if (loading && pendingRequest != null) return pendingRequest;
        // With immediately false and an earlier success, the call fails fast without contacting
        // the server. The connectivity receiver passes true to force a fresh request.
        if (!immediately && initialized)
            return Single.error(new Exception("已经请求成功了!"));
        loading = true;
        return pendingRequest = api.init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        loading = false;
                        pendingRequest = null;
                    }
                })
                .doOnSuccess(new Consumer<BaseResult<String>>() {
                    // Registered after observeOn(mainThread), so the receiver unregistering and
                    // the store writes below run on the main thread.
                    @Override
                    public void accept(BaseResult<String> baseResult) throws Exception {
                        initialized = true;
                        Log.e(getClass().getSimpleName(), "InitialModel--success" + baseResult.getData());
                        if (connectivityReceiver != null) {
                            BasicConfig.INSTANCE.getAppContext().unregisterReceiver(connectivityReceiver);
                            connectivityReceiver = null;
                        }
                        //解密
                        String dataStr = DesCipher.decrypt(baseResult.getData());
                        InitInfo initInfo = new Gson().fromJson(dataStr, InitInfo.class);

                        Log.e(getClass().getSimpleName(), initInfo.toString());
                        if (initInfo != null) applyInitInfo(initInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies each piece of the reply into its store. Most steps run only when their field is
     * present, non-empty or non-zero, so a missing value keeps what was stored before.
     */
    private void applyInitInfo(InitInfo initInfo) {
        if (initInfo == null) return;
        //更新实名认证状态
        if (initInfo.getCertificationType() > 0) SettingModel.get().setValue(initInfo.getCertificationType());

        //协议地址
        AgreementStore.saveInitInfo(initInfo);

        // Records when this reply was applied, in epoch milliseconds.
        AgreementStore.saveInitTime(System.currentTimeMillis());

        //开箱活动
        initInfo.getOpenBoxEnterImage();

        //下载切换表情资源
        if (initInfo.getFaceJson() != null)
            DynamicFaceModel.get().onReceiveOnlineFaceJson(initInfo.getFaceJson().getJson());

        /*
        开屏引导页，图片资源预加载，强缓存在本地
         */
        if (initInfo.getSplashVo() != null) {
            // The splash info is saved before the preload starts, and the preload then records the
            // downloaded file path separately.
            AgreementStore.saveSplashInfo(initInfo.getSplashVo());
            preloadSplashImage(initInfo.getSplashVo().getPict());
        }

        //贵族特权等级
        if (!CollectionUtils.isEmpty(initInfo.getRights())) {
            NobleDataManager.getInstance().saveRights(initInfo.getRights());
        }

        // 贵族图片等资源
        if (initInfo.getNobleResource() != null) {
            NobleDataManager.getInstance().update(initInfo.getNobleResource());
        }

        if (initInfo.getTax() != null) {
            WithdrawModel.get().onTaxInfo(initInfo.getTax());
        }
        // A zero rate is skipped, so the previously stored exchange rate is kept.
        if (initInfo != null && initInfo.getExchangeGoldRate() != 0) {
            SharedPreferenceUtils.setExchangeGoldRate(initInfo.getExchangeGoldRate());
        }

        if (!TextUtils.isEmpty(initInfo.getWebHostName())) {
            AgreementStore.setWebHostName(initInfo.getWebHostName());
        }
        // A new object each time, separate from the boxInfo that getBoxInfo returns.
        initBoxInfo = new BoxInfo();
        initBoxInfo.setOpenBoxSwitch(initInfo.isOpenBoxSwitch());
        initBoxInfo.setOpenBoxSwitchLevelNo(initInfo.getOpenBoxSwitchLevelNo());
        initBoxInfo.setOpenBoxEnterImage(initInfo.getOpenBoxEnterImage());

        Log.e(InitModelImpl.class.getSimpleName(), "--initInfo.getCertificationType---" + initInfo.getCertificationType());

        // 公屏聊天室id
        if (!TextUtils.isEmpty(initInfo.getPublicChatRoomUid())) {
            initInfo.getPublicChatRoomUid();
            PublicChatHallDataManager.get().setPublicChatHallId(initInfo.getPublicChatRoomId());
            PublicChatHallDataManager.get().setPublicChatHallUid(initInfo.getPublicChatRoomUid());
        }

        //青少年模式 :0 普通  1 青少年模式
        teenagerMode = initInfo.getTeenagerMode();

        //版本信息
        if (initInfo.getUpdateUrl() != null && !TextUtils.isEmpty(initInfo.getUpdateUrl().getAndroidUrl())) {
            // Stored under the key "key_update_url" only when the Android URL is non-empty.
            SharedPreferenceUtils.put("key_update_url", initInfo.getUpdateUrl().getAndroidUrl());
        }

        // 服务器域名
        AgreementStore.saveDomainList(initInfo.getDomainList());
    }

    @Override
    public void setOpenBoxInfo(boolean openBoxSwitch, int openBoxSwitchLevelNo, String openBoxEnterImage) {
        // Mutates the shared boxInfo in place rather than replacing it, so every holder of it sees
        // the new values.
        boxInfo.setOpenBoxSwitch(openBoxSwitch);
        boxInfo.setOpenBoxSwitchLevelNo(openBoxSwitchLevelNo);
        boxInfo.setOpenBoxEnterImage(openBoxEnterImage);
    }

    /**
     * The single init endpoint. Its data field is an encrypted string that callers decrypt with
     * DesCipher before parsing it as InitInfo.
     */
    private interface InitApi {
        @GET("/api/web/client/init")
        Single<BaseResult<String>> init();
    }
}
