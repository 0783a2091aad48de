/*
 * A Realm-stored noble record that Gson fills from JSON, where the alternate keys let different
 * payloads fill the same field. It can also be turned into a string-keyed map and rebuilt from
 * one, using the NobleResourceType key names. When the map is built, an empty open effect or
 * banner is replaced by a default that NobleHelper gives for the level. The two hide flags are
 * stored as ints and read as booleans, where any positive value counts as hidden.
 */
package com.bratevo.pipixiong.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.bratevo.pipixiong.bean.NobleResourceType.Companion.KEY_BADGE
import com.bratevo.pipixiong.bean.NobleResourceType.Companion.KEY_BANNER
import com.bratevo.pipixiong.bean.NobleResourceType.Companion.KEY_BUBBLE
import com.bratevo.pipixiong.bean.NobleResourceType.Companion.KEY_ENTER_HIDE
import com.bratevo.pipixiong.bean.NobleResourceType.Companion.KEY_HALO
import com.bratevo.pipixiong.bean.NobleResourceType.Companion.KEY_HEAD_WEAR
import com.bratevo.pipixiong.bean.NobleResourceType.Companion.KEY_LEVEL
import com.bratevo.pipixiong.bean.NobleResourceType.Companion.KEY_OPEN_EFFECT
import com.bratevo.pipixiong.utils.NobleHelper
import io.realm.RealmObject
import java.io.Serializable

/**
 * Realm needs model classes to be open so that it can subclass them.
 */
open class NobleInfo : RealmObject, Serializable {

    /**
     * JSON keys nobleId, level and id all deserialize into this field.
     */
    @SerializedName(value = "nobleId", alternate = ["level", "id"])
    private var level: Int = 0

    @SerializedName(value = "nobleName", alternate = ["name"])
    private var name: String? = null

    private var badge: String? = null

    @SerializedName(value = "chatBubble", alternate = ["bubble"])
    private var bubble: String? = null

    @SerializedName(value = "micDecorate", alternate = ["headwear"])
    private var headWear: String? = null

    @SerializedName("open_effect")
    private var openEffect: String? = null

    private var banner: String? = null

    @SerializedName("zonebg")
    private var zoneBg: String? = null

    @SerializedName("roomBackground")
    private var roomBg: String? = null

    @SerializedName("cardbg")
    private var cardBg: String? = null

    @SerializedName("recomCount")
    private var recomCount: Int = 0

    @SerializedName("enterHide")
    private var enterHide: Int = 0

    @SerializedName("micHalo")
    private var halo:String?=null

    @SerializedName("goodNum")
    private var goodNum:Int=0

    @SerializedName("rankHide")
    private var rankHide: Int = 0

    private var expire: Long = 0

    /**
     * Realm and Gson create instances through this no-argument constructor.
     */
    constructor()

    fun getBadge(): String? {
        return badge
    }

    fun setBadge(badge: String?) {
        this.badge = badge
    }

    fun getBanner(): String? {
        return banner
    }

    fun setBanner(banner: String?) {
        this.banner = banner
    }

    fun getBubble(): String? {
        return bubble
    }

    fun setBubble(bubble: String?) {
        this.bubble = bubble
    }

    fun getHeadWear(): String? {
        return headWear
    }

    fun setHeadWear(headWear: String?) {
        this.headWear = headWear
    }

    fun getLevel(): Int {
        return level
    }

    fun setLevel(level: Int) {
        this.level = level
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getOpenEffect(): String? {
        return openEffect
    }

    fun setOpenEffect(openEffect: String?) {
        this.openEffect = openEffect
    }

    fun getZoneBg(): String? {
        return zoneBg
    }

    fun setZoneBg(bg: String?) {
        this.zoneBg = bg
    }

    fun getRoomBg(): String? {
        return roomBg
    }

    fun setRoomBg(bg: String?) {
        this.roomBg = bg
    }

    fun getCardBg(): String? {
        return cardBg
    }

    fun setCardBg(bg: String?) {
        this.cardBg = bg
    }

    fun getRecomCount(): Int {
        return recomCount
    }

    fun setRecomCount(count: Int) {
        this.recomCount = count
    }

    /**
     * Any positive value means hidden: 2 gives true, while 0 or -1 gives false.
     */
    fun isNobleEnterHide(): Boolean {
        return enterHide > 0
    }

    fun getEnterHide(): Int {
        return enterHide
    }

    @SerializedName("")
    fun setEnterHide(hide: Int) {
        this.enterHide = hide
    }

    /**
     * Stores true as 1 and false as 0, which isNobleEnterHide then reads back as true and false.
     */
    fun setEnterHide(hide: Boolean) {
        this.enterHide = if (hide) 1 else 0
    }

    /**
     * The count comes from NobleHelper and depends only on level, not on which resource fields are
     * set.
     */
    fun getItemCounts(): Int {
        return NobleHelper.countEnabledRights(this.level)
    }

    fun getHalo(): String? {
        return halo
    }

    fun setHalo(halo: String?) {
        this.halo = halo
    }

    fun getGoodNum(): Int {
        return goodNum
    }

    fun setGoodNum(goodNum: Int) {
        this.goodNum = goodNum
    }

    fun isNobleRankHide(): Boolean {
        return rankHide > 0
    }

    fun getRankHide(): Int {
        return rankHide
    }

    fun setRankHide(rankHide: Int) {
        this.rankHide = rankHide
    }

    fun setRankHide(rankHide: Boolean) {
        this.rankHide = if (rankHide) 1 else 0
    }

    fun getExpire(): Long {
        return expire
    }

    fun setExpire(expire: Long) {
        this.expire = expire
    }

    fun toMap(retMap: MutableMap<String, Any?>?): Map<String, Any?> {
        // When no map is passed, a new HashMap with capacity 8 is used, which matches the eight
        // keys written below; a passed map is filled in place and returned.
        val map = retMap ?: HashMap<String, Any?>(8)
        // The level is stored as a string, for example 3 becomes "3", and the map constructor
        // turns it back into an int.
        map[KEY_LEVEL] = level.toString()
        map[KEY_BADGE] = badge
        map[KEY_BUBBLE] = bubble
        map[KEY_HEAD_WEAR] = headWear
        // If openEffect is null or "", NobleHelper's per-level default is used; the non-null
        // assertion throws if that default is also null. The banner line below works the same way.
        map[KEY_OPEN_EFFECT] = (if (TextUtils.isEmpty(openEffect)) NobleHelper.getNobleOpenEffect(level) else openEffect)!!
        map[KEY_BANNER] = (if (TextUtils.isEmpty(banner)) NobleHelper.getNobleBanner(level) else banner)!!
        map[KEY_HALO] = halo
        map[KEY_ENTER_HIDE] = enterHide
        return map
    }

    constructor(levelInfo: Map<String, Any?>) {
        run {
            // Only Int and String values set the level; any other type, or a missing key, leaves
            // it at 0, and a non-numeric string makes Integer.valueOf throw NumberFormatException.
            when (val level = levelInfo[KEY_LEVEL]) {
                is Int -> this.level = level
                is String -> this.level = Integer.valueOf(level)
            }
        }
        // Each cast throws ClassCastException if the value is not null and not a String; fields
        // whose keys are not read here keep their defaults.
        badge = levelInfo[KEY_BADGE] as String?
        bubble = levelInfo[KEY_BUBBLE] as String?
        headWear = levelInfo[KEY_HEAD_WEAR] as String?
        openEffect = levelInfo[KEY_OPEN_EFFECT] as String?
        banner = levelInfo[KEY_BANNER] as String?
        halo = levelInfo[KEY_HALO] as String?
    }
}
