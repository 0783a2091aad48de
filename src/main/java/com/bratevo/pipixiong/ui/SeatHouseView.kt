/*
 * View contract for SeatListPresenter results: deliver either a loaded seat list or a load
 * failure.
 */
package com.bratevo.pipixiong.ui

import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.mvp.PresenterHolder

interface SeatHouseView : PresenterHolder<SeatListPresenter> {
    fun showSeatList(dataList: List<SeatInfo>?)
    fun showError(throwable: Throwable?)

}
