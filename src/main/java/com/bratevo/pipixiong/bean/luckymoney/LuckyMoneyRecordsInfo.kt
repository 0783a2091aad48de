package com.bratevo.pipixiong.bean.luckymoney

/**
 * 红包记录返回信息
 */
class LuckyMoneyRecordsInfo {

    /**
     * 红包被领取的详细信息
     */
    var records: List<LuckyMoneyUserInfo>? = null
    /**
     * 红包信息
     */
    var redPacket: LuckyMoneyInfo? = null

}
