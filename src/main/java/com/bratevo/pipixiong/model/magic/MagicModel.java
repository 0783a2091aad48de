/*
 * Declares the magic feature contract: a cached magic catalogue with lookup by id, server calls
 * that send a magic to one or several users, broadcasting the server reply as a chat room message,
 * and hooks that run once such a message has been sent.
 */
package com.bratevo.pipixiong.model.magic;

import com.bratevo.pipixiong.bean.magic.MagicInfo;
import com.bratevo.pipixiong.bean.magic.MagicReceivedInfo;
import com.bratevo.pipixiong.bean.magic.MultiMagicReceivedInfo;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.Single;

import java.util.List;

public interface MagicModel {
    MagicInfo findMagic(int magicId);

    Single<List<MagicInfo>> fetchMagicList();

    Single<List<MagicInfo>> getMagicList();

    void onSendRoomMessageSuccess(ChatRoomMessage msg);

    Single<ChatRoomMessage> sendMultiMagicToRoom(MultiMagicReceivedInfo magicReceivedInfo);

    Single<ChatRoomMessage> sendSingleMagicToRoom(MagicReceivedInfo magicReceivedInfo);

    Single<MagicReceivedInfo> sendSingleMagic(int magicId, long targetUid);

    Single<MultiMagicReceivedInfo> sendMultiMagic(int magicId, List<Long> targetUid);

    void updateGiftValue(CustomAttachment attachment);
}
