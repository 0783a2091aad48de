package com.bratevo.pipixiong.event.pay

/**
 * 通知更新钱包数据
 */
class UpdateWalletInfoEvent
