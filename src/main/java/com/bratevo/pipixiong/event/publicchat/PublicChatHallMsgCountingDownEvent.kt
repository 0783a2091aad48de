/*
 * Countdown event with a finish flag and remaining milliseconds. Both setters return this, so
 * calls can chain in either order.
 */
package com.bratevo.pipixiong.event.publicchat

class PublicChatHallMsgCountingDownEvent {

    var mFinish: Boolean = false
    var mLillisUntilFinished: Long = 0

    fun setFinish(finish: Boolean): PublicChatHallMsgCountingDownEvent {
        mFinish = finish
        return this
    }

    fun setMillisUntilFinished(millisUntilFinished: Long): PublicChatHallMsgCountingDownEvent {
        mLillisUntilFinished = millisUntilFinished
        return this
    }
}
