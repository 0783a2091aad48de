/*
 * Holds a user's profile as a record that Realm can store, Gson can parse and Java can serialize,
 * plus helpers that turn it into other forms. The fields are filled either by parsing or by the
 * copy constructor. The copy constructor runs the primary constructor first, so remainDay starts
 * at -1 before it is overwritten. toMap writes a few flags of a given user into a key-value map
 * under the companion's key names, and getNick colors the nickname for display.
 */
package com.bratevo.pipixiong.bean

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

/**
 * Declared open with a no-argument primary constructor, as Realm model classes need. uid is the
 * primary key, so two records with the same uid count as the same stored user.
 */
open class UserInfo() : RealmObject(), Serializable {

    /**用户uid */
    @PrimaryKey
    var uid: Long = 0

    /**用户id */
    var id: Long = 0
    /**昵称 */
    var nick: String? = null
    /**头像 */
    var avatar: String? = null
    /**性别*/
    var gender: Int = 0
    /**生日时间戳*/
    var birth: Long = 0
    /**生日的字符串格式，显示用*/
    var birthStr: String? = null
    /**个性签名*/
    var signture: String? = null
    /**语音介绍*/
    var userVoice: String? = null
    /**语音时长*/
    var voiceDura: Int = 0
    /**关注数*/
    var followNum: Long = 0
    /**粉丝数*/
    var fansNum: Long = 0
    /**财富值*/
    var fortune: Long = 0
    /**用户类型，1是普通用户，2是官方用户*/
    var defUser: Int = 0
    /**地区*/
    var region: String? = null
    /**用户描述*/
    var userDesc: String? = null

    /**照片列表*/
    var privatePhoto: RealmList<UserPhoto>? = null

    /**是否拥有靓号*/
    var hasPrettyid: Boolean = false
    /**是否是新用户*/
    var newUser: Boolean = false
    /**剩余天数，默认-1*/
    var remainDay: Int = 0
    /**贵族信息*/
    var nobleUsers: NobleInfo? = null
    /**等级信息*/
    var userLevelVo: UserLevelVo? = null
    /**佩戴头饰信息*/
    var userHeadwear: DressInfo? = null
    /**坐骑信息*/
    @SerializedName("carport")
    var mSeatInfo: SeatInfo? = null
    /**上麦uid*/
    var onRoomUid: Long = 0
    /**是否绑定密码*/
    var isBindPasswd: Boolean = false
    /**是否绑定苹果登陆方式*/
    var isBindApple: Boolean = false
    /**是否绑定手机号码*/
    var isBindPhone: Boolean = false
    /**手机号码*/
    var phone: String? = null
    /**是否绑定支付宝*/
    var isBindAlipay: Boolean = false
    /**是否绑定银行卡*/
    var isBindBankCard: Boolean = false
    /**是否绑定 支付密码*/
    var isBindPaymentPwd: Boolean = false
    /**是否绑定现场主账号*/
    var isBindXCZAccount: Boolean = false
    /**是否实名认证*/
    var isCertified: Boolean = false
    /**熊ID*/
    var bearId: Int = 0
    /**是否拥有靓熊*/
    var hasPrettyBearId: Boolean = false
    /**家族邀请码*/
    var familyId: String? = null

    /**用户段位信息*/
    var userInfoSkillVo: UserInfoSkillVoBean? = null

    /**个性标签*/
    var userTagList: RealmList<String>? = null

    /**语聊房-财富榜*/
    var userRankList: RealmList<UserRankInfo>? = null

    /**是否发放过注册红包*/
    var hasRegPacket: Boolean = false

    /**绑定类型*/
    var bindType: Int = 0;

    /**是否已设置家长密码*/
    var hasSetParentPwd = false

    /**是否开启青少年模式*/
    var parentMode = false

    /**最近一笔交易是否送礼 标识新手礼包*/
    var sendGold: Boolean = false;

    /**
     * Read only by isSuperAdmin, where 1 means super admin; 0 and any other value give false.
     */
    var platformRole: Int = 0

    val isSuperAdmin:Boolean get() = platformRole == 1

    /**
     * Reads from the userInfo argument, not from this object. It writes into the given map, or
     * into a new HashMap when map is null, and returns that same map, so entries under other keys
     * stay while these keys are replaced.
     */
    open fun toMap(map: MutableMap<String, Any?>?, userInfo: UserInfo): MutableMap<String, Any?> =
        with(map ?: HashMap()) {
            // A defUser of 2 gives true and 1 gives false; the raw number is also stored under
            // IS_DEF_USER.
            this[IS_OFFICIAL] = userInfo.defUser == USER_TYPE_OFFICIAL
            this[IS_NEW_USER] = userInfo.newUser
            this[IS_DEF_USER] = userInfo.defUser
            this[PLATFORMROLE] = userInfo.platformRole
            // Stores the list reference itself, which may be null.
            this[USER_TAG_LIST] = userInfo.userTagList
            this[GENDER] = userInfo.gender
            this
        }

