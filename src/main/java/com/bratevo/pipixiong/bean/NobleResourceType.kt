/*
 * Shared map key names used by NobleInfo.toMap and the map constructor. It also holds int codes
 * from -1 (INVALID) to 5 (NINE_PATCH), and each code has a distinct value.
 */
package com.bratevo.pipixiong.bean

interface NobleResourceType {

    companion object {
        const val KEY_LEVEL = "level"
        const val KEY_BADGE = "badge"
        const val KEY_BUBBLE = "bubble"
        const val KEY_HEAD_WEAR = "headwear"
        const val KEY_OPEN_EFFECT = "open_effect"
        const val KEY_BANNER = "banner"
        const val KEY_ZONE_BG = "zonebg"
        const val KEY_CARD_BG = "cardbg"
        const val KEY_RECOMMEND = "recommend"
        const val KEY_ENTER_HIDE = "enterHide"
        const val KEY_HALO = "halo"

        const val INVALID = -1
        const val IDS = 1
        const val URLS = 2
        const val COLORS = 3
        const val SVGAS = 4
        const val NINE_PATCH = 5
    }
}
