/*
 * Plain record holding a draw type, a user's uid, nick and avatar, a bearId, and a prize name,
 * prize image URL and number.
 */
package com.bratevo.pipixiong.bean

class PrizeMsgInfo {

    var drawType: Int = 0
    var uid: Int = 0
    var nick: String? = null
    var avatar: String? = null
    var bearId: Int = 0
    var prizeName: String? = null
    var prizeImgUrl: String? = null
    var num: Int = 0
}
