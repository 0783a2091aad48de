package com.bratevo.pipixiong.bean.withdraw

/**
 * 刷新绑定银行卡的状态
 */
class RefreshInfo
