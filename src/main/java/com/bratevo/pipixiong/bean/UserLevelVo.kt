package com.bratevo.pipixiong.bean

import io.realm.RealmObject
import java.io.Serializable

/**
 * 用户的财富等级与魅力等级
 */
open class UserLevelVo : RealmObject(), Serializable {
    /** 财富等级 */
    var experLevelSeq: Int = 0
    /** 魅力等级 */
    var charmLevelSeq: Int = 0
    /** 财富等级图标 */
    var experUrl: String? = null
    /** 魅力等级图标 */
    var charmUrl: String? = null

    /**
     * Puts the level fields into the given map (a new one when null) and returns it.
     */
    fun toMap(outMap: MutableMap<String, Any?>?): MutableMap<String, Any?> {
        val map: MutableMap<String, Any?> = outMap ?: HashMap(4)
        map[UserLevelResourceType.EXPER_LEVEL_SEQ] = experLevelSeq
        map[UserLevelResourceType.CHARM_LEVEL_SEQ] = charmLevelSeq
        map[UserLevelResourceType.EXPER_URL] = experUrl
        map[UserLevelResourceType.CHARM_URL] = charmUrl
        return map
    }

    fun toMapForPublicChatHall(outMap: MutableMap<String, Any?>?): MutableMap<String, Any?> = toMap(outMap)

    override fun toString(): String =
        "UserLevelVo(experLevelSeq=$experLevelSeq, charmLevelSeq=$charmLevelSeq, experUrl=$experUrl, charmUrl=$charmUrl)"
}
