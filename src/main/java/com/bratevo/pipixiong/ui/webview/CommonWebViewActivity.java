/*
 * Hosts a WebView for the URL passed in the "url" extra. It injects WebJsBridge as androidJsObj
 * and shapes the title bar from what the page requests. onCreate runs initView, then initData,
 * then loads the URL; initData needs the views that initView finds. The bridge sends navigation
 * config over RxBus, which becomes a share button or a right-side text entry. Face-verification
 * results arrive over EventBus and are handed to the page as JavaScript. Page file-chooser
 * requests go through startActivityForResult and are answered in onActivityResult, keyed by the
 * request codes below.
 */
package com.bratevo.pipixiong.ui.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.bratevo.common.bus.RxBus;
import com.bratevo.net.utils.BeanObserver;
import com.bratevo.pipixiong.ActionDispatcher;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.WebJsBeanInfo;
import com.bratevo.pipixiong.event.CertificationResultEvent;
import com.bratevo.pipixiong.event.WebViewRefreshEvent;
import com.bratevo.pipixiong.model.ShareModel;
import com.bratevo.pipixiong.mvp.BaseActivity;
import com.bratevo.pipixiong.ui.dialog.ShareDialog;
import com.bratevo.pipixiong.widge.TitleBar;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonWebViewActivity extends BaseActivity implements ShareDialog.OnShareListener {

    private static final int FILE_CHOOSER_RESULT_CODE = 5173;
    private static final int FILE_CHOOSER_RESULT_LIST_CODE = 5174;
    /**
     * Single-Uri chooser callback, answered in the first branch of onActivityResult. The array
     * callback below is the one onShowFileChooser stores. At most one of each is kept pending.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;

    private WebView webView;
    private ProgressBar progressBar;

    private TitleBar titleBar;
    private TextView rightTitleView;
    private ImageView shareButton;


    private String url;
    /**
     * Simulated load progress shown before the page reports it has finished.
     */
    private int progress;
    private Handler handler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds 3 every 10 ms and stops on reaching 96. From 0 that takes 32 steps, about 320
            // ms, and the bar then waits at 96 until onPageFinished sets 100.
            if (progress < 96) {
                progress = progress + 3;
                progressBar.setProgress(progress);
                handler.postDelayed(progressRunnable, 10);
            }
        }
    };
    private WebJsBeanInfo jsBeanInfo;
    /**
     * Comes from the "position" extra plus one and is readable by pages through the bridge's
     * getPosition. With no extra, pages see "1".
     */
    private int position;
    private CommonWebViewActivity activity;
    private WebChromeClient chromeClient;

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        // Starts the simulated progress before the first load so the bar moves while the page is
        // fetched.
        handler.post(progressRunnable);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setTextZoom(100);
        // The bridge keeps this activity as its context and casts it to Activity to reach the UI
        // thread.
        WebJsBridge webJsBridge = new WebJsBridge(webView,this);
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets an https page load http resources the way older WebViews did. The setting
            // exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Set before the first load so getPosition already has the right value when the page's
        // scripts run.
        webJsBridge.setPosition(position);
        webView.addJavascriptInterface(webJsBridge, "androidJsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // the bridge answers only pages from the app's own web host
                webJsBridge.setPageUrl(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Forces the bar to 100 and hides it. The runnable only ever raises progress to
                // 96, so it does not pull the bar back.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

        });
        chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleBar.setTitle(title);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A still-pending earlier request is answered with null first, so the page sees it
                // as cancelled before the new callback replaces it.
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
                filePathsCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILE_CHOOSER_RESULT_LIST_CODE);
                } catch (ActivityNotFoundException e) {
                    CommonWebViewActivity.this.filePathsCallback = null;
                    return false;
                }
                return true;
            }
        };
        webView.setWebChromeClient(chromeClient);
        if (null != titleBar) {
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.color_333333));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            // The back arrow behaves like the hardware back key: it steps back in web history and
            // finishes only when no history remains.
            titleBar.setLeftClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }

                }
            });
        }

        WebSettings webSettings = webView.getSettings();
        String userAgentString = webSettings.getUserAgentString();
        // Pages can recognise that they run inside this app by this suffix on the user agent.
        userAgentString = userAgentString + "bearAppAndroid";
        webSettings.setUserAgentString(userAgentString);
    }


    private void initView() {
        webView = findViewById(R.id.webview);

        titleBar = findViewById(R.id.title);

        progressBar = findViewById(R.id.progress_bar);
        rightTitleView = findViewById(R.id.tv_title_right);
        shareButton =  findViewById(R.id.img_share);
        // The activity itself is the click listener; onClick handles only the share image.
        shareButton.setOnClickListener(this);

    }

    /**
     * Sets only the url extra, so pages opened this way get position 1.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == filePathCallback) {
                return;
            }
            // Sends null when the chooser was cancelled or returned no intent, otherwise the
            // single returned Uri.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == FILE_CHOOSER_RESULT_LIST_CODE) {
            if (null == filePathsCallback) {
                return;
            }
            // parseResult turns the chooser result into a Uri array, or null on cancel. Clearing
            // the field afterwards is what lets onShowFileChooser accept the next request without
            // cancelling it.
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            filePathsCallback.onReceiveValue(result);
            filePathsCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 分享
            case R.id.img_share:
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setOnShareListener(this);
                shareDialog.show();
                break;
        }
    }


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        initTitleBar("");
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A missing extra becomes an empty string. The refresh handler skips an empty URL.
        if (url == null) {
            url = "";
        }
        Logger.d("打开的网页链接:" + url);
        position = intent.getIntExtra("position", 0);
        position += 1;
        this.activity = this;
        initView();

        initData();

        loadUrl(url);
        // Navigation config from the bridge is posted from the JavaScript bridge thread. Observing
        // on the main thread lets the title-bar views be updated here. The subscription ends at
        // onDestroy.
        RxBus.getDefault().toObservable(WebJsInfoEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    WebJsBeanInfo info = event.getInfo();
                    if (info != null) {
                        this.jsBeanInfo = info;
                        updateRightEntry(info.getData());
                    }
                });
        // Registered here and unregistered in onDestroy, so the refresh and certification handlers
        // receive events only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks stops the runnable from touching the progress bar after destroy.
        // Nulling the handler makes this block run only once.
        if (null != handler) {
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the web history and leaves the activity only when the page cannot
            // go back.
            if (webView.canGoBack() == false) {
                return super.onKeyDown(keyCode, event);
            }
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveNeedRefreshWebView(WebViewRefreshEvent refreshEvent) {
        // Reloads the URL the activity was started with, not the page currently shown.
        if (!StringUtil.isEmpty(url)) {
            loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCertificationResultEvent(CertificationResultEvent event){
        // Passes the int status from the bridge's face-verification mapping (2, 1, 0, -1, -2 or
        // -3) to the page's renderByStatus function.
        webView.evaluateJavascript("renderByStatus("+event.getStatus()+")", null);
    }

    public void setTitleBarVisible(boolean visible) {
        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void updateRightEntry(WebJsBeanInfo.DataBean data) {
        // Branches on the type of the config stored just before by the RxBus subscriber. Other
        // types change nothing. Entries are only ever made visible here, so a later config of a
        // different type adds an entry beside the earlier one.
        switch (jsBeanInfo.getType()) {
            case 2:
                shareButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(data.getTitle());
                // The router value is turned into a string before ActionDispatcher handles the
                // navigation.
                rightTitleView.setOnClickListener(v -> ActionDispatcher.dispatch(CommonWebViewActivity.this, data.getRouterType(), String.valueOf(data.getRouterValue())));
                break;
            case 1:
                rightTitleView.setVisibility(View.VISIBLE);

                rightTitleView.setText(data.getTitle());
                // Opens the entry's link inside this same web view, so back returns to the
                // previous page.
                rightTitleView.setOnClickListener(v -> webView.loadUrl(data.getLink()));
                break;
        }
    }

    @Override
    public void onPlatformShare(Platform platform) {
        // Sharing uses the page's navigation config. Until the page has sent one, picking a
        // platform does nothing.
        if (jsBeanInfo != null) {
            ShareModel.get().shareWebPage(jsBeanInfo.getData(), platform, true)
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onSuccess(String data) {
                            toast(data);
                        }

                        @Override
                        public void onErrorMsg(String message) {
                            toast(message);
                        }
                    });
        }
    }

    public void loadUrl(String url) {
        // Posts to the UI thread so callers on other threads can load a page. When already on the
        // UI thread, runOnUiThread runs the load at once.
        runOnUiThread(() -> webView.loadUrl(url));
    }
}
