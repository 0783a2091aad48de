// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.business.recent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * The current login's conversations, latest first (views built in code): avatar, name, last
 * message, time and an unread bubble. A tap opens the chat; a tap on the avatar goes to the
 * contact event listener.
 */
public class RecentContactsFragment extends Fragment {
    private final List<RecentContact> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    private final Observer<List<RecentContact>> recentObserver = changed -> {
        for (RecentContact c : changed) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getContactId().equals(c.getContactId())) {
                    items.remove(i);
                    break;
                }
            }
            items.add(c);
        }
        items.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        adapter.notifyDataSetChanged();
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result != null) {
                    items.clear();
                    items.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView name;
        final TextView message;
        final TextView time;
        final DropFake unread;

        Holder(LinearLayout row, CircleImageView avatar, TextView name, TextView message, TextView time, DropFake unread) {
            super(row);
            this.avatar = avatar;
            this.name = name;
            this.message = message;
            this.time = time;
            this.unread = unread;
        }
    }

    private final class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(size / 4, size / 4, size / 4, size / 4);
            CircleImageView avatar = new CircleImageView(context);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(size / 4, 0, size / 4, 0);
            TextView name = new TextView(context);
            TextView message = new TextView(context);
            message.setSingleLine(true);
            texts.addView(name);
            texts.addView(message);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            TextView time = new TextView(context);
            DropFake unread = new DropFake(context);
            right.addView(time);
            right.addView(unread);
            row.addView(right);
            return new Holder(row, avatar, name, message, time, unread);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RecentContact contact = items.get(position);
            String account = contact.getContactId();
            Context context = holder.itemView.getContext();
            NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(context).load(user.getAvatar()).into(holder.avatar);
            } else {
                holder.avatar.setImageDrawable(null);
            }
            holder.name.setText(UserInfoHelper.getUserTitleName(account, contact.getSessionType()));
            // Any message that is not text shows one fixed placeholder in this stub, whereas the
            // UIKit's list shows a short description that depends on the message type.
            holder.message.setText(contact.getMsgType() == MsgTypeEnum.text ? contact.getContent() : "[消息]");
            // The time always uses a fixed month-day hour:minute pattern here, whereas the UIKit
            // adapts the shown time to how long ago the message was.
            holder.time.setText(DateFormat.format("MM-dd HH:mm", contact.getTime()));
            holder.unread.setTag(contact);
            holder.unread.setText(String.valueOf(contact.getUnreadCount()));
            holder.unread.setVisibility(contact.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            // A tap always opens a one-to-one chat, whatever the contact's session type, after
            // telling the contact event listener; in the UIKit the app's recent-contacts callback
            // decides what a tap does.
            holder.itemView.setOnClickListener(v -> {
                if (NimUIKit.getContactEventListener() != null) {
                    NimUIKit.getContactEventListener().onItemClick(context, account);
                }
                NimUIKit.startP2PSession(context, account);
            });
            holder.avatar.setOnClickListener(v -> {
                if (NimUIKit.getContactEventListener() != null) {
                    NimUIKit.getContactEventListener().onAvatarClick(context, account);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (NimUIKit.getContactEventListener() != null) {
                    NimUIKit.getContactEventListener().onItemLongClick(context, account);
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
