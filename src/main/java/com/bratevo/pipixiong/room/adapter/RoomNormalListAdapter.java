/*
 * Binds a list of ManagerData rows into 60dp rows that show a member's avatar, nickname, ID,
 * gender and level icons, plus an add or remove button. Entries with no ChatRoomMember stay in the
 * list but collapse to zero height. The button keeps its member as a view tag, and clicks on it
 * are passed to the OnMemberClickListener. setManagers only swaps the list reference, so the
 * caller must notify the adapter afterwards. User details are fetched asynchronously on each bind
 * and applied only if the holder still shows the same account.
 */
package com.bratevo.pipixiong.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.ManagerData;
import com.bratevo.pipixiong.bean.UserLevelVo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.utils.ScreenUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public class RoomNormalListAdapter extends RecyclerView.Adapter<RoomNormalListAdapter.RoomNormalListHolder> implements View.OnClickListener {
    private List<ManagerData> managers;
    private OnMemberClickListener memberClickListener;
    private Context context;

    public RoomNormalListAdapter(Context context) {
        this.context = context;
    }

    public void setManagers(List<ManagerData> managers) {
        this.managers = managers;
    }

    @Override
    public int getItemCount() {
        return managers == null ? 0 : managers.size();
    }

    @Override
    public void onClick(View view) {
        // The button gets its member as a tag in onBindViewHolder, and this adapter is its
        // listener. Views with no tag or another tag type are ignored.
        if (view.getTag() != null && view.getTag() instanceof ChatRoomMember) {
            ChatRoomMember accout = (ChatRoomMember) view.getTag();
            if (memberClickListener != null) {
                memberClickListener.onMemberClick(accout);
            }
        }
    }

    public List<ManagerData> getManagers() {
        return managers;
    }

    @Override
    public RoomNormalListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_normal, parent, false);
        return new RoomNormalListHolder(view);
    }

    public void setOnMemberClickListener(OnMemberClickListener memberClickListener) {
        this.memberClickListener = memberClickListener;
    }

    @Override
    public void onBindViewHolder(RoomNormalListHolder holder, int position) {
        ManagerData managerData = managers.get(position);
        ChatRoomMember member = managerData.getMChatRoomMember();
        // Empty entries are hidden rather than removed, so adapter positions keep matching indices
        // in managers.
        if (member == null) {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.getLayoutParams().height = ScreenUtils.dipToPx(0.0F);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // The height has to be set again on every bind because holders are recycled. A holder
            // collapsed to 0 for an empty entry would otherwise stay invisible when it is reused
            // for a real member.
            holder.itemView.getLayoutParams().height = ScreenUtils.dipToPx(60.0F);
        }
        holder.nickText.setText(member.getNick());
        holder.removeText.setTag(member);
        holder.removeText.setOnClickListener(this);
        // Non-managers get the "添加" style. The button is hidden for the room owner and for
        // accounts that RoomDataManager reports as already in its member list.
        if (!managerData.isManager()) {
            // 非管理员
            holder.removeText.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_corner_13);
            holder.removeText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.removeText.setText("添加");
            if (RoomDataManager.getInstance().isRoomOwnerAccount(member.getAccount()) || RoomDataManager.getInstance().isInMemberList(member.getAccount())) {
                holder.removeText.setVisibility(View.GONE);
            } else {
                holder.removeText.setVisibility(View.VISIBLE);
            }
        } else {
            // 是管理员
            holder.removeText.setVisibility(View.VISIBLE);
            holder.removeText.setBackgroundResource(R.drawable.shape_f0f0f0_14dp);
            holder.removeText.setTextColor(ContextCompat.getColor(context, R.color.color_B2B2B2));
            holder.removeText.setText("移除");
        }
        // The tag records which account this holder currently shows, and the asynchronous callback
        // checks it. The ID and level icons are cleared first so a recycled holder does not show
        // the previous member's values while the fetch is pending.
        holder.bearIdText.setTag(member.getAccount());
        holder.bearIdText.setText("");
        holder.levelIcon.setImageDrawable(null);
        holder.charmLevelIcon.setImageDrawable(null);
        // Long.valueOf throws NumberFormatException when the account string is not numeric.
        UserRepositoryImpl.get().fetchUserInfo(Long.valueOf(member.getAccount()), false)
                .subscribe(userInfo -> {
                    // If the holder was rebound to another member before the fetch finished, its
                    // tag no longer equals this account and the result is dropped. For example, a
                    // fetch for account "100" that completes after the row now shows "200" changes
                    // nothing.
                    if (userInfo != null && member.getAccount().equals(holder.bearIdText.getTag())) {
                        holder.bearIdText.setText("ID:" + userInfo.getBearId());
                        holder.sexIcon.setImageResource(userInfo.getGender() == 1 ?
                                R.drawable.icon_sex_male : R.drawable.icon_sex_female);
                        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
                        // Both level icons depend only on the experience URL. If that URL is
                        // empty, neither the experience nor the charm icon is loaded.
                        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                            ImageLoadUtils.loadImage(context, userLevelVo.getExperUrl(), holder.levelIcon);
                            ImageLoadUtils.loadImage(context, userLevelVo.getCharmUrl(), holder.charmLevelIcon);
                        }
                    }
                });
        ImageLoadUtils.loadAvatar(context, member.getAvatar(), holder.avatarView, true);
    }

    public class RoomNormalListHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;

        private TextView nickText;

        private TextView bearIdText;

        private TextView removeText;

        private ImageView sexIcon, levelIcon, charmLevelIcon;

        public RoomNormalListHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatar);
            nickText = view.findViewById(com.jm.ysyy.R.id.nick);
            bearIdText = view.findViewById(com.jm.ysyy.R.id.bearid);
            removeText = view.findViewById(com.jm.ysyy.R.id.remove_opration);
            sexIcon = view.findViewById(R.id.iv_sex);
            levelIcon = view.findViewById(R.id.iv_level);
            charmLevelIcon = view.findViewById(R.id.iv_charm_level);
        }
    }


    /**
     * Receives the member whose add or remove button was tapped. The handler decides what that tap
     * means for a manager or a non-manager.
     */
    public interface OnMemberClickListener {
        void onMemberClick(ChatRoomMember accout);
    }
}
