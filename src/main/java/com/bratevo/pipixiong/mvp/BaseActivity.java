/*
 * Base screen for the app's activities, giving the window, title bar, toast, keyboard, permission,
 * status-page and full-server gift behaviour they share. In onCreate it sets the window
 * background, status bar and orientation, then registers the activity with CoreManager and
 * ActivityLifecycleTracker. While resumed, two listeners are active: a NIM SDK broadcast observer
 * and an RxBus string stream. Broadcast gift entries are queued in giftList and shown one at a
 * time through giftDialog, whose dismiss listener chains to the next entry. Status fragments go
 * into the R.id.status_layout container under STATUS_TAG. Key, menu and activity-result events are
 * offered to the visible BaseFragment before this class handles them.
 */
package com.bratevo.pipixiong.mvp;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratevo.net.coremanager.CoreManager;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.activity.ActivityLifecycleTracker;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.bratevo.pipixiong.bean.BaseProtocol;
import com.bratevo.pipixiong.login.AddUserInfoActivity;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.permission.EasyPermissions;
import com.bratevo.pipixiong.permission.PermissionActivity;
import com.bratevo.pipixiong.receiver.ConnectiveChangedReceiver;
import com.bratevo.pipixiong.statistic.StatisticManager;
import com.bratevo.pipixiong.widge.DefaultToolBar;
import com.bratevo.pipixiong.widge.LoadMoreFooter;
import com.bratevo.pipixiong.widge.TitleBar;
import com.bratevo.pipixiong.widge.dialog.AllServiceGiftDialog;
import com.bratevo.pipixiong.widge.dialog.AllServiceGiftLevelOneDialog;
import com.bratevo.pipixiong.widge.dialog.AllServiceGiftLevelThreeDialog;
import com.bratevo.pipixiong.widge.dialog.AllServiceGiftLevelTwoDialog;
import com.bratevo.pipixiong.widge.nodata.AbsStatusFragment;
import com.bratevo.pipixiong.widge.nodata.NoDataFragment;
import com.bratevo.common.bus.RxBus;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.ActivityUtils;
import com.bratevo.utils.ActivityWindowUtils;
import com.bratevo.utils.KeyboardUtils;
import com.bratevo.utils.NetworkUtils;
import com.bratevo.utils.ToastUtils;
import com.bratevo.utils.cache.CacheLogger;
import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.crypto.DesCipher;
import com.bratevo.utils.dialog.DialogManager;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity
 */
