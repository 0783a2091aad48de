package com.bratevo.pipixiong.bean.room.line

/**
 * A gift target in the gift dialog: someone on a mic, or the room owner (micPosition -2).
 */
class MicMemberInfo {
    var uid: Long = 0
    var nick: String? = null
    var avatar: String? = null
    var micPosition: Int = 0
    var isRoomOwnner: Boolean = false
}
