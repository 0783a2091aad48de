/*
 * Event wrapping a nullable list of chat room messages, stored by setMessages, which returns this
 * for chaining.
 */
package com.bratevo.pipixiong.event.publicchat

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class PublicChatHallHistoryEvent {

    private var messages: MutableList<out ChatRoomMessage>? = null

    fun setMessages(messages: MutableList<out ChatRoomMessage>?) : PublicChatHallHistoryEvent {
        this.messages = messages
        return this
    }
}
