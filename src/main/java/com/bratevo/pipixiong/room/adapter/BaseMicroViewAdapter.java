/*
 * Draws a fixed grid of nine mic seats in a RecyclerView. Subclasses create the holders and call
 * NormalMicroViewHolder.bind with a RoomQueueInfo and a seat index, where -1 is the owner seat.
 * bind first clears what the previous seat left behind, then picks a display state from the mic
 * info and the chat-room member: idle, empty (locked or open) or occupied. An occupied seat gets
 * its avatar, nick and sex-coloured number, and its headwear comes from cached user info or from
 * an asynchronous query. Clicks go to the shared MicActionListener, which is dropped on detach
 * along with disposing the disposables container.
 */
package com.bratevo.pipixiong.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.bratevo.net.NoWarnObserver;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomMicInfo;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.utils.NobleHelper;
import com.bratevo.pipixiong.utils.InvisibleCharFilter;
import com.bratevo.utils.AccountUtils;
import com.bratevo.utils.config.BasicConfig;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import f.l.a.a.b;

import io.reactivex.disposables.CompositeDisposable;

/**
 * <p> 麦位的父Adapter</p>
 */
public abstract class BaseMicroViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives seat clicks. It is null until setListener is called and is cleared again on detach,
     * and while it is null onClick does nothing.
     */
    private MicActionListener listener;
    Context context;

    /**
     * Disposed by release. A disposed CompositeDisposable disposes anything added to it later
     * straight away, so subscriptions added after detach never run.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public BaseMicroViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the listener stops recycled or lingering holders from calling back into the
        // host once the adapter has left the RecyclerView.
        this.listener = null;
        release();
    }

    public void setListener(MicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early and leaves the view untouched when the user has no headwear. An empty effect
     * URL hides the view. Otherwise the view is made visible and NobleHelper loads the image into
     * it.
     */
    private void loadHeadwear(UserInfo userInfo, ImageView imageView) {
        if (userInfo.getUserHeadwear() == null) {
            return;
        }
        String url = userInfo.getUserHeadwear().getEffect();
        AbsNimLog.e("headWear:" + userInfo.toString());

        if (TextUtils.isEmpty(userInfo.getUserHeadwear().getEffect())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            NobleHelper.loadAnimatedImage(url, imageView);
        }
    }

    public void release() {
        disposables.dispose();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at nine, whatever the room data holds. MicroViewAdapter maps adapter
        // position p to seat index p - 1, so the owner seat (-1) and seats 0 to 7 are covered.
        return 9;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexed directly by the seat index in bind, and every entry is the same oval. bind reads it
     * only for indexes 0 to 6, because -1 and 7 take their own branches.
     */
    private int[] micBackgrounds = {
            R.drawable.shape_33ffffff_oval,
            R.drawable.shape_33ffffff_oval,
            R.drawable.shape_33ffffff_oval,
            R.drawable.shape_33ffffff_oval,
            R.drawable.shape_33ffffff_oval,
            R.drawable.shape_33ffffff_oval,
            R.drawable.shape_33ffffff_oval,
            R.drawable.shape_33ffffff_oval
    };

    /**
     * Holder shared by every seat type. position stays at -2 while the holder is unbound, so
     * onClick can tell an unbound holder from a bound one, including the owner seat's -1.
     */
    public class NormalMicroViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position = -2;

        ImageView upImage;
        SuperTextView clockText;
        ImageView lockImage;
        ImageView muteImage;
        FrameLayout microLayout;
        /**
         * The data last bound. The asynchronous headwear callback also reads it to check that the
         * holder still shows the same account.
         */
        RoomQueueInfo roomQueueInfo;
        ImageView avatarImage;
        ImageView micWaveView;

        TextView positionText;
        TextView nickText;
        TextView connectText;
        TextView micPositionText;
        ImageView headWearImage;
        LinearLayout nameLayout;

        NormalMicroViewHolder(View itemView) {
            super(itemView);
            micWaveView = itemView.findViewById(R.id.micWave);
            microLayout = itemView.findViewById(R.id.micro_layout);
            positionText = itemView.findViewById(R.id.tv_position);
            upImage = itemView.findViewById(R.id.up_image);
            lockImage = itemView.findViewById(R.id.lock_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            headWearImage = itemView.findViewById(R.id.iv_head_wear);
            nameLayout = itemView.findViewById(R.id.ll_name);
            avatarImage = itemView.findViewById(R.id.avatar);
            nickText = itemView.findViewById(com.jm.ysyy.R.id.nick);
            clockText = itemView.findViewById(R.id.stv_clock);
            connectText = itemView.findViewById(R.id.connecttext);
            micPositionText = itemView.findViewById(R.id.mic_postion);
            // Only these three views are wired here. Subclasses register extra click targets with
            // this same listener.
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
        }

        /**
         * Puts the holder back into its unbound state. It clears the data and the -2 marker, stops
         * the background and wave leftovers, and hides the lock, mute and avatar views. Subclasses
         * extend it to stop their own animations.
         */
        public void reset() {
            this.roomQueueInfo = null;
            position = -2;
            microLayout.setBackground(null);
            microLayout.clearAnimation();
            if (micWaveView.getTag() != null) {
                b animatorDrawable = (b) micWaveView.getTag();
                animatorDrawable.a(true);
            }
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            headWearImage.setImageDrawable(null);
            nickText.setText("号麦位");
            positionText.setBackgroundResource(0);
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks on an unbound holder or when no listener is set.
            if (this.roomQueueInfo == null || position == -2) {
                return;
            }
            if (listener == null) {
                return;
            }
            // The up and lock images both report the seat index and its member to onMicUserSet.
            // The avatar reports the index to onMicOpened.
            if (v.getId() == R.id.up_image || v.getId() == R.id.lock_image) {
                listener.onMicUserSet(position, roomQueueInfo.mChatRoomMember);
            } else if (v.getId() == R.id.lock_image) {
                listener.onMicClosed(position);
            } else if (v.getId() == R.id.avatar) {
                listener.onMicOpened(position);
            } else if (v.getId() == R.id.tv_room_desc || v.getId() == R.id.iv_room_type) {
                listener.onMicUnlocked();
            } else if (v.getId() == R.id.contribute_list) {
                listener.onMicLocked();
            }
        }

        /**
         * Draws one seat for index -1 (owner) or 0 to 7. The visible number is index + 1.
         */
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            this.roomQueueInfo = roomQueueInfo;
            this.position = position;

            // The owner seat shows no number and the label "房主". Index 7 blanks both labels and
            // keeps its current up image. Any other index shows its number and a background from
            // micBackgrounds; for example, index 2 shows "3".
            if(position == -1) {
                micPositionText.setText("");
                connectText.setText("房主");
            } else if(position == 7) {
                micPositionText.setText("");
                connectText.setText("");
            }else {
                micPositionText.setText(String.valueOf(position + 1));
                upImage.setImageResource(micBackgrounds[position]);
            }


            RoomMicInfo mRoomMicInfo = roomQueueInfo.mRoomMicInfo;
            ChatRoomMember mChatRoomMember = roomQueueInfo.mChatRoomMember;
            // Holders are recycled, so leftovers from the previously bound seat are cleared before
            // the new state is applied. This covers the wave view's tag, the headwear image with
            // any pending Glide load, and the background layout's animation.
            if (micWaveView.getTag() != null) {
                b animatorDrawable = (b) micWaveView.getTag();
                animatorDrawable.a(true);
            }
            headWearImage.setImageDrawable(null);
            headWearImage.clearAnimation();

            Glide.with(context).clear(headWearImage);
            microLayout.setBackground(null);
            microLayout.clearAnimation();

            // No mic info means an idle seat, with only the up image visible.
            if (mRoomMicInfo == null) {
                //闲置状态
                upImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                return;
            }
            // Mic info but no member account means an empty seat. A locked seat makes the up image
            // unclickable and shows the lock, hiding the number and label. An unlocked seat stays
            // clickable and shows them. The mute icon follows isMicMute in both cases.
            if (mChatRoomMember == null || mChatRoomMember.getAccount() == null) {
                //未上麦::未锁定::未静音::无头像::无呼吸灯::无用户昵称()
                //未上麦::有锁定::有/无静音::无头像::无呼吸灯::无用户昵称()
                nameLayout.setVisibility(View.INVISIBLE);
                upImage.setVisibility(View.VISIBLE);
                positionText.setVisibility(View.GONE);

                if (mRoomMicInfo.isMicLock()) {
                    upImage.setClickable(false);
                    muteImage.setVisibility(mRoomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    micPositionText.setVisibility(View.GONE);
                    connectText.setVisibility(View.GONE);
                } else {
                    muteImage.setVisibility(mRoomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    upImage.setClickable(true);
                    avatarImage.setVisibility(View.GONE);
                    lockImage.setVisibility(View.GONE);
                    micPositionText.setVisibility(View.VISIBLE);
                    connectText.setVisibility(View.VISIBLE);
                }
                // The clock view is hidden only for empty seats. The null check covers layouts
                // without stv_clock, where findViewById returns null.
                TextView clockText = this.clockText;
                if (clockText != null) {
                    clockText.setVisibility(View.GONE);
                }
            } else {
                //上麦::可有锁定::可有/无静音::有头像::可有呼吸灯::有用户昵称
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(mRoomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                connectText.setVisibility(View.GONE);

                // An account that is empty, or whose uid from AccountUtils is not positive, counts
                // as no user: the up image shows in place of the avatar and the method stops.
                if (TextUtils.isEmpty(mChatRoomMember.getAccount()) || AccountUtils.getAccountUid(mChatRoomMember.getAccount()) <= 0) {
                    upImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    return;
                }
                positionText.setText(String.valueOf(position + 1));
                upImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.VISIBLE);
                nickText.setVisibility(View.VISIBLE);
                positionText.setVisibility(View.VISIBLE);
                nickText.setText(InvisibleCharFilter.sanitizeText(mChatRoomMember.getNick()));
                // Gender 1 picks shape_93bcf4_5d97e8_oval, and any other value picks the other
                // oval.
                positionText.setBackgroundResource(roomQueueInfo.gender == 1 ? R.drawable.shape_93bcf4_5d97e8_oval : R.drawable.shape_fa95b9_fc588f_oval);
                if (TextUtils.isEmpty(mChatRoomMember.getAvatar())) {
                    avatarImage.setImageResource(R.drawable.nim_avatar_default);
                } else {
                    ImageLoadUtils.loadAvatar(BasicConfig.INSTANCE.getAppContext(), mChatRoomMember.getAvatar(), avatarImage);
                }
                // Headwear needs the full UserInfo, looked up by the account parsed as a numeric
                // id. A cached entry is used at once; otherwise the user is queried.
                UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(Long.parseLong(mChatRoomMember.getAccount()));
                if (userInfo == null) {
                    UserRepositoryImpl.get().queryUserInfo((Long.parseLong(mChatRoomMember.getAccount()))).subscribe(new NoWarnObserver<UserInfo>() {
                        @Override
                        public void accept(UserInfo userInfo, String s) {
                            super.accept(userInfo, s);
                            // The query finishes later, possibly after this holder has been
                            // rebound to another seat. The headwear is applied only if the
                            // holder's current member still has the account the request was made
                            // for.
                            RoomQueueInfo current = NormalMicroViewHolder.this.roomQueueInfo;
                            if (current == null || current.mChatRoomMember == null
                                    || !mChatRoomMember.getAccount().equals(current.mChatRoomMember.getAccount())) {
                                return;
                            }
                            loadHeadwear(userInfo, headWearImage);
                        }
                    });
                } else {
                    loadHeadwear(userInfo, headWearImage);
                }
            }
        }
    }
}
