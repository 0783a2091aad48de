/*
 * Pairs a manager flag with the current NIM ChatRoomMember, which stays null until it is assigned.
 */
package com.bratevo.pipixiong.bean

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

class ManagerData {
    /**
     * 是否是管理员
     */
    var isManager: Boolean = false

    /**
     * 当前的 chatRoomMember
     */
    var mChatRoomMember: ChatRoomMember? = null

}
