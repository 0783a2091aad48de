/*
 * Lists chat room members and keeps the list in step with room events. After attachment the
 * adapter subscribes to the room event stream. Events of types 8, 6, 35 and 2 remove the member's
 * rows. Type 34 adds the member from RoomDataManager if it is not already listed. Both paths
 * report the new size to an OnCountChangedListener. Rows show the avatar, the nickname and a
 * gender icon from the NIM user cache, and a tap reports the member to an OnInviteClickListener.
 * The subscription lasts until unsubscribe is called.
 */
package com.bratevo.pipixiong.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.utils.CollectionUtils;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInviteAdapter extends RecyclerView.Adapter<RoomInviteAdapter.InviteViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnInviteClickListener inviteListener;
    private OnCountChangedListener countListener;

    /**
     * Handle of the event stream subscription; unsubscribe disposes and clears it.
     */
    private Disposable subscription;

    /**
     * Null until the first addMembers call, and possibly the very list a caller passed in.
     */
    private List<ChatRoomMember> members;

    public RoomInviteAdapter(Context context, OnInviteClickListener inviteListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.inviteListener = inviteListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return members != null ? members.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Events sent before attachment are never seen. Detaching does not dispose this
        // subscription; only unsubscribe does.
        subscription = RoomChatManager.getInstance().getEventProcessor()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent event) throws Exception {
                        if (null == event) {
                            return;
                        }

                        int eventType = event.getEvent();

                        // events that drop the member from the list
                        if (event.getEvent() == 8
                                || event.getEvent() == 6
                                || eventType == 35
                                || event.getEvent() == 2) {

                            // With no members nothing can be removed, and the count listener is
                            // not called.
                            if (CollectionUtils.isEmpty(members)) {
                                return;
                            }

                            ListIterator<ChatRoomMember> iterator = members.listIterator();

                            // Every row with the event's account is removed, duplicates included,
                            // and null entries are skipped.
                            while (iterator.hasNext()) {
                                ChatRoomMember member = iterator.next();
                                if (null != member
                                        && Objects.equals(member.getAccount(), event.getAccount())) {
                                    iterator.remove();
                                }
                            }
                            notifyDataSetChanged();
                            // The count is reported after each removal event that gets this far,
                            // even when no row matched.
                            if (countListener != null) countListener.onCountChanged(getItemCount());

                        } else if (eventType == 34) {
                            addMemberFromEvent(event);
                        }
                    }
                });

    }


    public void unsubscribe() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteViewHolder(inflater.inflate(R.layout.room_invite_list_item_layout, parent, false));
    }

    /**
     * Adds the member named by the event, looked up in RoomDataManager. An unknown account, or one
     * already listed, changes nothing and notifies no one. The member goes into a fresh mutable
     * ArrayList, so that if it becomes the backing list, later addAll and iterator removal can act
     * on it.
     */
    private void addMemberFromEvent(RoomEvent event) {
        final ChatRoomMember member = RoomDataManager.getInstance().getMemberByAccount(event.getAccount());
        if (member == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(members)) {
            for (ChatRoomMember m : members) {
                if (Objects.equals(m.getAccount(), member.getAccount())) {
                    return;
                }
            }
        }
        List<ChatRoomMember> newMembers = new ArrayList<>(1);
        newMembers.add(member);
        addMembers(newMembers);
        if (countListener != null) countListener.onCountChanged(getItemCount());
    }

    /**
     * When the current list is null or empty, the given list is adopted as is rather than copied,
     * so the caller's list then backs the adapter; otherwise its items are appended. Either way
     * the whole list rebinds.
     */
    public void addMembers(List<ChatRoomMember> members) {
        if (CollectionUtils.isEmpty(this.members)) {
            this.members = members;
            notifyDataSetChanged();
        } else {
            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself; changes made through it do not notify the adapter.
     */
    public List<ChatRoomMember> getMembers() {
        return members;
    }

    /**
     * Binds one row: the gender icon, a divider on every row but the last, the avatar and nickname
     * from the member, and a click that reports the member. Because the divider depends on
     * position, the full rebinds from notifyDataSetChanged keep it correct after removals and
     * additions.
     */
    @Override
    public void onBindViewHolder(InviteViewHolder holder, int position) {
        // A null entry leaves the holder as its last bind left it.
        final ChatRoomMember member = members.get(position);
        if (member == null) {
            return;
        }
//每个item页面  含有性别 图标
        final ImageView genderIcon = holder.genderView;
        // On a cache miss, the gender icon is set when the remote reply arrives, and a null result
        // leaves it unchanged. Male and female each show their own icon, and any other gender
        // hides the icon.
        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(member.getAccount());
        if (userInfo == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(member.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo result, Throwable exception) {
                    if (result != null) {
                        if (result.getGenderEnum() == GenderEnum.MALE) {
                            genderIcon.setVisibility(View.VISIBLE);
                            genderIcon.setImageResource(R.drawable.icon_me_boy);
                        } else if (result.getGenderEnum() == GenderEnum.FEMALE) {
                            genderIcon.setVisibility(View.VISIBLE);
                            genderIcon.setImageResource(R.drawable.icon_me_girl);
                        } else {
                            genderIcon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(R.drawable.icon_me_boy);
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(R.drawable.icon_me_girl);
            } else {
                genderIcon.setVisibility(View.GONE);
            }
        }
//头像
        holder.dividerView.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
        ImageLoadUtils.loadAvatar(context, member.getAvatar(), holder.avatarView);
//        昵称
        holder.nameView.setText(member.getNick());

        // The listener captures this member, so a tap reports whoever the row showed at its last
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteListener != null) inviteListener.onInviteClick(member);
            }
        });
    }

    public void setCountListener(OnCountChangedListener countListener) {
        this.countListener = countListener;
    }

    public interface OnInviteClickListener {
        void onInviteClick(ChatRoomMember member);
    }

    /**
     * Holds the row views, looked up once per inflated layout.
     */
    static class InviteViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView, genderView;
        private TextView nameView;
        View dividerView;

        InviteViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            genderView = itemView.findViewById(com.jm.ysyy.R.id.sex);
            nameView = itemView.findViewById(R.id.tv_member_name);
            dividerView = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Receives the row count after each event-driven removal or addition.
     */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }
}