public abstract class BaseActivity extends UI implements
        ConnectiveChangedReceiver.ConnectiveChangedListener, View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Tag under which showNoData adds its status fragment, so that hideStatus can find and remove
     * it later.
     */
    private static final String STATUS_TAG = "STATUS_TAG";

    private static final Object TAG = "BaseActivity";

    /**
     * Request code that checkPermission passes to EasyPermissions.requestPermissions; the system
     * returns it to onRequestPermissionsResult.
     */
    protected static final int RC_PERM = 123;

    /**
     * Set by initTitleBar from the layout view with id title_bar. It is null when the layout has
     * no such view, and the init methods then return without styling anything.
     */
    protected TitleBar mTitleBar;
    protected DefaultToolBar mToolBar;
    /**
     * Static, so every instance and subclass shares one value; it holds a string resource id that
     * starts as ask_again.
     */
    protected static int reSting = R.string.ask_again;

    /**
     * Assigned to this in onCreate, so it is null before onCreate runs.
     */
    protected Context context;

    /**
     * Created lazily and then reused, so the object unregistered in onPause is the same one
     * registered in onResume.
     */
    private BroadcastObserver observer;

    /**
     * Whether the status bar shows dark text; screens with a dark top override it.
     */
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * View set-up hook for subclasses that call it from onCreate.
     */
    protected void initViews() {
    }

    protected boolean shouldConfigStatusBar() {
        return true;
    }

    /**
     * Read once in onCreate: true locks the screen to portrait, false leaves the orientation
     * unspecified.
     */
    protected boolean isNeedSetOrientation() {
        return true;
    }

    protected void updateBottomBar(boolean show) {

    }

    /**
     * onCreate treats a positive result as a drawable resource id for the window background. The
     * default 0 keeps the theme's background.
     */
    protected int setBgColor() {
        return 0;
    }

    /**
     * Stored by checkPermission. It is called straight away when the permissions are already held,
     * and otherwise from onPermissionsAllGranted.
     */
    private PermissionActivity.PermissionListener mListener;
    /**
     * Created in onCreate, then disposed and set to null in onDestroy, so a subclass that adds to
     * it after onDestroy gets a null reference.
     */
    protected CompositeDisposable mCompositeDisposable;

    /**
     * Holds the activity only through a WeakReference, so the observer registered with the SDK
     * does not by itself keep the activity reachable.
     */
    private static class BroadcastObserver implements Observer<BroadcastMessage> {

        private WeakReference<BaseActivity> mReference;

        BroadcastObserver(BaseActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        /**
         * Each failed filter returns silently: a null message, empty content, a collected or
         * finishing/destroyed activity, content that is not JSON, or a missing or empty "body".
         * For example, the content {"body":"{...}"} passes the string {...} to
         * onReceivedNimBroadcastMessage.
         */
        @Override
        public void onEvent(BroadcastMessage message) {
            if (message == null) {
                return;
            }
            String content = message.getContent();
            Logger.d("全局广播:" + content);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            BaseActivity activity = mReference.get();

            if (activity == null) {
                return;
            }

            if (!activity.isValid()) {
                return;
            }

            JSONObject jsonObject = null;
            try {
                // A parse failure is swallowed and leaves jsonObject null, which the next check
                // turns into an early return.
                jsonObject = JSON.parseObject(content);
            } catch (Exception igonred) {
            }
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.containsKey("body")) {
                String body = jsonObject.getString("body");
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                activity.onReceivedNimBroadcastMessage(body);
            }
        }


    }


    /**
     * Parses the body into BaseProtocol and acts only when first is 3, the full-server gift case.
     * Such a message is dropped when the activity is not resumed or when AddUserInfoActivity is on
     * top. Otherwise the data is queued if it has a gift URL, and a second value of 32 decides
     * whether the queue is shown right now.
     */
    protected void onReceivedNimBroadcastMessage(String message) {
        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = JSON.parseObject(message, BaseProtocol.class);
        } catch (Exception ignored) {
        }

        if (baseProtocol == null) {
            return;
        }

        if (baseProtocol.getFirst() == 3) {
            if (!isResume) {
                return;
            }
            // giftList is created lazily here; showGiftDialog reads it without a null check and is
            // reached only after this point.
            if (giftList == null) {
                giftList = new ArrayList<>();
            }
            if (ActivityUtils.isActivityOnTop(getApplicationContext(), AddUserInfoActivity.class.getName())) {
                return;
            }

            int second = baseProtocol.getSecond();

            // The data field is turned into text with String.valueOf and parsed again as a
            // DataBean.
            AllServiceGiftProtocol.DataBean data = JSON.parseObject(String.valueOf(baseProtocol.getData()), AllServiceGiftProtocol.DataBean.class);
            if (data != null && data.getGiftUrl() != null) {
                giftList.add(data);
                // With any other second value the entry stays queued and is shown once a second-32
                // message or a dismiss starts the queue.
                if (second != 32) {
                    return;
                }

                // When no gift dialog is showing, showGiftDialog takes the head of the queue,
                // which may be an older entry rather than the one just added.
                if (giftDialog == null || !giftDialog.isShowing()) {
                    showGiftDialog();
                    return;
                }

                AllServiceGiftProtocol.DataBean bean = giftList.get(0);
                if (bean == null) {
                    return;
                }


                // Dismissing the current dialog fires its dismiss listener, which shows the next
                // queued entry. Example: A is showing and B arrives with second 32, so B is
                // appended, A is dismissed, and the listener shows B.
                if (isValid()) {
                    giftDialog.dismiss();
                }
            }

        }


    }

    /**
     * Called with true from onResume and false from onPause, so broadcasts reach the activity only
     * while it is resumed.
     */
    private void registerNimBroadcastMessage(boolean isRegister) {
        if (observer == null) {
            observer = new BroadcastObserver(this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(observer, isRegister);
    }

    /**
     * Returns whether the network is available and shows a "network bad" toast, using the
     * application context, when it is not.
     */
    public boolean checkNetToast() {
        boolean isNetAvailable = isNetworkAvailable();
        if (!isNetAvailable) {
            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), R.string.str_network_bad);
        }

        return isNetAvailable;
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * 设置状态栏颜色
     */
    private void configStatusBar() {

        // On Lollipop and later the window draws a solid white status bar itself. On KitKat the
        // status bar is made translucent and SystemBarTintManager paints a white tint behind it.
        // Below KitKat nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager statusBarTintManager = new SystemBarTintManager(this);
            statusBarTintManager.setStatusBarTintEnabled(true);
            statusBarTintManager.setNavigationBarTintEnabled(true);
            statusBarTintManager.setStatusBarTintResource(R.color.white);
        }

    }

    /**
     * Reads the platform's internal status_bar_height dimen id through reflection and converts it
     * to pixels. Any failure prints the stack trace and returns 0.
     */
    protected int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            result = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Falls back to the focused view when none is given, and returns without doing anything when
     * nothing has focus.
     */
    public void showIME(View view) {
        if (view == null) {
            view = getCurrentFocus();
            if (view == null) {
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Does nothing when no view has focus, because hiding needs a window token from a view.
     */
    public void hideIME() {
        View view = getCurrentFocus();
        if (view != null) {
            hideIME(view);
        }
    }

    private DialogManager mDialogManager;

    /**
     * Built lazily and made non-cancelable. The same instance serves the RxBus progress dialog and
     * the balance dialog.
     */
    public DialogManager getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
            mDialogManager.setCancelable(false);
        }

        return mDialogManager;
    }

    public void hideIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Replaces every filter already on the EditText with a single LengthFilter, so any earlier
     * input filters are lost.
     */
    public static void setEditTextLengthLimit(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * True only when this activity is on top and the support fragment manager has no added
     * fragment; a null or empty fragment list counts as none.
     */
    public boolean isTopActive() {
        if (isTopActivity()) {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            if (list == null || list.size() == 0) {
                return true;
            }

            for (int i = 0, size = list.size(); i < size; i++) {
                if (list.get(i) != null && list.get(i).isAdded()) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public boolean isTopActivity() {
        return ActivityUtils.isTopActivity(this);
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible.
     */
    public Fragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }

        return null;
    }

    /**
     * The keyboard is hidden first. A showing gift dialog takes the back press; otherwise the
     * normal back handling runs, and any exception it throws is logged instead of propagated.
     */
    @Override
    public void onBackPressed() {
        hideIME();
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismissSafely();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                CacheLogger.error(this, e);
            }
        }
    }

    /**
     * Name of the newest back-stack entry, or null when the back stack is empty.
     */
    public String getTopFragmentName() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            return fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
        } else {
            return null;
        }
    }

    /**
     * POP_BACK_STACK_INCLUSIVE removes the named entry together with every entry above it.
     */
    public void popFragment(String fragmentName) {
        getSupportFragmentManager().popBackStack(fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context and mCompositeDisposable are set right after super.onCreate, so subclasses can
        // use them once their own onCreate has called super.
        super.onCreate(savedInstanceState);
        context = this;
        mCompositeDisposable = new CompositeDisposable();
        f.d.a.a().a(this);

        int bgColor = setBgColor();
        // setBgColor is evaluated a second time when the resource is applied, so an override
        // should return the same value on every call.
        if (bgColor > 0) {
            getWindow().setBackgroundDrawableResource(setBgColor());
        }


        // The status bar set-up of this class (configStatusBar) is the one a steep bar needs.
        if (needSteepStateBar()) {
            configStatusBar();
        }

        setOrientation(isNeedSetOrientation());
        CoreManager.addClient(this);

        // Runs after configStatusBar, so its window settings are applied last.
        StatusBarUtil.transparencyBar(this);

        WeakReference activityRef = new WeakReference<>(this);
        // The tracker receives a WeakReference, so it does not by itself keep the activity
        // reachable.
        ActivityLifecycleTracker.getInstance().pushActivity(activityRef);
    }

    @Override
    protected void onDestroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        // The dismiss listener is cleared before dismiss; otherwise dismissing would try to show
        // the next queued gift on an activity that is being destroyed.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.setOnDismissListener(null);
            giftDialog.dismiss();
            giftDialog = null;
        }

        super.onDestroy();

        CoreManager.removeClient(this);

        BasicConfig.INSTANCE.isDebuggable();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isResume gates gift handling in onReceivedNimBroadcastMessage.
        isResume = true;
        registerNimBroadcastMessage(true);

        StatisticManager.Instance().onResume(this);

        // A new subscription is made on every resume, and bindUntilEvent(PAUSE) ends it on pause,
        // so subscriptions do not pile up. "show" and "hide" drive the progress dialog,
        // "noBanlance" opens the balance dialog, other strings are ignored, and errors are
        // swallowed by the empty handler.
        RxBus.get().toObservable(String.class)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe((Consumer<String>) event -> {
                            if ("show".equals(event)) {
                                getDialogManager().showProgressDialog(this, "加载中...", true);
                            } else if ("hide".equals(event)) {
                                getDialogManager().dismissDialog();
                            } else if ("noBanlance".equals(event)) {
                                showBalanceNotEnoughDialog();
                            }
                        },
                        e -> {
                        });
    }

    private boolean isResume;

    /**
     * isDestroyed needs API 17, hence the annotation.
     */
    @RequiresApi(api = 17)
    protected boolean isValid() {
        return !isFinishing() && !isDestroyed();

    }

    @Override
    protected void onPause() {
        super.onPause();

        isResume = false;
        registerNimBroadcastMessage(false);

        StatisticManager.Instance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives the results together with this activity as the callback target.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Every layout set by resource id gets the default title-bar styling, provided it contains
        // a title_bar view.
        initTitleBar();
    }

    /**
     * Looks up title_bar in the com.jm.ysyy resources, sets it non-immersive, sets the title and a
     * left arrow, and routes the arrow to onLeftClickListener.
     */
    public void initTitleBar(String title) {
        mTitleBar = findViewById(com.jm.ysyy.R.id.title_bar);
        if (mTitleBar == null) {
            return;
        }
        mTitleBar.setTitle(title);
        mTitleBar.setImmersive(false);//自定义状态栏
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_333333));
        mTitleBar.setLeftImageResource(R.drawable.arrow_left);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClickListener();
            }
        });
    }

    public void initTitleBar(int resId) {
        initTitleBar(getString(resId));
    }

    /**
     * The bar is made immersive only on KitKat and later when needSteepStateBar is true; its
     * background is then set to white and its title to dark grey.
     */
    public void initTitleBar() {
        mTitleBar = findViewById(com.jm.ysyy.R.id.title_bar);
        if (mTitleBar == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
            mTitleBar.setImmersive(true);//自定义状态栏
        }

        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_333333));
    }

    /**
     * Toolbar counterpart of initTitleBar(String): a centred title, with the navigation icon
     * routed to onLeftClickListener.
     */
    public void initToolBar(CharSequence title) {
        mToolBar = findViewById(R.id.toolbar);
        if (mToolBar == null) {
            return;
        }
        mToolBar.setCenterTitle(title);
        mToolBar.setNavigationIcon(R.drawable.arrow_left);
        mToolBar.setTitleTextColor(getResources().getColor(R.color.color_333333));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClickListener();
            }
        });
    }

    public void initToolBar(int resId) {
        initToolBar(getString(resId));
    }

    /**
     * Default behaviour for the title-bar and toolbar back arrows; subclasses override it to
     * intercept leaving the screen.
     */
    protected void onLeftClickListener() {
        finish();
    }


    public void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Uses the application context from BasicConfig rather than this activity.
     */
    public void toast(String message, int duration) {
        ToastUtils.showTextToast(BasicConfig.INSTANCE.getAppContext(), message, duration);
    }

    public void toast(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public void toast(int resId, int duration) {
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), resId, duration);
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Uses ActivityWindowUtils.isActivityAlive; the status-page methods below return early when it
     * is false.
     */
    protected boolean checkActivityValid() {
        //该BaseActivity页面被销毁的话就直接返回
        return ActivityWindowUtils.isActivityAlive(this);
    }

    //**************  网络类型变化回调

    @Override
    public void wifiChange2MobileData() {

    }

    @Override
    public void mobileDataChange2Wifi() {

    }

    @Override
    public void change2NoConnection() {
        isTopActive();
    }

    @Override
    public void connectiveWifi() {
        isTopActive();
    }

    @Override
    public void connectiveMobileData() {
        isTopActive();
    }

    //==================网络类型变化回调 End========================

    @Override
    public void onClick(View v) {

    }

    // 获取到权限
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    //全部获取到权限
    @Override
    public void onPermissionsAllGranted() {
        // Reached through the EasyPermissions callbacks; it runs the listener saved by the last
        // checkPermission call.
        if (mListener != null) {
            mListener.superPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Shows a dialog with the permission tip and setting/cancel buttons for the denied
        // permissions.
        EasyPermissions.showPermissionDeniedDialog(this, getString(R.string.perm_tip),
                R.string.setting, R.string.cancel, null, list);
    }

    public void showLoginDialog() {
        KeyboardUtils.hideKeyboard(this);
    }

    public void showLoading() {
        showLoading(0, 0);
    }

    public void showLoading(View v) {
        showLoading(v, 0, 0);
    }

    @SuppressLint("ResourceType")
    public void showLoading(int flatBg, int imgRes) {
        // Returns without doing anything once the activity is no longer alive.
        if (!checkActivityValid()) {
            return;
        }

        View contentView = findViewById(R.id.status_layout);
        if (contentView != null && contentView.getId() > 0) {
            return;
        }
        CacheLogger.info(this, "devuser, had not set layout id ");
    }

    public void showLoading(View v, int flatBg, int imgRes) {

    }

    @SuppressLint("ResourceType")
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }

        View contentView = findViewById(R.id.status_layout);
        if (contentView != null && contentView.getId() > 0) {
            return;
        }
        CacheLogger.info(this, "devuser, had not set layout id ");
    }

    public void showNoData() {
        showNoData(0, "");
    }

    public void showNoData(View v, int imgRes, CharSequence hint) {

    }

    public void showNoData(int imgRes) {
        showNoData(imgRes, "");
    }

    public void showNoData(CharSequence hint) {
        showNoData(0, hint);
    }

    /**
     * Replaces the content of status_layout with a NoDataFragment tagged STATUS_TAG, whose click
     * calls onReloadDate. commitAllowingStateLoss keeps the call from throwing after the state is
     * saved. Example: showNoData("empty") becomes showNoData(0, "empty").
     */
    @SuppressLint("ResourceType")
    public void showNoData(int imgRes, CharSequence hint) {
        if (!checkActivityValid()) {
            return;
        }

        View contentView = findViewById(R.id.status_layout);
        if (contentView != null && contentView.getId() > 0) {
            AbsStatusFragment fragment = NoDataFragment.Companion.newInstance(imgRes, hint);
            fragment.setClickListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(contentView.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
        } else {
            CacheLogger.info(this, "devuser, had not set layout id ");
            return;
        }
    }

    /**
     * A new listener is made on each call, and it routes clicks to onReloadDate.
     */
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadDate();
            }
        };
    }

    public void onReloadDate() {

    }

    public void showReload() {
        showReload(0, 0);
    }

    public void showReload(View v, int imgRes, int flatBg) {

    }

    @SuppressLint("ResourceType")
    public void showReload(int imgRes, int flatBg) {
        if (!checkActivityValid()) {
            return;
        }

        View contentView = findViewById(R.id.status_layout);
        if (contentView != null && contentView.getId() > 0) {
            return;
        }
        CacheLogger.info(this, "devuser, had not set layout id ");
    }

    /**
     * The loading_more view's parent must be a LoadMoreFooter for the cast to succeed; when the
     * view is missing, the call only logs.
     */
    public void showPageLoading() {
        if (!checkActivityValid()) {
            return;
        }

        View loadMoreView = findViewById(R.id.loading_more);
        if (loadMoreView == null) {
            CacheLogger.info(this, "devuser, showReload more is NULL");
            return;
        }
        ((LoadMoreFooter) loadMoreView.getParent()).showLoading();
    }

    public void showNoLogin() {

    }

    public void showPageError(View v, int type) {

    }

    /**
     * Passes loadType and getLoadMoreListener() to the footer's retry state; getLoadMoreListener
     * returns null unless a subclass overrides it.
     */
    public void showPageError(int loadType) {
        if (!checkActivityValid()) {
            return;
        }

        View loadMoreView = findViewById(R.id.loading_more);
        if (loadMoreView == null) {
            CacheLogger.info(this, "devuser, showReload more is NULL");
            return;
        }

        ((LoadMoreFooter) loadMoreView.getParent()).showRetry(loadType, getLoadMoreListener());
    }

    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    private void setOrientation(boolean isPort) {
        if (isPort) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    /**
     * Removes the STATUS_TAG fragment added by showNoData, and does nothing when none is present.
     */
    public void hideStatus() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The listener is stored before the check so that onPermissionsAllGranted can reach it after
     * an asynchronous request. Permissions already held call the listener at once.
     */
    public void checkPermission(PermissionActivity.PermissionListener listener, int reasonId, String... permissions) {
        mListener = listener;
        if (EasyPermissions.hasPermissions(this, permissions)) {
            if (mListener != null) {
                mListener.superPermission();
            }
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(reasonId),
                    RC_PERM, permissions);
        }
    }

    public void showBalanceNotEnoughDialog() {
        // Pressing OK opens RechargeActivity from this activity.
        getDialogManager().showOkDialog("余额不足，请充值", true, new DialogManager.ConfirmCallback() {
            @Override
            public void onOk() {
                //充值
                RechargeActivity.Companion.start(BaseActivity.this);
            }
        });
    }

    /**
     * The gift dialog currently shown, if any; giftList is a FIFO queue of pending entries, with
     * index 0 as the head.
     */
    private AllServiceGiftDialog giftDialog;
    private ArrayList<AllServiceGiftProtocol.DataBean> giftList;

    /**
     * Takes the queue head, attaches a dismiss listener that chains to the next entry, removes the
     * head and shows the dialog. Example: [A,B] shows A and leaves [B]; dismissing A shows B and
     * leaves []; dismissing B stops at the size check. When the activity is no longer valid on
     * dismiss, the queue is cleared instead.
     */
    private void showGiftDialog() {
        if (giftList.size() == 0) {
            return;
        }
        giftDialog = generateAllServiceGiftDialog(this, giftList.get(0));
        giftDialog.setOnDismissListener(dialog -> {
            if (isValid()) {
                showGiftDialog();
            } else {
                giftList.clear();
            }
        });
        giftList.remove(0);
        giftDialog.show();
    }

    /**
     * 根据等级选择礼物的样式
     */
    private AllServiceGiftDialog generateAllServiceGiftDialog(Context context, AllServiceGiftProtocol.DataBean data) {
        // Levels 1, 2 and 3 pick the matching dialog class; any other value falls back to the
        // level-one dialog.
        int level = AccountUtils.toInt(data.getLevelNum());
        AllServiceGiftDialog dialog;

        switch (level) {
            case 1:
                dialog = new AllServiceGiftLevelOneDialog(context, data);//低级别的礼物
                break;

            case 2:
                dialog = new AllServiceGiftLevelTwoDialog(context, data);//中级别的礼物
                break;

            case 3:
                dialog = new AllServiceGiftLevelThreeDialog(context, data);//高级别的礼物
                break;

            default:
                dialog = new AllServiceGiftLevelOneDialog(context, data);//低级别的礼物
                break;
        }
        return dialog;
    }

    /**
     * Scans the fragment list from the end and returns the last BaseFragment, or null when there
     * is none.
     */
    private Fragment getLastFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof BaseFragment) {
                    return fragment;
                }
            }
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The visible BaseFragment receives the result before super.onActivityResult runs.
        Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            // A visible BaseFragment can consume the key by returning true; otherwise normal
            // handling continues.
            if (((BaseFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        // The home button is offered first to the visible BaseFragment; if it is not handled, it
        // acts as a back press.
        if (itemId == android.R.id.home) {
            Fragment fragment = getTopFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                boolean result = fragment.onOptionsItemSelected(item);
                if (result) {
                    return true;
                }
            }
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // For the action-bar menu, a menu whose class is named MenuBuilder has
        // setOptionalIconsVisible(true) called on it through reflection, so that its icons are
        // shown. Any reflection failure is ignored.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            //判断mMenuBuilder是我们的MenuBuilder类型，进行强制显示Icon
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception ignored) {
                }
            }
        }

        return super.onMenuOpened(featureId, menu);
    }


    /**
     * Returns the DesCipher.encrypt result. Empty input returns "" without encrypting, and an
     * encryption exception prints the stack trace and also returns "".
     */
    public String DESAndBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = "";
        try {
            result = DesCipher.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
