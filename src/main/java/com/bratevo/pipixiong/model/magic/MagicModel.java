package com.bratevo.pipixiong.model.magic;

import com.bratevo.pipixiong.bean.magic.MagicInfo;
import com.bratevo.pipixiong.bean.magic.MagicReceivedInfo;
import com.bratevo.pipixiong.bean.magic.MultiMagicReceivedInfo;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.u;

import java.util.List;

/**
 * Magic catalogue, plus the calls that send magic to users and announce it in the current room.
 */
public interface MagicModel {
    /**
     * Returns null when the id is unknown or no catalogue is cached yet, rather than throwing.
     */
    MagicInfo findMagic(int magicId);

    u<List<MagicInfo>> fetchMagicList();

    u<List<MagicInfo>> getMagicList();

    void onSendRoomMessageSuccess(ChatRoomMessage msg);

    u<ChatRoomMessage> sendMultiMagicToRoom(MultiMagicReceivedInfo magicReceivedInfo);

    u<ChatRoomMessage> sendSingleMagicToRoom(MagicReceivedInfo magicReceivedInfo);

    u<MagicReceivedInfo> sendSingleMagic(int magicId, long targetUid);

    u<MultiMagicReceivedInfo> sendMultiMagic(int magicId, List<Long> targetUid);

    void updateGiftValue(CustomAttachment attachment);
}
