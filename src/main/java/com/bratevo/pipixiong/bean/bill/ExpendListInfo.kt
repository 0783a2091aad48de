package com.bratevo.pipixiong.bean.bill

import java.io.Serializable

class ExpendListInfo : Serializable {

    var pageCount: Int = 0
    /**
     * Each entry maps a date to that day's records.
     */
    var billList: List<Map<String, List<ExpendInfo>>> = ArrayList()
}
