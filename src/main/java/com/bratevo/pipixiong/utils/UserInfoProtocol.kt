/*
 * Response bean for user info. BaseProtocol is typed with the nested Data, which holds the user's
 * nick, uid, avatar, type, noble info and room id and title, and toString prints them in readable
 * form.
 */
package com.bratevo.pipixiong.utils

import com.bratevo.pipixiong.bean.BaseProtocol
import com.bratevo.pipixiong.bean.NobleInfo

/**
 *
 * Description:用户信息
 *
 */

class UserInfoProtocol : BaseProtocol<UserInfoProtocol.Data>() {


    class Data {

        var nick: String? = null
        var uid: Long = 0
        var avatar: String? = null
        var type: Int = 0
        var nobleInfo: NobleInfo? = null
        var roomId: Long = 0
        var roomTitle: String? = null

        /**
         * Each '\''.toString() turns a quote char into a String. Null fields print as null, and
         * the room id is labelled roomid.
         */
        override fun toString(): String {
            return "DataBean{" +
                    "nick='" + nick + '\''.toString() +
                    ", uid=" + uid +
                    ", avatar='" + avatar + '\''.toString() +
                    ", type=" + type +
                    ", roomid=" + roomId +
                    ", roomTitle='" + roomTitle + '\''.toString() +
                    ", nobleInfo=" + nobleInfo +
                    '}'.toString()
        }
    }

}
