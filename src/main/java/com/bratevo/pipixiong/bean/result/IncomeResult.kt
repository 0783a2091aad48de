package com.bratevo.pipixiong.bean.result

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.bill.IncomeListInfo

/**

 * *  说明：收入列表结果集包装类
 */
class IncomeResult : BaseResult<IncomeListInfo>()
