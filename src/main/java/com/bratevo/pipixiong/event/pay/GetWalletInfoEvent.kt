package com.bratevo.pipixiong.event.pay

/**
 * 通知刷新钱包数据
 */
class GetWalletInfoEvent
