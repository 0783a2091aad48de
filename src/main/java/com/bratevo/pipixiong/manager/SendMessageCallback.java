/*
 * Bridges the NIM request callback to an RxJava Single: whichever of the three callbacks fires
 * ends the emitter once, either with the message that was sent or with an error.
 */
package com.bratevo.pipixiong.manager;

import com.bratevo.pipixiong.exception.ErrorThrowable;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.SingleEmitter;

/**
 * 聊天室消息发送回调：成功时发出原消息，失败时以错误码出错。
 */
class SendMessageCallback implements RequestCallback<Void> {
    final RoomChatManager manager;
    final SingleEmitter<ChatRoomMessage> emitter;
    final ChatRoomMessage message;

    SendMessageCallback(RoomChatManager manager, SingleEmitter<ChatRoomMessage> emitter, ChatRoomMessage message) {
        this.manager = manager;
        this.emitter = emitter;
        this.message = message;
    }

    @Override
    public void onSuccess(Void param) {
        emitter.onSuccess(message);
    }

    @Override
    public void onFailed(int code) {
        // Only the numeric failure code reaches the subscriber, as the text of the ErrorThrowable.
        emitter.onError(new ErrorThrowable(String.valueOf(code)));
    }

    @Override
    public void onException(Throwable exception) {
        emitter.onError(exception);
    }
}
