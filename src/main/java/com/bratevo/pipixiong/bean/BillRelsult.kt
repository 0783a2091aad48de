package com.bratevo.pipixiong.bean

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.bill.ExpendListInfo

/**
 * 账单/流水
 */

class BillRelsult : BaseResult<ExpendListInfo>()
