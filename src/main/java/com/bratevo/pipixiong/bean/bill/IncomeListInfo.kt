/*
 * Serializable income page: a page count and lists of income records grouped under string keys.
 */
package com.bratevo.pipixiong.bean.bill

import java.io.Serializable

class IncomeListInfo : Serializable {

    var pageCount: Int = 0
    var billList: List<Map<String, List<IncomeInfo>>> = ArrayList()
}
