/*
 * A RoomInfo subtype that adds user fields and an optional banner list, so one adapter list can
 * hold both banner rows and normal rows. getItemType picks the row kind from the banner list, and
 * the two getNick overloads give a nickname that is never null, either plain or colored. Parceling
 * writes the RoomInfo part first and then six fields in a fixed order, which the Parcel
 * constructor reads back in the same order.
 */
package com.bratevo.pipixiong.bean

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.bratevo.utils.CollectionUtils
import java.util.ArrayList

class HomeSearchInfo : RoomInfo, Parcelable, MultiItemEntity {

    companion object {

        const val BANNER = 1

        const val NORMAL = 2

        @JvmField
        val CREATOR: Parcelable.Creator<HomeSearchInfo> = object : Parcelable.Creator<HomeSearchInfo> {
            override fun createFromParcel(source: Parcel): HomeSearchInfo {
                return HomeSearchInfo(source)
            }

            override fun newArray(size: Int): Array<HomeSearchInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    private var nick: String? = null // 昵称

    private var gender: Int = 0 // 性别


    private var userDesc: String? = null // 用户描述


    private var birth: Long = 0 // 生日


    var nobleUsers: NobleInfo? = null


    var newUser: Boolean = false // 判断是新用户

    var defUser: Int = 0

    var badge: String? = null

    var hasPrettyid: Boolean = false// 是否使用了靓号

    private var userTagList: List<String>? = null// 用户标签列表

    private var bannerInfos: ArrayList<BannerInfo>? = null

    var userLevelVo: UserLevelVo? = null

    constructor()

    override fun getItemType(): Int {

        // Any non-empty banner list makes this item a BANNER row; a null or empty list makes it a
        // NORMAL row.
        return if (CollectionUtils.isEmpty(bannerInfos)) {
            NORMAL
        } else {
            BANNER
        }
    }

    fun getNick(): String {
        // TextUtils.isEmpty is true for null as well as for "", so callers get "" instead of null.
        return (if (TextUtils.isEmpty(nick)) "" else nick)!!
    }

    fun getNick(rgb: Int): SpannableString {

        if (TextUtils.isEmpty(nick)) {
            return SpannableString("")
        } else {
            val span = SpannableString(nick)
            // A pretty-id user always gets the fixed color and the rgb argument is ignored;
            // everyone else gets rgb.
            if (hasPrettyid) {
                val colorSpan = ForegroundColorSpan(Color.parseColor("#EB5335"))
                // The span covers the whole nickname, for example indices 0 to 5 for a
                // five-character nick.
                span.setSpan(colorSpan, 0, nick!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                val colorSpan = ForegroundColorSpan(rgb)
                span.setSpan(colorSpan, 0, nick!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return span
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // RoomInfo's fields must be written before these so the Parcel constructor's super(in)
        // reads them first.
        super.writeToParcel(dest, flags)
        dest.writeInt(this.gender)
        dest.writeString(this.nick)
        dest.writeInt(this.defUser)
        dest.writeString(this.badge)
        dest.writeByte(if (this.hasPrettyid) 1 else 0)
        dest.writeTypedList(bannerInfos)
    }

    /**
     * The read order (gender, nick, defUser, badge, hasPrettyid, bannerInfos) must match
     * writeToParcel exactly, or every later value is read from the wrong slot.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
        this.gender = `in`.readInt()
        this.nick = `in`.readString()
        this.defUser = `in`.readInt()
        this.badge = `in`.readString()
        this.hasPrettyid = `in`.readByte().toInt() != 0
        this.bannerInfos = `in`.createTypedArrayList(BannerInfo.CREATOR)
    }

}
