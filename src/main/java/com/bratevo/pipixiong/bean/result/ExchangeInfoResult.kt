package com.bratevo.pipixiong.bean.result

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.withdraw.ExchangerInfo

/**

 *  提现账户结果集包装类
 */
class ExchangeInfoResult : BaseResult<ExchangerInfo>()
