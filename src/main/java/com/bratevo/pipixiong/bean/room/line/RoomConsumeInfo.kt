package com.bratevo.pipixiong.bean.room.line

import com.bratevo.pipixiong.bean.NobleInfo
import com.bratevo.pipixiong.bean.UserLevelVo

import java.io.Serializable

class RoomConsumeInfo : Serializable {
    /**
     * uid : 10048
     * ctrbUid : 10050
     * nick : RoomControl
     * avatar :
     * sumGold : 20000
     * gender : 2
     */

    var uid: Long = 0
    var ctrbUid: Long = 0
    var nick: String? = null
    var avatar: String? = null
    var sumGold: Long = 0
    var gender: Int = 0//0 保密 1 男 2女
    var isNewUser: Boolean = false
    /**
     * Java serialization of this object fails at runtime unless NobleInfo and UserLevelVo are
     * Serializable too.
     */
    var nobleUsers: NobleInfo? = null//NobleInfo
    var userLevelVo: UserLevelVo? = null//UserLevelVo
}
