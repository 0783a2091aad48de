/*
 * Holds one dress item as a Realm-stored, Serializable record with prices, label, status and time
 * fields, and can copy its effect into a map.
 */
package com.bratevo.pipixiong.bean

import io.realm.RealmObject
import java.io.Serializable

/**
 * Kept open because Realm subclasses its model classes at runtime.
 */
open class DressInfo : RealmObject(), Serializable {

    var comeFrom: Int = 0
    var headwearId: Long = 0
    var name: String? = null
    var pic: String? = null
    var effect: String? = null
    var days: Int = 0
    var expireDays: Int = 0
    var price: Int = 0
    var originalPrice: Int = 0
    var renewPrice: Int = 0
    var radishSale: Boolean = false
    var goldSale: Boolean = false
    var status: Int = 0
    var labelType: Int = 0
    var redirectLink: String? = null
    var limit: Boolean = false
    var used: Boolean = false
    var seq: Int = 0
    var enable: Boolean = false
    var createTime: Long = 0
    var updateTime: Long = 0
    var headwearName: String? = null
    var limitDesc: String? = null

    /**
     * Puts effect, not pic, under the PIC key. A passed outMap is filled and returned; null gives
     * a new HashMap. For example, effect "e1" gives {"pic": "e1"}.
     */
    fun toMap(outMap: MutableMap<String, Any?>?): MutableMap<String, Any?> {
        val map: MutableMap<String, Any?> = outMap ?: HashMap(1)
        map[PIC] = effect
        return map
    }

    companion object {
        const val PIC = "pic"

        const val LABEL_TYPE_NORMAL = 0 // 普通饰品
        const val LABEL_TYPE_NEW = 1 // 上新
        const val LABEL_TYPE_DISCOUNT = 2 // 折扣
        const val LABEL_TYPE_LIMIT = 3 // 限免
        const val LABEL_TYPE_EXCLUSIVE = 4 // 专属

        const val STATUS_IN_USED = 1 //使用中
        const val STATUS_OUT_OF_DATE = 2 // 过期
    }
}
