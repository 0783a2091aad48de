package com.bratevo.pipixiong.bean.action

import java.io.Serializable

/**
 * 抽奖活动（随活动事件传递，内容由服务器给出）
 */
class LotteryInfo : Serializable
