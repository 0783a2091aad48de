/*
 * Shows the avatars of members currently sitting on mic seats, leaving out the room owner.
 * reloadMembers rebuilds the list from RoomDataManager.micQueue and redraws everything. layoutType
 * chooses the compact or the large item layout. Tapping a row passes that row's ChatRoomMember to
 * the OnUserClickListener.
 */
package com.bratevo.pipixiong.room.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class UserListViewAdapter extends RecyclerView.Adapter<UserListViewAdapter.UserViewHolder> {
    /**
     * Only 1 selects list_item_room_user. Any other value, including the default 0, inflates the
     * large layout.
     */
    private int layoutType;
    private List<ChatRoomMember> members = new ArrayList<>();
    private OnUserClickListener userClickListener;

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    public void setOnUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view;
        if (layoutType == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_room_user, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_room_user_big, viewGroup, false);
        }
        return new UserViewHolder(view);
    }

    /**
     * The list is cleared and refilled in place, so the members reference never changes and is
     * never null here.
     */
    public void reloadMembers() {
        if (members.size() > 0) {
            members.clear();
        }
        SparseArray<RoomQueueInfo> queueInfos = RoomDataManager.getInstance().micQueue;
        int size = queueInfos.size();
        // SparseArray.valueAt walks entries in ascending key order, so members appear in seat
        // order.
        for (int i = 0; i < size; i++) {
            RoomQueueInfo queueInfo = queueInfos.valueAt(i);
            // Empty seats and the room owner's seat are skipped. For example, a queue with the
            // owner, one empty seat and two members yields two rows.
            if (queueInfo.mChatRoomMember != null && !RoomDataManager.getInstance().isRoomOwnerAccount(queueInfo.mChatRoomMember.getAccount())) {
                members.add(queueInfo.mChatRoomMember);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        final ChatRoomMember member = members.get(position);
        // The speaking indicator is reset on each bind because holders are recycled. Without this,
        // a reused row could keep a previous member's icon or running animation.
        holder.speakIcon.setImageDrawable(null);
        holder.speakIcon.clearAnimation();
        ImageLoadUtils.loadAvatar(holder.avatarView.getContext(), member.getAvatar(), holder.avatarView);
        // Each bind installs a new listener that captures this position's member, replacing the
        // one from the holder's previous bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userClickListener != null) {
                    userClickListener.onUserClick(member);
                }
            }
        });
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;

        private ImageView micIcon, speakIcon;

        UserViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatar);
            micIcon = view.findViewById(R.id.user_mic);
            speakIcon = view.findViewById(R.id.user_speek);
        }
    }

    public interface OnUserClickListener {
        void onUserClick(ChatRoomMember account);
    }
}
