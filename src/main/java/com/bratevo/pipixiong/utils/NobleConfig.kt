/*
 * Gson-mapped noble configuration: each field is bound to the JSON key in its @SerializedName. The
 * level is a string and every other entry is a nullable list of strings, and Serializable lets it
 * be put in a Bundle.
 */
package com.bratevo.pipixiong.utils

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description:贵族资料详情
 *
 */
class NobleConfig : Serializable {

    @SerializedName("level")
    var level: String? = null //贵族ID

    @SerializedName("badge")
    var badge: List<String>? = null //贵族角标

    /**
     * The key and the property name differ here (headwear / headWear, likewise zonebg,
     * open_effect, cardbg), so the annotation is what binds them.
     */
    @SerializedName("headwear")
    var headWear: List<String>? = null //头像框

    @SerializedName("halo")
    var halo: List<String>? = null //头像光圈

    @SerializedName("bubble")
    var bubble: List<String>? = null //聊天气泡

    @SerializedName("recommend")
    var recommend: List<String>? = null //尊贵推荐

    @SerializedName("banner")
    var banner: List<String>? = null //房间横幅

    @SerializedName("zonebg")
    var zoneBg: List<String>? = null //房间麦位背景

    @SerializedName("open_effect")
    var openEffect: List<String>? = null //专属进场

    @SerializedName("cardbg")
    var cardBg: List<String>? = null //上麦名片背景
}
