/*
 * Drives the room settings screen: saving settings for the caller or for a given room, loading tag
 * tabs, fetching room details and announcing that a room has opened. Every server call reads the
 * logged-in uid or ticket from AuthModel at call time, so a session must exist first. Save and tag
 * results come back through one BiConsumer, in which RxJava fills exactly one of value or error.
 * They are shown only if the view is still attached.
 */
package com.bratevo.pipixiong.room.presenter;

import com.bratevo.net.callback.CallBack;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.room.chest.RoomSettingTabInfo;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.room.RoomSettingModel;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.mvp.XPresent;
import com.bratevo.pipixiong.room.view.RoomSettingView;

import io.reactivex.functions.BiConsumer;
import io.reactivex.processors.PublishProcessor;

import java.util.List;

/**
 * 文件描述：房间设置相关功能，类似 服务器交互和NIM SDK 等操作
 *
 */
public class RoomInfoPresenter extends XPresent<RoomSettingView> {
    private final RoomSettingModel roomModel = new RoomSettingModel();

    /**
     * Saves through the model's updateRoom, keyed by the logged-in uid alone; no room uid is
     * taken.
     */
    public void createRoom(String title, String type, String roomDesc,
                           String backPic, String password, int recommendLabel,
                           boolean playMusic, int defaultType) {
        // 修改房间信息
        long uid = AuthModel.get().getUid();
        // Only an empty title is replaced: the cached nickname N becomes "N的房间". A null title
        // passes through unchanged. If no cached profile exists, the empty title is sent as is.
        if ("".equals(title)) {
            UserInfo cacheLoginUserInfo = UserRepositoryImpl.get().getUserInfoCached(uid);
            if (cacheLoginUserInfo != null) {
                title = cacheLoginUserInfo.getNick() + "的房间";
            }
        }

        roomModel.updateRoom(title, type, roomDesc,
                backPic, password, recommendLabel,
                uid, AuthModel.get().getTicketCode(), playMusic, defaultType)
                .subscribe(new BiConsumer<RoomInfo, Throwable>() {
                    @Override
                    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
                        RoomSettingView view = getView();
                        if (view == null) return;
                        // An error shows its message; success replaces the view's settings with
                        // the returned RoomInfo.
                        if (throwable != null) {
                            view.showSettingMessage(throwable.getMessage());
                        } else {
                            view.updateRoomSettings(roomInfo);
                        }
                    }
                });
    }


    /**
     * The ticket is read when the request starts. A failure goes to showSettingError, whereas both
     * save paths use showSettingMessage.
     */
    public void loadRoomSettingTabs() {
        roomModel.loadRoomTags(AuthModel.get().getTicketCode()).subscribe(new BiConsumer<List<RoomSettingTabInfo>, Throwable>() {
            @Override
            public void accept(List<RoomSettingTabInfo> tags, Throwable throwable) throws Exception {

                RoomSettingView view = getView();
                if (view == null) return;
                if (throwable != null) {
                    view.showSettingError(throwable.getMessage());
                } else {
                    view.showSettingTabs(tags);
                }
            }
        });
    }

    /**
     * Uses the same title defaulting as createRoom, but sends roomUid to updateRoomByAdmin so the
     * edit targets that room, while uid still identifies the caller.
     */
    public void updateRoom(long roomUid, String title, String type, String roomDesc,
                           String backPic, String password, int recommendLabel,
                           boolean playMusic, int defaultType) {
        // 修改房间信息
        long uid = AuthModel.get().getUid();
        if ("".equals(title)) {
            UserInfo cacheLoginUserInfo = UserRepositoryImpl.get().getUserInfoCached(uid);
            if (cacheLoginUserInfo != null) {
                title = cacheLoginUserInfo.getNick() + "的房间";
            }
        }

        roomModel.updateRoomByAdmin(roomUid, title, type, roomDesc,
                backPic, password, recommendLabel,
                uid, AuthModel.get().getTicketCode(), playMusic, defaultType)
                .subscribe(new BiConsumer<RoomInfo, Throwable>() {
                    @Override
                    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
                        RoomSettingView view = getView();
                        if (view == null) return;
                        if (throwable != null) {
                            view.showSettingMessage(throwable.getMessage());
                        } else {
                            view.updateRoomSettings(roomInfo);
                        }
                    }
                });
    }

    /**
     * 房間信息
     *
     * @param uid 房间号
     */
    public void loadRoomInfo(long uid) {
        // The room id is sent as its decimal string. onFailed is empty, so a failed fetch leaves
        // the view unchanged.
        roomModel.fetchRoomInfo(String.valueOf(uid), new CallBack<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo info) {
                if (getView() != null) {
                    getView().showRoomSettings(info);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
            }
        });
    }

    /**
     * roomInfo must be non-null, because its room id is read before anything is sent.
     */
    public void notifyRoomEntry(RoomInfo roomInfo) {
        RoomChatManager.get().sendRoomOpenMessage(roomInfo.getRoomId())
                .subscribe((message, throwable) -> {
                    // The event is published only while the chat room is not yet marked ready;
                    // once it is ready, nothing is emitted here.
                    if (!RoomDataManager.get().chatRoomReady) {

                        PublishProcessor<RoomEvent> eventProcessor = RoomChatManager.get().getEventProcessor();
                        RoomEvent roomEvent = new RoomEvent();
                        roomEvent.setType(3);
                        roomEvent.setMessage(message);
                        // PublishProcessor does not replay, so only subscribers already attached
                        // to the shared processor receive this event.
                        eventProcessor.onNext(roomEvent);
                    }
                });
    }

}
