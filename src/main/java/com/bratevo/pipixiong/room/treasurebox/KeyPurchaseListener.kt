package com.bratevo.pipixiong.room.treasurebox

import com.bratevo.pipixiong.bean.chest.DiamondBuyKeyResultInfo
import com.bratevo.pipixiong.bean.room.chest.KeyInfo

/**
 * Desc: 钥匙购买监听
 */
interface KeyPurchaseListener {
    /**
     * 普通钥匙购买成功回调
     */
    fun onKeyBought(keyInfo: KeyInfo)

    /**
     * 钻石钥匙购买成功回调
     */
    fun onDiamondKeyBought(diamondBuyKeyResultInfo: DiamondBuyKeyResultInfo)
}
