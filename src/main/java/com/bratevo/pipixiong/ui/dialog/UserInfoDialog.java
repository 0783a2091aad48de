/*
 * Room user card for one target uid. onCreate loads the user, builds the tag menu and a row of
 * action buttons, and subscribes to EventBus and the room event stream; dismissal and
 * onDetachedFromWindow release those subscriptions. createButtons picks the actions from the
 * viewer's role (owner, admin in the member list, or ordinary user), the target's mic state and
 * micIndex. Each button's listener calls RoomMicModel or RoomChatManager and mostly dismisses the
 * card. The listener classes in this package call back into takeMicSeat, inviteCurrentUser and
 * checkAndTakeSeat once their confirm dialogs are accepted.
 */
package com.bratevo.pipixiong.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bratevo.net.callback.CallBack;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.databinding.DialogUserInfoBinding;
import com.bratevo.pipixiong.event.IsLikedEvent;
import com.bratevo.pipixiong.event.user.OtherUserInfoEvent;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.PraiseModel;
import com.bratevo.pipixiong.model.room2.RoomMessageQueue;
import com.bratevo.pipixiong.model.room.RoomMicModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.room.RoomMemberMenu;
import com.bratevo.pipixiong.room.adapter.UpMicAdapter;
import com.bratevo.pipixiong.room.tips.DialogTipHelper;
import com.bratevo.pipixiong.room.widget.UserCardItem;
import com.bratevo.pipixiong.utils.DateUtils;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.ToastUtils;
import com.bratevo.utils.dialog.DialogManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息弹窗
 */
