/*
 * Presents room members to an OnlineMemberView. It fetches one list through fetchAdmins, pages
 * online members from RoomMemberModel and changes member state through setMemberMute. The fetched
 * list is also written into RoomDataManager's shared memberList, so other code reading that field
 * sees the latest fetch. View updates are guarded by an attached-view check, and the mute flag and
 * page number are echoed back so the view knows which request a result belongs to.
 */
package com.bratevo.pipixiong.room.presenter;

import com.bratevo.net.callback.CallBack;
import com.bratevo.pipixiong.bean.room.chest.OnlineChatMember;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.room.RoomMemberModel;
import com.bratevo.pipixiong.model.room.RoomModel2;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.room.view.OnlineMemberView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class RoomMemberPresenter extends XPresent<OnlineMemberView> {
    private final RoomModel2 chatRoomModel = new RoomModel2();
    private final RoomMemberModel onlineModel = new RoomMemberModel();


    /**
     * roomUid is an int here, unlike the long used by the other methods. Delivery moves to the
     * main thread and is composed with bindUntilEvent on DESTROY.
     */
    public void loadRoomMembers(int roomUid) {
        chatRoomModel.fetchAdmins(roomUid)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> memberList) throws Exception {
                        // The shared field is assigned before the view check, so it is updated
                        // even when no view is attached. On error it keeps its previous value, and
                        // only the view's list is cleared.
                        RoomDataManager.get().memberList = memberList;
                        if (getView() != null) {
                            getView().showChatRoomMembers(memberList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (getView() != null) {
                            getView().clearOnlineMembers();
                        }
                    }
                });
    }


    /**
     * mute is final so the callback can report the requested state along with the updated member.
     * Failures forward the model's code and message unchanged.
     */
    public void updateMemberState(long roomUid, String userAccount, final boolean mute) {
        chatRoomModel.setMemberMute(roomUid, userAccount, mute, new CallBack<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember param) {
                if (getView() != null) {
                    getView().updateChatMember(param, mute);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (getView() != null) {
                    getView().showChatError(code, errorMsg);
                }
            }
        });
    }

    /**
     * The view is called on whatever thread the model's stream emits on. A failure is logged, its
     * trace is printed, and its message is sent to the view with the page.
     */
    public void loadOnlineMembersPage(int page, long roomUid, List<OnlineChatMember> memberList) {
        onlineModel.loadOnlineMembers(page, roomUid, memberList, true)
                .subscribe(it -> {
                    Logger.d("第%1d页成员人数:%2d", page, it.size());
                    if (getView() != null) {
                        getView().showOnlineMemberPage(it, page);
                    }
                }, e -> {
                    e.printStackTrace();
                    Logger.d("第%d页成员人数失败:%s", page, e.getMessage());
                    if (getView() != null) {
                        getView().showOnlineError(e.getMessage(), page);
                    }
                });
    }
}
