package com.bratevo.pipixiong.bean.room.chest

/**
 * RxBus event: open the user card of [acount]. [micPosition] is the seat the card is opened from
 * (-2 when opened from a chat message, not from a seat).
 */
class ShowUserInfoDialog(@JvmField var acount: String?, @JvmField var micPosition: Int)