public class UserInfoDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Target uid. onCreate reads it, so it must be set before the dialog is first shown;
     * UpMicCallback also reads it when joinMic returns.
     */
    long userId;

    private UserInfo userInfo;
    private long selfUid;
    private Context context;
    private DialogUserInfoBinding binding;
    /**
     * Seat index of the target. A value of -2 makes createButtons skip the mute and lock buttons,
     * and any other value is looked up with getQueueInfo. UpMicCallback reads it too.
     */
    int micIndex;
    private UpMicAdapter micAdapter;
    /**
     * Tag entries drawn by refreshMenuItems. onIsLiked inserts the follow entry at index 1.
     */
    private List<UserCardItem> menuItems = new ArrayList<>();
    private RoomMicModel micModel;
    /**
     * Room event subscription made at the end of onCreate and disposed by the dismiss listener.
     */
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Paired with the unregister in onDetachedFromWindow, so onIsLiked and onRequestUserInfo
        // are live from here until the window detaches.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dialog_user_info);
        binding = DataBindingUtil.bind(findViewById(R.id.fl_content));
        binding.setClick(this);
        setCanceledOnTouchOutside(true);
        // bindUserInfo tolerates a null result here. onRequestUserInfo replaces the value when an
        // OtherUserInfoEvent for this uid arrives.
        userInfo = UserRepositoryImpl.get().getUserInfo(userId, true);
        selfUid = AuthModel.get().getUid();
        // The liked check is skipped when the card shows the viewer's own uid.
        if (userId != selfUid) {
            PraiseModel.get().checkIsLiked(selfUid, userId).subscribe();
        }

        binding.signatureText.setVisibility(View.GONE);
        micModel = new RoomMicModel();
        bindUserInfo();
        // Both build from state already loaded: menuItems, still empty at this point, and
        // createButtons, which needs micIndex and userId.
        refreshMenuItems();
        refreshActionBar();

        // The listener reads disposable only at dismiss time, so assigning the subscription after
        // registering the listener is fine.
        setOnDismissListener(dialog -> {
            if (disposable != null) {
                disposable.dispose();
            }
        });

        disposable = RoomChatManager.getInstance()
                .getEventProcessor()
                .subscribe(roomEvent -> {
                    // refresh the mic list on these room events
                    switch (roomEvent.getEvent()) {
                        // Only these event codes refresh the grid, and only once the seat picker
                        // has created micAdapter. Other events are dropped.
                        case 4:
                        case 5:
                        case 6:
                        case 9:
                        case 36:
                        case 37:
                            if (micAdapter != null) {
                                micAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // avatar and close_image only dismiss the card, while tv_report also shows a toast before
        // dismissing.
        switch (v.getId()) {
            case R.id.avatar:
                ToastUtils.show("去个人主页");
                dismiss();
                break;
            case R.id.close_image:
                dismiss();
                break;
            case R.id.tv_report:
                ToastUtils.show("您已举报成功!");
                dismiss();
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        // Any other registered card receives the same post, so events for other uids are ignored.
        if (event.getUid() != userId) {
            return;
        }

        if (!event.isLiked()) {
            // Index 1 holds the follow entry. When it already shows the matching text, a repeated
            // event adds nothing; otherwise the new entry is inserted and the tags are redrawn.
            if (menuItems.size() < 2 || !menuItems.get(1).text.equals("关注Ta")) {
                menuItems.add(1, RoomMemberMenu.followMenuItem(getContext(),
                        () -> PraiseModel.get().praiseUser(userId, true).subscribe()));
                refreshMenuItems();
            }
        } else {
            if (menuItems.size() < 2 || !menuItems.get(1).text.equals("已关注")) {
                menuItems.add(1, RoomMemberMenu.followedMenuItem(getContext()));
                refreshMenuItems();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(OtherUserInfoEvent event) {
        UserInfo data = event.getData();
        // Only data for this card's uid replaces userInfo and redraws it.
        if (data.getUid() == userId) {
            userInfo = data;
            bindUserInfo();
        }
    }

    private void refreshActionBar() {
        // The row is rebuilt from scratch: the profile button, then a 1px by 25dp divider before
        // each role button. With three role buttons the row holds seven children.
        binding.actionRow.removeAllViews();
        binding.actionRow.addView(createProfileButton());

        List<TextView> textViewList = createButtons(String.valueOf(userId));
        for (int i = 0; i < textViewList.size(); i++) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, DensityUtils.dip2px(context, 25.0));
            view.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
            binding.actionRow.addView(view, params);
            binding.actionRow.addView(textViewList.get(i));
        }
    }

    private void refreshMenuItems() {
        binding.tagsLayout.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            UserCardItem item = menuItems.get(i);
            // Each tag inflates its own layoutId with tagsLayout as parent for layout params, but
            // without attaching. It is added explicitly below.
            View itemView = LayoutInflater.from(getContext()).inflate(item.layoutId, binding.tagsLayout, false);
            ((TextView) itemView.findViewById(R.id.text)).setText(item.text);
            ((ImageView) itemView.findViewById(R.id.image)).setImageResource(item.type);
            // Tags without a listener ignore taps. After running a listener, the card closes only
            // when the item is not enabled.
            itemView.setOnClickListener(v -> {
                if (item.listener != null) {
                    item.listener.onClick();
                    if (!item.enabled) {
                        dismiss();
                    }
                }
            });
            binding.tagsLayout.addView(itemView);
        }
        // An empty menu hides the whole tag area, as on the first call from onCreate.
        if (binding.tagsLayout.getChildCount() == 0) {
            binding.tagsLayout.setVisibility(View.GONE);
        } else {
            binding.tagsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 把用户数据显示上去
     */
    private void bindUserInfo() {
        if (userInfo != null) {
            binding.setUserInfo(userInfo);
            // getBirth is taken as epoch milliseconds for Date, then formatted into followText.
            String birth = DateUtils.formatBirth(new Date(userInfo.getBirth()));
            binding.followText.setText(birth);
        }
    }

    @NonNull
    private TextView createTextButton(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_2097fb));
        textView.setTextSize(14f);
        // Zero width with weight 1 makes the buttons share the row's width equally, while the 1px
        // dividers keep their fixed width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private TextView createProfileButton() {
        TextView textView = createTextButton("主页");
        textView.setOnClickListener(v -> {
            ToastUtils.show("去个人主页");
            dismiss();
        });
        return textView;
    }

    private TextView createUpMicButton() {
        TextView textView = createTextButton("抱Ta上麦");
        textView.setOnClickListener(v -> {
            // Tapping swaps the card's tags and action row for a 4-column seat grid. micAdapter is
            // only created here, so room events refresh nothing before this.
            binding.tagsLayout.setVisibility(View.GONE);
            binding.actionRow.setVisibility(View.GONE);
            binding.dividerView.setVisibility(View.GONE);
            binding.photoList.setVisibility(View.VISIBLE);
            micAdapter = new UpMicAdapter();
            binding.photoList.setLayoutManager(new GridLayoutManager(getContext(), 4));
            binding.photoList.setAdapter(micAdapter);
            // The adapter position is one ahead of the mic index passed on: position 3 goes out as
            // index 2, and position 0 as -1.
            micAdapter.setOnMicClickListener((position) -> {
                RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
                // Without room info the tap is ignored and the grid stays open.
                if (roomInfo == null) {
                    return;
                }
                // When userId is the current user, the card clears queueLoaded and joins the mic
                // directly. For anyone else, a room message carrying userId and the index is sent
                // instead. Both paths dismiss without waiting for the result.
                if (RoomDataManager.getInstance().isCurrentUser(userId)) {
                    RoomDataManager.getInstance().queueLoaded = false;
                    RoomMicModel.get().joinMic(position - 1, String.valueOf(userId), String.valueOf(roomInfo.getRoomId()), true, new UpMicCallback(this));
                    dismiss();
                    return;
                }
                RoomChatManager.getInstance().sendMicDownMessage(userId, position - 1).subscribe();
                dismiss();
            });
        });
        return textView;
    }

    private TextView createDownMicButton() {
        TextView textView = createTextButton("抱Ta下麦");
        textView.setOnClickListener(v -> {
            // Does nothing, and keeps the card open, when the target is not on a mic.
            if (!RoomDataManager.getInstance().isUidOnMic(userId)) {
                return;
            }
            // With tip type 3 enabled, the take-down goes through DownMicConfirmListener;
            // otherwise it runs at once. Neither path dismisses here, since inviteUser closes the
            // card once the message is sent.
            if (DialogTipHelper.getInstance().isKickDownTipEnabled()) {
                DialogTipHelper.getInstance().showTipDialog(context, null, 3,
                        new DownMicConfirmListener(this));
            } else {
                inviteCurrentUser();
            }
        });
        return textView;
    }

    private TextView createMuteButton(int micPosition) {
        TextView textView = createTextButton("闭麦");
        textView.setOnClickListener(v -> {
            // Mute, unmute, lock and unlock all pass the room owner's uid from roomInfo, not
            // userId. They also pass the seat index captured when createButtons built the button,
            // and they dismiss without waiting for the result.
            RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
            if (roomInfo == null) {
                return;
            }
            micModel.lockMic(micPosition, roomInfo.getUid(), new MuteCallback(this));
            dismiss();
        });
        return textView;
    }

    private TextView createUnmuteButton(int micPosition) {
        TextView textView = createTextButton("开麦");
        textView.setOnClickListener(v -> {
            RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
            if (roomInfo == null) {
                return;
            }
            micModel.unlockMic(micPosition, roomInfo.getUid(), new UnmuteCallback(this));
            dismiss();
        });
        return textView;
    }

    private TextView createLockMicButton(int micPosition) {
        TextView textView = createTextButton("锁麦");
        textView.setOnClickListener(v -> {
            RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
            if (roomInfo == null) {
                return;
            }
            micModel.lockPosition(micPosition, roomInfo.getUid() + "",
                    AuthModel.get().getTicketCode(), new LockMicCallback(this));
            dismiss();
        });
        return textView;
    }

    private TextView createUnlockButton(int micPosition) {
        TextView textView = createTextButton("解锁");
        textView.setOnClickListener(v -> {
            RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
            if (roomInfo == null) {
                return;
            }
            // Unlock calls lockPositionObservable with the same arguments the lock button passes
            // to lockPosition. It subscribes without handlers, so the result is discarded.
            micModel.lockPositionObservable(micPosition, roomInfo.getUid() + "",
                    AuthModel.get().getTicketCode()).subscribe();
            dismiss();
        });
        return textView;
    }

    void takeMicSeat() {
        // Always acts on the viewer's own uid, not userId: their mic index from findMicIndex goes
        // to pollQueue2 with no callback.
        long uid = AuthModel.get().getUid();
        RoomChatManager.getInstance().pollQueue2(RoomDataManager.getInstance().findMicIndex(uid), (CallBack) null);
    }

    private TextView createLeaveMicButton() {
        TextView textView = createTextButton("下麦旁听");
        textView.setOnClickListener(v -> {
            // When queueLoaded is set, the viewer must first confirm abandoning the billiard round
            // through BilliardAbandonConfirmListener. The card dismisses right away in both cases,
            // so that confirm dialog is shown on the card's context, not on this card.
            if (RoomDataManager.getInstance().queueLoaded) {
                new DialogManager(context).showOkCancelDialog("你正在桌球游戏中，此操作代表你放弃本局桌球展示，确定进行此操作？",
                        false, new BilliardAbandonConfirmListener(this));
            } else {
                checkAndTakeSeat();
            }
            dismiss();
        });
        return textView;
    }

    final void checkAndTakeSeat() {
        // The tip of type 2 appears only when gift values are shown and that tip is enabled. Every
        // other case goes straight to takeMicSeat.
        if (RoomDataManager.getInstance().shouldShowGiftValue()) {
            if (DialogTipHelper.getInstance().isDialogTipEnabled(2)) {
                DialogTipHelper.getInstance().showTipDialog(context, null, 2,
                        new TakeSeatConfirmListener(this));
            } else {
                takeMicSeat();
            }
        } else {
            takeMicSeat();
        }
    }

    public void inviteCurrentUser() {
        inviteUser(userId);
    }

    private void inviteUser(long uid) {
        // pollQueue2 runs before the null checks, so the seat request goes out even when the room
        // or cached user is missing. Only the kick message needs both.
        int index = RoomDataManager.getInstance().findMicIndex(uid);

        RoomChatManager.getInstance().pollQueue2(index, (CallBack) null);

        RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
        UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(uid);
        if (roomInfo == null || userInfo == null) {
            return;
        }
        // The card closes only after the kick message is sent and handed to RoomMessageQueue. On
        // error the trace is printed and the card stays open.
        RoomChatManager.getInstance()
                .sendKickMessage(uid, userInfo.getNick(), roomInfo.getRoomId())
                .subscribe(
                        message -> {
                            RoomMessageQueue.get().onSendRoomMessageSuccess(message);
                            dismiss();
                        },
                        Throwable::printStackTrace
                );
    }

    /**
     * Builds only the role buttons, since refreshActionBar adds the profile button itself, and
     * returns an empty list without room info. For a seated target the order is mute or unmute,
     * then leave, take-down or up-mic, then lock or unlock. Example: an owner viewing another user
     * seated on mic 3, unmuted and unlocked, gets mute, take-down and lock.
     */
    public List<TextView> createButtons(String account) {
        List<TextView> buttons = new ArrayList<>();
        if (RoomDataManager.getInstance().roomInfo == null) {
            return buttons;
        }
        RoomQueueInfo info = RoomDataManager.getInstance().getQueueInfo(micIndex);
        ChatRoomMember member;
        RoomMicInfo roomMicInfo = null;
        // A target with no queue entry at micIndex is looked up by account instead. It then has no
        // RoomMicInfo, so no mute or lock buttons are built.
        if (info == null) {
            member = RoomDataManager.getInstance().getMemberByAccount(account);
        } else {
            member = info.mChatRoomMember;
            roomMicInfo = info.mRoomMicInfo;
        }

        // If neither lookup finds a member, a placeholder is built from the account, with the
        // cached nickname or an empty one.
        if (member == null) {
            member = new ChatRoomMember();
            member.setAccount(account);
            UserInfo cacheUser = UserRepositoryImpl.get().getUserInfoCached(AccountUtils.toUid(account));
            if (cacheUser != null) {
                member.setNick(cacheUser.getNick());
            }
            if (member.getNick() == null) {
                member.setNick("");
            }
        }

        // isSelf compares the viewer's uid, as a decimal string, with the member's account.
        boolean isSelf = Objects.equals(String.valueOf(AuthModel.get().getUid()), member.getAccount());
        boolean isAdmin = RoomDataManager.getInstance().isInMemberList(member.getAccount());
        boolean isOwner = RoomDataManager.getInstance().isRoomOwnerAccount(member.getAccount());
        boolean isOnMic = RoomDataManager.getInstance().isAccountOnMic(member.getAccount());

        // The owner check comes first, so an owner who is also in the member list gets the owner
        // buttons.
        if (RoomDataManager.getInstance().isCurrentUserRoomOwner()) {
            // 房主
            if (micIndex == -2) {
                if (isOnMic) {
                    if (isSelf) {
                        buttons.add(createLeaveMicButton());
                    } else {
                        buttons.add(createDownMicButton());
                    }
                } else {
                    buttons.add(createUpMicButton());
                }
            } else {
                //麦上用户
                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        buttons.add(createUnmuteButton(micIndex));
                    } else {
                        buttons.add(createMuteButton(micIndex));
                    }
                }

                if (isOnMic) {
                    if (isSelf) {
                        buttons.add(createLeaveMicButton());
                    } else {
                        buttons.add(createDownMicButton());
                    }
                } else {
                    buttons.add(createUpMicButton());
                }

                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicLock()) {
                        buttons.add(createUnlockButton(micIndex));
                    } else {
                        buttons.add(createLockMicButton(micIndex));
                    }
                }
            }
        } else if (RoomDataManager.getInstance().isCurrentUserInMemberList()) {
            // 管理员
            if (micIndex == -2) {
                // At -2 admins lose the take-down button for owners and other admins, but on a
                // seat only for the owner, so there an admin can take down another admin.
                if (isOnMic) {
                    if (isSelf) {
                        buttons.add(createLeaveMicButton());
                    } else {
                        // 管理员不能操作房主以及自己同级别的人
                        if (!isOwner && !isAdmin) {
                            buttons.add(createDownMicButton());
                        }
                    }
                } else {
                    buttons.add(createUpMicButton());
                }
            } else {
                //麦上用户
                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        buttons.add(createUnmuteButton(micIndex));
                    } else {
                        buttons.add(createMuteButton(micIndex));
                    }
                }

                if (isOnMic) {
                    if (isSelf) {
                        buttons.add(createLeaveMicButton());
                    } else {
                        // 管理员不能操作房主
                        if (!isOwner) {
                            buttons.add(createDownMicButton());
                        }
                    }
                } else {
                    buttons.add(createUpMicButton());
                }

                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicLock()) {
                        buttons.add(createUnlockButton(micIndex));
                    } else {
                        buttons.add(createLockMicButton(micIndex));
                    }
                }
            }
        } else {
            // 普通用户, 只能操作自己
            if (isSelf) {
                if (isOnMic) {
                    buttons.add(createLeaveMicButton());
                } else {
                    buttons.add(createUpMicButton());
                }
            }
        }

        // An ordinary user viewing someone else gets an empty list here, leaving only the profile
        // button.
        return buttons;
    }

    /**
     * Takes only the context. The window content is set up later in onCreate.
     */
    protected UserInfoDialog(Context context) {
        super(context);
    }
}
