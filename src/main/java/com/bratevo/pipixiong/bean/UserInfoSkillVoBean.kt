/*
 * Realm-persisted, serializable bean holding a live-tag flag and a nullable RealmList of skill
 * strings.
 */
package com.bratevo.pipixiong.bean

import io.realm.RealmObject
import io.realm.RealmList
import java.io.Serializable

open class UserInfoSkillVoBean : RealmObject(), Serializable {

    /**
     * 是否语音标签
     */
    var isLiveTag: Boolean = false
    var liveSkillVoList: RealmList<String>? = null


}
