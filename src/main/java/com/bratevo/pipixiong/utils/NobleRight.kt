/*
 * Serializable bean describing one noble level's privileges. Each privilege is a Byte flag, the
 * open and renew amounts are Ints, and every Byte flag has an isX getter that treats a value of 1
 * or more as on.
 */
package com.bratevo.pipixiong.utils

import java.io.Serializable

/**
 * 贵族权益
 *
 */
class NobleRight : Serializable {
    var id = 0//贵族等级
    var name: String? = null // 贵族名字
    /**
     * Byte is signed, so a stored value of 0 or below, including a wrapped value above 127, reads
     * as off in the matching getter.
     */
    var goodNum: Byte = 0//专属靓号
    var openEffect: Byte = 0//进场特效
    var chatBubble: Byte = 0//聊天气泡
    var nobleGift: Byte = 0//贵族礼物
    var userPage: Byte = 0//个人页背景
    var userMedal: Byte = 0//个人页勋章
    var roomMedal: Byte = 0//房间贵族勋章
    var screenMedal: Byte = 0//全域贵族勋章
    /**
     * These four Int amounts have no getter; read the fields directly.
     */
    var openReturn: Int = 0//开通赠送
    var openGold: Int = 0//开通所需
    var renewReturn: Int = 0//续费赠送
    var renewGold: Int = 0//续费所需
    var roomBackground: Byte = 0//修改房间背景
    var micHalo: Byte = 0//上麦头像光圈
    var micDecorate: Byte = 0//上麦装饰
    var enterHide: Byte = 0//进场隐身
    var spacialFace: Byte = 0//专属表情
    var prevent: Byte = 0//免踢
    var rankHide: Byte = 0//排行榜隐身
    var openNotice: Byte = 0//开通跑马灯
    var enterNotice: Byte = 0//进场跑马灯
    var specialService: Byte = 0//贵族尊享权益
    var recomRoom: Byte = 0//推荐房间
    /**
     * The getters have no backing field and are recomputed from the current byte on every call.
     */
    val isChatBubble: Boolean
        get() = chatBubble >= 1
    val isEnterHide: Boolean
        get() = enterHide >= 1
    val isEnterNotice: Boolean
        get() = enterNotice >= 1
    val isGoodNum: Boolean
        get() = goodNum >= 1
    val isMicDecorate: Boolean
        get() = micDecorate >= 1
    val isMicHalo: Boolean
        get() = micHalo >= 1
    val isNobleGift: Boolean
        get() = nobleGift >= 1
    val isOpenEffect: Boolean
        get() = openEffect >= 1
    val isOpenNotice: Boolean
        get() = openNotice >= 1
    val isPrevent: Boolean
        get() = prevent >= 1
    val isRankHide: Boolean
        get() = rankHide >= 1
    val isRecomRoom: Boolean
        get() = recomRoom >= 1
    val isRoomBackground: Boolean
        get() = roomBackground >= 1
    val isRoomMedal: Boolean
        get() = roomMedal >= 1
    val isScreenMedal: Boolean
        get() = screenMedal >= 1
    val isSpacialFace: Boolean
        get() = spacialFace >= 1
    val isSpecialService: Boolean
        get() = specialService >= 1
    val isUserMedal: Boolean
        get() = userMedal >= 1
    val isUserPage: Boolean
        get() = userPage >= 1
}
