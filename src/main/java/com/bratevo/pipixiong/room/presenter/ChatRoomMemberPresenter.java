/*
 * Presents a room's member list and member state switching to a ChatMemberView. One request pulls
 * a page through the model's fetchBlacklist, and another changes a member's state through
 * setMemberBlock. Each result or failure reaches the view only while the view is still attached,
 * so callbacks that arrive after detach are dropped.
 */
package com.bratevo.pipixiong.room.presenter;

import com.bratevo.net.callback.CallBack;
import com.bratevo.pipixiong.model.room.RoomModel2;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.room.view.ChatMemberView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ChatRoomMemberPresenter extends XPresent<ChatMemberView> {

    private final RoomModel2 memberModel = new RoomModel2();

    /**
     * The page number goes straight to the model. On success the list is handed to showMemberList
     * on the main thread; on any error the view's list is cleared instead.
     */
    public void loadChatRoomMembers(int page) {
        memberModel.fetchBlacklist(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> memberList) throws Exception {
                        if (getView() != null) {
                            getView().showMemberList(memberList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (getView() != null) {
                            getView().clearMemberList();
                        }
                    }
                });
    }

    /**
     * mute is final so both callbacks can report back which state was asked for. String.valueOf
     * turns a null account into the text "null" before it is sent.
     */
    public void setMemberState(long roomUid, String userAccount, final boolean mute) {
        memberModel.setMemberBlock(roomUid, String.valueOf(userAccount), mute, new CallBack<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember param) {
                if (getView() != null) {
                    getView().setMemberMuted(param, mute);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (getView() != null) {
                    getView().updateMemberStatus(code, errorMsg, mute);
                }
            }
        });
    }

}
