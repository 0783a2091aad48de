/*
 * Runs the voice room screen: the mic seat grid, the chat list and input bar, the bottom action
 * bar, the top activity banner and bottom rank banner, the treasure box icon with its pulse
 * animation, the face game toggle and gift sending. Views are refreshed from the shared
 * RoomDataManager and VoiceRoomManager singletons, and server actions go to RoomMicPresenter
 * through getPresenter3(). Room events from RoomChatManager's event processor, RxBus and EventBus
 * are dispatched in initiate and its handlers to the refresh methods below. onFindViews must run
 * before the other view code, because it creates binding. The cached fields audioQuality,
 * closeScreen and ktvEnabled hold the last applied room values, so later events act only on
 * changes.
 */
package com.bratevo.pipixiong.room.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import cn.sharesdk.framework.Platform;

import com.bratevo.common.rxbus.RxBus;
import com.bratevo.net.callback.CallBack;
import com.bratevo.net.utils.BeanObserver;
import com.bratevo.utils.NetworkUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.ActionListInfo;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.chest.BoxCritActInfo;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.room.chest.DragonBarInfo;
import com.bratevo.pipixiong.bean.room.chest.ShowUserInfoDialog;
import com.bratevo.pipixiong.bean.room.face.DynamicFaceModel;
import com.bratevo.pipixiong.bean.room.face.FaceInfo;
import com.bratevo.pipixiong.bean.room.line.MicMemberInfo;
import com.bratevo.pipixiong.databinding.FragmentAvRoomGameBinding;
import com.bratevo.pipixiong.event.EventManager;
import com.bratevo.pipixiong.event.PraiseEvent;
import com.bratevo.pipixiong.event.room.OpenRoomIntroEvent;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.manager.VoiceRoomManager;
import com.bratevo.pipixiong.me.RechargeActivity;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.ShareModel;
import com.bratevo.pipixiong.model.crit.BoxCritModel;
import com.bratevo.pipixiong.model.dragon.DragonModel;
import com.bratevo.pipixiong.model.gift.GiftModel;
import com.bratevo.pipixiong.model.treasure.TreasureBoxModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.mvp.BaseActivity;
import com.bratevo.pipixiong.mvp.XFragment;
import com.bratevo.pipixiong.rx.AudioController;
import com.bratevo.pipixiong.room.BottomActionListener;
import com.bratevo.pipixiong.room.KeyboardHeightObserver;
import com.bratevo.pipixiong.room.RoomMemberActions;
import com.bratevo.pipixiong.room.RoomMemberMenu;
import com.bratevo.pipixiong.room.RoomMsgDialog;
import com.bratevo.pipixiong.room.activity.RoomActivity;
import com.bratevo.pipixiong.room.activity.RoomInviteActivity;
import com.bratevo.pipixiong.room.activity.RoomTitleEditActivity;
import com.bratevo.pipixiong.room.adapter.BaseMicroViewAdapter;
import com.bratevo.pipixiong.room.adapter.MicActionListener;
import com.bratevo.pipixiong.room.adapter.RankAdapter;
import com.bratevo.pipixiong.room.adapter.RoomActionAdapter;
import com.bratevo.pipixiong.room.AudioRecorderManager;
import com.bratevo.pipixiong.room.gift.GiftDialog;
import com.bratevo.pipixiong.room.magicbox.MagicBoxFragment;
import com.bratevo.pipixiong.room.presenter.RoomMicPresenter;
import com.bratevo.pipixiong.room.tips.DialogTipHelper;
import com.bratevo.pipixiong.room.treasurebox.ChooseTreasureBoxDialogFragment;
import com.bratevo.pipixiong.room.treasurebox.TreasureBoxConfig;
import com.bratevo.pipixiong.room.treasurebox.TreasureBoxDiamondActivity;
import com.bratevo.pipixiong.room.treasurebox.TreasureBoxGoldActivity;
import com.bratevo.pipixiong.room.view.RoomMicView;
import com.bratevo.pipixiong.room.widget.MicroView;
import com.bratevo.pipixiong.room.widget.RoomMoreDialog;
import com.bratevo.pipixiong.room.widget.UserCardItem;
import com.bratevo.pipixiong.ui.dialog.DynamicFaceDialog;
import com.bratevo.pipixiong.ui.dialog.PersonDialogFragment;
import com.bratevo.pipixiong.ui.dialog.RoomRankFragment;
import com.bratevo.pipixiong.ui.dialog.ShareDialog;
import com.bratevo.pipixiong.ui.dialog.UserInfoDialog;
import com.bratevo.pipixiong.utils.SoftInputUtils;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.pipixiong.widge.MusicPlayerView;
import com.bratevo.pipixiong.widge.tag.ServiceTag;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.ToastUtils;
import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.dialog.DialogItem;
import com.bratevo.utils.dialog.DialogManager;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGAParser;
import com.tmall.ultraviewpager.UltraViewPager;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being the room screen, this fragment is the callback target for gift dialogs, share
 * dialogs, the presenter's RoomMicView calls and MicActionListener clicks from the seat adapter.
 */
