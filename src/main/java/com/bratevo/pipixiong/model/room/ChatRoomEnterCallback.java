/*
 * Adapts the NIM enter-room callback for RoomModel.enterRoom to an RxJava emitter. Success emits
 * one result and completes, a failure code becomes a Throwable whose message is the code as text,
 * and exceptions pass through as they are. Unlike EnterRoomCallback, it touches no blacklist
 * state.
 */
package com.bratevo.pipixiong.model.room;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.ObservableEmitter;

class ChatRoomEnterCallback implements RequestCallback<EnterChatRoomResultData> {
    //room进房回调
    final ObservableEmitter emitter;

    ChatRoomEnterCallback(RoomModel model, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(EnterChatRoomResultData param) {
        emitter.onNext(param);
        emitter.onComplete();
    }

    @Override
    public void onFailed(int code) {
        emitter.onError(new Throwable(String.valueOf(code)));
    }

    @Override
    public void onException(Throwable exception) {
        emitter.onError(exception);
    }
}
