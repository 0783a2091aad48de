/*
 * Stores one user photo as a Realm object; the class is open so Realm can subclass it.
 */
package com.bratevo.pipixiong.bean

import io.realm.RealmObject
import java.io.Serializable

/**
 * 用户图片实体类
 */

open class UserPhoto : RealmObject(), Serializable {

    var pid: Long = 0

    var photoUrl: String? = null

    var seqNo: Int = 0
}
