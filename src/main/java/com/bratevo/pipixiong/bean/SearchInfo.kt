/*
 * Serializable holder for one search result: user identity fields, a follower count and flags,
 * plus a nested bean with charm and experience amounts, level names, sequence numbers and image
 * URLs.
 */
package com.bratevo.pipixiong.bean

import java.io.Serializable

class SearchInfo : Serializable {

    var userLevelVo: UserLevelVoBean? = null
    var nick: String? = null
    var title: String? = null
    var avatar: String? = null
    /**
     * Here uid is an Int, while RecommendRoom stores uid as a Long.
     */
    var uid: Int = 0
    var fansNum: Int = 0
    var gender: Int = 0
    var defUser: Int = 0

    var parentMode: Boolean = false
    /**
     * 是否现在使用靓号
     */
    var hasPrettyBearId: Boolean = false

    var bearId: Int = 0


    /**
     * Holds charm and experience level data; the field names experLevelSeq, charmLevelSeq,
     * experUrl and charmUrl match the key strings in UserLevelResourceType.
     */
    class UserLevelVoBean {

        /**
         * charmAmount : 0
         * charmLevelName : 女爵3
         * charmLevelSeq : 19
         * experAmount : 1800
         * experLevelGrp : 皇帝
         * experLevelName : 皇帝四星
         * experLevelSeq : 43
         */

        var charmAmount: Int = 0
        var charmLevelName: String? = null
        var charmLevelSeq: Int = 0
        var charmUrl: String? = null
        var experAmount: Int = 0
        var experLevelGrp: String? = null
        var experLevelName: String? = null
        var experLevelSeq: Int = 0
        var experUrl: String? = null

    }

}
