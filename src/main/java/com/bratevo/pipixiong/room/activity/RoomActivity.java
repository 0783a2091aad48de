/*
 * Hosts a live chat room screen: it resolves which room to show, gates entry on room validity,
 * password and entry limits, then mounts the room fragment and reacts to room, chat and app-wide
 * events until the user leaves. The flow starts in onCreate, which either fetches the room
 * (visitors) or builds the room view at once (when isNotRoomOwner is false); the presenter answers
 * through view callbacks such as onRoomInfoLoaded, dismissDialog, hideLoading, showError and
 * showErrorCode. State is shared through the RoomDataManager singleton (roomInfo, queueLoaded,
 * giftValue), which several exit paths release. EventBus and the chat-room event stream drive
 * closing, kick-out, limit dialogs and background changes. A second, independent path queues
 * all-service gift banners and plays them one after another.
 */
package com.bratevo.pipixiong.room.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.bratevo.net.utils.BeanObserver;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.AppDirs;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.ActionListInfo;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.databinding.ActivityChatRoomBinding;
import com.bratevo.pipixiong.event.EventManager;
import com.bratevo.pipixiong.event.auth.LogoutEvent;
import com.bratevo.pipixiong.event.room.CloseRoomEvent;
import com.bratevo.pipixiong.event.room.PmDismissAllLimitDialogEvent;
import com.bratevo.pipixiong.event.room.PmLimitEnterRoomEvent;
import com.bratevo.pipixiong.event.user.OtherUserInfoEvent;
import com.bratevo.pipixiong.exception.PmRoomLimitException;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.me.PersonalActivity;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.Recharge.RechargeModel;
import com.bratevo.pipixiong.model.gift.GiftModel;
import com.bratevo.pipixiong.model.room.DragonBallModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.mvp.XActivity;
import com.bratevo.pipixiong.permission.PermissionActivity;
import com.bratevo.pipixiong.room.ConfirmDialogs;
import com.bratevo.pipixiong.room.fragment.AbsRoomFragment;
import com.bratevo.pipixiong.room.fragment.InputPwdDialogFragment;
import com.bratevo.pipixiong.room.fragment.RoomFragment;
import com.bratevo.pipixiong.room.presenter.RoomEnterPresenter;
import com.bratevo.pipixiong.room.presenter.RoomMicPresenter;
import com.bratevo.pipixiong.room.view.RoomActionView;
import com.bratevo.pipixiong.service.OpenBoxDiamondService;
import com.bratevo.pipixiong.service.OpenBoxService;
import com.bratevo.pipixiong.utils.ErrorToastConsumer;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.utils.ScreenUtils;
import com.bratevo.utils.StringUtils;
import com.bratevo.utils.crypto.DesCipher;
import com.bratevo.utils.dialog.DialogManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomActivity extends XActivity<RoomEnterPresenter> implements View.OnClickListener, RoomActionView {
    /**
     * Uid of the room being shown, read from the ROOM_UID extra; replaced in onNewIntent when a
     * different room is requested.
     */
    private long roomUid;
    /**
     * Fragment currently mounted in main_container; the back key, activity results and action-list
     * callbacks are forwarded to it.
     */
    private AbsRoomFragment currentFragment;
    private ActivityChatRoomBinding binding;
    private InputPwdDialogFragment pwdDialog;
    private Disposable disposable;
    private ObjectAnimator alphaAnimator;
    private RelativeLayout headerLayout;
    private TextView bearIdText;
    private TextView nickText;
    private ImageView avatarView;
    private ImageView avatarBgView;
    /**
     * Tracks onResume/onPause and is handed to the password dialog when it is created.
     */
    private boolean resumed;
    /**
     * Dialog shown for an entry-limit event; kept so a newer event can dismiss the older one
     * first.
     */
    private Dialog dialog;
    private RoomInfo roomInfo;
    private SVGAParser svgaParser;
    /**
     * Background URL most recently applied by applyRoomBackground.
     */
    private String backPic;

    /**
     * NEW_TASK is added so callers that are not activities, such as a service or application
     * context, can start the room.
     */
    public static void openRoom(Context context, long roomUid) {
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initArguments(Bundle bundle) {
    }

    @Override
    protected int getContentLayoutId() {
        // The layout is instead set through DataBindingUtil in onCreate.
        return 0;
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected int setBgColor() {
        return R.color.black;
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    public RoomEnterPresenter createPresenter() {
        return new RoomEnterPresenter();
    }

    /**
     * 退出桌球游戏，完成后清除游戏中状态
     */
    public Single<String> checkRoomLeave() {
        // The Single is cold: nothing is cleared until a caller subscribes. Failures only show an
        // error toast and leave queueLoaded unchanged, while success resets queueLoaded so later
        // back presses skip the game warning.
        Single<String> result = DragonBallModel.get().clearDragonBallEgg()
                .doOnError(new ErrorToastConsumer(true))
                .doOnSuccess(s -> {
                    RoomDataManager.getInstance().queueLoaded = false;
                });
        return result;
    }

    /**
     * 主播关闭直播
     */
    public void closeLiveOrExit() {
        long uid = AuthModel.get().getUid();
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;

        // Only the owner of this room whose room type is not 3 is asked to confirm; everyone else
        // refreshes room state and leaves without a dialog.
        if (roomUid == uid && roomInfo != null && roomInfo.getType() != 3) {
            getDialogManager().showOkCancelDialog("当前正在开播，是否要关闭直播？",
                    true, new DialogManager.DialogCallback() {

                        @Override
                        public void onOk() {
                            getPresenter().refreshRoomState();
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            return;
        }
        getPresenter().refreshRoomState();
        finish();
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        getPresenter().cancelRoomRequest();
    }

    /**
     * Disposes and clears the stored subscription; calling it again does nothing.
     */
    private void cancelDisposable() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 关闭当前弹窗及密码输入框
     */
    private void dismissAllDialogs() {
        // Closes both the shared dialog manager's dialog and the password fragment, so a later
        // flow never stacks on a stale prompt.
        getDialogManager().dismissDialog();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
    }

    @Override
    public void showLoading4() {
        // Leaves in the same way as a blacklist kick-out: dialogs closed, room data released, the
        // blacklist string shown, then finish.
        dismissAllDialogs();
        RoomDataManager.getInstance().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    @Override
    public void onBackPressed() {
        // While queueLoaded is set, leaving costs the current game, so the exit waits for
        // confirmation and for checkRoomLeave to clear the server state before sendFaceReset and
        // finish.
        if (RoomDataManager.getInstance().queueLoaded) {
            getDialogManager().showOkCancelDialog("你正在桌球游戏中，此操作代表你放弃本局桌球展示，确定进行此操作？", false, new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    checkRoomLeave().subscribe(s -> {
                        new RoomMicPresenter().sendFaceReset();
                        finish();
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // A RoomFragment owns its own exit sequence; other fragments or none fall back to the
            // default back behaviour.
            if (currentFragment instanceof RoomFragment){
                ((RoomFragment) currentFragment).exitRoom();
            }else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 退出直播间
     */
    private void exitRoomFromLimit() {
        // Does not finish on its own: it tells every listener to close limit dialogs and refreshes
        // room state, leaving the actual exit to other handlers.
        EventBus.getDefault().post(new PmDismissAllLimitDialogEvent());
        getPresenter().refreshRoomState();
    }

    private void fetchRoomAndOnline() {
        // Room details and online count are requested together; the room result arrives later in
        // onRoomInfoLoaded.
        getPresenter().fetchRoomByUid(String.valueOf(roomUid));
        getPresenter().fetchOnlineCount();
    }

    private void showRoomHeader() {
        //有房间信息时加载并显示房主信息布局
        if (roomInfo != null) {
            if (headerLayout == null) {
                // The stub is inflated only on the first call; later calls reuse the stored views
                // and just make the header visible again.
                headerLayout = (RelativeLayout) binding.roomOfflineStub.getViewStub().inflate();
                avatarView = headerLayout.findViewById(R.id.avatar);
                avatarBgView = headerLayout.findViewById(R.id.avatar_bg);
                nickText = headerLayout.findViewById(com.jm.ysyy.R.id.nick);
                bearIdText = headerLayout.findViewById(com.jm.ysyy.R.id.bearid);
            }

            headerLayout.setVisibility(View.VISIBLE);

            headerLayout.findViewById(R.id.home_page_btn).setOnClickListener(this);
            headerLayout.findViewById(com.jm.ysyy.R.id.back_btn).setOnClickListener(this);
            // Uses the cached user for the room owner; if it is absent, bindUserInfo shows the
            // default avatar and onRequestUserInfo can fill in the rest later.
            UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(roomInfo.getUid());
            bindUserInfo(userInfo);
        }
        // Room data is released even when roomInfo is null, so the header path always leaves the
        // shared room state empty.
        RoomDataManager.getInstance().release();
    }

    /**
     * 显示房间主布局并播放圆形展开动画
     */
    private void revealRoomLayer() {
        // Refreshes the local roomInfo from the shared manager so later clicks on the owner's home
        // page use the latest data.
        roomInfo = RoomDataManager.getInstance().roomInfo;
        binding.mainContainer.setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            binding.tipText.setVisibility(View.GONE);
            // The reveal starts at the screen centre with radius 0 and grows to half the screen
            // height; on a 1080x1920 screen the centre is (540, 960) and the final radius is 960.
            int y = getResources().getDisplayMetrics().heightPixels / 2;
            Animator anim = ViewAnimationUtils.createCircularReveal(binding.mainContainer,
                    DensityUtils.getScreenWidth(this) / 2, y, 0, y);
            anim.setDuration(800);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        } else {
            // Below Lollipop there is no circular reveal, so the container simply appears and only
            // the tip text is hidden.
            binding.tipText.setVisibility(View.GONE);
        }
        dismissAllDialogs();
    }

    /**
     * Any RefreshRoomNum event re-requests the online count; the event payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomNum(EventManager.RefreshRoomNum event){
        getPresenter().fetchOnlineCount();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
       if (id == com.jm.ysyy.R.id.back_btn) {
            finish();
        } else if (id == R.id.home_page_btn) {
           // Without loaded room info there is no owner uid to open, so the click is ignored and
           // the room stays open.
           if (roomInfo != null){
               PersonalActivity.starter.start(this,roomInfo.getUid());
               finish();
           }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRoomEvent(CloseRoomEvent event) {
        getPresenter().refreshRoomState();
        finish();
    }

    /**
     * onCreate的时候去房间，判断是否可以加入房间
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // debugEnabled is lowered for the whole life of this screen and restored at the end of
        // onDestroy.
        AppDirs.debugEnabled = false;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_room);
        // Registered before any fetch starts so results posted as events during entry are not
        // missed; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        //不锁屏长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomUid = getIntent().getLongExtra("ROOM_UID", 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            binding.tipText.setVisibility(View.VISIBLE);
        }
        svgaParser = new SVGAParser(this);

        getPresenter().syncUserState();
        GiftModel.get().refreshGiftList();
        GiftModel.get().getGiftsByType();
        // bindToLifecycle ends this subscription with the activity, so handleRoomEvent never runs
        // after destruction.
        RoomChatManager.getInstance()
                .getEventProcessor()
                .compose(this.bindToLifecycle())
                .subscribe(this::handleRoomEvent
                );
        getPresenter().startPolling();
        // Visitors start with the room container hidden and wait for the fetched room; otherwise
        // the room view is built at once with the auto-reveal flag, which also triggers the
        // entry-limit check.
        if (RoomDataManager.getInstance().isNotRoomOwner(roomUid)) {
            binding.mainContainer.setVisibility(View.GONE);
            fetchRoomAndOnline();
        } else {
            enterRoomView(true);
        }
    }

    /**
     * Results of pages started from the room (RoomInviteActivity) go on to the room fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending work is dropped first so no gift-banner hide or subscription callback touches
        // views after teardown.
        cancelDisposable();
        handler.removeCallbacks(hideRunnable);
        super.onDestroy();
        if (pwdDialog != null && pwdDialog.isAdded()) {
            pwdDialog.dismiss();
            pwdDialog = null;
        }
        // Clears references the input method manager may still hold to this activity's views.
        clearInputMethodLeak(this);
        EventBus.getDefault().unregister(this);
        getPresenter().stopPolling();
        AppDirs.debugEnabled = true;
    }

    /**
     * 退出登录时关闭房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        getPresenter().refreshRoomState();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as 0, which never matches the current room and so takes the switch
        // path.
        long uid = intent.getLongExtra("ROOM_UID", 0);
        getPresenter().syncUserState();
        // The same room requested again only refreshes room data and online count; the mounted
        // fragment is kept.
        if (uid != 0 && uid == roomUid) {
            fetchRoomAndOnline();
        } else {
            roomUid = uid;
            if (getSupportFragmentManager() != null) {
                if (currentFragment != null) {
                    // The old room's fragment is removed and forgotten so enterRoomView will
                    // create a fresh one for the new uid.
                    getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                }
                currentFragment = null;
                if (RoomDataManager.getInstance().isNotRoomOwner(roomUid)) {
                    // Gift value is reset to 0 before the new room loads so the previous room's
                    // total is not shown.
                    RoomDataManager.getInstance().giftValue.updateValue(0L);
                    binding.mainContainer.setVisibility(View.GONE);
                    fetchRoomAndOnline();
                }
                // This toast is shown on every switch to a different uid, whichever branch ran
                // above.
                toast("进房错误，请重新进入");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        //拒绝
        getPresenter().refreshDefaultUser();
    }

    /**
     * 进房受限时弹出提示框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPmLimitEnterRoomEvent(PmLimitEnterRoomEvent event) {
        // Events with no message text are ignored, so no empty dialog is shown.
        if (TextUtils.isEmpty(event.getData())) {
            return;
        }
        // Showing a dialog on a finishing or destroyed activity would fail, so such events are
        // dropped.
        if (!isFinishing() && !isDestroyed()) {
            try {
                // Any previous limit dialog is dismissed first so only the newest message is on
                // screen.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = DialogManager.createDialog(activity);
                dialog.show();
                Dialog finalDialog = dialog;
                // Confirming leaves through LeaveRoomListener; the second callback runs
                // exitRoomFromLimit. Failures while building the dialog are only printed.
                DialogManager.initDialog(finalDialog, "提示", event.getData(),
                        "确定", null, false, false
                        , true, new LeaveRoomListener(this), () -> exitRoomFromLimit(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(OtherUserInfoEvent event) {
        UserInfo userInfo = event.getData();
        RoomInfo roomInfo=RoomDataManager.getInstance().roomInfo;
        // The background is reapplied from the shared room info before the owner's header is
        // bound.
        if (roomInfo!=null){
            applyRoomBackground(roomInfo);
        }
        bindUserInfo(userInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void hideLoading() {
        dismissAllDialogs();
        // Loading finishing here leads into showRoomHeader, which also releases the shared room
        // data.
        showRoomHeader();
    }

    @Override
    public void showActionCount(int index) {
        if (currentFragment != null) {
            currentFragment.onIndexSelected(index);
        }
    }

    @Override
    public void showActionList(ActionListInfo result) {
        // The action list is delivered only to a visible fragment; a result arriving while it is
        // hidden is dropped.
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.onActionListLoaded(result);
        }
    }

    @Override
    public void dismissDialog() {
        // Builds the room view without auto-reveal and skips the entry-limit check, then joins the
        // chat room and moves on to the microphone permission.
        enterRoomView(false);

        getPresenter().joinRoomChat();
        requestMicPermission();
    }

    @Override
    public void onExitRoom(RoomInfo roomInfo) {
        // Both box services are stopped whatever room was exited; the activity itself closes only
        // when the exited room is the one shown here.
        if (OpenBoxService.boxRunning) {
            OpenBoxService.stop(this);
        }
        if (OpenBoxDiamondService.diamondRunning) {
            OpenBoxDiamondService.stop(this);
        }
        if (roomInfo != null && roomInfo.getUid() == roomUid) {
            finish();
        }
    }

    /**
     * 有密码且不是自己的房间时先输入密码，否则直接进房
     */
    @Override
    public void onRoomInfoLoaded(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // An invalid room finishes the activity inside checkRoomValid, so the isFinishing check
        // below stops entry from continuing.
        checkRoomValid(roomInfo);
        if (isFinishing()) {
            return;
        }
        // A password is asked only when the viewer is not the owner, the room has a non-empty
        // password and the room uid differs from the logged-in uid; otherwise entry goes straight
        // to the presenter.
        if (RoomDataManager.getInstance().isNotRoomOwner(roomInfo.getUid()) && !TextUtils.isEmpty(roomInfo.getRoomPwd())
                && roomInfo.getUid() != AuthModel.get().getUid()) {
            if (isFinishing()) {
                return;
            }
            showPwdDialog(roomInfo);
        } else {
            getPresenter().enterRoom(roomInfo);
        }
    }

    private void showPwdDialog(RoomInfo roomInfo) {
        // The room's password and the current resumed flag are passed into the dialog fragment.
        pwdDialog = InputPwdDialogFragment.newInstance(getString(R.string.input_pwd), getString(R.string.ok),
                getString(R.string.cancel), roomInfo.getRoomPwd(), resumed);
        pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
        pwdDialog.setOnConfirmListener(new InputPwdDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // On confirm the room is entered with the same RoomInfo that opened the dialog.
                getPresenter().enterRoom(roomInfo);
            }

            @Override
            public void onCancel() {
                pwdDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 申请录音权限
     */
    private void requestMicPermission() {
        // Runtime permissions exist from API 23; below that the permission is granted at install
        // and entry continues directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int recordAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (recordAudio != PackageManager.PERMISSION_GRANTED) {
                // Only when recording is not granted is the user asked; the superPermission
                // callback continues with refreshDefaultUser.
                checkPermission(new PermissionActivity.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        getPresenter().refreshDefaultUser();
                    }
                }, R.string.ask_mic, Manifest.permission.RECORD_AUDIO);
            } else {
                getPresenter().refreshDefaultUser();
            }

        } else {
            getPresenter().refreshDefaultUser();
        }
    }

    /**
     * 处理聊天室事件
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        // A null event or event code 0 carries nothing to handle.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 1:
                revealRoomLayer();
                break;
            case 2:
                // If a game is loaded and the event concerns this user, server game state is
                // cleared first; onKickOut runs after either success or failure, so the kick-out
                // is never lost to a failed clear.
                if (RoomDataManager.getInstance().queueLoaded && RoomDataManager.getInstance().isSelf(roomEvent.getAccount())) {
                    checkRoomLeave().subscribe(s -> onKickOut(roomEvent.getKickOutEvent()),
                            throwable -> onKickOut(roomEvent.getKickOutEvent()));
                } else {
                    onKickOut(roomEvent.getKickOutEvent());
                }
                break;
            case 10:
                // Background is reapplied only when the shared manager still holds room info.
                if (RoomDataManager.getInstance().roomInfo != null) {
                    applyRoomBackground(RoomDataManager.getInstance().roomInfo);
                }
                break;
            case 11:
            case 12:
                // Cases 11 and 12 share one check: the toast is shown only when the event's
                // account is the current user.
                if (RoomDataManager.getInstance().isSelf(roomEvent.getAccount())) {
                    if (roomEvent.getEvent() == 11) {
                        toast(R.string.set_room_manager);
                    } else if (roomEvent.getEvent() == 12) {
                        toast(R.string.remove_room_manager);
                    }
                }
                break;
            case 16:
                // Opens the recharge screen only when the user taps OK.
                getDialogManager().showOkDialog("余额不足，请充值", true, new DialogManager.OkCallback() {
                    @Override
                    public void onOk() {
                        RechargeActivity.Companion.start(RoomActivity.this);
                    }
                });
                break;
            case 38:
                toast("当前网络不稳定，请检查网络");
                break;
            case 54:
                toast("该礼物已下架，敬请期待更多礼物哦~");
                break;
            default:
                break;
        }
    }

    private void onKickOut(ChatRoomKickOutEvent event) {
        // Events without kick-out details do nothing, so the activity stays open.
        if (event == null) {
            return;
        }
        ChatRoomKickOutEvent.ChatRoomKickOutReason reason = event.getReason();
        getDialogManager().dismissDialog();
        // The reason picks the exit: blacklist and manager kicks toast and finish, an invalid chat
        // room shows the owner header and keeps the screen open, and any other reason just
        // finishes.
        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            toast(getString(R.string.add_black_list));
            finish();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            showRoomHeader();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            toast(getString(R.string.kick_member_by_manager));
            finish();
        } else {
            finish();
        }
    }

    /**
     * 房主不在线时提示并退出房间
     */
    private void checkRoomValid(RoomInfo roomInfo) {
        // A null room passes silently; only loaded room info that reports itself invalid ends the
        // activity, after releasing shared data and posting RoomError.
        if (roomInfo != null && !roomInfo.isValid()) {
            toast("房主已下线");
            RoomDataManager.getInstance().release();
            EventBus.getDefault().post(new EventManager.RoomError());
            finish();
        }
    }

    /**
     * 布局绘制，获取房间信息，设置房间背景图并加载房间Fragment
     */
    private void enterRoomView(boolean autoRevealFlag) {
        //更新房间信息
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        // The same shared room info is validated before use; an invalid room finishes the activity
        // but the code below still runs for it.
        checkRoomValid(roomInfo);
        if (roomInfo != null) {
            applyRoomBackground(roomInfo);
            int type = roomInfo.getType();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // A new RoomFragment is created only for room type 3 and only when one is not already
            // mounted, so repeated calls keep the existing fragment.
            if (type == 3 && !(currentFragment instanceof RoomFragment)) {
                currentFragment = RoomFragment.newInstance(roomUid, autoRevealFlag);
            }
            if (currentFragment != null) {
                // commitAllowingStateLoss lets the replace run even after state has been saved,
                // such as when entry completes in the background.
                transaction.replace(R.id.main_container, currentFragment).commitAllowingStateLoss();
            }
            if (RoomDataManager.getInstance().roomInfo != null) {
                binding.tipText.setVisibility(View.GONE);
            }
            // Action list loading with argument 2 begins once a room is present; results come back
            // through showActionList.
            getPresenter().loadActionList(2);
        }
        // Only the direct owner path from onCreate passes true, so the entry-limit check runs on
        // that path only.
        if (autoRevealFlag) {
            getPresenter().checkRoomEntryLimit();
        }
    }

    /**
     * 设置房间背景，.svga 结尾的用 SVGA 动画播放，否则按图片加载
     */
    private void applyRoomBackground(RoomInfo roomInfo) {
        try {
            if (roomInfo != null && !StringUtils.isEmpty(roomInfo.getBackPic())) {
                // The choice goes by file suffix: anything not ending in .svga is loaded as a
                // still image and the SVGA view is hidden.
                if (!roomInfo.getBackPic().endsWith(".svga")) {
                    hideSvgaBackground();
                    backPic = roomInfo.getBackPic();
                    ImageLoadUtils.loadRoomBgBackground(this, backPic, binding.roomBg);
                } else {
                    binding.svgaImageViewBg.clearAnimation();
                    binding.svgaImageViewBg.setVisibility(View.VISIBLE);
                    binding.roomBg.setVisibility(View.GONE);
                    binding.svgaImageViewBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    backPic = roomInfo.getBackPic();
                    try {
                        String url = backPic.replace("http:", "https:");
                        svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                binding.svgaImageViewBg.setVisibility(View.VISIBLE);
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                binding.svgaImageViewBg.setImageDrawable(drawable);
                                binding.svgaImageViewBg.startAnimation();
                            }

                            @Override
                            public void onError() {
                                // A failed parse hides the SVGA view; the still image view was
                                // already hidden above, so no background is shown.
                                binding.svgaImageViewBg.setVisibility(View.GONE);
                            }
                        });
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                hideSvgaBackground();
                // An empty or missing background URL falls back to the bundled default image.
                binding.roomBg.setImageResource(R.drawable.icon_room_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any running SVGA animation and switches back to the still image view.
     */
    private void hideSvgaBackground() {
        binding.svgaImageViewBg.clearAnimation();
        binding.svgaImageViewBg.setVisibility(View.GONE);
        binding.roomBg.setVisibility(View.VISIBLE);
    }

    private void bindUserInfo(UserInfo userInfo) {

        // The header views exist only after showRoomHeader inflates them; before that, user info
        // is ignored.
        if (avatarBgView == null || avatarView == null || nickText == null || bearIdText == null) {
            return;
        }
        if (userInfo != null) {
            ImageLoadUtils.loadImageWithBlurTransformation(this, userInfo.getAvatar(), avatarBgView);
            ImageLoadUtils.loadAvatar(this, userInfo.getAvatar(), avatarView);
            nickText.setText(userInfo.getNick(ContextCompat.getColor(this, R.color.white)));
            bearIdText.setText("ID:" + userInfo.getBearId());
        }else {
            avatarView.setImageResource(R.drawable.nim_avatar_default);
        }

    }

    @Override
    public void showError(Throwable throwable) {
        getDialogManager().dismissDialog();
        // Entry-limit errors keep the activity open behind a dialog whose cancel listener decides
        // the exit; any other error toasts its message and finishes.
        if (throwable instanceof PmRoomLimitException) {
            ConfirmDialogs.showErrorDialog(getDialogManager(), throwable, new ActivityDialogCancelListener(this));
        } else {
            toast(throwable.getMessage());
            finish();
        }
    }

    @Override
    public void showErrorCode(int code, String msg) {
        dismissAllDialogs();
        // Shared room data is released before finishing so the next room starts from empty state.
        RoomDataManager.getInstance().release();
        toast(msg);
        finish();
    }

    /**
     * 向指定用户赠送
     */
    public void sendGift(String message, long toUid, long avgAmount) {
        RechargeModel.factory.get()
                .sendGold(AuthModel.get().getUid(), toUid, avgAmount + "", DesCipher.encryptQuietly(message))
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        toast("赠送成功");
                        RechargeModel.factory.get().deductGold((float) avgAmount);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                    }
                });
    }

    public static void clearInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each listed field is checked in turn; a field holding a view of this context is cleared,
        // while a view from another context ends the whole loop at once.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field field;
        Object fieldObj;
        for (String param : arr) {
            try {
                // Fields missing on the running platform throw here and are printed and skipped,
                // so the other names are still tried.
                field = imm.getClass().getDeclaredField(param);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                fieldObj = field.get(imm);
                if (fieldObj != null && fieldObj instanceof View) {
                    View fObj = (View) fieldObj;
                    Context contextView = fObj.getContext();
                    if (contextView == context) {
                        field.set(imm, null);
                    } else {
                        return;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Gives code outside this class a way to run the private limit-exit path on a given room
     * activity.
     */
    public static void finishFromLimit(RoomActivity activity) {
        activity.exitRoomFromLimit();
    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper; used only
     * for the timed banner hide.
     */
    Handler handler = new Handler();

    @Override
    protected void showGiftAnimation() {

        // An empty queue ends the banner chain; hideGiftBanner calls back into this method after
        // each banner.
        if (giftList.size() == 0) {
            return;
        }

        if (binding.allServiceAnimatorLayout == null) {
            return;
        }

        AllServiceGiftProtocol.DataBean allServiceGiftProtocol = giftList.get(0);
        ImageLoadUtils.loadAvatar(this, allServiceGiftProtocol.getSendUserAvatar(), binding.benefactorAvatar);
        ImageLoadUtils.loadImage(this, allServiceGiftProtocol.getGiftUrl(), binding.giftImg);
        binding.benefactorNick.setText(allServiceGiftProtocol.getSendUserNick());
        binding.giftNumber.setText("X" + allServiceGiftProtocol.getGiftNum());
        binding.allServiceAnimatorLayout.setVisibility(View.VISIBLE);

        ImageLoadUtils.loadAvatar(this, allServiceGiftProtocol.getRecvUserAvatar(), binding.receiverAvatar);
        binding.receiverNick.setText(allServiceGiftProtocol.getRecvUserNick());
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.light_bg_rotate_anim);

        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);

        String contentTxet = allServiceGiftProtocol.getMsg();
        if (TextUtils.isEmpty(contentTxet)) {
            binding.contentText.setVisibility(View.GONE);
        } else {
            binding.contentText.setVisibility(View.VISIBLE);
        }

        // 房间ID
        if (RoomDataManager.getInstance().roomInfo != null &&
                allServiceGiftProtocol.getRoomUid() == RoomDataManager.getInstance().roomInfo.getUid() && activity instanceof RoomActivity) {
            binding.roomIdText.setVisibility(View.GONE);
        } else if (RoomDataManager.getInstance().roomInfo != null &&
                allServiceGiftProtocol.getRoomUid() == RoomDataManager.getInstance().roomInfo.getUid()) {
            binding.roomIdText.setVisibility(View.GONE);
        } else {
            binding.roomIdText.setVisibility(View.VISIBLE);
            binding.roomIdText.setText("ID:" + allServiceGiftProtocol.getRoomUid());
        }

        // Tapping the label closes this room and opens the gift's room through openRoom.
        binding.roomIdText.setOnClickListener(v -> {
            if (activity instanceof RoomActivity) {
                ((RoomActivity) activity).finish();
            }
            finish();
            openRoom(this, allServiceGiftProtocol.getRoomUid());
        });

        binding.giftNumber.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);

        Point screenSize = new Point();

        // The banner slides from 800dp off to the right so that its centre reaches the screen
        // centre: on a 1080px screen with a 600px banner the end translation is 540 - 300 = 240.
        screenSize.x = ScreenUtils.getScreenWidth(this) / 2;
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.allServiceAnimatorLayout, "translationX", new float[]{DensityUtils.dip2px(this, 800.0), screenSize.x - binding.allServiceAnimatorLayout.getWidth() / 2}).setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The head of the queue is removed as soon as it is shown, so the next call takes the
        // following gift.
        giftList.remove(0);
        animator.start();

        alphaAnimator = ObjectAnimator.ofFloat(binding.allServiceAnimatorLayout, "alpha", new float[]{0, 1.0f}).setDuration(500);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        alphaAnimator.start();

        // Each banner closes itself after six seconds unless the close button or onDestroy removes
        // this callback first.
        handler.postDelayed(hideRunnable, 6000);

        binding.giftClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual close cancels an unfinished fade-in and the pending timer so the banner
                // is not hidden twice.
                if (alphaAnimator.isRunning()) {
                    alphaAnimator.cancel();
                }
                handler.removeCallbacks(hideRunnable);
                hideGiftBanner();
            }
        });

    }

    /**
     * Posted by showGiftAnimation and removed on close or in onDestroy.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideGiftBanner();
        }
    };

    private void hideGiftBanner() {
        // The close button is detached so it cannot start a second hide while this one runs.
        binding.giftClose.setOnClickListener(null);
        // Slides the banner out to the left by a full screen width while fading it out over the
        // same 500 ms.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(binding.allServiceAnimatorLayout, "translationX", new float[]{0, -ScreenUtils.getScreenWidth(this)}).setDuration(500);
        translationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnim.start();

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.allServiceAnimatorLayout, "alpha", new float[]{1.0f, 0}).setDuration(500);
        translationAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // When the fade ends, the next queued gift is shown if isValid() holds; otherwise
                // the queue is emptied and the banner layout hidden.
                if (isValid()){
                    showGiftAnimation();
                }else {
                    giftList.clear();
                    binding.allServiceAnimatorLayout.setVisibility(View.GONE);
                }
            }
        });
        alphaAnim.start();
    }

}
