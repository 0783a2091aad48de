/*
 * Event carrying one nullable incoming chat room message, set through setChatRoomMessage, which
 * returns this for chaining.
 */
package com.bratevo.pipixiong.event.publicchat

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class PublicChatHallMsgIncomingEvent {

    var mChatRoomMessage: ChatRoomMessage? = null

    fun setChatRoomMessage(chatRoomMessage: ChatRoomMessage?) : PublicChatHallMsgIncomingEvent {
        mChatRoomMessage = chatRoomMessage
        return this
    }
}
