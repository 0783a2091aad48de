package com.bratevo.pipixiong;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bratevo.net.UriProvider;
import com.bratevo.pipixiong.bean.room.face.DynamicFaceModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.coremanager.CoreManager;
import com.bratevo.net.utils.Env;
import com.bratevo.net.utils.SharedPreferenceUtils;
import com.bratevo.pipixiong.activity.ActivityLifecycleTracker;
import com.bratevo.pipixiong.floatUtils.AppContextHolder;
import com.bratevo.pipixiong.model.Recharge.RechargeModel;
import com.bratevo.pipixiong.model.chatroom.ChatRoomModel;
import com.bratevo.pipixiong.utils.AppContextUtils;
import com.bratevo.utils.ScreenUtils;
import com.bratevo.utils.config.BasicConfig;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: sets up the configuration, the network layer, Realm and the activity trackers
 * before the first screen opens. The in-process IM stand-in needs no start-up call.
 */
public class PiPiXiongApplication extends Application {
    /** System property that overrides the backend base URL (string resource app_base_url). */
    public static final String KEY_BASE_URL = "pipixiong.baseUrl";

    private static PiPiXiongApplication instance;

    public static PiPiXiongApplication instance() {
        return instance;
    }

    public static PiPiXiongApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        BasicConfig.INSTANCE.setAppContext(this);
        BasicConfig.INSTANCE.setDebuggable(debug);
        AppContextHolder.init(this);
        AppContextUtils.init(this);
        ScreenUtils.INSTANCE.setAppContext(this);
        SharedPreferenceUtils.init(this);

        String baseUrl = System.getProperty(KEY_BASE_URL);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = getString(R.string.app_base_url);
        }
        Env.initEnv(debug ? "debug" : "release", debug);
        UriProvider.initUri(baseUrl, baseUrl, baseUrl);
        AppDirs.init(baseUrl, debug);
        RxNet.init(this, commonParams(), debug);
        CoreManager.init(getCacheDir().getAbsolutePath());
        // okdownload (the update download) takes its context from the provider the manifest
        // declares, which a device starts with the process and Robolectric does not: set it as
        // that provider does
        OkDownloadProvider.context = this;

        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("pipixiong.realm")
                .schemaVersion(1)
                .modules(new AppDataModule())
                .migration(new RealmSchemaMigration())
                .build());

        // Many requests are subscribed without an error callback (e.g. a user query while signed
        // out): their errors are logged instead of ending the process.
        RxJavaPlugins.setErrorHandler(e -> Log.e("PiPiXiongApplication", "unhandled Rx error", e));

        // the face folders and the offline face list, before init info brings the online one
        DynamicFaceModel.get().init();

        // enters the public chat hall whenever the login user's info arrives (an EventBus subscriber)
        ChatRoomModel.get();
        RechargeModel.get(); // fetches the wallet on the login event (an EventBus subscriber)

        // every pull-to-refresh list gets the classic header and footer (the kernel ends a refresh
        // or a load only through them)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        com.bratevo.pipixiong.ActivityLifecycleTracker.Companion.getInstance().registerLifecycle(this);
    }

    /** Parameters every request carries (they take part in the request sign). */
    private Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("app", "bear");
        params.put("model", Build.MODEL);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            params.put("appVersion", info.versionName != null ? info.versionName : "");
        } catch (Exception e) {
            params.put("appVersion", "");
        }
        return params;
    }
}