public class RoomChildFragment extends XFragment<RoomMicPresenter>
        implements View.OnClickListener, GiftDialog.GiftSendListener,
        ShareDialog.ShareListener, RoomMicView, MicActionListener {

    /**
     * Created in onFindViews from mView; the other view methods dereference it without a null
     * check.
     */
    FragmentAvRoomGameBinding binding;
    /**
     * A ViewStub can be inflated only once, so refreshRoomState inflates it a single time and
     * keeps the result in musicPlayerView.
     */
    private ViewStub musicPlayerStub;
    /**
     * Stays null until the current user is first seen on a mic while the owner's info is cached;
     * onResume and releaseMedia skip it while null.
     */
    private MusicPlayerView musicPlayerView;
    /**
     * Last value of shouldShowGiftValue() that refreshKtvState acted on, so an unforced refresh
     * only calls showGiftValues when the room value differs.
     */
    private boolean ktvEnabled;
    private UserInfo ownerInfo;
    /**
     * Last closed-screen flag applied by syncCloseScreen; the notice is sent and messages cleared
     * only when roomInfo reports a different value.
     */
    private boolean closeScreen;
    /**
     * Audio quality in effect when audio was last joined; refreshAudioQuality rejoins only when
     * roomInfo reports another value.
     */
    private int audioQuality;
    /**
     * Non-null after the first startTreasureAnimation; stopping cancels it but keeps the
     * reference, and a new start builds a fresh set.
     */
    private AnimatorSet treasureBoxAnimator;
    /**
     * Set in initiate from AuthModel; used for the on-mic checks and to filter praise events.
     */
    private long currentUid;
    /**
     * Read from the "is_room_min" argument; when true, initiate fetches gift values immediately.
     */
    private boolean roomMin;

    /**
     * Orientation and indicator gravities are set while a banner is built; showActionList combines
     * the two gravities into the indicator gravity.
     */
    private UltraViewPager.Orientation orientation;
    private int indicatorHGravity;
    private int indicatorVGravity;
    /**
     * One debounce timestamp shared by the rank banner clicks, chat sending and the magic box
     * button, so an accepted click on one blocks the others for about a second.
     */
    private long lastClickTime = 0;
    private UserInfoDialog userInfoDialog;
    /**
     * When the soft keyboard is hidden, the input bar is hidden too. Showing the keyboard changes
     * nothing here.
     */
    private KeyboardHeightObserver.KeyboardListener roomKeyboardListener = new KeyboardHeightObserver.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            binding.inputLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Rejoins audio only when the room's audio quality changed. Example: cached 1, roomInfo
     * reports 2, so 2 is stored and joinAudio runs; the next room event still reports 2 and
     * returns early.
     */
    private void refreshAudioQuality() {
        if (RoomDataManager.getInstance().roomInfo == null) return;
        if (audioQuality == RoomDataManager.getInstance().roomInfo.getAudioQuality()) {
            return;
        }
        audioQuality = RoomDataManager.getInstance().roomInfo.getAudioQuality();
        getPresenter3().joinAudio();
    }

    /**
     * Reused while showing and set back to null on dismiss, so the next face click builds a new
     * dialog.
     */
    private DynamicFaceDialog faceDialog = null;

    /**
     * Cached like faceDialog; showGiftDialog builds its own local dialog instead of this one.
     */
    private GiftDialog giftDialog = null;


    /**
     * Leaves the face game if it is running, used on event 37 for the current account and on event
     * 4.
     */
    private void resetDragonState() {
        if (RoomDataManager.getInstance().queueLoaded) {
            // The flag is cleared before the asynchronous leave check, so a second call made
            // before the result arrives does nothing.
            RoomDataManager.getInstance().queueLoaded = false;
            ((RoomActivity) getActivity()).checkRoomLeave().subscribe(aBoolean -> {
                binding.moreImage.setImageResource(R.drawable.face_circle_inner_detected);
                binding.sendImage.setVisibility(View.GONE);

            });
        }
    }

    /**
     * Builds the bottom rank banner: a tag list and image views with click handlers go to a
     * RankAdapter for the current room, and the banner scrolls horizontally and auto-advances
     * every 2000 ms.
     */
    private void setupRankViews() {
        List<ServiceTag> tags = new ArrayList<>();
        tags.add(new ServiceTag("房间榜", 2));
        List<ImageView> customViews = new ArrayList<>();
        ImageView imageView0 = (ImageView) (LayoutInflater.from(mContext).inflate(R.layout.layout_room_rankitem, null));
        ImageView imageView1 = (ImageView) (LayoutInflater.from(mContext).inflate(R.layout.layout_room_rankitem, null));
        imageView0.setImageResource(R.drawable.icon_roomhour_rank);
        imageView1.setImageResource(R.drawable.icon_roomcontribute_rank);
        imageView0.setOnClickListener(view -> {
            // Opens only if more than 1000 ms have passed since the last accepted click. Example:
            // last click at 10000 ms, a tap at 10800 is ignored, a tap at 11001 opens the dialog
            // and stamps 11001.
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                RoomHourDeicateList roomRankListDialog = new RoomHourDeicateList();
                roomRankListDialog.setRoomId(RoomDataManager.getInstance().getRoomUid());
                roomRankListDialog.show(getChildFragmentManager(), "RoomHourDeicateList");
                lastClickTime = System.currentTimeMillis();
            }
        });
        imageView1.setOnClickListener(view -> {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                RoomRankFragment roomRankListDialog = new RoomRankFragment();
                roomRankListDialog.show(getChildFragmentManager(), "RoomRankFragment");
                lastClickTime = System.currentTimeMillis();
            }
        });
        customViews.add(imageView1);
        // An infinite ratio of 100 lets the pager loop past its real item count before wrapping.
        binding.bottomBanner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        RankAdapter roomActionAdapter = new RankAdapter(getActivity(), RoomDataManager.getInstance().getRoomUid(), tags, customViews);
        binding.bottomBanner.setAdapter(roomActionAdapter);
        binding.bottomBanner.setInfiniteRatio(100);

        orientation = UltraViewPager.Orientation.HORIZONTAL;
        binding.bottomBanner.initIndicator();
        indicatorHGravity = Gravity.CENTER_HORIZONTAL;
        indicatorVGravity = Gravity.BOTTOM;
        binding.bottomBanner.setAutoScroll(2000);

    }

    /**
     * Starts or ends the face game. The face list must be loaded, and the face with id 40 must be
     * present, otherwise nothing happens. queueLoaded decides the direction: true ends the game,
     * false starts it. The flag flips only inside the success callbacks, so a failed request
     * leaves the state as it was.
     */
    private void togglePlayDragon() {
        List<FaceInfo> faceInfos = DynamicFaceModel.get().getFaceInfos();
        if (faceInfos == null) {
            toast("桌球正在准备");
            return;
        }
        FaceInfo finalinfo = null;
        for (FaceInfo info : faceInfos) {
            // The loop has no break, so if several faces share id 40 the last one in the list is
            // used.
            if (info.getId() == 40) {
                finalinfo = info;
            }
        }
        if (finalinfo == null) {
            return;
        }
        if (RoomDataManager.getInstance().queueLoaded) {
            // Ending hides the send image, sends the face result and clears queueLoaded, all after
            // the server call succeeds.
            DragonModel.get().finishDragon().compose(bindToLifecycle())
                    .compose(RxSchedulers.resultOf(true))
                    .subscribe(s -> {
                        binding.moreImage.setImageResource(R.drawable.dialog_background);
                        binding.sendImage.setVisibility(View.GONE);
                        getPresenter3().sendFaceResult();
                        RoomDataManager.getInstance().queueLoaded = false;
                    });
        } else {
            // finalinfo is reassigned above, so it is not effectively final; this copy lets the
            // anonymous Consumer capture it.
            FaceInfo face = finalinfo;
            DragonModel.get().startDragon()
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.resultOf(true))
                    .subscribe(new Consumer<DragonBarInfo>() {
                        @Override
                        public void accept(DragonBarInfo dragonBarInfo) throws Exception {
                            // The face is sent with the value and generation flag from the
                            // server's start result, then the send image is shown and queueLoaded
                            // marks the game as running.
                            getPresenter3().sendFaceMessage(face, dragonBarInfo.getValue(), dragonBarInfo.isIsGen());
                            binding.moreImage.setImageResource(R.drawable.dialog_background);
                            binding.sendImage.setVisibility(View.VISIBLE);
                            RoomDataManager.getInstance().queueLoaded = true;
                        }
                    });
        }


    }

    /**
     * Binds the layout and routes the binding's click handler to this fragment. In check mode the
     * top banner is hidden but keeps its space.
     */
    @Override
    public void onFindViews() {
        binding = DataBindingUtil.bind(mView);
        musicPlayerStub = (ViewStub) mView.findViewById(R.id.vs_music_player);
        binding.setClick(this);
        if (BasicConfig.INSTANCE.isCheck()) {
            binding.topBanner.setVisibility(View.INVISIBLE);
        } else {
            binding.topBanner.setVisibility(View.VISIBLE);
        }
        // A false config value shows the avatar entry and loads its image; true or null hides it,
        // and an error hides the treasure box icon instead.
        TreasureBoxConfig.getInstance().observe(aBoolean -> {
            if (aBoolean != null && !aBoolean) {
                binding.avatarImage.setVisibility(View.VISIBLE);
                TreasureBoxModel.get().getBoxEnterImage()
                        .subscribe(new BoxEnterImageConsumer(RoomChildFragment.this));
            } else {
                binding.avatarImage.setVisibility(View.INVISIBLE);
            }
        }, throwable -> {
            binding.closeImage.setVisibility(View.INVISIBLE);
        });
    }


    /**
     * Stops what keeps playing on screen: messages, seat animations, the music player if it was
     * inflated, and gift values. Called from onDestroyView, on a kick with an invalid-room reason,
     * and when a new intent targets another room.
     */
    private void releaseMedia() {
        binding.messageView.reset();
        binding.microView.stopAllAnimations();
        if (this.musicPlayerView != null) {
            this.musicPlayerView.release();
        }
        AudioController.getInstance().clearGiftValues();
    }

    /**
     * The debounce check comes before the stamp, so a rejected tap does not extend the wait. The
     * input text is cleared only in onSendMessageSuccess, so a failed send keeps what was typed.
     */
    private void sendChatMessage() {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (!AuthModel.get().isImLoggedIn()) {
            ToastUtils.show("网络异常，请重试！");
            return;
        }
        // Without room info there is nothing to check the closed-screen flag against, so nothing
        // is sent.
        if (RoomDataManager.getInstance().roomInfo == null) return;
        if (RoomDataManager.getInstance().roomInfo.isCloseScreen()) {
            toast("房间公屏已关闭");
        } else {
            getPresenter3().sendRoomText(binding.inputEdit.getText().toString());
        }
    }


    /**
     * Updates the controls that depend on whether the current user holds a mic: the music player,
     * the face game button and the bottom mic controls. inMic is computed before the roomInfo
     * check, but a null roomInfo makes the method return before anything changes.
     */
    private void refreshRoomState() {
        boolean inMic = RoomDataManager.getInstance().isUidOnMic(this.currentUid);
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) {
            return;
        }
        // A cache miss leaves ownerInfo null, and then the player is neither inflated nor given
        // the owner's avatar in this pass.
        ownerInfo = UserRepositoryImpl.get().getUserInfoCached(roomInfo.getUid());
        if (ownerInfo != null && inMic) {
            if (this.musicPlayerView == null) {
                this.musicPlayerView = (MusicPlayerView) this.musicPlayerStub.inflate();
            }
            this.musicPlayerView.setVisibility(View.VISIBLE);
            this.musicPlayerView.setImageBg(ownerInfo.getAvatar());
        }
        // Once inflated, the player stays and only its visibility follows the mic state, because
        // the stub cannot be inflated again.
        if (this.musicPlayerView != null) {
            MusicPlayerView musicPlayerView = this.musicPlayerView;
            int visibility;
            if (inMic) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            musicPlayerView.setVisibility(visibility);
        }
        // The face game button appears only in rooms that have the game, outside check mode, and
        // only while the user is on a mic; leaving the mic also hides the send image.
        if (roomInfo.getHasDragonGame() && !BasicConfig.INSTANCE.isCheck()) {
            binding.moreImage.setVisibility(inMic ? View.VISIBLE : View.GONE);
            if (!inMic) {
                binding.sendImage.setVisibility(View.GONE);
            } else {
                if (RoomDataManager.getInstance().queueLoaded) {
                    binding.moreImage.setImageResource(R.drawable.dialog_background);
                } else {
                    binding.moreImage.setImageResource(R.drawable.dialog_background);
                }
            }
        } else {
            binding.moreImage.setVisibility(View.GONE);
        }
        if (inMic) {
            binding.bottomView.showMicControls();
        } else {
            binding.bottomView.hideMicControls();
        }
    }

    /**
     * A missing bundle or missing key keeps roomMin false.
     */
    @Override
    protected void onInitArguments(Bundle arg) {
        super.onInitArguments(arg);
        if (arg != null) {
            roomMin = arg.getBoolean("is_room_min", false);
        }
    }

    /**
     * Owners and admins go to the title edit screen with the current description and introduction;
     * other users get a dialog built from the introduction.
     */
    private void showRoomTitle() {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) {
            return;
        }
        if (RoomDataManager.getInstance().isCurrentUserRoomOwner() || RoomDataManager.getInstance().isRoomAdmin()) {
            RoomTitleEditActivity.Companion.start(getActivity(), roomInfo.getRoomDesc(), roomInfo.getIntroduction());
        } else {
            RoomTitleDialogFragment.newInstance(roomInfo.getIntroduction()).show(getActivity().getSupportFragmentManager(), "roomTitle");
        }
    }

    /**
     * The listener hides the input bar whenever the keyboard closes.
     */
    private void registerKeyboardListener() {
        KeyboardHeightObserver.attachTo(getActivity(), roomKeyboardListener);
    }


    /**
     * Any running animation is stopped first, so only one animator drives the icon. Each axis
     * scales 1.0 to 0.8 and back over 500 ms and repeats without end, linearly, until
     * stopTreasureAnimation runs.
     */
    private void startTreasureAnimation() {
        if (treasureBoxAnimator != null) {
            stopTreasureAnimation();
        }
        // The icon change is posted to the view's queue, so it runs on the UI thread after the
        // current work.
        binding.closeImage.post(() -> binding.closeImage.setImageResource(R.drawable.room_treasure_box_crit));
        treasureBoxAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(binding.closeImage, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(binding.closeImage, "scaleY", 1.0f, 0.8f, 1.0f);
        scaleXAnim.setRepeatMode(ValueAnimator.RESTART);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        treasureBoxAnimator.setInterpolator(new LinearInterpolator());
        // AnimatorSet.setDuration applies the 500 ms to both child animators, overriding their own
        // durations.
        treasureBoxAnimator.setDuration(500);
        treasureBoxAnimator.play(scaleXAnim).with(scaleYAnim);
        treasureBoxAnimator.start();
    }

    /**
     * Cancel leaves the scale wherever the pulse was, so the scale is reset to 1 explicitly and
     * the idle icon is posted back.
     */
    private void stopTreasureAnimation() {
        if (treasureBoxAnimator != null) {
            treasureBoxAnimator.cancel();
            treasureBoxAnimator.end();
        }
        binding.closeImage.post(() -> binding.closeImage.setImageResource(R.drawable.room_treasure_box));
        binding.closeImage.clearAnimation();
        binding.closeImage.setScaleX(1);
        binding.closeImage.setScaleY(1);
    }

    /**
     * Sets the mic button and the recorder from the voice role. Host: button disabled and shown
     * closed, recording stopped. Broadcaster: button enabled but closed, recording stopped. Anyone
     * else: button enabled and open, recording started with auto restart off. Without room info
     * the host state is used. The remote mute button shows open when not muted.
     */
    private void refreshMicButtons() {
        if (RoomDataManager.getInstance().roomInfo != null) {
            binding.bottomView.setRemoteMuteOpen(!VoiceRoomManager.getInstance().muted);
            if (VoiceRoomManager.getInstance().isHost) {
                binding.bottomView.setMicBtnEnable(false);
                binding.bottomView.setMicBtnOpen(false);
                AudioRecorderManager.getInstance().setAutoRestart(true);
                AudioRecorderManager.getInstance().stopRecording();
            } else if (VoiceRoomManager.getInstance().isBroadcaster) {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(false);
                AudioRecorderManager.getInstance().setAutoRestart(true);
                AudioRecorderManager.getInstance().stopRecording();
            } else {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(true);
                AudioRecorderManager.getInstance().setAutoRestart(false);
                AudioRecorderManager.getInstance().startRecording();
            }
        } else {
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
            AudioRecorderManager.getInstance().setAutoRestart(true);
            AudioRecorderManager.getInstance().stopRecording();
        }
    }

    /**
     * Only the room owner's account takes a mic, at position -1, with its own uid.
     */
    private void resetOwnerMic() {
        if (AuthModel.get().getCurrentUid() == RoomDataManager.getInstance().getRoomUid()) {
            getPresenter3().takeMic(-1, String.valueOf(AuthModel.get().getCurrentUid()), false);
        }
    }

    private void refreshRemoteMute() {
        if (RoomDataManager.getInstance().roomInfo != null) {
            binding.bottomView.setRemoteMuteOpen(!VoiceRoomManager.getInstance().muted);
        }
    }

    /**
     * Acts only when the room's closed-screen flag differs from the cached one. Example: cached
     * false, room now true, so true is stored, the notice goes out, message display is switched
     * off and the list is cleared; reopening only sends the notice.
     */
    private void syncCloseScreen() {
        if (RoomDataManager.getInstance().roomInfo == null) {
            return;
        }
        if (closeScreen == RoomDataManager.getInstance().roomInfo.isCloseScreen()) {
            return;
        }
        closeScreen = RoomDataManager.getInstance().roomInfo.isCloseScreen();
        getPresenter3().sendScreenNotice(closeScreen);
        if (closeScreen) {
            RoomDataManager.getInstance().setShowMessage(false);
            binding.messageView.clearMessages();
        }
    }

    /**
     * Redraws every seat, then the controls that depend on the user's own seat.
     */
    private void updateView() {
        binding.microView.getAdapter().notifyDataSetChanged();
        refreshRoomState();
    }


    /**
     * Takes snapshots of the room values, applies the first refresh, builds the rank banner and
     * subscribes to room events for the fragment's lifetime.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        currentUid = AuthModel.get().getCurrentUid();
        // The snapshots keep their defaults when room info is not loaded yet, so the first
        // room-info event may count as a change.
        if (RoomDataManager.getInstance().roomInfo != null) {
            audioQuality = RoomDataManager.getInstance().roomInfo.getAudioQuality();
            closeScreen = RoomDataManager.getInstance().roomInfo.isCloseScreen();
        }
        ktvEnabled = RoomDataManager.getInstance().shouldShowGiftValue();
        // Forced, so gift values are shown on entry even though ktvEnabled was just set to the
        // current value.
        this.refreshKtvState(true);
        updateView();
        refreshMicButtons();
        setupRankViews();
        // The adapter may be missing; when present, seat clicks come back through the
        // MicActionListener methods of this class.
        BaseMicroViewAdapter adapter = this.binding.microView.getAdapter();
        if (adapter != null) {
            adapter.setListener(this);
        }
        // bindToLifecycle ends the subscription with the fragment, so events stop reaching views
        // that are gone.
        RoomChatManager.getInstance().getEventProcessor()
                .compose(bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) event -> {
                    if (event == null) return;
                    switch (event.getEvent()) {
                        // Event 1 refreshes all seats and remote mute, forces the gift value
                        // state, refetches gift values and lets the owner take a seat again.
                        case 1:
                            hideDragonIfNeeded(event);
                            updateView();
                            refreshRemoteMute();
                            refreshKtvState(true);
                            AudioController.getInstance().fetchGiftValues(false);
                            resetOwnerMic();
                            break;
                        case 20:
                            if (binding.messageView != null) {
                                binding.messageView.clearMessages();
                            }
                            break;
                        // A kick releases media only for the invalid-room reason; other reasons
                        // leave playback as it is.
                        case 2:
                            ChatRoomKickOutEvent reason = event.getReason();
                            if (reason != null && reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                releaseMedia();
                            }
                            break;
                        case 11:
                        case 12:
                            updateView();
                            break;
                        // Event 10 re-reads the room info; each helper compares with its snapshot,
                        // so unchanged fields trigger no network call.
                        case 10:
                            updateView();
                            syncCloseScreen();
                            refreshRemoteMute();
                            refreshAudioQuality();
                            refreshKtvState(false);
                            break;
                        // The face game is reset and the toast shown only when the event names the
                        // current account.
                        case 37:
                            if (RoomDataManager.getInstance().isMyAccount(event.getAccount())) {
                                resetDragonState();
                                toast(R.string.crowded_down);
                            }
                            break;
                        // Event 36 refreshes members and restores the seat queue from the event;
                        // gift values are broadcast only with a network connection and an unpaused
                        // player.
                        case 36:
                            hideDragonIfNeeded(event);
                            getPresenter3().refreshOnlineMembers();
                            getPresenter3().restoreMicQueue(event.getRoomQueueInfo());
                            if (NetworkUtils.isNetworkAvailable(mContext)) {
                                if (!RoomDataManager.getInstance().isPlayerPaused()) {
                                    AudioController.getInstance().broadcastGiftValue(false);
                                }
                            }
                            break;
                        case 8:
                            onMemberExit(event.getAccount());
                            break;
                        case 4:
                            resetDragonState();
                            ToastUtils.show(mContext.getResources().getString(R.string.kick_mic));
                            AudioController.getInstance().fetchGiftValues(false);
                            break;
                        // Events 61 and 62 stop the treasure box pulse, event 60 starts it.
                        case 61:
                            stopTreasureAnimation();
                            break;
                        case 60:
                            startTreasureAnimation();
                            break;
                        case 62:
                            stopTreasureAnimation();
                            break;
                        // The seat events 9, 5, 7 and 6 carry a mic position that picks which seat
                        // to update, each followed by a gift value refetch.
                        case 9:
                            hideDragonIfNeeded(event);
                            onMicLeft(event.getMicPosition());
                            AudioController.getInstance().fetchGiftValues(false);
                            break;
                        case 5:
                            onMicInvited(event.getMicPosition());
                            AudioController.getInstance().fetchGiftValues(false);
                            break;
                        case 7:
                            onMicItemChanged(event.getMicPosition());
                            AudioController.getInstance().fetchGiftValues(false);
                            break;
                        case 6:
                            onMicUpdated(event.getMicPosition());
                            AudioController.getInstance().fetchGiftValues(false);
                            break;
                        default:
                            break;
                    }
                });

        // 点击查看用户信息
        RxBus.get().toObservable(ShowUserInfoDialog.class).compose(bindToLifecycle()).subscribe((Consumer<ShowUserInfoDialog>) showUserInfoDialog -> getPresenter3().refreshMicMember(showUserInfoDialog.micPosition, showUserInfoDialog.acount, false));

        // 开启房间公告
        RxBus.get().toObservable(OpenRoomIntroEvent.class).compose(bindToLifecycle()).subscribe((Consumer<OpenRoomIntroEvent>) openRoomIntroEvent -> showRoomTitle());

        // A fragment created with roomMin set fetches gift values right away instead of waiting
        // for an event.
        if (roomMin) {
            AudioController.getInstance().fetchGiftValues(false);
        }
    }

    /**
     * Handles two results. Request 9999 with RESULT_OK carries a serialized room info under
     * "room_info", passed to updateRoomInfo. The invite result carries an account and a seat
     * position, and the user is invited up. Missing extras, an empty account or a missing position
     * end the handling quietly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 9999) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    RoomInfo roomInfo = (RoomInfo)bundle.getSerializable("room_info");
                    updateRoomInfo(roomInfo);
                }
            }
        }
        if (requestCode == RoomInviteActivity.REQUEST_INVITE && resultCode == RoomInviteActivity.RESULT_INVITE)
        {
            if ((data == null) || (data.getExtras() == null)) {

                return;
            }
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account))
            {
                return;
            }
            // Integer.MIN_VALUE is the default because 0 is a real seat position; only a missing
            // extra returns it.
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE)
            {
                return;
            }
            getPresenter3().inviteUpMic(AccountUtils.toUid(account), position);
        }
    }

    /**
     * Delivered on the main thread by EventBus; every anti-spam rejection shows the same toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        Toast.makeText(getContext(), "发送失败，猪猪提醒您文明用语~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Uses the shared debounce: a tap within 1000 ms of the last accepted click is
            // ignored.
            case R.id.activity_magicbox:
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    break;
                }
                MagicBoxFragment pageBoxDialog = new MagicBoxFragment();
                pageBoxDialog.setHostContext(mContext);
                pageBoxDialog.show(getFragmentManager(), "MagicBoxFragment");
                lastClickTime = System.currentTimeMillis();
                break;

            // The face reset is sent and the icons restored only after the leave check emits.
            case R.id.cancel_dragon:
                ((RoomActivity) getActivity()).checkRoomLeave().subscribe(aBoolean ->
                {
                    binding.moreImage.setImageResource(R.drawable.dialog_background);
                    binding.sendImage.setVisibility(View.GONE);
                    getPresenter3().sendFaceReset();

                });
                break;

            case R.id.input_send:
                sendChatMessage();
                break;
            // With a fragment manager, a chooser opens: choice 0 starts the gold box screen, 1 the
            // diamond one, and other values do nothing. Without a manager it goes straight to the
            // gold screen.
            case R.id.iv_treasure_box:
                if (getFragmentManager() != null) {
                    ChooseTreasureBoxDialogFragment fragment = new ChooseTreasureBoxDialogFragment();
                    fragment.setListener(ktv -> {
                        if (ktv == 0) {
                            TreasureBoxGoldActivity.start(getActivity());
                        } else if (ktv == 1) {
                            TreasureBoxDiamondActivity.launch(getActivity());
                        }
                    });
                    fragment.show(getFragmentManager(), "chooseTreasureBoxDialogFragment");
                } else {
                    TreasureBoxGoldActivity.start(getActivity());
                }
                break;

            case R.id.play_dragon:
                togglePlayDragon();
                break;
        }
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy. A box crit status of
     * 2 starts the treasure box pulse; any other status, a null result or an error stops it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        new SVGAParser(mContext);
        BoxCritModel.get()
                .getBoxCritActInfo()
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<BoxCritActInfo>() {
                    @Override
                    public void onSuccess(BoxCritActInfo boxCritActInfo) {
                        if (boxCritActInfo != null && boxCritActInfo.getStatus() == 2) {
                            startTreasureAnimation();
                        } else {
                            stopTreasureAnimation();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopTreasureAnimation();
                    }
                });
    }

    /**
     * Unregisters from EventBus and stops the treasure animator so it no longer drives the icon
     * after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (userInfoDialog != null) {
            userInfoDialog.dismiss();
            userInfoDialog = null;
        }
        if (treasureBoxAnimator != null) {
            treasureBoxAnimator.cancel();
            treasureBoxAnimator.end();
        }
    }

    /**
     * Media is released with the view, since the message and seat views belong to it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseMedia();
    }

    /**
     * A missing ROOM_UID (0) or the room already shown keeps everything; any other room releases
     * media from the current one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        if (roomUid == 0 || (RoomDataManager.getInstance().roomInfo != null && roomUid == RoomDataManager.getInstance().roomInfo.getUid())) {
            return;
        }
        releaseMedia();
    }

    /**
     * Only praise events for the current user are shown. A failure shows its error text; success
     * shows the follow or unfollow message from the praise flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent praiseEvent) {
        if (praiseEvent.getLikedUid() != currentUid) {
            return;
        }
        if (praiseEvent.getFailed()) {
            toast(praiseEvent.getError());
            return;
        }
        toast(praiseEvent.getPraise() ? R.string.fan_success : R.string.cancel_fan_success);
    }

    @Override
    public void onRechargeBtnClick() {
        RechargeActivity.Companion.start(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.musicPlayerView != null) {
            this.musicPlayerView.resume();
        }
    }

    /**
     * Sends to one receiver through the multi-receiver API: the uid is wrapped in a list, the
     * electric flag is false and shine goes in the notice position. The request runs on the io
     * scheduler and completes on the main thread, bound to the lifecycle.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long uid, int giftNum, String customGiftGolds, boolean shine) {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;
        List<Long> targetUidList = new ArrayList<>();
        targetUidList.add(uid);
        GiftModel.get().sendMultiGift(giftInfo.getGiftId(), targetUidList, roomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), customGiftGolds, false, shine)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void onSetListener() {
        // The binding wires its click to other views than the ones onClick handles.
        for (int id : new int[]{R.id.activity_magicbox, R.id.cancel_dragon, R.id.input_send, R.id.iv_treasure_box, R.id.play_dragon}) {
            mView.findViewById(id).setOnClickListener(this);
        }
        // The bottom bar's callbacks run in BottomActionHandler, an inner class that reaches this
        // fragment's fields.
        binding.bottomView.setBottomViewListener(new BottomActionHandler());
        // A touch on the input overlay drops focus, hides the bar and the keyboard; returning
        // false leaves the touch unconsumed.
        binding.inputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                binding.inputEdit.clearFocus();
                binding.inputLayout.setVisibility(View.GONE);
                hideKeyboard();
                return false;
            }
        });
        registerKeyboardListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomNotication(EventManager.ClickNotication event) {
        showRoomTitle();
    }

    /**
     * Polls the seat queue at the current user's mic index with no callback, so the result is not
     * observed here.
     */
    public void refreshRoomInfo() {
        final long uid = AuthModel.get().getCurrentUid();
        RoomChatManager.getInstance().pollQueue2(RoomDataManager.getInstance().findMicIndex(uid), (CallBack) null);
    }

    /**
     * hide input edit keyboard
     */
    public void hideKeyboard() {
        SoftInputUtils.hideKeyboard(getActivity(), this.binding.inputEdit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    /**
     * Stores the flag under the key onInitArguments reads back.
     */
    public static RoomChildFragment newInstance(boolean roomMin) {
        RoomChildFragment room = new RoomChildFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_room_min", roomMin);
        room.setArguments(bundle);
        return room;
    }

    /**
     * Opens the member menu only for a seat held by a member with a non-empty account.
     */
    @Override
    public void onMicOpened(int position) {
        RoomQueueInfo mRoomQueueInfo = RoomDataManager.getInstance().getQueueInfo(position);
        if (mRoomQueueInfo != null &&
                mRoomQueueInfo.mChatRoomMember != null &&
                !TextUtils.isEmpty(mRoomQueueInfo.mChatRoomMember.getAccount())) {
            String account = mRoomQueueInfo.mChatRoomMember.getAccount();
            RoomMemberMenu.buildMenuItems(mContext, AccountUtils.toUid(account), true, this);
            RoomMemberActions.showMemberMenu(mContext,
                    new DialogManager(mContext),
                    position,
                    mRoomQueueInfo.mChatRoomMember,
                    RoomDataManager.getInstance().roomInfo,
                    this);
        }
    }

    @Override
    public void onMicClosed(int position) {
        getPresenter3().releaseMic(position);
    }

    /**
     * Redraws just one seat, then the mic buttons.
     */
    void onMicItemChanged(int index) {
        binding.microView.getAdapter().notifyItemChanged(index);
        refreshMicState();
    }

    /**
     * Clears the face shown on that seat before the full redraw, so a stale face is not drawn
     * again.
     */
    void onMicUpdated(int index) {
        refreshRoomState();
        refreshMicButtons();
        binding.microView.clearFaceAt(index);
        binding.microView.getAdapter().notifyDataSetChanged();
    }

    /**
     * micEnabled is cleared before the seat is taken for the current user. The tip needs the host
     * activity to be a BaseActivity, or the cast fails.
     */
    void onMicInvited(int position) {
        RoomDataManager.getInstance().micEnabled = false;
        getPresenter3().takeMic(position, String.valueOf(AuthModel.get().getCurrentUid()), true);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.getDialogManager().showTip(getString(R.string.tip_tips),
                getString(R.string.embrace_on_mic),
                true,
                null);
    }

    public void refreshMicState() {
        refreshMicButtons();
    }

    void onMicLeft(int index) {
        refreshRoomState();
        refreshMicButtons();
        binding.microView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Steps an exiting member down from their seat, drops every entry with that account from the
     * member list, and clears the owner member when the owner leaves.
     */
    void onMemberExit(String account) {
        if (RoomDataManager.getInstance().isUidOnMic(AccountUtils.toUid(account))) {
            int micIndex = RoomDataManager.getInstance().findMicIndex(AccountUtils.toUid(account));
            getPresenter3().stepDownMic(micIndex, true);
        }
        // Removal goes through the iterator, which avoids a ConcurrentModificationException;
        // Objects.equals also matches entries whose account is null.
        ListIterator<ChatRoomMember> iterator = RoomDataManager.getInstance().memberList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), account)) {
                iterator.remove();
            }
        }
        if (RoomDataManager.getInstance().isRoomOwnerAccount(account)) {
            RoomDataManager.getInstance().ownerMember = null;
        }
    }


    /**
     * Clears the text only after the presenter reports success, so a failed send keeps the input.
     */
    @Override
    public void onSendMessageSuccess() {
        binding.inputEdit.setText("");
        hideKeyboard();
    }

    @Override
    public void onKickedFromMic() {
        refreshMicButtons();
        toast(R.string.kick_mic);
    }

    @Override
    public RoomMicPresenter createPresenter() {
        return new RoomMicPresenter();
    }

    /**
     * Safe to call before the seat view or its adapter exists; it does nothing then.
     */
    @Override
    public void refreshMicroView() {
        MicroView micView = binding.microView;
        if (micView != null && micView.getAdapter() != null) {
            binding.microView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Only room info without the animation effect flag is forwarded to the presenter.
     */
    public void updateRoomInfo(RoomInfo roomInfo) {
        if (!roomInfo.isHasAnimationEffect()) {
            getPresenter3().sendRoomInfoUpdate(roomInfo);
        }
    }

    @Override
    public void showRankDialog() {
        RoomRankFragment roomRankFragment = new RoomRankFragment();
        roomRankFragment.setCallback(this);
        roomRankFragment.show(getActivity().getSupportFragmentManager(), "Rank");
    }

    /**
     * While gifts are enabled, gift values are cleared and ktvEnabled is left unchanged. Otherwise
     * values are shown when forced, or when room info exists and the flag changed. Example:
     * ktvEnabled false, room now true, not forced, so true is stored and showGiftValues runs.
     */
    private void refreshKtvState(boolean forceApply) {
        if (RoomDataManager.getInstance().isGiftEnabled()) {
            AudioController.getInstance().clearGiftValues();
            return;
        }
        if (forceApply || (RoomDataManager.getInstance().roomInfo != null && ktvEnabled != RoomDataManager.getInstance().shouldShowGiftValue())) {
            ktvEnabled = RoomDataManager.getInstance().shouldShowGiftValue();
            AudioController.getInstance().showGiftValues();
        }
    }

    @Override
    public void openRoomTitle() {
        showRoomTitle();
    }

    /**
     * Hides the send image only when the event is about the current account.
     */
    private void hideDragonIfNeeded(RoomEvent value) {
        if (RoomDataManager.getInstance().isMyAccount(value.getAccount())) {
            binding.sendImage.setVisibility(View.GONE);
        }
    }

    /**
     * Receiver uids are sent in the order of the receivers list, with the caller's electric and
     * notice flags.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> receivers, int giftNum, String customGiftGolds, boolean forElectric, boolean isShowNotice) {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo == null) return;

        List<Long> targetUidList = new ArrayList<>();
        for (int i = 0; i < receivers.size(); i++) {
            targetUidList.add(receivers.get(i).getUid());
        }
        GiftModel.get().sendMultiGift(giftInfo.getGiftId(), targetUidList, roomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), customGiftGolds, forElectric, isShowNotice)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Fills the top banner with activities. An empty list hides it. Otherwise it is shown outside
     * check mode and the indicator uses white focus dots, half-transparent white normal dots and a
     * 3 dp radius (6 px at density 2). With one item, looping and auto scroll are off and the
     * indicator is not built; with more, it auto-advances every 2000 ms.
     */
    public void showActionList(ActionListInfo actionListInfo) {
        actionListInfo.getList();
        if (!CollectionUtils.isEmpty(actionListInfo.getList())) {
            if (!BasicConfig.INSTANCE.isCheck()) {
                binding.topBanner.setVisibility(View.VISIBLE);
            }

            binding.topBanner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            RoomActionAdapter roomActionAdapter = new RoomActionAdapter(getActivity(), actionListInfo.getList());
            binding.topBanner.setAdapter(roomActionAdapter);
            binding.topBanner.setInfiniteRatio(100);

            orientation = UltraViewPager.Orientation.HORIZONTAL;

            binding.topBanner.initIndicator();

            binding.topBanner.getIndicator().setOrientation(orientation);
            binding.topBanner.getIndicator()
                    .setFocusColor(Color.WHITE)
                    .setNormalColor(Color.parseColor("#80FFFFFF"))
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
            indicatorHGravity = Gravity.CENTER_HORIZONTAL;
            indicatorVGravity = Gravity.BOTTOM;


            if (actionListInfo.getList().size() <= 1) {
                binding.topBanner.setInfiniteLoop(false);
                binding.topBanner.disableAutoScroll();
            } else {
                binding.topBanner.getIndicator().setGravity(indicatorHGravity | indicatorVGravity);

                binding.topBanner.getIndicator().build();
                binding.topBanner.setAutoScroll(2000);
                binding.topBanner.setInfiniteLoop(true);
            }

        } else {
            binding.topBanner.setVisibility(View.GONE);
        }

    }

    public void applyForMic(int micIndex, String account, boolean isClose, RoomInfo info) {
        getPresenter3().applyForMic(micIndex, account, isClose, info);
    }

    /**
     * Builds a new dialog on each call with the given user as target; it is separate from the
     * cached giftDialog field.
     */
    @Override
    public void showGiftDialog(ChatRoomMember user) {
        GiftDialog giftDialog = new GiftDialog(getActivity(), RoomDataManager.getInstance().micQueue, user);
        giftDialog.setListener(this);
        giftDialog.setMicCallback(getPresenter3());
        giftDialog.show();
    }

    /**
     * Asks for confirmation first. On OK the seat request is sent at once, and only the face reset
     * waits for the leave check; cancel does nothing.
     */
    @Override
    public void removeMicUser(final int micIndex, final String account, final boolean isClose, final RoomInfo info) {
        getDialogManager().showConfirm("你正在桌球游戏中，此操作代表你放弃本局桌球展示，确定进行此操作？", false,
                new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        ((RoomActivity) getActivity()).checkRoomLeave().subscribe(aBoolean ->
                        {
                            getPresenter3().sendFaceReset();
                        });
                        getPresenter3().applyForMic(micIndex, account, isClose, info);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * Shares only when room info is loaded; the server's success text or error message is shown as
     * a toast.
     */
    @Override
    public void onPlatformShare(Platform platform) {
        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        if (roomInfo != null) {
            ShareModel.get().shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle(), true).subscribe(new BeanObserver<String>() {
                @Override
                public void onSuccess(String share_result) {
                    toast(share_result);
                }

                @Override
                public void onErrorMsg(String err_msg) {
                    toast(err_msg);
                }
            });
        }
    }

    /**
     * Returns null without a member or room info. Otherwise it maps fixed slots 0, 3, 7, 8, 9, 10
     * and 16 to menu items, and the keys stay sparse; 10 is only the initial capacity.
     */
    @Override
    public SparseArray<UserCardItem> getMicViewMap(int index, ChatRoomMember member, RoomInfo info) {
        if (member == null || info == null) {
            return null;
        }
        SparseArray<UserCardItem> map = new SparseArray<>(10);
        UserCardItem gift = RoomMemberMenu.sendGiftMenuItem(getContext(), member, this);
        UserCardItem kick = RoomMemberMenu.kickMenuItem(mContext, String.valueOf(info.getRoomId()), member.getAccount(), member.getNick());

        UserCardItem addAdmin = RoomMemberMenu.manageMenuItem(String.valueOf(info.getRoomId()), member.getAccount(), true);
        UserCardItem reduceAdmin = RoomMemberMenu.manageMenuItem(String.valueOf(info.getRoomId()), member.getAccount(), false);
        UserCardItem blacklist = RoomMemberMenu.blacklistMenuItem(getContext(), member, String.valueOf(info.getRoomId()));
        UserCardItem noGift = RoomMemberMenu.emptyGiftMenuItem();
        UserCardItem giftRemove = RoomMemberMenu.clearGiftMenuItem(getContext(), AccountUtils.toUid(member.getAccount()));
        map.put(0, gift);
        map.put(3, kick);
        map.put(7, addAdmin);
        map.put(8, reduceAdmin);
        map.put(9, blacklist);
        map.put(10, noGift);
        map.put(16, giftRemove);

        return map;
    }

    /**
     * The dialog is shown with the child fragment manager, so it belongs to this fragment, and
     * gift sends from it come back to this class.
     */
    @Override
    public void updateMicUser(List<UserCardItem> menuItems, String account, int postion) {
        Log.e(RoomChildFragment.class.getSimpleName(), "======:" + account + "====:" + postion);
        PersonDialogFragment dialog = new PersonDialogFragment();
        dialog.setHostContext(mContext);
        dialog.setUserId(AccountUtils.toUid(account));
        dialog.onSeatListChanged(menuItems);
        dialog.onValueChanged(postion);
        dialog.setGiftListener(this);
        dialog.show(getChildFragmentManager(), "PersonDialogFragment");
    }

    /**
     * Builds a seat menu. Users who are not super admins get "take mic" (only if the uid is not
     * already queued) and invite; everyone gets lock and mute. Labels show the state when the menu
     * was built, while each click reads info again to choose the action. Unlocking calls
     * releaseMic, and locking passes the room owner's uid.
     */
    @Override
    public void updateMicInfo(RoomMicInfo info, int index, long uid) {
        int position = index;
        Log.e(RoomChildFragment.class.getSimpleName(), "-----" + position);
        List<DialogItem> menuItems = new ArrayList<>(4);
        DialogItem invite = new DialogItem(getString(R.string.embrace_up_mic), new DialogItem.ItemClickListener() {
            @Override
            public void onClick() {
                RoomInviteActivity.start(getActivity(), position);
            }
        });
        DialogItem forbid = new DialogItem(info.isMicMute() ? getString(R.string.no_forbid_mic) : getString(R.string.forbid_mic), new DialogItem.ItemClickListener() {
            @Override
            public void onClick() {
                if (info.isMicMute()) {
                    getPresenter3().openMic(position);
                } else {
                    getPresenter3().muteMic(position);
                }
            }
        });
        DialogItem lock = new DialogItem(info.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic), new DialogItem.ItemClickListener() {
            @Override
            public void onClick() {
                if (info.isMicLock()) {
                    getPresenter3().releaseMic(position);
                } else {
                    getPresenter3().lockMic(position, RoomDataManager.getInstance().roomInfo.getUid());
                }
            }
        });
        DialogItem upMic = new DialogItem("上麦", new DialogItem.ItemClickListener() {
            @Override
            public void onClick() {
                getPresenter3().takeMic(position, "" + uid, false);
            }
        });
        if (!(UserRepositoryImpl.get().getCurrentUser().isSuperAdmin())) {
            if (!RoomDataManager.getInstance().isInMicQueue(uid)) {
                menuItems.add(upMic);
            }
            menuItems.add(invite);
        }

        menuItems.add(lock);
        menuItems.add(forbid);
        getDialogManager().showItems(menuItems, getString(R.string.cancel));
    }

    @Override
    public void onMicUserSet(int micIndex, ChatRoomMember user) {
        getPresenter3().handleMicClick(micIndex, user);
    }

    /**
     * When the change-mic tip is turned off, the request goes straight out; otherwise tip dialog 4
     * is shown and the callback holds the arguments for later.
     */
    @Override
    public void onMicOperate(int micIndex, String account, boolean isClose, RoomInfo info) {
        if (!DialogTipHelper.getInstance().isChangeMicTipEnabled()) {
            getPresenter3().applyForMic(micIndex, account, isClose, info);
        } else {
            DialogTipHelper.getInstance().showTipDialog(mContext, getDialogManager(), 4, new RoomChildOkCallback(this, micIndex, account, isClose, info));
        }
    }

    @Override
    public void initArguments(Bundle bundle) {
    }

    /**
     * An inner, non-static class, so each handler reaches the fragment's binding, dialogs and
     * presenter.
     */
    class BottomActionHandler extends BottomActionListener {

        /**
         * ********************* 底部按钮事件处理 ********************
         */

        @Override
        public void onMoreClick() {
            RoomMoreDialog roomMoreDialog = new RoomMoreDialog(getActivity());
            roomMoreDialog.setListener(new RoomMoreListener(RoomChildFragment.this));
            roomMoreDialog.show();
        }

        /**
         * Toggles the user's own mic only when they hold a seat whose mic is not muted and they
         * are not host. Flipping broadcaster to true makes refreshMicButtons show the button
         * closed and stop recording; false opens it and records.
         */
        @Override
        public void onMicClick() {
            RoomQueueInfo mine = RoomDataManager.getInstance().getQueueInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            if (mine != null && mine.mRoomMicInfo != null && !mine.mRoomMicInfo.isMicMute() && !VoiceRoomManager.getInstance().isHost) {
                RoomDataManager.getInstance().micEnabled = !RoomDataManager.getInstance().micEnabled;
                VoiceRoomManager.getInstance().setBroadcaster(!VoiceRoomManager.getInstance().isBroadcaster);
                refreshMicButtons();
            }
        }

        /**
         * Flips the mute on all remote audio and redraws the remote mute button from the new
         * state.
         */
        @Override
        public void onRemoteMuteClick() {
            VoiceRoomManager.getInstance().setAllRemoteMuted(!VoiceRoomManager.getInstance().muted);
            refreshRemoteMute();
        }

        @Override
        public void onMessageClick() {
            RoomMsgDialog roomMsgDialog = new RoomMsgDialog();
            roomMsgDialog.show(getActivity().getSupportFragmentManager(), "RoomMsg");
        }

        /**
         * Seat views are rebuilt unless micPoints holds exactly nine entries. Faces are allowed
         * only for users on a mic or the room owner, and a showing dialog is not shown twice.
         */
        @Override
        public void onFaceClick() {
            if(RoomDataManager.getInstance().micPoints == null ||
                    RoomDataManager.getInstance().micPoints.size() != 9){
                binding.microView.createMicViews();
            }
            if (RoomDataManager.getInstance().isUidOnMic(currentUid)
                    || RoomDataManager.getInstance().isCurrentUserRoomOwner()) {
                if (faceDialog == null) {
                    faceDialog = new DynamicFaceDialog(getContext());
                    faceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            faceDialog = null;
                        }
                    });
                }
                if (!faceDialog.isShowing()) {
                    faceDialog.show();
                }
            } else {
                toast("上麦才能发表情哦!");
            }
        }

        /**
         * Uses the same seat-view check as faces, but gifts need no seat; the cached dialog offers
         * the current mic queue as receivers.
         */
        @Override
        public void onGiftClick() {
            if(RoomDataManager.getInstance().micPoints == null ||
                    RoomDataManager.getInstance().micPoints.size() != 9){
                binding.microView.createMicViews();
            }
            if (giftDialog == null) {
                giftDialog = new GiftDialog(getContext(), RoomDataManager.getInstance().micQueue, null);
                giftDialog.setListener(RoomChildFragment.this);
                giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        giftDialog = null;
                    }
                });
            }
            if (!giftDialog.isShowing()) {
                giftDialog.show();
            }
        }

        /**
         * With the public screen closed, a toast is shown instead of the input; otherwise the bar
         * is shown and focused before the keyboard is asked for.
         */
        @Override
        public void onInputClick() {
            if (RoomDataManager.getInstance().roomInfo == null) return;
            if (RoomDataManager.getInstance().roomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
            } else {
                binding.inputLayout.setVisibility(View.VISIBLE);
                binding.inputEdit.setFocusableInTouchMode(true);
                binding.inputEdit.requestFocus();
                showInputDelayed();
            }
        }
    }

    /**
     * The keyboard request is posted 80 ms later on the input bar's queue, after the visibility
     * and focus changes that come before this call.
     */
    public void showInputDelayed() {
        binding.inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftInputUtils.showKeyboard(getActivity(), binding.inputEdit);
            }
        }, 80L);
    }
}
