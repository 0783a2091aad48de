/*
 * Builds the room screen's header and overlay layer. It places a RoomChildFragment into the
 * content container and binds room info, follow state and the owner's charm counter from
 * RoomDataManager into the data-bound header. It routes room events from RoomChatManager's event
 * stream to gift and magic display on GiftV2View, to a queue of car SVGA effects, and to a
 * top-frame banner for box notices paced by a 6-second timer. Exits go through a floating window,
 * after a confirmation when a billiard game is running. initiate relies on binding and
 * carSvgaView, which onFindViews sets; onDestroy undoes the timer, animation, delayed follow
 * prompt, LiveData observers and EventBus registration.
 */
package com.bratevo.pipixiong.room.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import cn.sharesdk.framework.Platform;

import com.coorchice.library.SuperTextView;
import com.bratevo.common.rxbus.RxBus;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.net.utils.BeanObserver;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.AppDirs;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.ActionListInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.gift.GiftReceiveInfo;
import com.bratevo.pipixiong.bean.gift.GiftValueData;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;
import com.bratevo.pipixiong.bean.magic.MagicReceivedInfo;
import com.bratevo.pipixiong.bean.magic.MultiMagicReceivedInfo;
import com.bratevo.pipixiong.databinding.FragmentChatroomGameMainBinding;
import com.bratevo.pipixiong.event.EventManager;
import com.bratevo.pipixiong.floatUtils.FloatViewControler;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.PraiseModel;
import com.bratevo.pipixiong.model.ShareModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.attachment.CarAttachment;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomBoxCritAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomBoxPrizeAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomRecomFollowAttachment;
import com.bratevo.pipixiong.msg.model.FansFollowModel;
import com.bratevo.pipixiong.mvp.BaseActivity;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.presenter.RoomMicPresenter;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.pipixiong.room.widget.GiftV2View;
import com.bratevo.pipixiong.room.widget.MessageView;
import com.bratevo.pipixiong.room.widget.RoomOnLineUserFragment;
import com.bratevo.pipixiong.ui.dialog.ShareDialog;
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity;
import com.bratevo.pipixiong.utils.CountFormatter;
import com.bratevo.pipixiong.utils.InvisibleCharFilter;
import com.bratevo.pipixiong.widge.MarqueeTextView;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.ToastUtils;
import com.bratevo.utils.dialog.DialogItem;
import com.bratevo.utils.dialog.DialogManager;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天室首页展示容器
 */
public class RoomFragment extends AbsRoomFragment implements View.OnClickListener, ShareDialog.ShareListener {
    /**
     * Room body fragment, created in initiate; it receives action lists, new intents and activity
     * results, and it is the gift listener of the online-user sheet.
     */
    private RoomChildFragment childFragment;
    FragmentChatroomGameMainBinding binding;
    /**
     * Read from the "is_room_min" argument and passed to RoomChildFragment.newInstance.
     */
    private boolean minimized;
    private GiftV2View giftView;
    private UserInfo userInfo;
    /**
     * Car effect URLs waiting to play. The head is the effect being played or decoded, so the
     * finish, error and skip paths remove index 0 before starting the next head.
     */
    private List<String> carQueue = new ArrayList<>();
    private SVGAImageView carSvgaView;
    private SVGAParser svgaParser;
    /**
     * True from the start of a decode until finish, error or skip. Together with
     * carSvgaView.isAnimating() it stops a second effect from starting while the first is still
     * being decoded.
     */
    private boolean carPlaying;
    /**
     * One animation shared by the prize banner and the crit banner, loaded on first use; each show
     * replaces its listener.
     */
    private Animation boxNotifyAnim;

    /**
     * Box prize notices in arrival order; the head is the notice on screen or about to be shown.
     */
    private List<ChatRoomMessage> pendingMessages; // 爆箱开奖通知需要队列播放
    private Disposable queueTimer;
    /**
     * True when the queue timer was just (re)started, so the first tick shows the head instead of
     * dropping it as already shown.
     */
    private boolean notifyShowing;

    /**
     * Last known follow state toward the room owner; only updateFollowButton writes it.
     */
    private boolean followed;

