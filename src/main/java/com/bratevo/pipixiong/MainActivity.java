/*
 * Runs the app's main screen: a bottom tab bar that swaps four lazily created fragments, a
 * floating, slowly rotating avatar for the room the user is in, and a banner that plays queued
 * gift notices one at a time. onCreate starts auto-login, binds views, registers chat UI hooks and
 * drag-to-clear unread handling, subscribes to room events and registers with EventBus, and
 * onDestroy removes those registrations. Room events and EventBus events then show or hide the
 * avatar, stop room services, refresh the unread badge and open rooms from pending links. Launch
 * extras are read in onCreate and onNewIntent, and a url extra is only acted on when the login
 * event arrives within two seconds of launch.
 */
package com.bratevo.pipixiong;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratevo.common.CommonUtils;
import com.bratevo.net.utils.BeanObserver;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.activity.CurrentActivityHolder;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.bratevo.pipixiong.bean.LinkedInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.action.LotteryInfo;
import com.bratevo.pipixiong.bean.redpackge.RedPacketInfoV2;
import com.bratevo.pipixiong.bean.result.LinkMeInfoUpdateEvent;
import com.bratevo.pipixiong.event.CharmLevelUpEvent;
import com.bratevo.pipixiong.event.CheckChangeEvent;
import com.bratevo.pipixiong.event.EventManager;
import com.bratevo.pipixiong.event.LevelUpEvent;
import com.bratevo.pipixiong.event.auth.KickOutEvent;
import com.bratevo.pipixiong.event.auth.LogoutEvent;
import com.bratevo.pipixiong.event.room.PmDismissAllLimitDialogEvent;
import com.bratevo.pipixiong.event.room.PmLimitEnterRoomEvent;
import com.bratevo.pipixiong.event.user.CurrentUserInfoCompleteEvent;
import com.bratevo.pipixiong.event.user.LoadLoginUserInfoEvent;
import com.bratevo.pipixiong.event.user.NeedCompleteInfoEvent;
import com.bratevo.pipixiong.home.presenter.HomePresenter;
import com.bratevo.pipixiong.home.fragment.HomeFragemnt;
import com.bratevo.pipixiong.home.fragment.MsgFragment;
import com.bratevo.pipixiong.home.view.HomeView;
import com.bratevo.pipixiong.login.AddUserInfoActivity;
import com.bratevo.pipixiong.login.LoginActivity;
import com.bratevo.pipixiong.manager.ContactCacheManager;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.me.MeFragment;
import com.bratevo.pipixiong.me.PersonalActivity;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.LinkedInfoModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.action.DressAction;
import com.bratevo.pipixiong.msg.action.GiftAction;
import com.bratevo.pipixiong.msg.attachment.AitMeAttachment;
import com.bratevo.pipixiong.msg.attachment.AssistantAttachment;
import com.bratevo.pipixiong.msg.attachment.CarAttachment;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.LevelUpAttachment;
import com.bratevo.pipixiong.msg.attachment.LotteryAttachment;
import com.bratevo.pipixiong.msg.attachment.MultiGiftAttachment;
import com.bratevo.pipixiong.msg.attachment.NoticeAttachment;
import com.bratevo.pipixiong.msg.attachment.OpenRoomNotiAttachment;
import com.bratevo.pipixiong.msg.attachment.RedPacketAttachment;
import com.bratevo.pipixiong.msg.imviewholder.MsgViewHolderAitMe;
import com.bratevo.pipixiong.msg.imviewholder.MsgViewHolderContent;
import com.bratevo.pipixiong.msg.imviewholder.MsgViewHolderGift;
import com.bratevo.pipixiong.msg.imviewholder.MsgViewHolderLevel;
import com.bratevo.pipixiong.msg.imviewholder.MsgViewHolderLottery;
import com.bratevo.pipixiong.msg.imviewholder.MsgViewHolderOnline;
import com.bratevo.pipixiong.msg.imviewholder.MsgViewHolderRedPacket;
import com.bratevo.pipixiong.msg.imviewholder.MsgViewHolderSeat;
import com.bratevo.pipixiong.mvp.XActivity;
import com.bratevo.pipixiong.room.AudioRecorderManager;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.service.DaemonService;
import com.bratevo.pipixiong.service.MusicService;
import com.bratevo.pipixiong.service.OpenBoxDiamondService;
import com.bratevo.pipixiong.service.OpenBoxService;
import com.bratevo.pipixiong.square.SquareFragment;
import com.bratevo.pipixiong.ui.update.AppUpdateChecker;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.pipixiong.widge.DragLayout;
import com.bratevo.pipixiong.widge.MainTabLayout;
import com.bratevo.pipixiong.widge.NoScrollViewPager;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.pipixiong.youngboy.patriarch.PatriarchModeManager;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.ScreenUtils;
import com.bratevo.utils.cache.CacheLogger;
import com.bratevo.utils.dialog.DialogManager;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends XActivity<HomePresenter>
        implements MainTabLayout.OnTabClickListener, HomeView {

    // ==================== View 引用 ====================
    private MainTabLayout mainTabLayout;
    /**
     * Floating room entry; it starts INVISIBLE, becomes VISIBLE once the room owner's info
     * resolves, and is set to GONE by hideRoomAvatar.
     */
    private DragLayout roomAvatarLayout;
    private ImageView roomAvatarCloseImage;
    private CircleImageView roomAvatarImage;
    private TextView roomNameText;
    private TextView roomIdText;

    // ==================== 礼物面板 ====================
    private ViewGroup giftBannerLayout;
    private CircleImageView benefactorAvatar;
    private ImageView giftImage;
    private TextView benefactorNickText;
    private TextView giftNumberText;
    private TextView receiverNickText;
    private CircleImageView receiverAvatar;
    private TextView giftRoomIdText;
    private TextView contentText;

    // ==================== 状态 ====================
    private ObjectAnimator rotationAnimator;
    // Fade-in of the gift banner; showGiftAnimation assigns it but no field was declared.
    private ObjectAnimator giftBannerAnimator;
    /**
     * Becomes true the first time handleStartupUrl acts on the url extra, so later login events in
     * the same instance do not open the target again.
     */
    private boolean launchUrlHandled;
    private LinearLayout mainLayout;
    /**
     * Stays 0 until an intent carrying both url and type arrives. Because the check is now minus
     * this value, a 0 here makes the difference huge and the 2000 ms window in handleStartupUrl
     * always fails.
     */
    private long lastLaunchTime;
    /**
     * Holds the room-limit message dialog so that a new event can replace it and onDestroy or the
     * dismiss event can close it.
     */
    private Dialog dialog;
    private NoScrollViewPager viewPager;
    /**
     * Index of the selected tab, written by showTabFragment and kept across recreation under the
     * key "key_main_position".
     */
    private int currentPosition;

    // ==================== Handler ====================
    Handler handler = new Handler();

    // ==================== 监听器 ====================
    private ContactEventListener contactListener = new ContactEventListener() {
        // Tapping a contact's avatar opens that user's profile, and the account string is parsed
        // into a numeric uid first; plain and long item clicks do nothing.
        @Override
        public void onAvatarClick(Context context, String account) {
            PersonalActivity.starter.start(MainActivity.this, AccountUtils.parseUid(account));
        }

        @Override
        public void onItemClick(Context context, String account) {
        }

        @Override
        public void onItemLongClick(Context context, String account) {
        }
    };

    /**
     * Chat-screen avatar taps open the sender's profile, except for messages from one fixed
     * account, which are ignored.
     */
    private SessionEventListener sessionListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            if ("90000000".equals(message.getFromAccount())) {
                return;
            }
            PersonalActivity.starter.start(MainActivity.this, AccountUtils.parseUid(message.getFromAccount()));
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {
        }
    };

    // =========================================================================
    //  生命周期
    // =========================================================================

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity gets its tab index back here, before restoreTabPosition selects it
        // further down.
        if (savedInstanceState != null) {
            // 使用 onSaveInstanceState 中保存的数据来恢复 Activity 的状态
            currentPosition = savedInstanceState.getInt("key_main_position");
        }
        setContentView(R.layout.activity_main);

        // 自动登录
        AuthModel.get().autoLogin().subscribe(new BeanObserver<String>() {
            // Success needs no action here, because the work that follows login runs from the
            // onLogin EventBus handler.
            @Override
            public void onSuccess(String obj) {
            }

            @Override
            public void onErrorMsg(String msg) {
                // If auto-login fails, the login screen is opened on top of this activity.
                showLoginPage();
            }
        });

        // 初始化各模块
        initTitleBar(getString(R.string.app_name));
        // initView and bindGiftViews fill the view fields, and the steps after initView read them:
        // restoreTabPosition uses the tab bar and refreshRoomAvatar uses the avatar views.
        initView();
        setupClickListeners();
        initEmptyHooks();
        initLifecycleHooks();
        handleIntentExtras();
        restoreTabPosition();
        refreshRoomAvatar();
        registerSessionUi();
        initDropManager();
        bindGiftViews();
        initRoomService();
        // Registration is paired with the unregister call in onDestroy; until it runs, none of the
        // @Subscribe handlers below receive events.
        EventBus.getDefault().register(this);
        initRoomManager();
    }

    @Override
    protected void onDestroy() {
        // The limit dialog is dismissed before its owner window goes away, and the field is
        // cleared so later events build a fresh one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        stopAvatarRotation();
        // Removing the pending hide task stops dismissGiftBanner, and the chain of banners it
        // starts, from running after the activity is destroyed.
        handler.removeCallbacks(hideBannerRunnable);
        super.onDestroy();
        sessionListener = null;
        contactListener = null;

        // Global chat UI hooks are detached so the singletons no longer hold listeners or drop
        // views that belong to this instance.
        DropManager.getInstance().destroy();
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);

        CacheLogger.log("MainActivity", "MainActivity : destroyed");
        EventBus.getDefault().unregister(this);
        // The music service and the shared recorder are shut down with the main screen, because
        // onResume and initRoomManager started them.
        MusicService.stop(getApplicationContext());
        AudioRecorderManager.Companion.getInstance().destroyRecorder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground also restarts the music service through restartMusic.
        LinkedME.getInstance().setImmediate(true);
        restartMusic();
    }

    /**
     * setIntent is needed because handleIntentExtras and handleStartupUrl read getIntent();
     * without it they would still see the extras of the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * Saves the tab index under the same key that onCreate and onRestoreInstanceState read back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_main_position", currentPosition);
    }

    /**
     * Repeats the restore from onCreate; it runs after onCreate, so currentPosition already
     * matches unless the bundle changed.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("key_main_position");
        }
    }

    // =========================================================================
    //  初始化
    // =========================================================================

    private void initView() {
        // Caches the views used by the tab and room-avatar code. This must run before
        // setupClickListeners, restoreTabPosition and refreshRoomAvatar, which use these fields.
        mainTabLayout = findViewById(R.id.main_tab_layout);
        roomAvatarCloseImage = findViewById(R.id.avatar_close_image);
        roomAvatarLayout = findViewById(R.id.avatar_image_layout);
        roomAvatarImage = findViewById(R.id.avatar_image);
        roomNameText = findViewById(R.id.tv_name);
        roomIdText = findViewById(R.id.tv_id);
        mainLayout = (LinearLayout) findView(R.id.activity_main);
        mainTabLayout.setOnTabClickListener(this);
        viewPager = findViewById(com.jm.ysyy.R.id.viewpager);
    }

    /**
     * Wires the floating room avatar: tapping it reopens the current room, and the close button
     * leaves the room view, asking first when the user is hosting.
     */
    private void setupClickListeners() {
        // The avatar starts INVISIBLE, keeping its layout space, and refreshRoomAvatar makes it
        // VISIBLE once a room owner's info resolves.
        roomAvatarLayout.setVisibility(View.INVISIBLE);
        roomAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room is read at click time, so a room left after the avatar appeared gives
                // null and the tap does nothing.
                RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
                if (roomInfo != null) {
                    RoomActivity.openRoom(MainActivity.this, roomInfo.getUid());
                }
            }
        });

        roomAvatarCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar is hidden before any confirmation. If the user cancels the dialog,
                // the avatar stays hidden and loadData is not called.
                hideRoomAvatar();
                long myUid = AuthModel.get().getUid();
                RoomInfo localRoomInfo = RoomDataManager.getInstance().roomInfo;
                // The dialog is shown only when the current user owns the room and its type is not
                // 3; every other case calls loadData straight away.
                if (localRoomInfo != null && localRoomInfo.getUid() == myUid
                        && localRoomInfo.getType() != 3) {
                    getDialogManager().showConfirm("当前正在开播，是否要关闭直播？", true,
                            new DialogManager.DialogCallback() {
                                @Override
                                public void onOk() {
                                    getPresenter2().loadData();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    getPresenter2().loadData();
                }
            }
        });
    }

    /**
     * Stopping before starting means an already running music service is restarted instead of
     * being left in place.
     */
    private void restartMusic() {
        MusicService.stop(getApplicationContext());
        MusicService.start(getApplicationContext());
    }

    // 注册私聊界面的操作项、自定义消息展示及点击监听
    private void registerSessionUi() {
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new GiftAction());
        actions.add(new DressAction());
        customization.actions = actions;
        customization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(customization);
        // Maps each custom attachment class to the view holder that draws it in chat;
        // CarAttachment and AssistantAttachment share the seat holder.
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(MultiGiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderSeat.class);
        NimUIKit.registerMsgItemViewHolder(AssistantAttachment.class, MsgViewHolderSeat.class);
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(LevelUpAttachment.class, MsgViewHolderLevel.class);
        NimUIKit.registerMsgItemViewHolder(AitMeAttachment.class, MsgViewHolderAitMe.class);
        // These listeners are set back to null in onDestroy.
        NimUIKit.setSessionListener(sessionListener);
        NimUIKit.setContactEventListener(contactListener);
    }

    private void initEmptyHooks() {

    }

    /**
     * Routes launch extras. When the chat notification extra is present, none of the branches run;
     * otherwise APP_QUIT takes priority over the p2p jump, which takes priority over url plus
     * type.
     */
    private void handleIntentExtras() {
        Intent data = getIntent();

        if (!data.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            if (data.hasExtra("APP_QUIT")) {
                // A quit request runs the same cleanup as a logout event, ending on the login
                // screen.
                logoutCleanup();
            } else if (data.hasExtra("EXTRA_JUMP_P2P")) {
                // The p2p target arrives as a nested Intent under "data", and a chat opens only
                // when its "account" extra is non-empty.
                Intent p2p = data.getParcelableExtra("data");
                String sessionAccount = p2p.getStringExtra("account");
                if (!TextUtils.isEmpty(sessionAccount)) {
                    P2PMessageActivity.start(this, sessionAccount);
                }
            } else if (data.hasExtra("url") && data.hasExtra("type")) {
                // The url is not opened here; only the time is stamped, and handleStartupUrl opens
                // the target after login if it is still within two seconds.
                lastLaunchTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Asks the tab bar to select the saved index, which is 0 on a fresh start.
     */
    private void restoreTabPosition() {
        mainTabLayout.selectTab(currentPosition);
    }

    /**
     * Shows the floating avatar for the current room's owner and returns without changes when
     * there is no room. It tries the app's user cache first, then the chat SDK's local cache, then
     * a remote fetch.
     */
    private void refreshRoomAvatar() {

        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) {
            return;
        }
        // The app cache supplies nick, numeric ID and avatar, so this branch is the only one that
        // fills roomIdText.
        UserInfo cachedUser = UserRepositoryImpl.get().getUserInfoCached(roomInfo.getUid());
        if (cachedUser != null) {
            roomAvatarLayout.setVisibility(View.VISIBLE);
            startAvatarRotation();
            roomNameText.setText(cachedUser.getNick(ContextCompat.getColor(MainActivity.this,
                    R.color.white)));
            roomIdText.setText("ID:" + cachedUser.getId());
            ImageLoadUtils.loadAvatar(this, cachedUser.getAvatar(), roomAvatarImage);
        } else {
            // The SDK cache is keyed by the uid as a string, so the uid is turned into text, for
            // example 12345 becomes "12345".
            NimUserInfo nimUserInfo =
                    NimUserInfoCache.getInstance().getUserInfo(roomInfo.getUid() + "");
            if (nimUserInfo == null) {
                // The remote result arrives later through the callback, and a null result leaves
                // the avatar hidden.
                NimUserInfoCache.getInstance().getUserInfoFromRemote(roomInfo.getUid() + "",
                        new RequestCallbackWrapper<NimUserInfo>() {
                            @Override
                            public void onResult(int i, NimUserInfo nimUserInfo,
                                                 Throwable throwable) {
                                if (nimUserInfo != null) {
                                    showUserInfo(nimUserInfo);
                                }
                            }
                        });
            } else {
                showUserInfo(nimUserInfo);
            }
        }
    }

    // =========================================================================
    //  UI 展示
    // =========================================================================

    @Override
    protected void showGiftAnimation() {
        // Plays the first queued gift notice and removes it from giftList. It returns at once when
        // the queue is empty or the banner views have not been bound yet.
        if (giftList.size() == 0) {
            return;
        }
        if (giftBannerLayout == null) {
            return;
        }
        // The entry is read here but only removed just before the slide starts, so the fields
        // below describe the notice being shown.
        AllServiceGiftProtocol.DataBean dataBean = giftList.get(0);
        ImageLoadUtils.loadAvatar(this, dataBean.getSendUserAvatar(), benefactorAvatar);
        ImageLoadUtils.loadImage(this, dataBean.getGiftUrl(), giftImage);
        benefactorNickText.setText(dataBean.getSendUserNick());
        giftNumberText.setText("X" + dataBean.getGiftNum());
        // 通过位移动画来控制礼物动画的移动
        giftBannerLayout.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadAvatar(this, dataBean.getRecvUserAvatar(), receiverAvatar);
        receiverNickText.setText(dataBean.getRecvUserNick());
        // The message view is hidden for an empty message; the code never sets its text.
        if (TextUtils.isEmpty(dataBean.getMsg())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
        }
        Animation logoAnimation =
                AnimationUtils.loadAnimation(this, R.anim.light_bg_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        logoAnimation.setInterpolator(lin);

        // The room ID label is hidden when the gift was sent in the room the user is in; the first
        // two branches differ only by the RoomActivity check and give the same result.
        if (RoomDataManager.getInstance().roomInfo != null
                && dataBean.getRoomUid() == RoomDataManager.getInstance().roomInfo.getUid()
                && activity instanceof RoomActivity) {
            giftRoomIdText.setVisibility(View.GONE);
        } else if (RoomDataManager.getInstance().roomInfo != null
                && dataBean.getRoomUid() == RoomDataManager.getInstance().roomInfo.getUid()) {
            giftRoomIdText.setVisibility(View.GONE);
        } else {
            giftRoomIdText.setVisibility(View.VISIBLE);
            giftRoomIdText.setText("ID:" + dataBean.getRoomUid());
        }

        // Tapping the ID label opens the room the gift was sent in.
        giftRoomIdText.setOnClickListener((view) -> {
            RoomActivity.openRoom(MainActivity.this, dataBean.getRoomUid());
        });
        giftNumberText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        Point point = new Point();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Target centre point, for example 540 px on a 1080 px wide screen.
        point.x = screenWidth / 2;

        // Slides in from an 800 dp offset to centre the banner: with a 1080 px screen and a 600 px
        // banner, the end translation is 540 - 300 = 240 px, over 500 ms.
        ObjectAnimator xAnimator =
                ObjectAnimator.ofFloat(giftBannerLayout, "translationX",
                        DensityUtils.dpToPx(this, 800.0), point.x - giftBannerLayout.getWidth() / 2)
                        .setDuration(500);
        xAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // 移除刚刚显示的数据
        giftList.remove(0);
        // The slide and the fade below start together, so the banner moves in and appears over the
        // same 500 ms.
        xAnimator.start();
        giftBannerAnimator =
                ObjectAnimator.ofFloat(giftBannerLayout, "alpha", 0F, 1.0F).setDuration(500);
        giftBannerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        giftBannerAnimator.start();
        // After six seconds the hide task slides the banner out, and that in turn pulls the next
        // notice from the queue.
        handler.postDelayed(hideBannerRunnable, 6000);
    }

    // =========================================================================
    //  UI 辅助方法
    // =========================================================================

    private void dismissGiftBanner() {
        // Slides the banner one screen width to the left while fading it out over 500 ms; the end
        // of the fade decides what happens next.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(giftBannerLayout, "translationX", 0,
                        -ScreenUtils.getScreenWidth(this)).setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(giftBannerLayout, "alpha", 1F, 0.0F).setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // When the fade ends, the next queued notice is shown, so the queue drains one banner
        // about every 6.5 seconds.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the activity is no longer valid, the queue is cleared and the banner set to
                // GONE instead of chaining another animation.
                if (isValid()) {
                    showGiftAnimation();
                } else {
                    giftList.clear();
                    giftBannerLayout.setVisibility(View.GONE);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * Switches the main content by hiding any visible tab fragment and showing the one for
     * position. Fragments are found by tag and created only on first use, so each tab keeps its
     * own state while hidden.
     */
    private void showTabFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String TAG_MAIN_HOME = "HomeFragemnt";
        String TAG_MAIN_MINE = "MeFragment";
        String TAG_MAIN_SQUARE = "DynamicFragment";
        String TAG_MAIN_MSG = "MsgFragment";
        Fragment mainHomeFragment = fm.findFragmentByTag(TAG_MAIN_HOME);
        Fragment mainMSquareFragment = fm.findFragmentByTag(TAG_MAIN_SQUARE);
        Fragment mainMsgFragment = fm.findFragmentByTag(TAG_MAIN_MSG);
        Fragment mainMineFragment = fm.findFragmentByTag(TAG_MAIN_MINE);
        // Only fragments that are currently visible are hidden; missing ones are skipped.
        if (mainHomeFragment != null && mainHomeFragment.isVisible()) {
            ft.hide(mainHomeFragment);
        }
        if (mainMSquareFragment != null && mainMSquareFragment.isVisible()) {
            ft.hide(mainMSquareFragment);
        }

        if (mainMsgFragment != null && mainMsgFragment.isVisible()) {
            ft.hide(mainMsgFragment);
        }
        if (mainMineFragment != null && mainMineFragment.isVisible()) {
            ft.hide(mainMineFragment);
        }

        // The background goes back to white on each switch, and only the tab at position 3 sets it
        // to gray.
        mainLayout.setBackgroundColor(Color.WHITE);
        // Positions outside 0 to 3 leave every fragment hidden and show nothing, but
        // currentPosition is still set.
        if (position == 0) {
            if (mainHomeFragment == null) {
                mainHomeFragment = new HomeFragemnt();
                ft.add(R.id.main_fragment, mainHomeFragment, TAG_MAIN_HOME);
            }
            ft.show(mainHomeFragment);
        }
        else if (position == 1) {
            if (mainMSquareFragment == null) {
                mainMSquareFragment = new SquareFragment();
                ft.add(R.id.main_fragment, mainMSquareFragment, TAG_MAIN_SQUARE);
            }
            ft.show(mainMSquareFragment);
        }

        else if (position == 2) {
            if (mainMsgFragment == null) {
                mainMsgFragment = new MsgFragment();
                ft.add(R.id.main_fragment, mainMsgFragment, TAG_MAIN_MSG);
            }
            ft.show(mainMsgFragment);

        }
        else if (position == 3) {
            if (mainMineFragment == null) {
                mainMineFragment = new MeFragment();
                ft.add(R.id.main_fragment, mainMineFragment, TAG_MAIN_MINE);
            }
            ft.show(mainMineFragment);
            mainLayout.setBackgroundColor(Color.parseColor("#F2F3F4"));

            // Opening the tab at position 3 refreshes the current user's info from the repository;
            // the result is not used here.
            UserRepositoryImpl.get().queryUserInfo(AuthModel.get().getUid())
                    .subscribe();
        }
        // Each switch goes on the back stack. commitAllowingStateLoss lets the switch commit even
        // after state has been saved, when a plain commit would throw.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

        // Recorded after the commit so that onSaveInstanceState stores the tab that was actually
        // requested.
        currentPosition = position;
    }

    private void initLifecycleHooks() {
    }

    // =========================================================================
    //  业务方法
    // =========================================================================

    public void restartDaemonForRoom(RoomInfo roomInfo) {
        // Refreshes the avatar and starts the daemon service for the given room; the service
        // starts only while the activity is valid.
        refreshRoomAvatar();
        if (isValid()) {
            DaemonService.start(this, roomInfo);
        }
    }

    /**
     * Leaves the background side of a room: hides the avatar, stops the two box services when
     * their running flags are set, stops the daemon while valid, and stops the recorder.
     */
    public void stopRoomServices() {
        hideRoomAvatar();
        if (OpenBoxService.boxRunning) {
            OpenBoxService.stop(this);
        }
        if (OpenBoxDiamondService.diamondRunning) {
            OpenBoxDiamondService.stop(this);
        }
        if (isValid()) {
            DaemonService.stop(this);
        }
        // Auto-restart is turned off before recording is stopped.
        AudioRecorderManager.Companion.getInstance().setAutoRestart(false);
        AudioRecorderManager.Companion.getInstance().stopRecording();
    }

    /**
     * Used by resetRoomAvatar and by the limit dialog's second callback.
     */
    private void hideRoomAvatarAndStop() {
        hideRoomAvatar();
        getPresenter2().loadData();
    }

    /**
     * Looks up the gift banner views; showGiftAnimation returns early until giftBannerLayout is
     * set here.
     */
    public void bindGiftViews() {
        giftBannerLayout = findViewById(R.id.allSerViceAnimatorLyout);
        benefactorAvatar = findViewById(R.id.benefactor_avatar);
        benefactorNickText = findViewById(R.id.benefactor_nick);
        receiverNickText = findViewById(R.id.receiver_nick);
        receiverAvatar = findViewById(R.id.receiver_avatar);
        giftImage = findViewById(R.id.gift_img);
        giftNumberText = findViewById(R.id.gift_number);
        giftRoomIdText = findViewById(R.id.tvRoomId);
        contentText = findViewById(com.jm.ysyy.R.id.content);
    }

    /**
     * The recorder singleton gets this activity as its context, and onDestroy calls
     * destroyRecorder to release it.
     */
    private void initRoomManager() {
        AudioRecorderManager.Companion.getInstance().setContext(this);
        AudioRecorderManager.Companion.getInstance().createRecorder();
    }

    /**
     * Handles drag-to-clear on unread badges. A drop only acts when it is explosive and carries a
     * non-null id, and the id's type decides which unread count is reset.
     */
    private void initDropManager() {
        DropManager.getInstance().init(this, (DropCover) findView(R.id.drop_cover_view), (id, explosive) -> {
            if (id == null || !explosive) {
                return;
            }
            // A recent-contact id clears the unread count of that one session.
            if (id instanceof RecentContact) {
                RecentContact item = (RecentContact) id;
                NIMClient.getService(MsgService.class)
                        .clearUnreadCount(item.getContactId(), item.getSessionType());
                AbsNimLog.i("HomeFragment", "clearUnreadCount, sessionId=" + item.getContactId());
            } else if (id instanceof String) {
                String tag = (String) id;
                // The string "0" clears every chat unread count and "1" resets the system message
                // unread count; other strings are ignored.
                if (tag.contentEquals("0")) {
                    NIMClient.getService(MsgService.class)
                            .clearAllUnreadCount();
                    AbsNimLog.i("HomeFragment", "clearAllUnreadCount");
                } else if (tag.contentEquals("1")) {
                    NIMClient.getService(SystemMessageService.class)
                            .resetSystemMessageUnreadCount();
                    AbsNimLog.i("HomeFragment", "clearAllSystemUnreadCount");
                }
            }
        });
    }

    /**
     * Reacts to room chat events. Type 1 restarts the daemon for the current room, type 2 stops
     * room services for certain kick reasons, type 20 stops them outright, and type 36 refreshes
     * the avatar.
     */
    private void initRoomService() {
        Disposable subscribe = RoomChatManager.getInstance().getEventProcessor().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                // Null events and type 0 are dropped, as are types without a case below.
                if (roomEvent == null || roomEvent.getType() == 0) {
                    return;
                }
                switch (roomEvent.getType()) {
                    case 1:
                        restartDaemonForRoom(RoomDataManager.getInstance().roomInfo);
                        break;
                    case 2:
                        //被踢出房间
                        ChatRoomKickOutEvent kickEvent = roomEvent.getKickEvent();
                        if (kickEvent == null) {
                            return;
                        }
                        ChatRoomKickOutEvent.ChatRoomKickOutReason reason = kickEvent.getReason();
                        // Only these four kick reasons stop the room services; any other reason
                        // leaves them running.
                        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED ||
                                reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER ||
                                reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN ||
                                reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                            stopRoomServices();
                        }
                        break;
                    case 20:
                        stopRoomServices();
                        break;
                    case 36:
                        refreshRoomAvatar();
                        break;
                }
            }
        });
        // Adding the subscription to the composite lets it be disposed with the activity's other
        // subscriptions.
        mCompositeDisposable.add(subscribe);
    }

    /**
     * Opens the room named by a pending link and then clears the stored link, so a link is used
     * once.
     */
    private void enterPendingRoom(LinkedInfo linkedInfo) {
        if (linkedInfo == null) {
            return;
        }
        if (!StringUtil.isEmpty(linkedInfo.getRoomUid())) {
            // The room opens after 500 ms on the main thread. Binding to DESTROY drops the open if
            // the activity is destroyed first.
            Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            RoomActivity.openRoom(activity,
                                    AccountUtils.parseUid(linkedInfo.getRoomUid()));
                        }
                    });
        }
        // The stored link is cleared even when it had no room uid, so an empty link is also used
        // only once.
        LinkedInfoModel.get().setLinkedInfo(null);
    }

    /**
     * Acts on a pending link only when the user is logged in and the current profile has both nick
     * and avatar; otherwise the link stays stored for a later call.
     */
    private void refreshUserInfo() {
        UserInfo info = UserRepositoryImpl.get().getCurrentUser();
        if (AuthModel.get().isLoggedIn()
                && info != null
                && !StringUtil.isEmpty(info.getNick())
                && !StringUtil.isEmpty(info.getAvatar())) {
            enterPendingRoom(LinkedInfoModel.get().getLinkedInfo());
        }
    }

    /**
     * Updates the message badge and opens the launch url target once. It is called from onLogin,
     * so the url waits for login.
     */
    private void handleStartupUrl() {
        int count = ContactCacheManager.getInstance().getUnreadCount();
        mainTabLayout.setMsgNum(count);

        // Acts only within 2000 ms of the intent being stamped: stamped at t and login at t+1500
        // opens the target, login at t+2500 does not.
        if (!launchUrlHandled
                && (System.currentTimeMillis() - lastLaunchTime) <= 2000
                && getIntent().hasExtra("url")
                && getIntent().hasExtra("type")) {
            launchUrlHandled = true;

            int type = getIntent().getIntExtra("type", 0);
            String targetUrl = getIntent().getStringExtra("url");

            // Type 3 opens the url in the web view, type 2 treats it as a room uid and opens that
            // room, and other types only mark the url as handled.
            if (type == 3) {
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", targetUrl);
                startActivity(intent);
            } else if (type == 2) {
                RoomActivity.openRoom(this, AccountUtils.parseUid(targetUrl));
            }
        }
    }

    /**
     * Calls loadData, stops the room services, resets the patriarch-mode dialog state and opens
     * the login screen.
     */
    private void logoutCleanup() {
        getPresenter2().loadData();
        stopRoomServices();
        PatriarchModeManager.getInstance().resetShowing();
        LoginActivity.Companion.start(this);
    }

    private void showLoginPage() {
        LoginActivity.Companion.start(this);
    }

    /**
     * Stopping first keeps repeated refreshes from stacking animators on the avatar; one full turn
     * takes 10 s and it repeats forever.
     */
    private void startAvatarRotation() {
        stopAvatarRotation();
        rotationAnimator = ObjectAnimator.ofFloat(roomAvatarImage, "rotation", 0, 360);
        rotationAnimator.setDuration(10000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }

    /**
     * Cancelling and clearing the field makes the next start create a new animator and lets this
     * be called safely when nothing is running.
     */
    private void stopAvatarRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    /**
     * The avatar becomes GONE, giving up its layout space, unlike the INVISIBLE state it starts
     * in.
     */
    private void hideRoomAvatar() {
        stopAvatarRotation();
        roomAvatarLayout.setVisibility(View.GONE);
    }

    /**
     * Posted six seconds after a banner appears and removed in onDestroy.
     */
    private Runnable hideBannerRunnable = new Runnable() {
        @Override
        public void run() {
            dismissGiftBanner();
        }
    };

    /**
     * The fallback display uses the SDK name and avatar and leaves the room ID text unchanged.
     */
    private void showUserInfo(NimUserInfo userInfo) {
        roomAvatarLayout.setVisibility(View.VISIBLE);
        startAvatarRotation();
        roomNameText.setText(userInfo.getName());
        ImageLoadUtils.loadAvatar(this, userInfo.getAvatar(), roomAvatarImage);
    }

    /**
     * Static entry point for code outside this class to hide the avatar and call loadData on a
     * given instance.
     */
    public static void resetRoomAvatar(MainActivity activity) {
        activity.hideRoomAvatarAndStop();
    }

    @Override
    public void initArguments(Bundle arguments) {

    }

    /**
     * Back sends the task to the background instead of finishing the activity, and a press without
     * window focus is ignored.
     */
    @Override
    public void onBackPressed() {
        if (!hasWindowFocus()) {
            return;
        }
        moveTaskToBack(true);
    }

    /**
     * The log line prints the position and the fragments currently attached.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onTabClick(int position) {
        AbsNimLog.i("liao", "position=" + position + ",-------" + getSupportFragmentManager().getFragments());
        if(position == 0){
            // Tapping the tab at position 0 posts a refresh request for recommended data, even
            // when that tab is already shown.
            EventBus.getDefault().post(new EventManager.RefreshRecommendData());
        }
        showTabFragment(position);
    }

    // 是否是黑色状态栏
    @Override
    public boolean blackStatusBar() {
        return true;
    }

    //登录成功后的一些操作
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(CommonUtils commonUtils) {
        // Runs when a CommonUtils object is posted on EventBus: it checks for updates, tags crash
        // reports with the uid, handles a pending launch url and then fetches the user's profile.
        AppUpdateChecker.checkUpdate(this);
        Bugly.setUserId(this, AuthModel.get().getUid() + "");
        handleStartupUrl();
        // Once the fresh profile arrives, refreshUserInfo may open a pending linked room. Binding
        // to DESTROY drops the result if the activity is gone.
        UserRepositoryImpl.get().fetchUserInfo(AuthModel.get().getUid(), true)
                .compose(this.<UserInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        refreshUserInfo();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Any current-user update also refreshes the unread count on the message tab.
        int num = ContactCacheManager.getInstance().getUnreadCount();
        mainTabLayout.setMsgNum(num);
    }

    //注销：关闭房间，跳转登录界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        logoutCleanup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewPacket(RedPacketInfoV2 bean) {
        Logger.d("接收到红包");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomError(EventManager.RoomError roomError) {
        // Stopping the room services waits one second after a room error, using the base class
        // handler.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRoomServices();
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkedInfoEvent(EventManager.LinkedInfoEvent infoEvent) {
        // Both link updates and completed profiles go through refreshUserInfo, which opens a
        // pending room only once the profile has a nick and an avatar.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteEvent(CurrentUserInfoCompleteEvent infoEvent) {
        refreshUserInfo();
    }

    //用户信息到达时 LinkedInfoModel 交出的待进房间链接
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkMeInfoUpdate(LinkMeInfoUpdateEvent event) {
        // The link carried by the event is opened directly, without the profile checks in
        // refreshUserInfo.
        enterPendingRoom(event.getLinkedInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent levelUpEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCharmLevelUpActivity(CharmLevelUpEvent levelUpEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLotteryActivity(LotteryInfo lotteryActivity) {
    }

    //需要完善资料时，跳转到完善资料界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedCompleteInfoEvent event) {
        // Any open dialog from the dialog manager is closed before the profile form opens.
        getDialogManager().dismiss();
        startActivity(new Intent(this, AddUserInfoActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckChangeEvent(CheckChangeEvent checkChangeEvent) {
        mainTabLayout.refresh();
    }

    //接收最近联系人数据变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecentContactChanged(List<RecentContact> msgs) {
        // The badge uses the count from the contact cache, not the list passed in the event.
        int count = ContactCacheManager.getInstance().getUnreadCount();
        Log.e("MainActivity", "onReceiveRecentContactChanged: " + count);
        mainTabLayout.setMsgNum(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disAgree(EventManager.DisAgreement disAgree) {
        // Finishing on this event closes the main screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        // Only a toast is shown; no logout or cleanup happens here.
        toast("您已被踢下线，若非正常行为，请及时修改密码");
    }

    /**
     * 登录用户信息加载完成后，需要执行的逻辑。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        // The patriarch-mode check receives a weak reference so that the manager does not keep
        // this activity alive.
        PatriarchModeManager.getInstance().scheduleCheck(new WeakReference<Context>(this));
    }

    /**
     * 进入直播间错误
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPmLimitEnterRoomEvent(PmLimitEnterRoomEvent event) {
        // Events with empty text are ignored.
        if (TextUtils.isEmpty(event.getData())) {
            return;
        }
        // The dialog is built only while this activity is alive and a room is active. It returns
        // early when the holder still has a live current activity.
        if (!isFinishing() && !isDestroyed() && RoomDataManager.getInstance().roomInfo != null) {
            WeakReference<Activity> ref =
                    CurrentActivityHolder.getInstance().getCurrentActivityRef();
            if (ref != null && ref.get() != null) {
                return;
            }
            try {
                // Any earlier limit dialog is closed and replaced, so at most one is held in the
                // field.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = DialogManager.createDialog(activity);
                dialog.show();
                DialogManager.showMessageDialog(dialog, "提示", event.getData(), "确定", null, false,
                        false, true,
                        new MainOkListener(this),
                        () -> {
                            // The second callback hides the avatar and calls loadData, the same as
                            // resetRoomAvatar.
                            hideRoomAvatarAndStop();
                        }, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 关闭限制提示弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPmDismissAllLimitDialogEvent(PmDismissAllLimitDialogEvent mEvent) {
        try {
            // Only a showing dialog is dismissed, and the field is kept for reuse or for
            // onDestroy.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the main screen with no extra data.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance, which then gets the new extras
        // through onNewIntent instead of onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public HomePresenter getPresenter() {
        // A new HomePresenter is returned on every call.
        return new HomePresenter();
    }
}
