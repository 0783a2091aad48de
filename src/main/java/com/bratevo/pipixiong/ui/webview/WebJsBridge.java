/*
 * Object the page reaches as androidJsObj. Each @JavascriptInterface method is called from page
 * script on the WebView's background bridge thread, so methods that touch views or the web view go
 * through runOnUiThread, or RxBus for the navigation config. The activity reports each page it
 * starts loading through setPageUrl. Methods that read account or device data or open app screens
 * first check fromAppHost, and do nothing or return null for other pages. Some answers go back
 * asynchronously: getUid also calls the page's getMessage, and openFaceLiveness posts a
 * CertificationResultEvent that the activity forwards into the page.
 */
package com.bratevo.pipixiong.ui.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.google.gson.Gson;
import com.bratevo.common.bus.RxBus;
import com.bratevo.net.UriProvider;
import com.bratevo.pipixiong.ActionDispatcher;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.WebJsBeanInfo;
import com.bratevo.pipixiong.event.CertificationResultEvent;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.me.PersonalActivity;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.ui.activity.MallActivity;
import com.bratevo.utils.ChannelUtils;
import com.bratevo.utils.DateUtils;
import com.bratevo.utils.DeviceUtils;
import com.bratevo.utils.PhoneUtils;
import com.bratevo.utils.config.BasicConfig;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.orhanobut.logger.Logger;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 以 androidJsObj 注入网页的 JS 接口
 */
public class WebJsBridge {

    private static final String TAG = "f";
    private WebView webView;
    /**
     * Expected to be an Activity. Several methods cast it to run work on the UI thread or to
     * finish it.
     */
    private Context context;
    private int position;
    /** The page the web view shows, as its client last reported it. */
    private volatile String pageUrl;


