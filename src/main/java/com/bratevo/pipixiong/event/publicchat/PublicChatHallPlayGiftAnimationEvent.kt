/*
 * Event carrying nullable gift receive info, stored by setGiftReceiveInfo, which returns the same
 * instance so calls can chain.
 */
package com.bratevo.pipixiong.event.publicchat

import com.bratevo.pipixiong.bean.gift.GiftReceiveInfo

class PublicChatHallPlayGiftAnimationEvent {
    var mGiftReceiveInfo: GiftReceiveInfo? = null

    fun setGiftReceiveInfo(giftReceiveInfo: GiftReceiveInfo?) : PublicChatHallPlayGiftAnimationEvent {
        mGiftReceiveInfo = giftReceiveInfo
        return this
    }
}
