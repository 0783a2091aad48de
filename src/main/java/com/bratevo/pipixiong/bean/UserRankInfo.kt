/*
 * Holds one user's ranking entry as a Realm object; every field has a default, giving the
 * no-argument constructor Realm needs to build instances.
 */
package com.bratevo.pipixiong.bean

import io.realm.RealmObject
import java.io.Serializable

open class UserRankInfo : RealmObject(), Serializable {

    var id: Int = 0

    var uid: Int = 0

    var nick: String? = null

    var gender: Int = 0

    var avatar: String? = null

    var ranking: Int = 0

    var experSeq: Int = 0

    var experUrl: String? = null

    var charmSeq: Int = 0

    var goldAmount: Int = 0

    var rankingType: String? = null
}
