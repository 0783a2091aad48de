/*
 * Shows a bottom-sheet picker for sending gifts or magic in a voice room. It works either for one
 * fixed user (the second constructor, targetUid above zero) or for on-mic members that the first
 * constructor builds from the room queue. onCreate sets the layout and calls bindViews, which
 * fills the paged gift grid, the balance, the number popup, the avatar strip and the tab state.
 * Later clicks route through onClick to sendGift, sendMagic or sendGiftToAll. Gifts are handed to
 * the GiftSendListener, while magic is sent directly through MagicModelImpl with gold deducted
 * locally. selectedGift, giftCount, micMembers and the avatar adapter's selectedPositions are the
 * shared state the send paths read, and EventBus handlers keep the balance and backpack counts
 * current while attached.
 */
package com.bratevo.pipixiong.room.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bratevo.net.coremanager.CoreManager;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.magic.MagicInfo;
import com.bratevo.pipixiong.bean.pay.WalletInfo;
import com.bratevo.pipixiong.bean.room.line.MicMemberInfo;
import com.bratevo.pipixiong.databinding.DialogBottomGiftBinding;
import com.bratevo.pipixiong.event.pay.RecieveGiftKnapMsgEvent;
import com.bratevo.pipixiong.event.pay.UpdateWalletInfoEvent;
import com.bratevo.pipixiong.event.user.OtherUserInfoEvent;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.Recharge.RechargeModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.model.gift.GiftModel;
import com.bratevo.pipixiong.model.magic.MagicModelImpl;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.pipixiong.room.magic.MagicAdapter;
import com.bratevo.pipixiong.room.presenter.RoomMicPresenter;
import com.bratevo.pipixiong.ui.dialog.ManualQuantityGiftDialog;
import com.bratevo.pipixiong.utils.ErrorToastConsumer;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.ToastUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftDialog extends BottomSheetDialog implements View.OnClickListener, GiftAdapter.OnItemClickListener,
        GiftAvatarAdapter.OnAvatarSelectListener, PagerGridLayoutManager.PageListener {

    /**
     * Receives gift sends and recharge clicks; sendGift and the recharge button do nothing while
     * it is null.
     */
    private GiftSendListener listener;
    /**
     * On-mic recipients built by the first constructor; selectedPositions in the avatar adapter
     * hold indices into this list. It stays null when the single-target constructor is used.
     */
    private List<MicMemberInfo> micMembers;
    /**
     * Above zero switches the dialog to single-recipient mode; it stays zero with the room-queue
     * constructor.
     */
    private long targetUid; // target
    private List<GiftInfo> giftList;
    private Context context;
    private GiftAdapter giftAdapter;
    private GiftAvatarAdapter avatarAdapter;
    /**
     * Set to the first gift by setupGiftPager and to the tapped gift by onItemClick; sendGift and
     * getGiftMessage read it.
     */
    private GiftInfo selectedGift;
    /**
     * Per-recipient quantity, starting at 1 and changed only through setGiftCount.
     */
    private int giftCount = 1;
    private DialogBottomGiftBinding binding;
    private EasyPopup numberPopup;
    private MagicAdapter magicAdapter;
    /**
     * Read once in bindViews, so it must be set before the dialog is shown to open on the magic
     * tab.
     */
    public boolean showMagic;
    private boolean hideMicPick;
    /**
     * Only its presence matters here: without it the recharge text stays hidden, both in bindViews
     * and in onAvatarSelected.
     */
    private RoomMicPresenter micCallback;
    private String nick;
    private String avatar;
    private boolean hideMicSelect;
    /**
     * Room member whose uid, matched in refreshAvatars, becomes the preselected avatar.
     */
    private ChatRoomMember currentMember;
    /**
     * Entry for currentMember found while the first constructor walks the queue; refreshAvatars
     * uses it to seed the selection.
     */
    private MicMemberInfo selectedMember;
    /**
     * Must run after setContentView because every later handler uses the binding it creates. The
     * gift adapter is only built when the type list is non-empty, which is why the tab clicks
     * guard giftAdapter against null.
     */
    private void bindViews(View root) {
        binding = DataBindingUtil.bind(root);
        binding.setClick(this);
        giftList = GiftModel.get().getGiftsByType();
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(binding.packList);
        // The normal-gift tab starts highlighted and the other tab dimmed; the tab clicks swap
        // these colours.
        binding.radioThree.setSelected(true);
        binding.radioTwo.setSelected(false);
        binding.radioThree.setTextColor(ContextCompat.getColor(context,R.color.color_7358f5));
        binding.radioTwo.setTextColor(ContextCompat.getColor(context,R.color.white_alpha_50));
        if (giftList != null && giftList.size() > 0) {
            giftAdapter = new GiftAdapter(getContext(), giftList);
            binding.packList.setAdapter(giftAdapter);
            giftAdapter.setOnItemClickListener(this);
            setupGiftPager();
        }

        // The result fills balanceText with the gold amount cast to int, so any fractional part is
        // dropped.
        RechargeModel.factory.get().fetchWalletInfo(AuthModel.get().getUid()).subscribe(walletInfo -> {
            // 更新钻石/ 金币余额
            if (walletInfo != null) {
                binding.balanceText.setText((int) walletInfo.getGoldNum() + "");
            }
        });
        long uid = AuthModel.get().getUid();
        RechargeModel.factory.get().fetchWalletInfo(uid);
        initNumberPopup();
        // Single-target mode hides the avatar strip, footer and recharge text, and shows the
        // recipient's nick and avatar instead.
        if (targetUid > 0) { // 目标是个人
            binding.sendContainer.setVisibility(View.VISIBLE);
            binding.giftList.setVisibility(View.GONE);
            binding.footerText.setVisibility(View.GONE);
            binding.rechargeText.setVisibility(View.GONE);
            // Falls back to the cached user record only when either the nick or the avatar is
            // empty; if nothing is cached, the current values are shown as they are.
            if (StringUtil.isEmpty(nick) || StringUtil.isEmpty(avatar)) {
                UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(targetUid);
                if (userInfo != null) {
                    nick = userInfo.getNick();
                    avatar = userInfo.getAvatar();
                }
            }
            binding.extraText.setText(nick);
            ImageLoadUtils.loadAvatar(context, avatar, binding.avatar);
        }
        if (hideMicPick) {
            binding.radioOne.setVisibility(View.GONE);
        }
        // With no mic callback the recharge text is hidden here, and onAvatarSelected also refuses
        // to show it.
        if (micCallback == null) {
            binding.rechargeText.setVisibility(View.GONE);
        }

        // Runs after the target branch so the strip is built, or hidden when micMembers is null or
        // empty.
        refreshAvatars();

        // Normal gifts are the default send mode; showMagic overrides this by checking radioOne,
        // loading the magic grid and hiding the quantity bar.
        binding.radioThree.setChecked(true);
        if (showMagic) {
            loadMagicList();
            binding.radioOne.setChecked(true);
            binding.bottomBar.setVisibility(View.INVISIBLE);
        }
        if (hideMicSelect) binding.radioOne.setVisibility(View.GONE);
        // Limits the shout text to 15 characters after trimming by disabling priceText. For
        // example, 16 characters disable it, and deleting one enables it again.
        binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 15) {
                    ToastUtils.show("喊话内容限定15个字");
                    binding.priceText.setEnabled(false);
                } else {
                    binding.priceText.setEnabled(true);
                }
            }
        });
    }

    /**
     * Builds an entry for the room owner from cached user info, with mic position -2 since the
     * owner is not taken from a queue slot; no nick is set on it.
     */
    private void addOwnerMember(List<MicMemberInfo> micMemberInfos ,UserInfo userInfo) {
        MicMemberInfo micMemberInfo = new MicMemberInfo();
        micMemberInfo.setRoomOwnner(true);
        micMemberInfo.setAvatar(userInfo.getAvatar());
        micMemberInfo.setMicPosition(-2);
        micMemberInfo.setUid(userInfo.getUid());
        micMemberInfos.add(micMemberInfo);
    }

    /**
     * Needs initNumberPopup to have run, since it dismisses the popup. Manual quantities arrive
     * here unchanged, so the shown count and the sent count always match.
     */
    private void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        binding.nameText.setText(giftCount + "");
        numberPopup.dismiss();
    }

    /**
     * Each quantity option routes back to onClick with its own view id, where it is mapped to a
     * fixed count.
     */
    private void initNumberPopup() {
        numberPopup = new EasyPopup(getContext())
                .setContentView(R.layout.dialog_gift_number)
                .setFocusAndOutsideEnable(true)
                .createPopup();

        numberPopup.getView(R.id.number_1).setOnClickListener(this);
        numberPopup.getView(R.id.number_10).setOnClickListener(this);
        numberPopup.getView(R.id.number_66).setOnClickListener(this);
        numberPopup.getView(R.id.number_99).setOnClickListener(this);
        numberPopup.getView(R.id.number_188).setOnClickListener(this);
        numberPopup.getView(R.id.number_520).setOnClickListener(this);
        numberPopup.getView(R.id.number_1314).setOnClickListener(this);
        numberPopup.getView(R.id.number_manual).setOnClickListener(this);

    }

    /**
     * Leaving the magic tab hides its grid and restores the bottom bar and combo background that
     * the magic tab cleared; setShowCount gets true only for the noble tab.
     */
    private void switchTab(boolean isNoble) {
        binding.gridList.setVisibility(View.GONE);
        binding.bottomBar.setVisibility(View.VISIBLE);
        binding.comboContainer.setBackgroundResource(R.drawable.shape_70e7e5_15dp);
        giftAdapter.setShowCount(isNoble);
    }

    /**
     * Needs either a fixed target or an avatar strip, and a loaded magic list. It returns early,
     * without dismissing, when either is missing.
     */
    private void sendMagic() {
        if (avatarAdapter == null && targetUid <= 0) return;
        if (magicAdapter == null) return;
        MagicInfo magicInfo = magicAdapter.getSelectedMagic();
        Log.e(GiftDialog.class.getSimpleName(),"====2===="+targetUid);
        // A fixed target gets a bare MicMemberInfo holding only the uid, since the single send
        // needs nothing more.
        if (targetUid > 0) {
            MicMemberInfo info = new MicMemberInfo();
            info.setUid(targetUid);
            sendMagicToMember(magicInfo, info);
        } else {
            // When every member is selected and there is exactly one, that member gets a single
            // send; with several, one multi send covers them all, and the member count multiplies
            // the price.
            if (avatarAdapter != null && avatarAdapter.selectedPositions.size() == micMembers.size()) {
                if (avatarAdapter.selectedPositions.size() == 1) {
                    sendMagicToMember(magicInfo, micMembers.get(avatarAdapter.selectedPositions.get(0)));
                } else {
                    sendMagicToMembers(magicInfo,micMembers.size());
                }
            } else if (avatarAdapter != null && avatarAdapter.selectedPositions.size() > 0) {
                for(int key : avatarAdapter.selectedPositions){
                    sendMagicToMember(magicInfo, micMembers.get(key));
                }
            } else {
                // With members present but none selected nothing is sent; the dialog still closes
                // below.
                if (micMembers.size()==0){
                    Toast.makeText(context,"暂无成员在麦上",Toast.LENGTH_SHORT).show();
                }
            }
        }
        dismiss();
    }

    /**
     * The second argument multiplies the price for the local deduction, so a price of 20 sent to 3
     * members deducts 60. The price is cast to int before multiplying. Steps run in order: server
     * call, then deduction only on a non-null result, then the room message.
     */
    @SuppressLint("CheckResult")
    private void sendMagicToMembers(MagicInfo magicInfo, int price) {

        List<Long> uids = new ArrayList<>();
        for (MicMemberInfo item : micMembers) {
            uids.add(item.getUid());
        }
        // 1. 调用魔法接口
        MagicModelImpl.get().sendMultiMagic(magicInfo.getMagicId(), uids)
                .doOnError(new ErrorToastConsumer(true))
                .subscribe((magicReceivedInfo, throwable) -> {
                    if (magicReceivedInfo != null) {
                        // 2. 接口调用成功扣除魔法价格的金币
                        RechargeModel.factory.get().deductGold((int) magicInfo.getPrice() * price);
                        // 3. 调用IM发送魔法消息
                        MagicModelImpl.get().sendMultiMagicToRoom(magicReceivedInfo).subscribe(this::onMagicSent);
                    }
                });


    }

    /**
     * Same three steps as the multi send, deducting one price. Gold is only deducted after the
     * server returns a result.
     */
    @SuppressLint("CheckResult")
    private void sendMagicToMember(MagicInfo magicInfo, MicMemberInfo uid) {
        // 1. 调用魔法接口
        MagicModelImpl.get().sendSingleMagic(magicInfo.getMagicId(), uid.getUid())
                .doOnError(new ErrorToastConsumer(true))
                .subscribe((magicReceivedInfo, throwable) -> {
                    if (magicReceivedInfo != null) {
                        // 2. 接口调用成功扣除魔法价格的金币
                        RechargeModel.factory.get().deductGold((int) magicInfo.getPrice());
                        // 3. 调用IM发送魔法消息
                        MagicModelImpl.get().sendSingleMagicToRoom(magicReceivedInfo).subscribe(this::onMagicSent);
                    }
                });
    }

    /**
     * On success it posts a local tip and informs the magic model; on failure it only prints the
     * stack trace.
     */
    private void onMagicSent(ChatRoomMessage chatRoomMessage, Throwable throwable) {
        if (chatRoomMessage != null) {
            RoomChatManager.get().sendLocalTip(chatRoomMessage);
            MagicModelImpl.get().onSendRoomMessageSuccess(chatRoomMessage);
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * Always reveals the grid, but fetches only while magicAdapter is null, so later visits reuse
     * the first list. An empty list with no error leaves the grid empty and the dialog open.
     */
    private void loadMagicList() {
        binding.gridList.setVisibility(View.VISIBLE);
        if (magicAdapter == null) {
            MagicModelImpl.get().getMagicList().subscribe((magicInfos, throwable) -> {
                if (!CollectionUtils.isEmpty(magicInfos)) {
                    magicAdapter = new MagicAdapter(context, magicInfos);
                    binding.gridList.setAdapter(magicAdapter);
                    // The linear manager is replaced two lines later; the paged 2-by-4 grid is the
                    // one that stays, and it reports pages to onPageSelect.
                    binding.gridList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    PagerGridLayoutManager helper = new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL);
                    helper.setPageListener(this);
                    binding.gridList.setLayoutManager(helper);
                    // Eight items per page, rounded up: 9 magic items give 2 indicator pages.
                    binding.pageIndicator.setPageCount((int) Math.ceil(magicAdapter.getItemCount() / 8f));
                } else if (throwable != null) {
                    dismiss();
                    Toast.makeText(context, "获取魔法列表失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Lays gifts out 2 rows by 4 columns and preselects the first gift, e.g. 17 gifts give 3
     * pages. The list must be non-empty because of get(0); every caller reaches it only with gifts
     * present.
     */
    private void setupGiftPager() {
        PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL);
        pagerGridLayoutManager.setPageListener(this);
        binding.packList.setLayoutManager(pagerGridLayoutManager);
        binding.pageIndicator.setPageCount((int) Math.ceil(giftAdapter.getGifts().size() / 8f));
        giftAdapter.setSelectedPosition(0);
        selectedGift = giftAdapter.getGifts().get(0);
    }

    /**
     * One dispatcher serves the dialog's bound views and the number popup's options.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_dialog_info_text:
                showGiftInfo();
                break;
            case R.id.gift_number_layout:
                showNumberPopup();
                break;
            case R.id.number_1:
                setGiftCount(1);
                break;
            case R.id.number_10:
                setGiftCount(10);
                break;
            case R.id.number_1314:
                setGiftCount(1314);
                break;
            case R.id.number_188:
                setGiftCount(188);
                break;
            case R.id.number_520:
                setGiftCount(520);
                break;
            case R.id.number_66:
                setGiftCount(66);
                break;
            case R.id.number_99:
                setGiftCount(99);
                break;
            // Closes the popup and opens a quantity dialog; the entered number reaches
            // setGiftCount through the listener, and that dialog then closes itself.
            case R.id.number_manual: {
                ManualQuantityGiftDialog dialog = new ManualQuantityGiftDialog(context);
                dialog.setQuantityListener(new ManualQuantityGiftDialog.QuantityListener() {
                    @Override
                    public void onQuantitySet(int quantity) {
                        GiftDialog.this.setGiftCount(quantity);
                        dialog.dismiss();
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                numberPopup.dismiss();
                break;
            }
            // Empties the grid at once so the old gifts are not shown while noble gifts load;
            // switchTab(true) turns on stock counts for this tab.
            case R.id.tv_noble_gift_tab:
                if (giftAdapter == null) return;
                binding.radioTwo.setTextColor(ContextCompat.getColor(context,R.color.color_7358f5));
                binding.radioThree.setTextColor(ContextCompat.getColor(context,R.color.white_alpha_50));
                giftAdapter.setGifts(new ArrayList<GiftInfo>());
                switchTab(true);
                loadNobleGifts();
                break;
            // Restores the cached gift list and resets the pager, so the selection returns to the
            // first gift.
            case R.id.tv_normal_gift_tab:
                if (giftAdapter == null) return;
                switchTab(false);
                giftAdapter.setGifts(giftList);
                binding.radioThree.setTextColor(ContextCompat.getColor(context, R.color.color_7358f5));
                binding.radioTwo.setTextColor(ContextCompat.getColor(context, R.color.white_alpha_50));
                binding.tabThreeText.setVisibility(View.GONE);
                setupGiftPager();
                break;
            // The magic tab hides the quantity bar and combo background; switchTab puts them back.
            case R.id.tv_magic:
                binding.bottomBar.setVisibility(View.INVISIBLE);
                binding.comboContainer.setBackground(null);
                loadMagicList();
                break;
            // Checks login, then the cached wallet. If no wallet is cached, it starts a no-cache
            // query and returns, so the user must tap send again. The checked radio then picks
            // normal gift, magic or noble gift.
            case R.id.btn_send: {
                // 1.是否是礼物送出 2是否是魔法送出
                if (!AuthModel.get().isLoggedIn()) {
                    ToastUtils.show("网络异常，请重试！");
                    return;
                }
                if (RechargeModel.factory.get().getWalletInfo() == null) {
                    RechargeModel.factory.get().queryWalletInfo(AuthModel.get().getUid(), "no-cache").subscribe();
                    return;
                }
                // Only the normal-gift path checks for a positive gold balance before sending.
                if (binding.radioThree.isChecked()) {
                    if (RechargeModel.factory.get().getWalletInfo().getGoldNum() <= 0) {
                        ToastUtils.show("余额不足为0");
                        return;
                    } else {
                        sendGift(false);
                    }
                } else if (binding.radioOne.isChecked()) {
                    sendMagic();
                } else if (binding.radioTwo.isChecked()) {
                    // The noble path sends with disCount true, which makes sendGift check the
                    // selected gift's stock.
                    sendGift(true);
                }
                break;
            }
            // Hands the recharge action to the listener, when set, and closes the dialog either
            // way.
            case R.id.btn_recharge:
                if (listener != null) listener.onRechargeBtnClick();
                dismiss();
                break;
            // Toggles between no selection and every index from 0 to size minus 1. It relies on
            // avatarAdapter, which refreshAvatars creates only when micMembers is non-empty.
            case R.id.allmic://全麦
                if (avatarAdapter.selectedPositions.size()==micMembers.size()){
                    binding.allMic.setBackgroundResource(R.drawable.shape_white_aplha_30_22_5dp);
                    avatarAdapter.selectedPositions.clear();
                }else {
                    avatarAdapter.selectedPositions.clear();
                    for (int i = 0;i<micMembers.size();i++){
                        avatarAdapter.selectedPositions.add(i);
                    }
                    binding.allMic.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_2_2_5dp);
                }
                avatarAdapter.notifyDataSetChanged();
                break;
            case R.id.sendallgift://一键清空背包
                sendGiftToAll();
                break;
        }
    }

    /**
     * Empties the shown list to exactly one selected on-mic member and rejects zero or several
     * choices. Each gift is sent with its own stored count, an empty message and both isSingle and
     * disCount true: counts 3 and 5 make two listener calls with 3 and 5. The adapter's list is
     * then cleared locally.
     */
    private void sendGiftToAll() {
        if (!AuthModel.get().isLoggedIn()) {
            ToastUtils.show("网络异常，请重试！");
            return;
        }
        if (micMembers.size()==0){
            Toast.makeText(context,"暂无成员在麦上",Toast.LENGTH_SHORT).show();
            return;
        }
        if (avatarAdapter.selectedPositions.size()<1){
            Toast.makeText(context,"请选择送礼物的人",Toast.LENGTH_SHORT).show();
            return;
        }
        if (avatarAdapter.selectedPositions.size() > 1) {
            Toast.makeText(context,"一键清空背包只能选择单人",Toast.LENGTH_SHORT).show();
            return;
        }
        // 按照数量依次传给调用
        for (GiftInfo giftInfo : giftAdapter.getGifts()) {
            List<MicMemberInfo> avatarSelectInfo = new ArrayList<>();
            for (int key :avatarAdapter.selectedPositions){
                avatarSelectInfo.add(micMembers.get(key));
            }
            listener.onSendGiftBtnClick(giftInfo, avatarSelectInfo, giftInfo.getCount(), "", true, true);
        }
        giftAdapter.getGifts().clear();
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the strip to the tapped avatar. The recharge text shows only with a selection and a
     * mic callback, and the all-mic button lights up only when every member is selected.
     */
    @Override
    public void onAvatarSelected(int position) {
        binding.giftList.smoothScrollToPosition(position);
        if (avatarAdapter.selectedPositions.size()>0 && micCallback != null) binding.rechargeText.setVisibility(View.VISIBLE);
        else binding.rechargeText.setVisibility(View.GONE);
        if (avatarAdapter.selectedPositions.size()==micMembers.size()){
            binding.allMic.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_2_2_5dp);
        }else {
            binding.allMic.setBackgroundResource(R.drawable.shape_white_aplha_30_22_5dp);
        }
    }

    /**
     * Records the tapped gift as the one sendGift will use and hides the message input.
     */
    @Override
    public void onItemClick(View view, int position) {
        giftAdapter.setSelectedPosition(position);
        giftAdapter.notifyDataSetChanged();
        selectedGift = giftAdapter.getGifts().get(position);
        binding.messageInput.setVisibility(View.GONE);
    }

    /**
     * Registers with CoreManager and EventBus here; onDetachedFromWindow undoes both. bindViews
     * must follow setContentView so the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager.addClient(this);
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom_gift);
        bindViews(findViewById(R.id.ll_dialog_bottom_gift));
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false); // 设置是否跳过折叠状态
            // Peek height is the dialog dimension plus the navigation bar height, the latter only
            // when the device has one.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight((int) context.getResources().getDimension(R.dimen.dialog_gift_height) + (DensityUtils.hasNavigationBar(context) ? DensityUtils.getNavigationBarHeight(context) : 0)); // 设置折叠时的高度
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // A full-size window with no dim, so the sheet itself sets what is visible.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0);
    }

    /**
     * Pairs with the registrations in onCreate so no events reach a detached dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.removeClient(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageSizeChanged(int i) {
        Log.d("giftdialog", "onPageSizeChanged() called with: pageSize = [" + i + "]");
    }

    /**
     * Both the gift pager and the magic pager use this dialog as their listener, so the indicator
     * follows whichever grid is paging.
     */
    @Override
    public void onPageSelect(int i) {
        binding.pageIndicator.setSelectedPage(i);
    }

    /**
     * The uid overload serves single-target mode. The list overload serves on-mic members, with
     * isSingle telling one recipient from the whole list. disCount is true for noble sends and for
     * emptying the backpack.
     */
    public interface GiftSendListener {
        void onSendGiftBtnClick(GiftInfo giftInfo, long uid, int giftSum, String message, boolean disCount);
        void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int giftSum,String message, boolean isSingle, boolean disCount);
        void onRechargeBtnClick();
    }

    /**
     * 送礼物物
     */
    private void sendGift(boolean disCount) {
        // getGiftMessage returns null for gifts that carry no message, and null passes the
        // empty-string check. Only input that is blank after trimming blocks the send.
        if (giftAdapter == null || listener == null) return;
        String message = getGiftMessage();
        if (Objects.equals(message, "")){
            Toast.makeText(context,"请输入喊话内容",Toast.LENGTH_SHORT).show();
            return;
        }
        if (targetUid > 0) {
            // Single-target stock check: giftCount must not exceed the selected gift's count.
            if(disCount){
                if(giftCount>selectedGift.getCount()){
                    Toast.makeText(context,"礼物数量不足",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            listener.onSendGiftBtnClick(selectedGift, targetUid, giftCount, message,disCount);
            binding.messageInput.setText("");
            dismiss();
        }else {
            // With every member selected, noble stock must cover giftCount times the member count:
            // 10 each to 3 members needs at least 30. One member goes as a single list; several
            // pass micMembers itself with isSingle false.
            if (avatarAdapter != null && avatarAdapter.selectedPositions.size() == micMembers.size()) {
                if(disCount){
                    if((giftCount*micMembers.size())>selectedGift.getCount()){
                        Toast.makeText(context,"礼物数量不足",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                List<MicMemberInfo> avatarSelectInfo = new ArrayList<>();
                if (avatarAdapter.selectedPositions.size()==1){
                    for (int key:avatarAdapter.selectedPositions){
                        avatarSelectInfo.add(micMembers.get(key));
                    }
                    listener.onSendGiftBtnClick(selectedGift, avatarSelectInfo, giftCount,message, true,disCount);
                    binding.messageInput.setText("");
                }else {
                    listener.onSendGiftBtnClick(selectedGift, micMembers, giftCount,message, false,disCount);
                }
                binding.messageInput.setText("");
                dismiss();
            } else if (avatarAdapter != null && avatarAdapter.selectedPositions.size() > 0) {
                // For a partial selection the stock check compares giftCount alone with the stock
                // before sending the selected members as one list.
                if(disCount){
                    if((giftCount)>selectedGift.getCount()){
                        Toast.makeText(context,"礼物数量不足",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                List<MicMemberInfo> avatarSelectInfo = new ArrayList<>();
                for (int key : avatarAdapter.selectedPositions){
                    avatarSelectInfo.add(micMembers.get(key));
                }
                listener.onSendGiftBtnClick(selectedGift, avatarSelectInfo, giftCount,message, true,disCount);
                binding.messageInput.setText("");
                dismiss();
            } else {
                // With nobody on mic the dialog shows a toast and closes; with members but no
                // selection it shows a toast and stays open.
                if (micMembers.size()==0){
                    Toast.makeText(context,"暂无成员在麦上",Toast.LENGTH_SHORT).show();
                    dismiss();
                }else {
                    Toast.makeText(context,"请选择送礼物的人",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 更新头像数据
     */
    private void refreshAvatars() {
        // A null or empty member list hides the all-mic button, the tab label, the footer and the
        // recharge text, and leaves avatarAdapter null.
        if (micMembers == null || micMembers.size() <= 0) {
            binding.allMic.setVisibility(View.GONE);
            binding.tabOneText.setVisibility(View.GONE);
            binding.footerText.setVisibility(View.GONE);
            binding.rechargeText.setVisibility(View.GONE);
        }else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.giftList.setLayoutManager(layoutManager);
            avatarAdapter = new GiftAvatarAdapter(getContext());
            avatarAdapter.setMics(micMembers);
            avatarAdapter.setOnAvatarSelectListener(this);
            binding.giftList.setAdapter(avatarAdapter);
            binding.allMic.setVisibility(View.VISIBLE);
            binding.tabOneText.setVisibility(View.VISIBLE);
            // Seeds the selection from the entry the constructor matched to currentMember, when it
            // is still in the list.
            if (selectedMember!=null){
                int position = micMembers.indexOf(selectedMember);
                if (position>=0){
                    avatarAdapter.selectedPositions.clear();
                    avatarAdapter.selectedPositions.add(position+1);
                }
            }
            // A member whose uid equals currentMember's account parsed as a number replaces any
            // earlier selection with that member's index.
            for(MicMemberInfo member:micMembers){
                if ((currentMember!=null)&&(member.getUid()==Long.parseLong(currentMember.getAccount()))){
                    avatarAdapter.selectedPositions.clear();
                    avatarAdapter.selectedPositions.add(micMembers.indexOf(member));
                }
            }
            avatarAdapter.notifyDataSetChanged();
            // With exactly one member, any selection covers everyone, so the all-mic button is
            // shown active.
            if (avatarAdapter.selectedPositions.size()!=0&&micMembers.size()==1){
                binding.allMic.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_2_2_5dp);
            }
        }
    }

    /**
     * 加载贵族礼物
     */
    private void loadNobleGifts() {
        // Loads on an IO thread and delivers on the main thread. An empty result shows the
        // tabThreeText placeholder instead of resetting the pager, since setupGiftPager needs at
        // least one gift.
        GiftModel.get().getNobleGifts().compose(RxSchedulers.ioToMain()).subscribe(gifts -> {
            giftAdapter.setGifts(gifts);
            if (gifts.size() == 0) {
                binding.tabThreeText.setVisibility(View.VISIBLE);
            } else {
                binding.tabThreeText.setVisibility(View.GONE);
                setupGiftPager();
            }
        });

    }

    /**
     * 获取发送礼物的消息
     *
     * @return 消息
     */
    private String getGiftMessage() {
        // For message-carrying gifts: empty input gives a default phrase; whitespace-only input
        // gives "", which sendGift rejects; otherwise the trimmed text is returned, so "  hi "
        // becomes "hi". Other gifts yield null.
        if (selectedGift.isSendMsg()) {
            if (binding.messageInput.getText().toString().length() == 0) {
                return "随时随地，发现美的声音";
            } else if (Objects.equals(binding.messageInput.getText().toString().trim(), "")){
                return "";
            } else {
                return binding.messageInput.getText().toString().trim();
            }
        }
        return null;
    }

    /**
     * 展示礼物数量
     */
    private void showNumberPopup() {
        // Anchors the quantity popup to the bottom bar.
        numberPopup.showAtAnchorView(binding.bottomBar, 1, 0);
    }

    private void showGiftInfo() {
    }

    /**
     * In single-target mode any member list is emptied when another user's info is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(OtherUserInfoEvent event) {
        if (targetUid > 0 && micMembers != null) {
            micMembers.clear();
        }
    }

    /**
     * Reads the refreshed cached wallet rather than the event, and shows the gold amount as an
     * int.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = RechargeModel.factory.get().getWalletInfo();
        if (walletInfo != null) {
            binding.balanceText.setText((int) walletInfo.getGoldNum() + "");
        }
    }

    /**
     * Subtracts the event's amount from every gift with a matching id: a count of 5 with data 2
     * becomes 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftKnapMsg(RecieveGiftKnapMsgEvent event) {
        if (giftAdapter == null) return;
        for (int i = 0; i < giftAdapter.getGifts().size(); i++) {
            if (giftAdapter.getGifts().get(i).getGiftId() == event.getGiftId()) {
                giftAdapter.getGifts().get(i).setCount(giftAdapter.getGifts().get(i).getCount() - event.getData());
                giftAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the recipient list from the mic queue. The room owner is added first, at position -2,
     * when the owner is not the current user and cached info exists. Then come queue entries with
     * both an account and a nick, excluding the current user and the owner. Each entry's mic
     * position is its SparseArray key.
     */
    public GiftDialog(Context context, SparseArray<RoomQueueInfo> roomQueueInfos, ChatRoomMember currentMember) {
        super(context, R.style.BottomSheetDialog);
        this.context = context;
        this.currentMember=currentMember;
        List<MicMemberInfo> micMemberInfoList = new ArrayList<>();
        if (RoomDataManager.get().roomInfo!=null&&RoomDataManager.get().roomInfo.getUid()!=AuthModel.get().getUid()){
            UserInfo userInfo =  UserRepositoryImpl.get().getUserInfoCached(RoomDataManager.get().roomInfo.getUid());
            if (null != userInfo){
                // The list was just created, so the first branch is the one taken.
                if (micMemberInfoList.size()==0){
                    addOwnerMember(micMemberInfoList,userInfo);
                } else {
                    if (!micMemberInfoList.get(0).isRoomOwnner()){
                        addOwnerMember(micMemberInfoList,userInfo);
                    }
                }
            }
        }
        for (int i = 0; i < roomQueueInfos.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            ChatRoomMember mChatRoomMember = roomQueueInfos.get(roomQueueInfos.keyAt(i)).mChatRoomMember;
            if (mChatRoomMember != null && !TextUtils.isEmpty(mChatRoomMember.getAccount()) && !TextUtils.isEmpty(mChatRoomMember.getNick())) {
                // The sender never appears as a recipient.
                if(RoomDataManager.get().isSelf(mChatRoomMember.getAccount()))  continue;
                if (currentMember!=null){
                    if (Objects.equals(currentMember.getAccount(), mChatRoomMember.getAccount())){
                        selectedMember =micMemberInfo;
                    }
                }
                // The owner is flagged here and then kept out, since the owner entry was already
                // added above from cached info.
                if (RoomDataManager.get().isRoomOwnerAccount(mChatRoomMember.getAccount())) {
                    micMemberInfo.setRoomOwnner(true);
                }
                micMemberInfo.setNick(mChatRoomMember.getNick());
                micMemberInfo.setAvatar(mChatRoomMember.getAvatar());
                micMemberInfo.setMicPosition(roomQueueInfos.keyAt(i));
                // The uid comes from the chat account string through AccountUtils.
                micMemberInfo.setUid(AccountUtils.toUid(mChatRoomMember.getAccount()));
                if (!micMemberInfo.isRoomOwnner()) micMemberInfoList.add(micMemberInfo);
            }
        }
        this.micMembers = micMemberInfoList;

    }

    /**
     * Single-target constructor: micMembers stays null, so refreshAvatars hides the avatar strip.
     */
    public GiftDialog(Context context, long targetUid, boolean showVoiceSelf) {
        super(context, R.style.BottomSheetDialog);
        this.context = context;
        this.targetUid = targetUid;
        Log.e(GiftDialog.class.getSimpleName(),"===1====="+targetUid);
    }

    /**
     * Read in bindViews, so it only takes effect when set before the dialog is first shown.
     */
    public void setHideMicSelect(boolean b) {
        hideMicSelect = b;
    }

    /**
     * Read at send time, so it can be set any time before the user taps send or recharge.
     */
    public void setListener(GiftSendListener listener) {
        this.listener = listener;
    }

    /**
     * Read in bindViews and on each avatar tap, to decide whether the recharge text may be shown.
     */
    public void setMicCallback(RoomMicPresenter callback) {
        micCallback = callback;
    }
}
