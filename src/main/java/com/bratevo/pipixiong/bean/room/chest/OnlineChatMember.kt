/*
 * Row for a multi-type list adapter. It wraps a chat room member with three badge flags, an item
 * type exposed through getItemType, and a span size. The mutable fields are JvmField, so Java code
 * reads and writes them as public fields. The companion converts in both directions: member lists
 * become rows with every badge false and type and span 4, and rows are unwrapped back to members.
 */
package com.bratevo.pipixiong.bean.room.chest

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

/**
 * 在线列表的一行：聊天室成员及其角标（管理员、麦上、房主）。
 * itemType 4 为普通在线成员（重新排序时会并回成员列表）。
 */
class OnlineChatMember(
    @JvmField var chatRoomMember: ChatRoomMember?,
    @JvmField var isAdmin: Boolean,
    @JvmField var isOnMic: Boolean,
    @JvmField var isRoomOwer: Boolean,
    private val type: Int,
    @JvmField var spanSize: Int
) : MultiItemEntity {

    override fun getItemType(): Int = type

    companion object {
        /**
         * 成员和游客按原顺序转成在线列表行（成员在前），角标都为 false
         */
        @JvmStatic
        fun coverToOnlineChatMember(onlineMembers: List<ChatRoomMember>?, guestMembers: List<ChatRoomMember>?): List<OnlineChatMember> {
            val result = ArrayList<OnlineChatMember>()
            // Either input may be null and then adds nothing. For example, 3 members and 2 guests
            // give 5 rows, members first.
            onlineMembers?.forEach { result.add(OnlineChatMember(it, false, false, false, 4, 4)) }
            guestMembers?.forEach { result.add(OnlineChatMember(it, false, false, false, 4, 4)) }
            return result
        }

        /**
         * 取出每行的聊天室成员（没有成员的行跳过）
         */
        @JvmStatic
        fun converOnlineToNormal(members: List<OnlineChatMember>?): List<ChatRoomMember> {
            val result = ArrayList<ChatRoomMember>()
            // Rows with a null chatRoomMember are skipped, so the output can be shorter than the
            // input; order is kept.
            members?.forEach { member -> member.chatRoomMember?.let { result.add(it) } }
            return result
        }
    }
}
