/*
 * Carries one gift notice: sender, receiver, gift, count, room and display settings such as full
 * screen and stay seconds. Numbers start at zero and flags at false.
 */
package com.bratevo.pipixiong.bean

class HeadGiftInfo {
    var levelNum: Int = 0
    var recvUserUid: Int = 0
    var recvUserNick: String? = null
    var giftId: Int = 0
    var giftName: String? = null
    var recvUserAvatar: String? = null
    var giftUrl: String? = null
    var isSkipRoom: Boolean = false
    var sendUserNick: String? = null
    var roomUid: Long = 0
    var sendUserAvatar: String? = null
    var sendUserUid: Int = 0
    var msg: String? = null
    var giftNum: Int = 0
    var notifyStaySecond: Int = 0
    var isFullScreen: Boolean = false
    var isSendMsg: Boolean = false
}
