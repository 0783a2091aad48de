/*
 * Adapts a NIM request callback to an RxJava SingleEmitter. Success passes the member list
 * through, a failure code becomes a Throwable whose message carries the code, and an exception is
 * forwarded as is.
 */
package com.bratevo.pipixiong.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.SingleEmitter;

import java.util.List;

/**
 * 按账号取聊天室成员的回调，把结果交给 Rx 的 emitter。
 */
class FetchMembersCallback implements RequestCallback<List<ChatRoomMember>> {
    final RoomChatManager manager;
    final SingleEmitter<List<ChatRoomMember>> emitter;

    FetchMembersCallback(RoomChatManager manager, SingleEmitter<List<ChatRoomMember>> emitter) {
        this.manager = manager;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<ChatRoomMember> param) {
        emitter.onSuccess(param);
    }

    @Override
    public void onFailed(int code) {
        // For example, code 404 yields a message that ends with 404.
        emitter.onError(new Throwable("获取聊天室成员失败，错误码：" + code));
    }

    @Override
    public void onException(Throwable exception) {
        emitter.onError(exception);
    }
}