    /**
     * Covers only part of the fields; a null string shows as 'null' inside the quotes, e.g.
     * nick='null'.
     */
    override fun toString(): String {
        return "UserInfo{" +
                "uid=" + uid +
                ", id=" + id +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", birth=" + birth +
                ", birthStr='" + birthStr + '\'' +
                ", signture='" + signture + '\'' +
                ", userVoice='" + userVoice + '\'' +
                ", voiceDura=" + voiceDura +
                ", followNum=" + followNum +
                ", fansNum=" + fansNum +
                ", fortune=" + fortune +
                ", defUser=" + defUser +
                ", region='" + region + '\'' +
                ", userDesc='" + userDesc + '\'' +
                ", Photo=" + privatePhoto +
                ", hasPrettyid=" + hasPrettyid +
                ", remainDay=" + remainDay +
                ", nobleUsers=" + nobleUsers +
                ", userLevelVo=" + userLevelVo +
                ", userHeadwear=" + userHeadwear +
                ", mCarInfo=" + mSeatInfo +
                ", onRoomUid=" + onRoomUid +
                '}'
    }

    /**
     * Returns an empty string for a null or empty nick. Otherwise one color span covers the whole
     * nick, and SPAN_INCLUSIVE_EXCLUSIVE extends it to text inserted at the start but not at the
     * end. It never returns null, despite the nullable return type.
     */
    fun getNick(color: Int): SpannableString? {
        if (TextUtils.isEmpty(nick)) {
            return SpannableString("")
        }
        val spannableString = SpannableString(nick)
        // Pretty-id users always get this fixed color, whatever color is passed in.
        if (hasPrettyid) {//拥有靓号
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#EB5335"))
            spannableString.setSpan(foregroundColorSpan, 0, nick!!.length, SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            val foregroundColorSpan = ForegroundColorSpan(color)
            spannableString.setSpan(foregroundColorSpan, 0, nick!!.length, SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannableString

    }

    /**
     * Key names used by toMap. They are declared var, so changing one at run time changes the key
     * toMap writes.
     */
    companion object {

        var IS_NEW_USER = "newUser"
        var IS_OFFICIAL = "official"
        var IS_DEF_USER = "defUser"
        /**
         * 用户标签
         */
        var USER_TAG_LIST = "userTagList"
        var HAS_PRETTY = "hasPrettyid"
        var GENDER = "gender"
        var PLATFORMROLE = "platformRole"


        /**
         * 官方用户
         */
        const val USER_TYPE_OFFICIAL = 2

        /**
         * 普通用户
         */
        const val USER_TYPE_COMMON = 1
    }

    /**
     * Runs in the primary constructor after the field initializers, so remainDay ends at -1, not
     * 0.
     */
    init {
        remainDay = -1
    }

    /**
     * Copies only the fields listed below. userLevelVo, mSeatInfo, platformRole, the other bind
     * flags and the remaining fields keep their constructor defaults.
     */
    constructor(userInfo: UserInfo) : this() {
        with(userInfo) {
            this@UserInfo.uid = uid
            this@UserInfo.id = id
            this@UserInfo.nick = nick
            this@UserInfo.avatar = avatar
            this@UserInfo.gender = gender
            this@UserInfo.birth = birth
            this@UserInfo.birthStr = birthStr
            this@UserInfo.signture = signture
            this@UserInfo.userVoice = userVoice
            this@UserInfo.voiceDura = voiceDura
            this@UserInfo.followNum = followNum
            this@UserInfo.fansNum = fansNum
            this@UserInfo.fortune = fortune
            this@UserInfo.defUser = defUser
            this@UserInfo.region = region
            this@UserInfo.userDesc = userDesc
            // Lists and nobleUsers are assigned by reference, so the copy shares them with the
            // source object.
            this@UserInfo.privatePhoto = privatePhoto
            this@UserInfo.nobleUsers = nobleUsers
            this@UserInfo.hasPrettyid = hasPrettyid
            this@UserInfo.remainDay = remainDay
            this@UserInfo.newUser = newUser
            this@UserInfo.phone = phone
            this@UserInfo.isBindPhone = isBindPhone
            this@UserInfo.userTagList = userTagList
            this@UserInfo.bindType = bindType
            this@UserInfo.onRoomUid = onRoomUid
        }
    }
}
