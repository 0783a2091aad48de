/*
 * Feeds online-member pages and filtered lists to an OnlineChatView, and throttles refresh
 * requests. Page loads and both filters go to the same RoomMemberModel, passing along the list the
 * caller already holds. Their results land in showOnlineMembers together with the page number. The
 * requesting flag is the only shared state; it lets at most one delayed refresh be pending at a
 * time.
 */
package com.bratevo.pipixiong.room.presenter;

import com.bratevo.pipixiong.bean.room.chest.OnlineChatMember;
import com.bratevo.pipixiong.model.room.RoomMemberModel;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.room.view.OnlineChatView;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 文件描述：在线人员的列表处理器类
 *
 */
public class OnlineMemberPresenter extends XPresent<OnlineChatView> {

    private final RoomMemberModel onlineMemberModel = new RoomMemberModel();
    /**
     * True from the moment a throttled refresh is scheduled until its timer fires or fails.
     */
    private boolean requesting;

    /**
     * Both outcomes are logged with the page number. A failure hands the error text and the page
     * to showChatMessage, so the view can tell which page failed.
     */
    public void loadOnlinePage(int page, long roomUid, List<OnlineChatMember> memberList) {
        onlineMemberModel.loadOnlineMembers(page, roomUid, memberList, true)
                .subscribe(it -> {
                    Logger.d("第%1d页成员人数:%2d", page, it.size());
                    if (getView() != null) {
                        getView().showOnlineMembers(it, page);
                    }
                }, e -> {
                    e.printStackTrace();
                    Logger.d("第%d页成员人数失败:%s", page, e.getMessage());
                    if (getView() != null) {
                        getView().showChatMessage(e.getMessage(), page);
                    }
                });
    }

    public void throttleRefresh(String title, List<OnlineChatMember> memberList, int page) {
        // A call made while a refresh is pending is dropped, not queued: three calls inside the
        // same 5-second window yield a single refreshChat.
        if (requesting) return;
        requesting = true;
        // The timer is composed with bindUntilEvent on the DESTROY event. Its result is observed
        // on the main thread because refreshChat updates the view.
        Single.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(it -> {
                    requesting = false;
                    if (getView() != null) {
                        getView().refreshChat();
                    }
                }, e -> {
                    // Clearing the flag on error as well keeps one failed timer from blocking
                    // every later refresh.
                    requesting = false;
                });
    }

    /**
     * Passes the keyword, the online flag and the current list to setOnMicFlag, then shows
     * whatever list it emits under the given page.
     */
    public void searchMembers(String keyword, boolean isOnline, List<OnlineChatMember> memberList, int page) {
        onlineMemberModel.setOnMicFlag(keyword, isOnline, memberList)
                .subscribe(it -> {
                    if (getView() != null) {
                        getView().showOnlineMembers(it, page);
                    }
                });
    }

    /**
     * Same shape as searchMembers but goes through setAdminFlag. The parameter order differs from
     * searchMembers, with the list placed before the online flag.
     */
    public void filterMembers(String keyword, List<OnlineChatMember> memberList, boolean isOnline, int page) {
        onlineMemberModel.setAdminFlag(keyword, isOnline, memberList)
                .subscribe(it -> {
                    if (getView() != null) {
                        getView().showOnlineMembers(it, page);
                    }
                });
    }
}
