/*
 * Shows the members of a chat room as list rows and keeps the list in step with room events. Once
 * attached to a RecyclerView, the adapter subscribes to the room event stream. Some events remove
 * rows from its data directly. Others are handed, together with the live data list, to an
 * OnlineUserCallback set by the owner. Each row takes its on-mic state from RoomDataManager and
 * the user's profile from the user repository's cache, querying the repository when the cache
 * misses. The event subscription lasts until unsubscribeEvents is called.
 */
package com.bratevo.pipixiong.room.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.room.chest.OnlineChatMember;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.utils.NobleHelper;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.ScreenUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class OnlineUserAdapter extends BaseQuickAdapter<OnlineChatMember, BaseViewHolder> {

    /**
     * When true, a type 6 event is reported through onUserStateChanged with false instead of
     * removing the member's row.
     */
    private boolean managerMode;

    /**
     * Receives role, state, removal and permission-lost reports. While it is null those reports
     * are dropped, and type 8 and 2 events about the current account remove its row like any other
     * member's.
     */
    private OnlineUserCallback callback;

    /**
     * Handle of the event stream subscription; unsubscribeEvents disposes and clears it.
     */
    private Disposable subscription;

    /**
     * Every row uses the list_item_online_user layout. managerMode is set only here, so it holds
     * for the adapter's whole life.
     */
    public OnlineUserAdapter(boolean managerMode) {
        super(R.layout.list_item_online_user);
        this.managerMode = managerMode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Events are handled only after the adapter is attached. Detaching does not stop them; the
        // owner must call unsubscribeEvents.
        subscribeEvents();
    }


    /**
     * Routes each room event by its type. Types 8, 6, 35 and 2 may remove rows. Types 11 and 12
     * report a role change, and type 9 reports a state change with true. Type 34 reports a removal
     * without touching the data here. All other types are ignored.
     */
    private void subscribeEvents() {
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

                            // For types 8 and 2 about the current account, a set callback ends
                            // handling with onPermissionLost, and the list is left unchanged.
                            // Other members, or no callback, fall through to row removal.
                            if (event.getEvent() == 8
                                    || event.getEvent() == 2) {
                                if (callback != null
                                        && RoomDataManager.getInstance().isCurrentUserAccount(event.getAccount())) {
                                    callback.onPermissionLost();
                                    return;
                                }
                            }
                            // With no rows there is nothing to remove, so a type 6 event in
                            // manager mode is not reported to the callback either when the list is
                            // empty.
                            if (CollectionUtils.isEmpty(mData)) {
                                return;
                            }

                            // In manager mode a type 6 event keeps the row and only tells the
                            // callback, with false, that the member's state changed.
                            if (managerMode && event.getEvent() == 6) {
                                notifyUserStateChanged(event.getAccount(), false);
                                return;
                            }

                            // Every row whose member account equals the event account is removed,
                            // so duplicates all go, while rows without a chatRoomMember are kept.
                            // Removing through the ListIterator avoids a
                            // ConcurrentModificationException during the walk.
                            ListIterator<OnlineChatMember> iterator = mData.listIterator();
                            while (iterator.hasNext()) {
                                OnlineChatMember member = iterator.next();
                                ChatRoomMember smallVo = member.chatRoomMember;
                                if (smallVo != null && Objects.equals(smallVo.getAccount(), event.getAccount())) {
                                    iterator.remove();
                                }
                            }
                            // Runs even when no row matched, so the whole list rebinds.
                            notifyDataSetChanged();

                        } else if (event.getEvent() == 11
                                || event.getEvent() == 12) {
                            // Type 12 is reported as isManager true and type 11 as false.
                            notifyUserRoleChanged(event);
                        } else if (event.getEvent() == 9) {
                            notifyUserStateChanged(event.getAccount(), true);
                        } else if (eventType == 34) {
                            // mData is left unchanged here; the callback receives the live list
                            // and decides what to do with it.
                            notifyUserRemoved(event);
                        }
                    }
                });
    }

    /**
     * Binds one member row: first the mic marker, then the profile views, either from the cached
     * user or from a query when the cache misses. The account text is parsed as an int, so it must
     * be numeric or parseInt throws NumberFormatException. A null item, or one without a
     * chatRoomMember, leaves the row as it was.
     */
    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {

        if (item == null) return;
        if (item.chatRoomMember == null) return;

        // The on-mic marker follows RoomDataManager at bind time. The identity badge starts hidden
        // (setGone with false sets it GONE) and is shown later only for admins or the room owner.
        helper.setVisible(com.jm.ysyy.R.id.upmic, RoomDataManager.getInstance().isAccountOnMic(item.chatRoomMember.getAccount()))
                .setGone(R.id.identity, false);

        ImageView avatar = helper.getView(R.id.avatar);
        UserInfo userInfo = UserRepositoryImpl.get().getUserInfoCached(
                Integer.parseInt(item.chatRoomMember.getAccount()));

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.getView(com.jm.ysyy.R.id.level).getLayoutParams();
        // The level image defaults to a 10dp left and 5dp bottom margin; admin or owner rows
        // narrow the left margin to 5dp. The same params object is changed in place, including
        // later from the query callback.
        params.setMargins(ScreenUtils.dipToPx(10.0F), 0, 0, ScreenUtils.dipToPx(5.0F));

        // On a cache miss, the user is queried and the views are filled only when the result
        // arrives, if the row still shows this member. Until then the row shows its previous
        // content.
        if (userInfo == null) {
            UserRepositoryImpl.get().queryUserInfo(
                    Integer.parseInt(item.chatRoomMember.getAccount()))
                    .subscribe(new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo user) throws Exception {
                            // The result is applied only if the holder still shows this same item
                            // object. A recycled or unbound holder yields another item, or null,
                            // from getItem, and the result is then dropped. The header count is
                            // subtracted so the position indexes mData.
                            if (user != null && getItem(helper.getAdapterPosition() - getHeaderLayoutCount()) == item) {
                                ImageLoadUtils.loadAvatar(avatar.getContext(), user.getAvatar(), avatar);
                                helper.setText(com.jm.ysyy.R.id.nick, user.getNick());
                                helper.setImageResource(com.jm.ysyy.R.id.sex, user.getGender() == 1 ? R.drawable.icon_sex_male : R.drawable.icon_sex_female);
                                ImageView chatLevelImage = helper.getView(com.jm.ysyy.R.id.level);
                                ImageLoadUtils.loadImage(mContext, user.getUserLevelVo().getCharmUrl(), chatLevelImage);
                                chatLevelImage = helper.getView(com.jm.ysyy.R.id.level2);
                                ImageLoadUtils.loadImage(mContext, user.getUserLevelVo().getExperUrl(), chatLevelImage);
                                if (null != user.getUserHeadwear()) {
                                    NobleHelper.loadAnimatedImage(user.getUserHeadwear().getEffect(),
                                            (ImageView) helper.getView(com.jm.ysyy.R.id.headware));
                                }


                                // When a user is both in the member list and the room owner, the
                                // admin label (管理员) wins over the owner label (房主). setGone with
                                // true makes the badge visible.
                                if (RoomDataManager.getInstance().isInMemberList(String.valueOf(user.getUid()))
                                        || RoomDataManager.getInstance()
                                        .isRoomOwner(user.getUid())) {
                                    params.setMargins(ScreenUtils.dipToPx(5.0F), 0, 0, ScreenUtils.dipToPx(5.0F));
                                    helper.setGone(R.id.identity, true);

                                    if (RoomDataManager.getInstance().isInMemberList(String.valueOf(user.getUid()))) {
                                        helper.setText(R.id.identity, "管理员");
                                    } else {
                                        helper.setText(R.id.identity, "房主");

                                    }
                                }
                            }
                        }
                    });
        } else {
            ImageLoadUtils.loadAvatar(avatar.getContext(), userInfo.getAvatar(), avatar);
            helper.setText(com.jm.ysyy.R.id.nick, userInfo.getNick());
            helper.setImageResource(com.jm.ysyy.R.id.sex, userInfo.getGender() == 1 ? R.drawable.icon_sex_male : R.drawable.icon_sex_female);
            ImageView chatLevelImage = helper.getView(com.jm.ysyy.R.id.level);
            ImageLoadUtils.loadImage(mContext, userInfo.getUserLevelVo().getCharmUrl(), chatLevelImage);
            chatLevelImage = helper.getView(com.jm.ysyy.R.id.level2);
            ImageLoadUtils.loadImage(mContext, userInfo.getUserLevelVo().getExperUrl(), chatLevelImage);
            if (null != userInfo.getUserHeadwear()) {
                NobleHelper.loadAnimatedImage(userInfo.getUserHeadwear().getEffect(),
                        (ImageView) helper.getView(com.jm.ysyy.R.id.headware));
            }
            if (RoomDataManager.getInstance().isInMemberList(String.valueOf(userInfo.getUid()))
                    || RoomDataManager.getInstance().isRoomOwner(userInfo.getUid())) {
                helper.setGone(R.id.identity, true);
                params.setMargins(ScreenUtils.dipToPx(5.0F), 0, 0, ScreenUtils.dipToPx(5.0F));
                if (RoomDataManager.getInstance().isInMemberList(String.valueOf(userInfo.getUid()))) {
                    helper.setText(R.id.identity, "管理员");
                } else {
                    helper.setText(R.id.identity, "房主");

                }
            }
        }
    }

    /**
     * Each report passes the adapter's own list, not a copy, so changes the callback makes alter
     * the rows, but the adapter itself does not call notifyDataSetChanged for them.
     */
    private void notifyUserRemoved(RoomEvent event) {
        if (callback != null) {
            callback.onUserRemoved(event.getAccount(), mData);
        }
    }

    private void notifyUserRoleChanged(RoomEvent event) {
        if (callback != null) {
            callback.onUserRoleChanged(event.getAccount(), event.getEvent() == 12, mData);
        }
    }

    /**
     * isInAuctionQueue is true for type 9 events and false for type 6 events in manager mode.
     */
    private void notifyUserStateChanged(String account, boolean isInAuctionQueue) {
        if (callback != null) {
            callback.onUserStateChanged(account, isInAuctionQueue, mData);
        }
    }

    /**
     * Because the field is cleared, a second call does nothing.
     */
    public void unsubscribeEvents() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void setCallback(OnlineUserCallback callback) {
        this.callback = callback;
    }

    /**
     * Owner-side hooks for events the adapter does not fully handle itself; every list argument is
     * the adapter's live data.
     */
    public interface OnlineUserCallback {

        void onUserStateChanged(String target, boolean onTopOfAuctionList, List<OnlineChatMember> onlineChatMembers);

        void onUserRoleChanged(String target, boolean isManager, List<OnlineChatMember> onlineChatMembers);

        void onUserRemoved(String account, List<OnlineChatMember> onlineChatMembers);

        void onPermissionLost();
    }
}