    /**
     * Posts the delayed follow prompt; created with the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();
    /**
     * Time of the last accepted click, used for the one-second debounce in onClick.
     */
    private long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    public void onActionListLoaded(ActionListInfo actionListInfo) {
        if (childFragment != null && childFragment.isAdded()) {
            childFragment.showActionList(actionListInfo);
        }
    }

    @Override
    public void onIndexSelected(int value) {
        super.onIndexSelected(value);
        refreshRoomHeader();
    }

    @Override
    public void onClick(View view) {
        // Taps within 1000 ms of the last accepted tap are ignored, and they do not move the
        // window. For example, taps at 0, 600 and 1100 ms: the first and third are handled.
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_back:
                confirmExit();
                break;
            // All three header views open the online-user sheet; its gift actions are routed to
            // childFragment.
            case R.id.room_id:
            case R.id.tv_online_num:
            case R.id.room_title:
                RoomOnLineUserFragment roomOnLineUserFragment = new RoomOnLineUserFragment();
                roomOnLineUserFragment.setGiftListener(childFragment);
                roomOnLineUserFragment.attach(mContext);
                roomOnLineUserFragment.show(getChildFragmentManager(), RoomOnLineUserFragment.class.getSimpleName());
                break;

            case R.id.tvfollow: { //关注
                // Passing the current state makes toggleFollow unfollow when already following and
                // follow otherwise.
                toggleFollow(RoomDataManager.get().getRoomUid(), followed);
            }
            break;
            case R.id.room_notication:
                EventBus.getDefault().post(new EventManager.ClickNotication());
                break;
            case R.id.iv_room_share:
                onShareClicked();
                break;

            case R.id.room_more:
                showRoomMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a bottom item dialog with the room actions and a cancel label.
     */
    private void showRoomMenu() {
        List<DialogItem> items = new ArrayList<>();
        DialogItem reportRoom = new DialogItem("举报房间", () -> {
            openReportPage(mContext, RoomDataManager.get().getRoomUid());
        });


        // 最小化房间
        DialogItem minRoomItem = new DialogItem("最小化房间", () -> {
            // Minimize uses the same path as the back button, which keeps the room alive in a
            // floating window.
            confirmExit();
        });
        // 退出房间
        DialogItem exitRoomItem = new DialogItem("退出房间", () -> {
            // During a billiard game the exit has to be confirmed through RoomExitConfirmListener.
            // Otherwise the child refreshes room info before the host RoomActivity closes the live
            // session or exits.
            if (RoomDataManager.get().inBilliardGame) {
                DialogManager dialogManager = getDialogManager();
                dialogManager.showOkCancelDialog("你正在桌球游戏中，此操作代表你放弃本局桌球展示，确定进行此操作？", false, new RoomExitConfirmListener(this));
            } else {
                if (childFragment != null) childFragment.refreshRoomInfo();
                ((RoomActivity) getActivity()).closeLiveOrExit();
            }
        });

        // The menu lists minimize first, then exit.
        items.add(minRoomItem);
        items.add(exitRoomItem);
        if (RoomDataManager.get().isCurrentUserRoomOwner()) {
            // 关闭房间选项只创建，不加入菜单
            DialogItem closeRoomItem = new DialogItem("关闭房间", () -> {
                ((RoomActivity) getActivity()).cancelRequest();
                ((RoomActivity) getActivity()).closeLiveOrExit();
            });
        }
        // If the host has no dialog manager, no menu is shown.
        DialogManager dialogManager = ((BaseActivity) getActivity()).getDialogManager();
        if (dialogManager != null)
            dialogManager.showItemDialog(items, "取消");
    }

    private void onShareClicked() {
        ShareDialog shareDialog = new ShareDialog(mContext);
        shareDialog.setOnShareListener(this);
        shareDialog.show();
    }

    @Override
    public void onPlatformShare(Platform platform) {
        // Shares the current room's uid and title on the chosen platform; the server's success or
        // error message is toasted. Nothing happens when no room info is loaded.
        RoomInfo roomInfo = RoomDataManager.get().roomInfo;
        if (roomInfo != null) {
            ShareModel.get().shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle(), true).subscribe(new BeanObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    toast(s);
                }

                @Override
                public void onErrorMsg(String s) {
                    toast(s);
                }
            });
        }
    }

    private void confirmExit() {
        // In a billiard game, OK waits for the activity's checkRoomLeave to emit, then sends a
        // face reset and exits; cancel keeps the user in the room. Outside a game, exit is
        // immediate.
        if (RoomDataManager.get().inBilliardGame) {
            DialogManager dialogManager = getDialogManager();
            dialogManager.showOkCancelDialog("你正在桌球游戏中，此操作代表你放弃本局桌球展示，确定进行此操作？", false, new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    ((RoomActivity) getActivity()).checkRoomLeave().subscribe(response -> {
                        new RoomMicPresenter().sendFaceReset();
                        exitRoom();
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            exitRoom();
        }
    }

    @Override
    public void onDestroy() {
        // The gift view is released and the pending follow prompt removed before super.onDestroy.
        // The rest follows: the banner animation is cancelled, the notice timer disposed, and the
        // gift value observers added with observeForever in bindCharmView removed, since those
        // would outlive the fragment. Last, the EventBus registration from initiate is dropped.
        if (giftView != null) giftView.release();
        handler.removeCallbacks(recomFollowTask);
        super.onDestroy();
        if (boxNotifyAnim != null) boxNotifyAnim.cancel();
        if (queueTimer != null) queueTimer.dispose();
        if (RoomDataManager.get().giftValue != null) RoomDataManager.get().giftValue.removeObserver();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        giftView = mView.findViewById(R.id.gift_view);
        // Binding is attached to the already inflated root; clicks from the layout are routed to
        // this fragment's onClick.
        binding = DataBindingUtil.bind(mView);
        binding.setClick(this);
        carSvgaView = mView.findViewById(R.id.room_car_svga);
        svgaParser = new SVGAParser(mContext);
        // Hidden until the first decode completes and the view is shown.
        carSvgaView.setVisibility(View.GONE);
        carSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Ends one effect. An empty queue hides the view; otherwise the finished head is
                // removed and the new head, if any, starts. For example, [A, B] finishing A
                // becomes [B] and plays B.
                carPlaying = false;
                if (CollectionUtils.isEmpty(carQueue)) {
                    carSvgaView.setVisibility(View.GONE);
                } else {
                    carQueue.remove(0);
                    if (!CollectionUtils.isEmpty(carQueue))
                        playCarEffect(carQueue.get(0));
                }
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {
            }
        });
    }

    @Override
    public void onSetListener() {
        // The binding wires its click to other views than the ones onClick handles.
        for (int id : new int[]{R.id.iv_back, R.id.room_id, R.id.tv_online_num, R.id.room_title, R.id.tvfollow,
                R.id.room_notication, R.id.iv_room_share, R.id.room_more}) {
            // Each listed id must exist in the layout, since the result of findViewById is used
            // without a null check.
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        // Missing arguments or keys leave minimized false.
        if (arguments != null) {
            arguments.getLong("ROOM_UID", 0L);
            minimized = arguments.getBoolean("is_room_min", false);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the title and shows the ID/online text with zeros until updateView fills in the
        // new room; the child then gets the same intent.
        binding.roomTitle.setText("");
        binding.roomId.setText(getString(R.string.room_id_online_number, 0, 0));
        if (childFragment != null) childFragment.onNewIntent(intent);
    }


    public void exitRoom() {
        // With overlay permission the floating window is shown at once and the activity finished.
        // Otherwise permission is requested, and the callback finishes the activity whatever
        // Boolean it receives.
        if (FloatViewControler.INSTANCE.checkOverlayPermission()) {
            FloatViewControler.INSTANCE.show();
            getActivity().finish();
        } else {
            FloatViewControler.INSTANCE.requestOverlayPermission(mContext, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    getActivity().finish();
                    return null;
                }
            });
        }
    }


    Runnable recomFollowTask = new Runnable() {
        @Override
        public void run() {
            // Runs two minutes after checkFollowState finds the owner not followed. It builds a
            // recommend-follow custom message with the current user's cached nick as nick and
            // title, the owner as target and the current follow flag. That message goes to the
            // chat room whose id is the room's roomId as a string. It stops silently when room
            // info or the cached user is missing.
            RoomInfo roomInfo = RoomDataManager.get().roomInfo;
            if (roomInfo == null) return;
            long myUid = AuthModel.get().getCurrentUid();
            UserInfo info = UserRepositoryImpl.get().getUserInfoCached(myUid);
            if (info == null) return;
            RoomRecomFollowAttachment attachment = new RoomRecomFollowAttachment(CustomAttachment.CUSTOM_MSG_ROOM_RECOMMEND_FOLLOW,
                    CustomAttachment.CUSTOM_MSG_ROOM_RECOMMEND_FOLLOW_SECOND);
            attachment.setUid(myUid);
            attachment.setNick(info.getNick());
            attachment.setTitle(info.getNick());
            attachment.setTargetUid(roomInfo.getUid());
            attachment.setFollowRoomOwner(followed);
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage("" + roomInfo.getRoomId(), attachment);
            RoomChatManager.get().sendMessageRx(message, false).subscribe();
        }
    };

    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        // Order matters: the follow check starts first, then the child is created with the
        // minimized flag and EventBus registration enables toFoolow. commitAllowingStateLoss lets
        // the replace go through even after state has been saved, and updateView fills the header.
        checkFollowState(RoomDataManager.get().getRoomUid());
        childFragment = RoomChildFragment.newInstance(minimized);
        EventBus.getDefault().register(RoomFragment.this);
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(com.jm.ysyy.R.id.fm_content, childFragment).commitAllowingStateLoss();
        updateView();

        // The room's default animation setting is used only when the user has not set one.
        if (RoomDataManager.get().roomInfo != null && !RoomDataManager.get().animationEffectSetByUser)
            RoomDataManager.get().hasAnimationEffect = RoomDataManager.get().roomInfo.isHasAnimationEffect();

        // Event codes are routed while the fragment's lifecycle binding holds; null events and
        // unlisted codes are ignored.
        RoomChatManager.get().getEventProcessor().compose(bindToLifecycle()).subscribe((Consumer<RoomEvent>) event -> {
            if (event == null) return;
            int eventType = event.getEvent();
            switch (eventType) {
                case 1: {
                    // Code 1 shows the local screen/effect tip, refreshes the header and fetches
                    // the current user's seat so their own car effect plays.
                    sendEffectTip();
                    updateView();
                    enqueueCarEffect(String.valueOf(AuthModel.get().getCurrentUid()), null, true);
                }
                break;
                case 10:
                    updateView();
                    break;
                // Code 62 shows the crit win banner (type 2) and code 60 the crit start banner
                // (type 1).
                case 62:// 爆箱子
                    showBoxCrit(2, event.getChatRoomMessage());
                    break;
                case 60:
                    showBoxCrit(1, event.getChatRoomMessage());
                    break;
                case 49:
                    // Code 49 notices are queued so each stays on screen for one timer period.
                    enqueueBoxNotify(event.getChatRoomMessage());
                    break;
                case 64:
                    showMultiMagic(event.getMultiMagicReceivedInfo());
                    break;
                case 51: {
                    // Code 51 carries the effect URL in its attachment, so no user lookup is
                    // needed.
                    CarAttachment carAttachment = event.carAttachment;
                    if (carAttachment != null) {
                        enqueueCarEffect(null, carAttachment.effect, false);
                    }
                }
                break;
                case 57:
                    showMagic(event.getMagicReceivedInfo());
                    break;
                case 52:
                    showGift(event.getGiftReceiveInfo());
                    break;
                case 53:
                    showMultiGift(event.getMultiGiftReceiveInfo());
                    break;
                default:
                    break;
            }
        });
        // Any Boolean posted on RxBus is taken as the new animation effect flag for the binding.
        RxBus.get().toObservable(Boolean.class).compose(bindToLifecycle()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasAnimationEffect) throws Exception {
                binding.setHasAnimationEffect(hasAnimationEffect);
            }
        });
    }

    private void enqueueBoxNotify(ChatRoomMessage message) {
        // The timer restarts only when there is none yet, or when this add made the queue length
        // 1, meaning it was empty. Example: m1 arrives and shows at 0 s. m2 arrives at 2 s and
        // waits. At 6 s m1 is removed and m2 shown; at 12 s m2 is removed and ticks are filtered
        // out. m3 at 15 s restarts the timer and shows at once.
        if (pendingMessages == null) pendingMessages = new ArrayList<>();
        pendingMessages.add(message);
        if (queueTimer == null || pendingMessages.size() == 1) {
            if (queueTimer != null) queueTimer.dispose();
            notifyShowing = true;
            queueTimer = Observable.interval(0, 6, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> {
                        // A tick drops the head only if it has already been shown; right after a
                        // restart notifyShowing protects it for one tick.
                        if (pendingMessages.size() > 0 && !notifyShowing) {
                            pendingMessages.remove(0);
                        }
                        notifyShowing = false;
                    })
                    .filter(aLong -> pendingMessages.size() > 0)
                    .subscribe(aLong -> {
                        ChatRoomMessage message1 = pendingMessages.get(0);
                        showBoxPrizeNotify(message1);
                    });

        }
    }

    /**
     * 多人礼物
     */
    private void showMultiGift(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        // Gift and magic events arriving while the fragment is not resumed are dropped, not
        // queued; the same holds for the three methods below.
        if (multiGiftReceiveInfo != null && isResumed()) {
            giftView.onReceiveMultiGift(multiGiftReceiveInfo);
        }
    }


    /**
     * 多人魔法表情
     */
    private void showMultiMagic(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        if (multiMagicReceivedInfo != null && isResumed()) {
            giftView.onReceiveMultiMagic(multiMagicReceivedInfo);
        }
    }

    //魔法表情
    private void showMagic(MagicReceivedInfo magic) {
        if (magic != null && isResumed()) {
            giftView.showMagic(magic);
        }
    }


    private void showGift(GiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo != null && isResumed()) {
            giftView.showGift(giftReceiveInfo);
        }
    }

    private void sendEffectTip() {
        // Only one local tip is added: the closed public screen tip takes precedence over the gift
        // effect tip. Nothing is added without room info.
        if (RoomDataManager.get().roomInfo != null && RoomDataManager.get().roomInfo.isCloseScreen()) {
            //管理员关屏提示
            ChatRoomMessage anim = ChatRoomMessageBuilder.createTipMessage("消息：管理员已关闭聊天公屏");
            anim.setContent("消息：管理员已关闭聊天公屏");
            RoomChatManager.get().sendLocalTip(anim);
        } else if (RoomDataManager.get().roomInfo != null && !RoomDataManager.get().roomInfo.isHasAnimationEffect()) {
            //礼物特效提示
            ChatRoomMessage anim = ChatRoomMessageBuilder.createTipMessage("礼物特效");
            anim.setContent("礼物特效");
            RoomChatManager.get().sendLocalTip(anim);
        }
    }


    public void updateView() {
        // Rebinds everything from RoomDataManager.roomInfo and does nothing when it is null. The
        // owner's UserInfo comes from the repository cache and may be null, in which case
        // refreshRoomHeader queries it.
        RoomInfo roomInfo = RoomDataManager.get().roomInfo;
        if (roomInfo != null) {
            binding.setRoomInfo(roomInfo);
            if (!RoomDataManager.get().animationEffectSetByUser)
                RoomDataManager.get().hasAnimationEffect = roomInfo.isHasAnimationEffect();
            binding.setHasAnimationEffect(RoomDataManager.get().hasAnimationEffect);
            userInfo = UserRepositoryImpl.get().getUserInfoCached(roomInfo.getUid());
            binding.roomTitle.setText(InvisibleCharFilter.sanitizeText(roomInfo.getTitle()));
            // A non-empty room password shows the lock icon; resource 0 clears the image.
            if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
                binding.ivRoomLock.setImageResource(R.drawable.icon_room_islock);
            } else {
                binding.ivRoomLock.setImageResource(0);
            }
            // The close-effect icon reflects the resolved flag, including a user override.
            if (!RoomDataManager.get().hasAnimationEffect) {
                binding.ivCloseEffect.setImageResource(R.drawable.icon_room_closeeffect);
            } else {
                binding.ivCloseEffect.setImageResource(0);
            }


            refreshRoomHeader();
        }
    }

    public static RoomFragment newInstance(long roomUid, boolean minimized) {
        // The bundle keys must match those read in onInitArguments.
        RoomFragment fragment = new RoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        bundle.putBoolean("is_room_min", minimized);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe
    public void toFoolow(EventManager.FollowRoomOwner event) {
        // Only follows, never unfollows: the guard makes followed false, so toggleFollow takes its
        // follow branch.
        if (!followed)
            toggleFollow(RoomDataManager.get().getRoomUid(), followed);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the child fragment that initiate creates.
        childFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void bindCharmView(UserInfo userinfo) {
        View view = mView.findViewById(R.id.ll_charm_click);
        MarqueeTextView tvCharmValue = mView.findViewById(R.id.tv_charm_value);
        tvCharmValue.setTextColor(Color.WHITE);
        ImageView avator = mView.findViewById(com.jm.ysyy.R.id.avator);

        GiftValueData vl = RoomDataManager.get().giftValue;
        // The whole charm block is hidden when gift values are not to be shown, and no observers
        // are attached.
        if (!RoomDataManager.get().isShowGiftValue()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadAvatar(mContext, userinfo.getAvatar(), avator);
        // Observers are removed before new ones are added, so repeated header refreshes do not
        // stack observeForever registrations. They are stored in GiftValueData so removeObserver
        // can detach them later.
        vl.removeObserver();
        Observer<Boolean> showObserver = show -> view.setVisibility((show != null && show) ? View.VISIBLE : View.GONE);
        vl.ldShow.observeForever(showObserver);
        vl.setShowObserver(showObserver);
        Observer<Long> valueObserver = charm -> {
            // Null charm values leave the last text in place; others are shown through
            // CountFormatter.
            if (charm == null) return;
            tvCharmValue.setText(CountFormatter.formatCount(charm));
        };
        vl.ldValue.observeForever(valueObserver);
        vl.setValueObserver(valueObserver);

    }

    public void toggleFollow(long targetUid, boolean isFollowed) {
        // The unfollow result passes through RxSchedulers.handleResult; the follow result is
        // subscribed to directly. On success the button is set to the opposite of isFollowed, and
        // a follow also sends a room follow tip for the target.
        if (isFollowed) {
            FansFollowModel.Companion.get().unFollow(targetUid).compose(RxSchedulers.handleResult()).subscribe(s -> {
                ToastUtils.show("取消关注成功");
                updateFollowButton(!isFollowed, targetUid);
            });
        } else {
            FansFollowModel.Companion.get().follow(targetUid).subscribe(s -> {
                ToastUtils.show("关注成功");
                updateFollowButton(!isFollowed, targetUid);
                PraiseModel.get().sendRoomFollowTip(targetUid);
            });
        }
    }


    private void playCarEffect(String url) {
        // Effects turned off or an empty URL skip straight to the next queued item instead of
        // playing.
        if (!RoomDataManager.get().hasAnimationEffect) { // 动效关闭不播放
            skipCarEffect();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            skipCarEffect();
            return;
        }
        carPlaying = true;
        try {
            final String http_url = url.replace("http:", "https:");
            URL remote = new URL(http_url);
            //解析svga文件
            svgaParser.decodeFromURL(remote, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // One loop, cleared after stop; the view's SVGACallback.onFinished then
                    // advances the queue.
                    carSvgaView.setVisibility(View.VISIBLE);
                    carSvgaView.setLoops(1);
                    carSvgaView.setClearsAfterStop(true); //设置播放结束清空内容
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    carSvgaView.setImageDrawable(drawable);
                    carSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                    // A failed decode hides the view and moves on to the next queued effect.
                    carPlaying = false;
                    carSvgaView.setVisibility(View.GONE);
                    skipCarEffect();
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            carPlaying = false;
            skipCarEffect();
        }
    }

    private void skipCarEffect() {
        // Drops the head and starts the new head. For example, [A, B] with A failing becomes [B]
        // and plays B; an empty queue only clears the flag.
        carPlaying = false;
        if (!CollectionUtils.isEmpty(carQueue)) carQueue.remove(0);
        if (!CollectionUtils.isEmpty(carQueue)) playCarEffect(carQueue.get(0));
    }

    /**
     * 查询是否关注
     */
    public void checkFollowState(long targetUid) {
        // Updates the follow button from the server answer. When the owner is not followed and is
        // not the current user, the follow prompt is posted after 2 * 60 * 1000 = 120000 ms.
        FansFollowModel.Companion.get().isFollow(targetUid).compose(RxSchedulers.handleResult()).subscribe(isFollowed -> {
            updateFollowButton(isFollowed, targetUid);
            if (!isFollowed && targetUid != AuthModel.get().getCurrentUid()) {// 不是自己并且没有关注
                handler.postDelayed(recomFollowTask, 2 * 60 * 1000);
            }
        });
    }

    /**
     * 爆箱开奖弹窗
     */
    private void showBoxPrizeNotify(ChatRoomMessage message) {
        // Builds a colored multi-part line: greeting, winner nick, box type, prize name, platform
        // value in parentheses and "x" plus count. The attachment is cast to
        // RoomBoxPrizeAttachment. The banner replaces whatever is in the top frame, and the shared
        // animation's end listener hides it again.
        RoomInfo roomInfo = RoomDataManager.get().roomInfo;
        if (roomInfo == null) return;
        SuperTextView tvContent = (SuperTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_box_notify, null);
        RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) message.getAttachment();
        MessageView.SpanBuilder span = new MessageView.SpanBuilder(tvContent);
        span.appendSpan("恭喜! ", new ForegroundColorSpan(0x80ffffff), null);
        span.appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(0xffffd557), null);
        span.appendSpan(attachment.getBoxTypeStr(), new ForegroundColorSpan(0x80ffffff), null);
        span.appendSpan(attachment.getPrizeName(), new ForegroundColorSpan(0xffffffff), null);
        span.appendSpan("(" + attachment.getPlatformValue() + ")", new ForegroundColorSpan(0xffffffff), null);
        span.appendSpan("x " + attachment.getPrizeNum(), new ForegroundColorSpan(0xffffffff), null);
        CharSequence content = span.getText();

        tvContent.setText(content);
        if (boxNotifyAnim == null)
            boxNotifyAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);

        binding.topFrame.removeAllViews();
        binding.topFrame.setVisibility(View.VISIBLE);
        binding.topFrame.addView(tvContent);
        binding.topFrame.startAnimation(boxNotifyAnim);
        boxNotifyAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.topFrame.removeAllViews();
                binding.topFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 播放座驾特效，需要时先获取用户当前座驾信息
     */
    @SuppressLint("CheckResult")
    private void enqueueCarEffect(String account, String carUrl, boolean getCurSeat) {
        // Two modes. With getCurSeat, the account is parsed as a long uid and fetched fresh. Only
        // a seat that is present, in use and at status 3 is queued (when effects are on) and
        // announced with a car message; the message is sent even when effects are off. Otherwise
        // the given URL is queued directly. In both modes playback starts at once only when
        // nothing is decoding or animating.
        if (getCurSeat) {
            UserRepositoryImpl.get().fetchUserInfo(Long.valueOf(account), true).subscribe(userInfo -> {
                if (userInfo == null || userInfo.getMSeatInfo() == null || !userInfo.getMSeatInfo().isUsing()) {
                    return;
                }
                if (userInfo.getMSeatInfo().getStatus() == 3) {
                    if (RoomDataManager.get().hasAnimationEffect) // 动效打开才播放
                        carQueue.add(userInfo.getMSeatInfo().getEffect());
                    if (!carSvgaView.isAnimating() && !carPlaying) {
                        playCarEffect(userInfo.getMSeatInfo().getEffect());
                    }
                    RoomChatManager.get().sendCarMessage(userInfo.getMSeatInfo(), userInfo.getUid(), userInfo.getNick()).subscribe();
                }
            });
        } else {
            if (TextUtils.isEmpty(carUrl)) {
                return;
            }
            if (RoomDataManager.get().hasAnimationEffect) // 动效打开才播放
                carQueue.add(carUrl);
            if (!carSvgaView.isAnimating() && !carPlaying) {
                playCarEffect(carUrl);
            }
        }
    }

    public void updateFollowButton(boolean followed, long uid) {
        // The follow label shows only when not following and the owner is not the current user;
        // otherwise the button is marked as followed and hidden.
        this.followed = followed;
        if (!followed && uid != AuthModel.get().getCurrentUid()) {
            binding.tvfollow.setText("关注");
        } else {
            binding.tvfollow.setText("已关注");
            binding.tvfollow.setVisibility(View.GONE);
        }
    }

    /**
     * 爆箱暴击活动提示||开奖弹幕
     *
     * @param type    1暴击活动开始提示，2开奖中奖弹幕
     * @param message 消息
     */
    private void showBoxCrit(int type, ChatRoomMessage message) {
        // Type 1 uses the start layout, type 2 the win layout, and any other type shows nothing.
        // Only a RoomBoxCritAttachment is shown; the win text uses empty strings for a missing
        // nick or prize name. It shares the top frame and animation with the prize banner, so it
        // replaces any banner on screen.
        RoomInfo roomInfo = RoomDataManager.get().roomInfo;
        if (roomInfo == null) return;
        if (message == null) return;
        int layout = -1;
        if (type == 1) {
            layout = R.layout.layout_box_crit_start;
        } else if (type == 2) {
            layout = R.layout.layout_box_crit_win;
        }
        if (layout == -1) return;
        TextView tvContent = (TextView) LayoutInflater.from(mContext).inflate(layout, null);
        if (message.getAttachment() instanceof RoomBoxCritAttachment) {
            RoomBoxCritAttachment attach = (RoomBoxCritAttachment) message.getAttachment();
            if (attach == null) return;
            if (type == 2) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("恭喜 ");
                String nick = TextUtils.isEmpty(attach.getNick()) ? "" : attach.getNick();
                SpannableStringBuilder nick_span = new SpannableStringBuilder(nick);
                nick_span.setSpan(new ForegroundColorSpan(0xffffd557), 0, nick_span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(nick_span);
                builder.append(" 开箱子 ");
                builder.append("开出暴击礼物 ");
                String prizeName = TextUtils.isEmpty(attach.getPrizeName()) ? "" : attach.getPrizeName();
                SpannableStringBuilder pn_span = new SpannableStringBuilder(prizeName);
                pn_span.setSpan(new ForegroundColorSpan(0xffffffff), 0, pn_span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(pn_span);
                builder.append(" ，真是运气爆棚！！！");
                tvContent.setText(builder);
            } else {
                tvContent.setText("暴击活动正在进行，快来开箱子抢砸幸运礼物吧！");
            }

            if (boxNotifyAnim == null)
                boxNotifyAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);
            binding.topFrame.removeAllViews();
            binding.topFrame.setVisibility(View.VISIBLE);
            binding.topFrame.addView(tvContent);
            binding.topFrame.startAnimation(boxNotifyAnim);
            boxNotifyAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.topFrame.removeAllViews();
                    binding.topFrame.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }


    public static void openReportPage(Context context, long reportUid) {
        // For example, reportUid 123 opens BASE_URL followed by
        // "app/report/index.html?reportUid=123&source=ROOM" in the common web view.
        String URL = AppDirs.BASE_URL + "app/report/index.html"
                + "?reportUid=" + reportUid
                + "&source=" + "ROOM";
        CommonWebViewActivity.start(context, URL);
    }

    private void refreshRoomHeader() {
        // With cached owner info, it fills the "ID" plus bear id text, the pretty id, default-user
        // (getDefUser() == 2) and new-user tags, and the charm view. Without it, the owner is
        // queried and only the charm view is bound; the field stays null. In both cases room info,
        // the effect flag and the online count are rebound, e.g. 35 online shows "35人在线>".
        RoomInfo roomInfo = RoomDataManager.get().roomInfo;
        if (roomInfo == null) return;
        if (userInfo != null) {
            binding.roomId.setText("ID" + userInfo.getBearId());
            binding.prettyIdTag.setVisibility(userInfo.getHasPrettyid() ? View.VISIBLE : View.GONE);
            binding.defUserTag.setVisibility((userInfo.getDefUser() == 2) ? View.VISIBLE : View.GONE);
            binding.newUserTag.setVisibility(userInfo.getNewUser() ? View.VISIBLE : View.GONE);
            bindCharmView(userInfo);
            if (userInfo.getHasPrettyBearId()) {
                binding.prettyBearIdTag.setVisibility(View.VISIBLE);
            } else {
                binding.prettyBearIdTag.setVisibility(View.GONE);
            }
        } else {
            UserRepositoryImpl.get().queryUserInfo(roomInfo.getUid()).subscribe(userInfo -> {
                bindCharmView(userInfo);
            });

        }
        binding.setRoomInfo(roomInfo);
        binding.setHasAnimationEffect(RoomDataManager.get().hasAnimationEffect);
        binding.tvOnlineNum.setText(roomInfo.getOnlineNum() + "人在线>");
    }
}