    public WebJsBridge(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @JavascriptInterface
    public void contactSomeOne(String uid) {
        if (!fromAppHost()) return;
        P2PMessageActivity.start(context, uid);
    }

    @JavascriptInterface
    public int loadingStatus() {
        // Returns 1 when BasicConfig reports isCheck, else 0. Any page may call it.
        return BasicConfig.INSTANCE.isCheck() ? 1 : 0;
    }

    @JavascriptInterface
    public String getUid() {
        if (!fromAppHost()) return null;
        if (context != null && webView != null) {
            AbsNimLog.i(TAG, "getUid..........................");
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String handleName = "'uid'";
                    // Builds the arguments 'uid',<uid>, so the page's getMessage receives the key
                    // as a quoted string and the uid as a bare literal.
                    final String callBack = handleName + "," + AuthModel.get()
                            .getUid();
                    // Calls on the web view must run on the UI thread, hence the post. The uid is
                    // still returned synchronously below.
                    webView.loadUrl("javascript:getMessage(" + callBack + ")");
                }
            });
        }
        return String.valueOf(AuthModel.get().getUid());
    }

    @JavascriptInterface
    public String getDeviceId() {
        if (!fromAppHost()) return null;
        return DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    @JavascriptInterface
    public String getTicket() {
        if (!fromAppHost()) return null;

        return AuthModel.get().getTicketCode();
    }

    @JavascriptInterface
    public String getChannel() {
        return ChannelUtils.getChannel();
    }

    @JavascriptInterface
    public String getAppVersion() {
        return DateUtils.getVersionName(context.getApplicationContext());
    }

    @JavascriptInterface
    public void closeWebView() {
        if (context != null && webView != null) {
            AbsNimLog.i(TAG, "getUid..........................");
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Finishing the hosting activity closes the page together with its screen.
                    activity.finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void clipboardToPhone(String hint) {
        // Copies the page-supplied text as the primary clip through the application context. Any
        // page may call this.
        ClipboardManager cm = (ClipboardManager) BasicConfig.INSTANCE.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", hint);
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
    }

    @JavascriptInterface
    public void initNav(String navConfig) {
        if (!fromAppHost()) return;
        Log.e(TAG, "initNav: " + navConfig);
        Gson gson = new Gson();
        // Gson maps the JSON into WebJsBeanInfo. A null string yields null info, which the
        // activity's subscriber ignores.
        WebJsBeanInfo info = gson.fromJson(navConfig, WebJsBeanInfo.class);
        // The activity applies this on the main thread, since the bridge thread cannot touch the
        // title bar.
        RxBus.getDefault().post(new WebJsInfoEvent().setInfo(info));
    }

    @JavascriptInterface
    public void initShowNav(final boolean show) {
        if (context != null && webView != null) {
            AbsNimLog.i(TAG, "getUid..........................");
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the web view activity has a title bar that can be shown or hidden this
                    // way.
                    if (context instanceof CommonWebViewActivity) {
                        ((CommonWebViewActivity) context).setTitleBarVisible(show);
                    }
                }
            });
        }

    }

    @JavascriptInterface
    public void jumpAppointPage(String params) {
        if (!fromAppHost()) return;
        Logger.e("jumpAppointPage: " + params);
        // Parsed with fastjson. The router value is turned into a string for ActionDispatcher, as
        // the activity's right-side entry also does.
        WebJsBeanInfo.DataBean dataBean = JSON.parseObject(params, WebJsBeanInfo.DataBean.class);
        ActionDispatcher.dispatch(context, dataBean.getRouterType(), String.valueOf(dataBean.getRouterValue()));
    }

    @JavascriptInterface
    public void openDecorateMallPage(int params) {
        if (!fromAppHost()) return;
        // Zero or negative values open nothing.
        if (params <= 0 ) {
            return;
        }
        MallActivity.Companion.start(context);
    }

    @JavascriptInterface
    public void openSharePage() {
        Log.e(TAG, "openSharePage: ");
    }


    @JavascriptInterface
    public String getDeviceInfo() {
        if (!fromAppHost()) return null;

        // Builds a JSON object with ten fields. ISP type, network type and version code are
        // converted with String.valueOf, so the page receives them as strings rather than numbers.
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("os", "android");
        deviceInfo.put("osVersion", Build.VERSION.RELEASE);
        deviceInfo.put("app", "bear");
        deviceInfo.put("ispType", String.valueOf(PhoneUtils.getIspType(context.getApplicationContext())));
        deviceInfo.put("netType", String.valueOf(PhoneUtils.getNetType(context.getApplicationContext())));
        deviceInfo.put("model", PhoneUtils.getModel());
        deviceInfo.put("appVersion", DateUtils.getVersionName(context.getApplicationContext()));
        deviceInfo.put("appVersionCode", String.valueOf(PhoneUtils.getVersionCode(context.getApplicationContext())));
        deviceInfo.put("deviceId", DeviceUtils.getDeviceId(context.getApplicationContext()));
        deviceInfo.put("channel", ChannelUtils.getChannel());

        return deviceInfo.toJSONString();
    }

    @JavascriptInterface
    public String getRoomUid() {
        RoomInfo info = RoomDataManager.getInstance().roomInfo;
        // Returns null when there is no current room or its uid is 0.
        if (info != null && info.getUid() != 0) {
            return String.valueOf(info.getUid());
        }

        return null;
    }

    @JavascriptInterface
    public boolean startRecode() {
        return true;
    }

    @JavascriptInterface
    public String stopRecode() {
        return null;
    }

    @JavascriptInterface
    public void openChargePage() {
        if (!fromAppHost()) return;
        if (context != null) {
            RechargeActivity.Companion.start(context);
        }

    }

    @JavascriptInterface
    public void openPurse() {
        AbsNimLog.i(TAG, "openPurse：");
    }

    @JavascriptInterface
    public void openFaceLiveness(String verifyToken) {
        if (!fromAppHost()) return;
        Log.d(TAG, "openFaceLiveness() called");
        RPSDK.start(verifyToken, context, (audit, s, s1) -> {
            Log.d(TAG, String.format(Locale.getDefault(), "openFaceLiveness: auit: %s, s: %s, s1: %s", audit, s, s1));
            // Starts at -3 for any verdict not listed below. Pass maps to 2, fail to 1, in audit
            // to 0, not to -1 and exception to -2.
            int status = -3;
            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                status = 2;
                // On pass, the cached user is marked certified at once and a refresh of the
                // current user is started without waiting for its result.
                UserInfo userInfo = UserRepositoryImpl.get().getCurrentUser();
                if (userInfo != null) {
                    userInfo.setCertified(true);
                }
                UserRepositoryImpl.get().refreshCurrentUser().subscribe();
            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                status = 1;
            } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                status = 0;
            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                status = -1;
            } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                status = -2;
            }
            // The activity receives this on the main thread and passes the status to the page's
            // renderByStatus.
            EventBus.getDefault().post(new CertificationResultEvent().setstatus(status));
        });
    }

    @JavascriptInterface
    public void openPersonPage(String uid) {
        if (!fromAppHost()) return;
        AbsNimLog.i(TAG, "openPersonPage：" + uid);

        // An empty uid opens nothing. A non-numeric one fails the parse, prints the stack trace
        // and also opens nothing. openRoom below follows the same rule.
        if (!TextUtils.isEmpty(uid)) {
            try {
                long parseLong = Long.parseLong(uid);
                PersonalActivity.starter.start(context, parseLong);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openRoom(String roomId) {
        if (!fromAppHost()) return;
        AbsNimLog.i(TAG, "openRoom：" + roomId);
        if (!TextUtils.isEmpty(roomId)) {
            try {
                long parseLong = Long.parseLong(roomId);
                RoomActivity.openRoom(context, parseLong);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public String getPosition(){
        // Returns the activity's position as a string, e.g. "1" when no position extra was given.
        return String.valueOf(this.position);
    }


    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Called from onPageStarted before the new page's scripts run, so later checks judge the page
     * now loading.
     */
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Only pages served from the app's own web host may read the account and device or open the
     * app's screens.
     */
    private boolean fromAppHost() {
        // Compares hosts case-insensitively with the host of UriProvider.JAVA_WEB_URL. A null page
        // URL, or one with no host such as about:blank, fails the check.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(UriProvider.JAVA_WEB_URL).getHost());
    }
}
