/*
 * Loads a page of chat-room members and strips out everyone currently holding a mic-queue slot
 * before handing the page to a ChatMemberListView. The filter reads the shared micQueue from
 * RoomDataManager when each page arrives, so the result reflects queue state at that moment, not
 * at request time. Results and errors are delivered on the main thread, each tagged with the page
 * number.
 */
package com.bratevo.pipixiong.room.presenter;

import android.util.SparseArray;

import com.bratevo.pipixiong.bean.RoomQueueInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.room.RoomMemberModel2;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.room.view.ChatMemberListView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * 文件描述：
 *麦位的
 */
public class QueueMemberPresenter extends XPresent<ChatMemberListView> {

    private RoomMemberModel2 queueModel=new RoomMemberModel2();

    /**
     * page is final so the anonymous consumers can pass it back to the view.
     */
    public void loadMembersExcludingQueue(final int page,long chatRoomUid) {

        queueModel.getChatRoomMembers(page,chatRoomUid)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {

                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        // A null or empty queue leaves the page untouched.
                        SparseArray<RoomQueueInfo> mMicQueueMembers = RoomDataManager.get().micQueue;
                        if(mMicQueueMembers!=null){
                            int size = mMicQueueMembers.size();
                            if(size>0){
                                // Matching is by account. For a page [A, B, C] with B seated in
                                // any slot, the page becomes [A, C]. The cost is page size times
                                // queue size.
                                for (ListIterator<ChatRoomMember> it = chatRoomMembers.listIterator(); it.hasNext();) {
                                    ChatRoomMember element = it.next();
                                    for(int i=0;i<size;i++){
                                        RoomQueueInfo roomQueueInfo = mMicQueueMembers.valueAt(i);
                                        ChatRoomMember chatRoomMember= roomQueueInfo.mChatRoomMember;
                                        // The list is changed in place through the iterator, which
                                        // avoids a ConcurrentModificationException. The break
                                        // matters because ListIterator.remove may be called only
                                        // once per next(); without it, a second matching slot
                                        // would throw IllegalStateException. Slots with no member
                                        // are skipped, and two null accounts count as equal under
                                        // Objects.equals.
                                        if(chatRoomMember!=null&&Objects.equals(element.getAccount(), chatRoomMember.getAccount())) { it.remove(); break; }
                                    }
                                }
                            }
                        }
                        return chatRoomMembers;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        if(getView()!=null){
                            getView().showMemberPage(chatRoomMembers,page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The stack trace is printed, and only the message text reaches the view.
                        throwable.printStackTrace();
                        if(getView()!=null){
                            getView().showMemberError(throwable.getMessage(),page);
                        }
                    }
                });
    }

}
