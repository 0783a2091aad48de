package com.bratevo.pipixiong.bean.room.line

import com.bratevo.pipixiong.bean.RoomQueueInfo
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

/**
 * IM
 *
 *
 */

class RoomQueueMemberInfo(var roomQueueInfo: RoomQueueInfo,
                          var chatRoomMember: ChatRoomMember)
