/*
 * Tells DiffUtil how two chat room member lists differ, so a RecyclerView only redraws changed
 * rows; members match by account and count as unchanged while their nick stays equal.
 */
package com.bratevo.pipixiong.room

import androidx.recyclerview.widget.DiffUtil
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

/**
 * 区分新老列表
 */
class ChatMemberDiffUtilCallback() : DiffUtil.Callback() {

    private var oldList: List<ChatRoomMember>? = null
    private var newList: List<ChatRoomMember>? = null

    constructor(oldList: List<ChatRoomMember>?, newList: List<ChatRoomMember>?) : this() {
        this.oldList = oldList
        this.newList = newList
    }

    /**
     * Only account and nick are compared, so a change in any other member field gives no update
     * for that row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldChatEntity = oldList!![oldItemPosition]
        val newChatEntity = newList!![newItemPosition]
        return (oldChatEntity.account == newChatEntity.account
                && oldChatEntity.nick == newChatEntity.nick)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldChatEntity = oldList!![oldItemPosition]
        val newChatEntity = newList!![newItemPosition]
        return oldChatEntity.account == newChatEntity.account
    }

    /**
     * A null list counts as empty, so with an old list of null and a new list of 3 members, all 3
     * are reported as inserts.
     */
    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun getOldListSize(): Int = oldList?.size ?: 0

}
