/*
 * Holds a followed or fan user's profile with level, noble, fan count and room data; it is not
 * Serializable, and every reference field starts null.
 */
package com.bratevo.pipixiong.bean

class FollowFansInfo   {
    var uid: Long = 0

    var type: Int = 0
    var nick: String? = null
    var avatar: String? = null
    var userDesc: String? = null
    var gender: Int = 0
    var defUser: Int = 0
    var varid: Boolean = false
    var newUser: Boolean = false
    var birth: Long = 0
    var userTagList: List<String>? = null

    var userLevelVo: UserLevelVo? = null
    var nobleUsers: NobleInfo? = null
    var operatorStatus: Int = 0
    var fansNum: Long = 0
    var onRoomUid: Long = 0
    var title: String? = null
    var userInRoom: RoomInfo? = null
    var uidList: List<Long>? = null

}
