/*
 * Concrete mic-seat adapter for a nine-item grid. Item 0 is the owner seat spanning four columns,
 * items 1 to 7 are charm seats, and item 8 is a king seat with rotating and twinkling decorations.
 * onBindViewHolder maps adapter position p to queue index p - 1 in RoomDataManager and hands the
 * entry to the holder's bind, which each subclass layers on top of the base seat drawing. Charm
 * holders observe the seat's GiftValueData LiveData forever and detach those observers at the
 * start of every bind. The owner holder may put the current member into the queue data and flag it
 * offline before drawing.
 */
package com.bratevo.pipixiong.room.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.gift.GiftValueData;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.room.treasurebox.ScaleFadeAnimations;
import com.bratevo.pipixiong.utils.CountFormatter;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.utils.ActivityWindowUtils;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.config.BasicConfig;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public class MicroViewAdapter extends BaseMicroViewAdapter {

    public MicroViewAdapter(Context context) {
        super(context);
        context.getResources().getDimensionPixelOffset(R.dimen.tag_height);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 4;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomDataManager dataManager = RoomDataManager.getInstance();

        // Adapter position 0 becomes queue index -1 (owner) and position 8 becomes index 7. When
        // the manager has no entry, the holder keeps what it showed before. The cast holds because
        // onCreateViewHolder only builds NormalMicroViewHolder subclasses.
        RoomQueueInfo queueInfo = dataManager.getQueueInfo(position - 1);
        if (queueInfo == null) {
            return;
        }
        ((MicroViewAdapter.NormalMicroViewHolder) holder).bind(queueInfo, position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 inflates the owner layout, 0 the regular charm layout, and any other value
        // (2) the king layout.
        if (viewType == 1) {
            BossMicroViewHolder holder = new BossMicroViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false));
            return holder;
        } else if (viewType == 0) {
            MicroViewAdapter.CharmMicroViewHolder holder = new MicroViewAdapter.CharmMicroViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false));
            return holder;
        } else {
            MicroViewHolder holder = new MicroViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_king, parent, false));
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the owner seat (type 1), position 8 the king seat (type 2), and everything
        // else type 0.
        if (position == 0) {
            // 房主位置
            return 1;
        } else if (position == 8) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Adds a charm (gift value) display to a seat. It remembers the GiftValueData and the
     * observers it registered so the next bind can remove them; otherwise a recycled holder would
     * keep updating from its old seat's data.
     */
    class CharmMicroViewHolder extends NormalMicroViewHolder {

        TextView charmValueText;
        View charmCenterView;
        View charmClickView;
        View giftValueLayout;
        private GiftValueData boundGiftValueData;
        private Observer<Boolean> boundShowObserver;
        private Observer<Long> boundValueObserver;

        CharmMicroViewHolder(View itemView) {
            super(itemView);
            charmValueText = itemView.findViewById(R.id.tv_charm_value);
            charmCenterView = itemView.findViewById(R.id.view_center_of_charm);
            charmClickView = itemView.findViewById(R.id.ll_charm_click);
            giftValueLayout = itemView.findViewById(R.id.cl_parent_gift_value);
        }

        /**
         * Any of the charm views may be missing from a layout (findViewById gives null). In that
         * case all charm handling is skipped.
         */
        private boolean hasMissingViews() {
            return charmValueText == null ||
                    charmClickView == null ||
                    charmCenterView == null ||
                    giftValueLayout == null;
        }

        /**
         * Removes this holder's own observers from the previously bound data and then forgets that
         * data. It does nothing when no data was bound.
         */
        private void detachGiftValueObservers() {
            if (boundGiftValueData != null) {
                if (boundShowObserver != null) {
                    boundGiftValueData.ldShow.removeObserver(boundShowObserver);
                }
                if (boundValueObserver != null) {
                    boundGiftValueData.ldValue.removeObserver(boundValueObserver);
                }
            }
            boundGiftValueData = null;
            boundShowObserver = null;
            boundValueObserver = null;
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
            // Detaching happens before any early return, so a seat that loses its gift data, or a
            // room that hides values, stops updating this holder.
            detachGiftValueObservers();
            if (hasMissingViews()) {
                return;
            }
            if (roomQueueInfo == null) {
                return;
            }
            GiftValueData giftValueData = roomQueueInfo.giftValueData;
            if (giftValueData == null) {
                return;
            }

            // When the room hides gift values, the layout is hidden and no observers are
            // registered.
            if(!RoomDataManager.getInstance().shouldShowGiftValue()){
                giftValueLayout.setVisibility(View.GONE);
                return;
            }else {
                giftValueLayout.setVisibility(View.VISIBLE);
            }
            giftValueData.removeObserver();
            // observeForever ignores lifecycle and delivers the current value at once if one is
            // set. The layout visibility therefore follows ldShow right away, and a null value
            // hides it.
            Observer<Boolean> showObserver = (Observer<Boolean>) show -> {
                giftValueLayout.setVisibility(show != null && show ? View.VISIBLE : View.GONE);
            };
            giftValueData.ldShow.observeForever(showObserver);
            giftValueData.setShowObserver(showObserver);

            // Each value update rewrites the formatted text and replaces the long-click handler,
            // so the popup always shows the latest value.
            Observer<Long> valueObserver = (Observer<Long>) value -> {
                if (value == null) {
                    return;
                }
                if (hasMissingViews()) {
                    return;
                }
                charmValueText.setText(CountFormatter.formatCount(value));
                charmClickView.setOnLongClickListener(v -> {
                    // Values below 1,000,000 return false, so the long click is not consumed and
                    // no popup appears. The popup shows the raw number, or "99999999+" from
                    // 100,000,000 upward.
                    if (value < 1000000) {
                        return false;
                    }
                    View popContent = View.inflate(MicroViewAdapter.this.context, R.layout.popwindow_mic_charm_value, null);
                    SuperTextView tvCount = popContent.findViewById(R.id.stv_mic_charm_value);
                    tvCount.setText(value >= 100000000 ? "99999999+" : String.valueOf(value));

                    // The popup is focusable and outside-touchable with a background set, so
                    // touching outside closes it. The window behind is dimmed to 0.7 alpha and
                    // restored on dismiss.
                    PopupWindow popupWindow = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    ActivityWindowUtils.setWindowAlpha(MicroViewAdapter.this.context, 0.7f);
                    popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // Shifting left by half the measured width centres the popup on
                    // charmCenterView.
                    int popupWidth = popupWindow.getContentView().getMeasuredWidth();
                    int[] location = new int[2];
                    charmCenterView.getLocationOnScreen(location);
                    int screamWidth = DensityUtils.getScreenWidth(MicroViewAdapter.this.context);
                    // extraWidth is the space from the centre view's left edge to the screen edge,
                    // minus 1dp. If it is less than half the popup width, the centred arrow is
                    // swapped for a movable one and the popup moves further left. Example: popup
                    // 200px, screen 1080px, view at x 1000, 1dp = 3px gives extraWidth 77, and
                    // xOffset becomes 100 + 100 - 77 + 6 = 129.
                    int extraWidth = screamWidth - location[0];
                    extraWidth = extraWidth - DensityUtils.dpToPx(MicroViewAdapter.this.context, 1d);
                    int xOffset = popupWidth / 2;
                    if (extraWidth < xOffset) {
                        View centerArrow = popContent.findViewById(R.id.iv_center_arrow);
                        View moveArrow = popContent.findViewById(R.id.iv_move_arrow);
                        centerArrow.setVisibility(View.GONE);
                        moveArrow.setVisibility(View.VISIBLE);
                        if (moveArrow.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                            ((RelativeLayout.LayoutParams) moveArrow.getLayoutParams()).leftMargin =
                                    xOffset + xOffset - extraWidth - DensityUtils.dpToPx(MicroViewAdapter.this.context, 6.5d);
                        }
                        xOffset = xOffset + xOffset - extraWidth + DensityUtils.dpToPx(MicroViewAdapter.this.context, 2d);
                    }
                    // showAsDropDown places the popup below the anchor, so a negative 58.5dp
                    // offset lifts it up over the seat.
                    int yOffset = DensityUtils.dpToPx(MicroViewAdapter.this.context, 58.5d);
                    popupWindow.showAsDropDown(charmCenterView, -xOffset, -yOffset);
                    popupWindow.setOnDismissListener(() -> {
                        ActivityWindowUtils.resetWindowAlpha(MicroViewAdapter.this.context);
                    });
                    return true;
                });
            };
            giftValueData.ldValue.observeForever(valueObserver);
            giftValueData.setValueObserver(valueObserver);
            // Remembered so that detachGiftValueObservers removes exactly these observers on the
            // next bind.
            boundGiftValueData = giftValueData;
            boundShowObserver = showObserver;
            boundValueObserver = valueObserver;
        }
    }

    /**
     * King seat holder (index 7). An occupied seat shows a continuously rotating background, and
     * an empty seat shows three stars animated one after another.
     */
    public class MicroViewHolder extends CharmMicroViewHolder {

        ImageView[] starImages;
        ImageView bossChairImage;
        ImageView upMicImage;
        private ValueAnimator starAnimator;
        private RotateAnimation rotateAnimation;
        FrameLayout kingLayout;
        FrameLayout kingBgLayout;
        ImageView kingMicBgImage;

        MicroViewHolder(View itemView) {
            super(itemView);

            starImages = new ImageView[3];
            starImages[0] = itemView.findViewById(R.id.iv_star1);
            starImages[1] = itemView.findViewById(R.id.iv_star2);
            starImages[2] = itemView.findViewById(R.id.iv_star3);
            bossChairImage = itemView.findViewById(R.id.iv_boss_chair);
            upMicImage = itemView.findViewById(R.id.up_mic);
            kingLayout = itemView.findViewById(R.id.fl_king);
            kingBgLayout = itemView.findViewById(R.id.fl_king_bg);
            kingMicBgImage = itemView.findViewById(R.id.kingmicbg);
        }

        /**
         * Counts star animations started. Zero means no star chain is running, and bind checks it
         * to avoid starting a second chain.
         */
        private int frameIndex;

        // Animates the stars one after another, moving on to the next when one ends
        private void startStarAnimation() {
            // frameIndex is raised before indexing, so the chain starts at the second star and
            // cycles through 2, 0, 1 and so on. Cancelling after removeAllListeners, as bind and
            // reset do, ends the chain.
            frameIndex++;
            starAnimator = ScaleFadeAnimations.createScaleFadeAnimator(starImages[frameIndex % starImages.length]);
            starAnimator.start();
            starAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startStarAnimation();
                    starAnimator.removeListener(this);
                }
            });
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            // The base bind runs first. The up image is then set to the plain oval, because index
            // 7 skips micBackgrounds in the base bind.
            super.bind(roomQueueInfo, position);
            ChatRoomMember mChatRoomMember = roomQueueInfo.mChatRoomMember;
            upImage.setImageResource(R.drawable.shape_33ffffff_oval);


            // Created once per holder and reused: a full turn about the view's centre every 6
            // seconds, at linear speed, repeating forever.
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(
                        0, 359,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                rotateAnimation.setDuration(6000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
            }

            // Uses the same occupied test as the base bind. An occupied seat stops the star chain,
            // resets frameIndex so a later empty bind restarts it, and starts the rotation.
            if (mChatRoomMember != null && !TextUtils.isEmpty(mChatRoomMember.getAccount()) && AccountUtils.getAccountUid(mChatRoomMember.getAccount()) > 0) {
                //有人的
                frameIndex = 0;
                kingLayout.setVisibility(View.GONE);
                if (starAnimator != null) {
                    starAnimator.removeAllListeners();
                    starAnimator.cancel();
                }
                kingBgLayout.setVisibility(View.VISIBLE);
                kingBgLayout.startAnimation(rotateAnimation);
                upMicImage.setVisibility(View.GONE);
            } else {
                //没人的
                kingLayout.setVisibility(View.VISIBLE);
                kingBgLayout.setVisibility(View.GONE);
                rotateAnimation.cancel();

                // frameIndex is nonzero while a chain runs, so rebinding an empty seat does not
                // stack a second chain.
                if (frameIndex == 0) {
                    startStarAnimation();
                }
                // A locked empty seat hides the king mic background.
                if (roomQueueInfo.mRoomMicInfo.isMicLock()) {
                    kingMicBgImage.setVisibility(View.GONE);
                } else {
                    kingMicBgImage.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Stops both animations and zeroes frameIndex, so the next empty bind starts the stars
         * again.
         */
        @Override
        public void reset() {
            super.reset();
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }

            if (starAnimator != null) {
                starAnimator.removeAllListeners();
                starAnimator.cancel();
            }
            frameIndex = 0;
        }
    }

    /**
     * Owner seat holder (index -1). It adds an offline marker, a sex icon in place of the seat
     * number, and the room description and tag, which are also click targets.
     */
    public class BossMicroViewHolder extends CharmMicroViewHolder {

        TextView roomDescText;
        TextView roomTypeText;
        ImageView stateImage;
        ImageView upMicImage;
        View offlineView;

        BossMicroViewHolder(View itemView) {
            super(itemView);
            roomTypeText = itemView.findViewById(R.id.iv_room_type);
            roomDescText = itemView.findViewById(R.id.tv_room_desc);
            stateImage = itemView.findViewById(R.id.tv_state);
            upMicImage = itemView.findViewById(R.id.up_mic);
            offlineView = itemView.findViewById(com.jm.ysyy.R.id.offline);
            roomDescText.setOnClickListener(this);
            roomTypeText.setOnClickListener(this);
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            // This runs before the base drawing. If the current member exists and is on no mic, an
            // empty owner seat is filled with that member, given mic info at this position if it
            // had none, and flagged offline. Otherwise the marker follows the stored offline flag,
            // which is cleared when it is not set.
            if (RoomDataManager.getInstance().currentMember != null &&
                    !RoomDataManager.getInstance().isAccountOnMic(RoomDataManager.getInstance().currentMember.getAccount())) {
                if (roomQueueInfo.mChatRoomMember == null
                        || roomQueueInfo.mChatRoomMember.getAccount() == null) {
                    roomQueueInfo.mChatRoomMember = RoomDataManager.getInstance().currentMember;
                    if (roomQueueInfo.mRoomMicInfo == null) {
                        roomQueueInfo.mRoomMicInfo = new RoomMicInfo(null);
                        roomQueueInfo.mRoomMicInfo.setPosition(position);
                    }
                }
                offlineView.setVisibility(View.VISIBLE);
                roomQueueInfo.mRoomMicInfo.setOffline(true);
            } else {
                if (roomQueueInfo.mRoomMicInfo != null && roomQueueInfo.mRoomMicInfo.isOffline()) {
                    offlineView.setVisibility(View.VISIBLE);
                } else {
                    offlineView.setVisibility(View.GONE);
                    if (roomQueueInfo.mRoomMicInfo != null) roomQueueInfo.mRoomMicInfo.setOffline(false);
                }
            }
            // Called after the substitution so that the base bind draws the substituted member as
            // an occupied seat.
            super.bind(roomQueueInfo, position);
            RoomMicInfo mRoomMicInfo = roomQueueInfo.mRoomMicInfo;
            // The owner seat shows no number. Gender 1 picks the male icon, and any other value
            // the female icon.
            positionText.setText("");
            positionText.setBackgroundResource(roomQueueInfo.gender == 1 ? R.drawable.icon_sex_male : R.drawable.icon_sex_female);
            // Hides the up-mic image only when mic info exists and is locked.
            if (mRoomMicInfo != null && mRoomMicInfo.isMicLock()) {
                upMicImage.setVisibility(View.GONE);
            } else {
                upMicImage.setVisibility(View.VISIBLE);
            }
            // 房间描述与房间标签的展示
            showRoomInfo();
        }

        /**
         * Reads room info from RoomDataManager and does nothing without it. A non-empty
         * description is shown. An empty one becomes room_empty_desc only for users who are
         * neither the owner nor in the member list; for those two the old text stays.
         */
        void showRoomInfo() {
            RoomInfo roomInfo = RoomDataManager.getInstance().roomInfo;
            if (roomInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(roomInfo.getRoomDesc())) {
                roomDescText.setText(roomInfo.getRoomDesc());
            } else {
                String account = String.valueOf(AuthModel.get().getUid());
                boolean isOpUser = RoomDataManager.getInstance().isRoomOwnerAccount(account) || RoomDataManager.getInstance().isInMemberList(account);
                if (!isOpUser) {
                    roomDescText.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_empty_desc));
                }
            }
            roomTypeText.setText(roomInfo.getRoomTag());
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        public void reset() {
            super.reset();
            // Restores the default description and the tag text "聊天".
            roomDescText.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_empty_desc));
            roomTypeText.setText("聊天");
        }
    }
}
