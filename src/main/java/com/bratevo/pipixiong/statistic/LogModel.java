/*
 * Collects the app's log paths. It uploads a LogParams entry to Aliyun Log Service with a
 * temporary token, writes entries to local files through AppLogManager on the io scheduler, and
 * posts a map of user data to the server's recordBasicUsers call. The constructor starts an
 * asynchronous public-IP lookup whose result reaches clientIp through IpHandler; until then,
 * uploads are tagged "no ip". The token from TokenApi is cached and reused until an upload fails,
 * so credentials are normally fetched only for the first upload and the first one after a failure.
 */
package com.bratevo.pipixiong.statistic;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.aliyun.sls.android.sdk.utils.IPService;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.model.room.RoomModel;
import com.bratevo.pipixiong.statistic.protocol.LogProtocol;
import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.DateUtils;
import com.bratevo.utils.DeviceUtils;
import com.bratevo.utils.PhoneUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

class LogModel {
    private String clientIp;
    /**
     * Holds LogModel through a WeakReference, so a pending IP message does not keep the model
     * alive. Only the one expected message code is handled; any other code is ignored.
     */
    private static class IpHandler extends Handler {

        private WeakReference<LogModel> logModelRef;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1530101:
                    LogModel logModel = logModelRef.get();
                    if (logModel != null) {
                        // Assumes the IP service puts the address in msg.obj as a String.
                        logModel.clientIp = (String) msg.obj;
                    }
                    break;
            }
        }

        private IpHandler(LogModel logModel) {
            logModelRef = new WeakReference<>(logModel);
        }
    }
    /**
     * Set by sendToAliyun and cleared when an upload fails. While it is set, uploadLog reuses it
     * and fetches no new token.
     */
    private AliyunLogToken cachedToken;
    /**
     * Starts the IP lookup at construction, so it is already under way when the first log is sent.
     */
    LogModel() {
        IpHandler ipHandler = new IpHandler(this);
        IPService.getInstance().asyncGetIp("https://api.ipify.org?format=text", ipHandler);
    }
    /**
     * With a cached token, the upload is sent at once on the calling thread. Otherwise a token is
     * fetched on io, unwrapped from BaseResult and passed on only when non-null. The upload then
     * runs on the main thread. Calls made before any token arrives each start their own fetch.
     */
    void uploadLog(LogParams logParams) {
        if (cachedToken != null) {
            //阿里云Token不为空 直接上传到阿里云
            sendToAliyun(cachedToken, logParams);
        } else {

            RxNet.create(TokenApi.class)
                    .fetchToken()
                    .subscribeOn(Schedulers.io())
                    .map(BaseResult::getData)
                    .filter((Predicate<AliyunLogToken>) token -> token != null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(token -> sendToAliyun(token, logParams));
        }
    }

    /**
     * Caches the token first, so later uploads skip the fetch. A new LOGClient is built on every
     * call, with 15-second connect and socket timeouts, up to 5 concurrent requests and 2 retries.
     */
    private void sendToAliyun(AliyunLogToken aliYunLogToken, LogParams params) {
        cachedToken = aliYunLogToken;

        String OSS_ACCESSKEY_ID = aliYunLogToken.getAccessKeyId();
        String OSS_ACCESSKEY_SECRET = aliYunLogToken.getAccessKeySecret();
        String OSS_AccessToken = aliYunLogToken.getSecurityToken();
        String endPoint = "https://cn-qingdao.log.aliyuncs.com";
        StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(OSS_ACCESSKEY_ID, OSS_ACCESSKEY_SECRET, OSS_AccessToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        LOGClient logClient = new LOGClient(endPoint, credentialProvider, conf);

        // The group topic comes from the entry's KEY_TOPIC value, which must be present because
        // toString is called on it. The topic is then removed so it is not also sent as a field.
        LogGroup logItem = new LogGroup(
                params.GetContent().get(LogProtocol.CommonKey.KEY_TOPIC.getName()).toString(),
                TextUtils.isEmpty(clientIp) ? "no ip" : clientIp);
        params.GetContent().remove(LogProtocol.CommonKey.KEY_TOPIC.getName());
        // These lines change the caller's LogParams in place. They add app version, "android", OS
        // release, device id, phone model and IP (or "no ip") before the entry goes into the
        // group.
        params.PutContent(LogProtocol.CommonKey.KEY_APP_VERSION.getName()
                , DateUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()));
        params.PutContent(LogProtocol.CommonKey.KEY_OS.getName(), "android");
        params.PutContent(LogProtocol.CommonKey.KEY_OS_VERSION.getName(),
                Build.VERSION.RELEASE);
        params.PutContent(LogProtocol.CommonKey.KEY_DEVICE_ID.getName(),
                DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext()));
        params.PutContent(LogProtocol.CommonKey.KEY_PHONE_MODEL.getName(),PhoneUtils.getPhoneModel());
        params.PutContent(LogProtocol.CommonKey.KEY_IP.getName(),!TextUtils.isEmpty(clientIp) ? clientIp : "no ip");
        logItem.PutLog(params);
        try {
            //异步写入
            logClient.asyncPostLog(new PostLogRequest("pipixionglog", "pipixiong-mobile-app-log", logItem)
                    , new CompletedCallback<PostLogRequest, PostLogResult>() {
                        @Override
                        public void onSuccess(PostLogRequest PostLogRequest, PostLogResult result) {
                            if (result.getStatusCode() == 200) {
                                Logger.i("发送阿里云日志成功:" + result);
                            }
                        }

                        @Override
                        public void onFailure(PostLogRequest PostLogRequest, LogException exception) {
                            Logger.i("发送阿里云日志失败:" + exception);
                            cachedToken = null;
                            exception.printStackTrace();
                        }
                    });
        } catch (LogException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs AppLogManager.listLogFiles on io. The emitter never signals, and nothing observes the
     * result.
     */
    void sortLogFiles() {
        Single.create(emitter -> AppLogManager.listLogFiles())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Null or empty entries are skipped. Otherwise the entry is turned into JSON at once on the
     * calling thread, and only the file write is deferred.
     */
    void saveLog(LogParams logParams) {
        if (logParams == null || logParams.GetContent().size() < 1) {
            return;
        }
        writeToFile(JSON.toJSONString(logParams));
    }

    /**
     * The write runs on io. An IOException is printed and dropped, and the emitter never signals
     * either way.
     */
    void writeToFile(String content) {
        Single.create(emitter -> {
            try {
                AppLogManager.writeLog(content);
                Logger.d("写入日志成功:" + content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Returns a cold Single: nothing is deleted until someone subscribes. It then emits the
     * Boolean from AppLogManager.deleteExcessLog.
     */
    Single<Boolean> deleteLogFiles() {
        return Single.<Boolean>create(emitter -> {
                    emitter.onSuccess(AppLogManager.deleteExcessLog());
                }
        ).subscribeOn(Schedulers.io());
    }
    /**
     * A null or empty map gives an immediate error "params == null". Otherwise a successful
     * response emits its data, or the string "成功" when the data is null, since a Single cannot
     * emit null. A failed response becomes an error carrying the server message, and a null
     * response an error "服务器异常".
     */
    Single<Object> sendToServer(Map<String,String> params) {
        if (params != null && params.size()!=0){
            return RoomModel.get()
                    .getApi()
                    .recordBasicUsers(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .flatMap((Function<BaseResult<Object>, SingleSource<? extends Object>>) baseInfoBaseResult -> {
                        if (baseInfoBaseResult != null) {
                            if (baseInfoBaseResult.isSuccess()) {
                                return Single.create((SingleOnSubscribe<Object>) emitter -> emitter.onSuccess(null == baseInfoBaseResult.getData() ? "成功" : baseInfoBaseResult.getData()));
                            } else {
                                return Single.error(new Throwable(baseInfoBaseResult.getMessage()));
                            }
                        } else {
                            return Single.error(new Throwable("服务器异常"));
                        }
                    });
        }else {
            return Single.error(new Throwable("params == null"));
        }
    }

    /**
     * Retrofit interface instantiated by RxNet.create. It issues a GET on the relative path and
     * wraps the token in BaseResult.
     */
    interface TokenApi {
        @retrofit2.http.GET("aliyun/log/gettoken")
        Single<BaseResult<AliyunLogToken>> fetchToken();
    }
}
