package com.bratevo.pipixiong.bean

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.io.Serializable

/**
 * @prarm carId: 装扮Id
 * @prarm name: 装扮名称
 * @prarm  price: 价格
 * @prarm pic: 装扮图片url
 * @prarm effect: 装扮动画url
 * @prarm labelType: 0正常 1新品 2折扣 3限时 4专属
 * @prarm limitTipMsg: 未拥有爵位显示坐骑需要的爵位
 * @prarm using: 使用：1 ; 未使用：0
 * @prarm isGive: 是否被赠送, 非赠送: false; 被赠送: true
 * @prarm isLimit: true: 去升爵 ; false: 不需要
 * @prarm nobleId: 贵族ID
 * @prarm days: 有效天数
 * @prarm expireDays: 过期时间
 * @prarm status:状态，status=1：已下架的装扮
 */
open class SeatInfo : RealmObject(), Serializable {

    @SerializedName("id")
    var carId: Int = 0
    var name: String? = null

    var price: Long = 0

    var pic: String? = null

    /**
     * The JSON key expireDate fills this; -1 is its default until a value arrives.
     */
    @SerializedName("expireDate")
    var remainingDay: Int = -1

    var renewPrice: Long = 0

    var nobleId: Int = 0
    var labelType: Int = 0
    var limitDesc: String? = null
    var isLimit: Boolean = false
    var originalPrice: Int = 0
    var limitType: Int = 0
    var limitTipMsg: String? = null

    /**
     * days also defaults to -1, unlike expireDays, which starts at 0.
     */
    var days: Int = -1
    var expireDays: Int = 0

    var status: Int = 0

    @SerializedName("effect")
    var effect: String? = null

    var using: Int? = 0
    var isGive: Boolean = false

    // 跳转链接
    var redirectLink: String? = null

    /**
     * set equals condition
     *
     * @param obj an object for comparing
     * @return result
     */
    override fun equals(other: Any?): Boolean {
        // Equality depends only on carId, so two seats differing only in price or status compare
        // equal.
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val info = other as SeatInfo?
        return if (this.carId != info!!.carId) false else true
    }

    /**
     * override hashCode function
     *
     * @return hash code
     */
    override fun hashCode(): Int {
        // Matches equals: carId alone is the hash.
        return carId
    }

    /**
     * @return true：使用，false：取消使用
     */
    fun isUsing(): Boolean {
        // Read once into a local; null or any value other than 1 counts as not in use.
        val using = using
        val value = if (using != null) using == 1 else false
        return value
    }

    /**
     * Writes the name of the seatInfo argument, not this one; reuses the given map, or a new
     * HashMap when null.
     */
    fun toMap(map: MutableMap<String, Any?>?, seatInfo: SeatInfo): MutableMap<String, Any?> {
        val resultMap = map ?: HashMap()
        resultMap[CAR_NAME] = seatInfo.name
        return resultMap
    }

    companion object {
        /**
         * Status codes run 0 to 3; only STATUS_OFF_SHELF is also listed in the class comment.
         */
        const val STATUS_INVALID = 0 // 虚假数据，占位
        const val STATUS_OFF_SHELF = 1 // 已下架
        const val STATUS_OUT_OF_DATE = 2 // 过期
        const val STATUS_USER_CAN_USE = 3

        const val TAG_TYPE_NORMAL = 0
        const val TAG_TYPE_NEW = 1
        const val TAG_TYPE_DISCOUNT = 2
        const val TAG_TYPE_LIMIT = 3
        const val TAG_TYPE_EXCLUSIVE = 4

        const val CAR_NAME = "carName"
    }
}
