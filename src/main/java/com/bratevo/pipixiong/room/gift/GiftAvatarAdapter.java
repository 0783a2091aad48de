/*
 * Shows the mic members as avatar circles and lets the user toggle each one as a gift target. The
 * adapter itself is the click listener of every avatar container. On a tap it reads the position
 * stored in that container's tag, adds it to or removes it from selectedPositions, redraws all
 * rows and then tells OnAvatarSelectListener. onBindViewHolder reads the same list to style each
 * avatar, and treats a selection as large as the member list as select-all. setMics only stores
 * the list, so the caller has to refresh the adapter after it.
 */
package com.bratevo.pipixiong.room.gift;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.room.line.MicMemberInfo;
import com.bratevo.utils.CollectionUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 礼物全麦展示
 */
public class GiftAvatarAdapter extends RecyclerView.Adapter<GiftAvatarAdapter.ViewHolder> implements
        View.OnClickListener {
    /**
     * Member list; getItemCount returns 0 whenever CollectionUtils.isEmpty reports it empty.
     */
    private List<MicMemberInfo> mics;
    private OnAvatarSelectListener onAvatarSelectListener;
    /**
     * Adapter positions chosen by the user, in tap order; the list is public, so callers can read
     * or change the selection directly.
     */
    public List<Integer> selectedPositions = new ArrayList<>();

    /**
     * The context is not kept; rows are inflated with the parent's context.
     */
    public GiftAvatarAdapter(Context context) {
    }

    public void setOnAvatarSelectListener(OnAvatarSelectListener onAvatarSelectListener) {
        this.onAvatarSelectListener = onAvatarSelectListener;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(mics)) {
            return 0;
        }
        return mics.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position written in onBindViewHolder for this container.
        int position = (int) v.getTag();

        // Boxing the position makes indexOf search by value, giving -1 when it is not yet
        // selected.
        int mSelectIndex = selectedPositions.indexOf(position); // 判断是否已选择过
        Log.e(GiftAvatarAdapter.class.getSimpleName(), "===mSelectIndex===" + mSelectIndex);
        // 列表中无此position添加
        if (mSelectIndex == -1) {
            selectedPositions.add(position);
        } else {
            // 已选择删除
            selectedPositions.remove(mSelectIndex);
        }
        // Every row is redrawn, because the select-all styling depends on the size of the whole
        // selection.
        notifyDataSetChanged();
        // The listener gets the tapped position after the toggle, whether it was just added or
        // removed.
        if (onAvatarSelectListener != null) onAvatarSelectListener.onAvatarSelected(position);
    }

    /**
     * Does not clear selectedPositions, so any existing selections stay as indices into the new
     * list.
     */
    public void setMics(List<MicMemberInfo> microphoneMemberResults) {
        mics = microphoneMemberResults;
    }

    @Override
    public GiftAvatarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_gift_avatar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftAvatarAdapter.ViewHolder holder, int position) {
        // Tags the container with its position so the shared onClick can tell which avatar was
        // tapped.
        holder.avatarContainer.setTag(position);
        MicMemberInfo microphoneMemberResult = mics.get(position);
        // Recycled holders may carry another row's state, so every view's visibility is set again
        // on each bind.
        holder.userState.setVisibility(View.VISIBLE);
        holder.allMicState.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
        // 设置头像
        ImageLoadUtils.loadAvatar(holder.avatar.getContext(),( microphoneMemberResult).getAvatar(), holder.avatar);
        // A mic position of -2 gets the owner label and no number; any other seat shows its
        // position plus one, so position 0 is labelled 1.
        if (( microphoneMemberResult).getMicPosition() == -2) {
            holder.micOwner.setText("房主");
            holder.micOwner.setVisibility(View.VISIBLE);
            holder.micNumber.setVisibility(View.GONE);
        } else {
            holder.micOwner.setVisibility(View.GONE);
            holder.micNumber.setVisibility(View.VISIBLE);
            holder.micNumber.setText("" + (( microphoneMemberResult).getMicPosition() + 1));
        }
        // Starts from the unselected style (cover shown, plain outline); the branches below switch
        // it to selected.
        holder.cover.setVisibility(View.VISIBLE);
        holder.avatarContainer.setBackgroundResource(R.drawable.shape_4dffffff_stroke_oval);

        // 全选
        if (selectedPositions.size() == mics.size()) {
            // When the selection count equals the member count, every avatar is drawn selected
            // without checking each entry; with 3 members and 3 selections, all 3 are highlighted.
            holder.avatarContainer.setBackgroundResource(R.drawable.shape_70e7e5_oval_1dp);
            holder.cover.setVisibility(View.GONE);
        } else {
            // Otherwise only positions found in selectedPositions lose the cover and get the
            // highlighted outline.
            int mSelectIndex = selectedPositions.indexOf(position); // 判断是否已选择过
            Log.e(GiftAvatarAdapter.class.getSimpleName(), "======" + mSelectIndex);
            if (mSelectIndex != -1) {
                holder.cover.setVisibility(View.GONE);
                holder.avatarContainer.setBackgroundResource(R.drawable.shape_70e7e5_oval_1dp);
            } else {
                holder.cover.setVisibility(View.VISIBLE);
                holder.avatarContainer.setBackgroundResource(R.drawable.shape_4dffffff_stroke_oval);
            }
        }
    }

    /**
     * Holds the views of one avatar cell; taps on its container go to the adapter's onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private ImageView userState;
        private TextView micNumber;
        private TextView allMicState;
        private TextView micOwner;
        private View cover;
        private RelativeLayout avatarContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userState = itemView.findViewById(R.id.user_state);
            micNumber = itemView.findViewById(R.id.mic_number);
            allMicState = itemView.findViewById(R.id.all_mic_state);
            cover = itemView.findViewById(R.id.cover);
            micOwner = itemView.findViewById(R.id.mic_owen);
            avatarContainer = itemView.findViewById(R.id.avatar_container);
            avatarContainer.setOnClickListener(GiftAvatarAdapter.this);
        }
    }

    /**
     * Receives the tapped position after the selection has been toggled.
     */
    public interface OnAvatarSelectListener {
        void onAvatarSelected(int position);
    }
}
