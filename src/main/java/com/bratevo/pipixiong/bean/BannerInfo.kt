/*
 * A banner that can travel in an Intent or Bundle as a Parcelable. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, and both must change together when a
 * field is added. CREATOR is what the platform calls to rebuild the banner.
 */
package com.bratevo.pipixiong.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 首页 / 活动的轮播图
 */
class BannerInfo() : Parcelable {
    var bannerId: Int = 0
    var bannerName: String? = null
    var bannerPic: String? = null
    /** 跳转类型 */
    var skipType: Int = 0
    /** 跳转地址：网页地址或房间 uid */
    var skipUri: String? = null

    /**
     * Reads must follow the write order, or values such as skipType's int would land in the wrong
     * field.
     */
    constructor(parcel: Parcel) : this() {
        bannerId = parcel.readInt()
        bannerName = parcel.readString()
        bannerPic = parcel.readString()
        skipType = parcel.readInt()
        skipUri = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(bannerId)
        dest.writeString(bannerName)
        dest.writeString(bannerPic)
        dest.writeInt(skipType)
        dest.writeString(skipUri)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerInfo> = object : Parcelable.Creator<BannerInfo> {
            override fun createFromParcel(parcel: Parcel): BannerInfo = BannerInfo(parcel)
            override fun newArray(size: Int): Array<BannerInfo?> = arrayOfNulls(size)
        }
    }
}
