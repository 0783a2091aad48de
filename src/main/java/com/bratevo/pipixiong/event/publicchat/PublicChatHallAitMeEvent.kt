/*
 * Event holding a nullable nick, set through setNick, which returns the same instance.
 */
package com.bratevo.pipixiong.event.publicchat

class PublicChatHallAitMeEvent {

    var mNick: String? = null

    fun setNick(nick: String?) : PublicChatHallAitMeEvent {
        mNick = nick
        return this
    }
}
