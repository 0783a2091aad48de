/*
 * Bridges the NIM enter-room callback to the RxJava emitter from ChatRoomModel.enterChatRoom. It
 * also records on PublicChatHallDataManager whether the user is blacklisted from the hall: success
 * and exceptions clear the flag, and failure code 13003 sets it.
 */
package com.bratevo.pipixiong.model.chatroom;

import com.bratevo.pipixiong.msg.publicchat.PublicChatHallDataManager;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.ObservableEmitter;

class EnterRoomCallback implements RequestCallback<EnterChatRoomResultData> {
    final ObservableEmitter emitter;

    EnterRoomCallback(ChatRoomModel model, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(EnterChatRoomResultData param) {
        //标记不在黑名单中
        PublicChatHallDataManager.get().setInBlacklist(false);
        // Emits one result and then completes, so downstream sees a single item.
        emitter.onNext(param);
        emitter.onComplete();
    }

    @Override
    public void onFailed(int code) {
        //错误码为13003时标记在黑名单中
        PublicChatHallDataManager.get().setInBlacklist(code == 13003);
        // The failure code becomes the error message, e.g. code 13003 gives a Throwable whose
        // message is "13003".
        emitter.onError(new Throwable(String.valueOf(code)));
    }

    @Override
    public void onException(Throwable exception) {
        //标记不在黑名单中
        PublicChatHallDataManager.get().setInBlacklist(false);
        emitter.onError(exception);
    }
}
