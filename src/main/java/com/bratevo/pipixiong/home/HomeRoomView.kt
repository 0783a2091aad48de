/*
 * Contract for a view that holds a RoomListPresenter and displays either a room list or an error
 * message.
 */
package com.bratevo.pipixiong.home

import com.bratevo.pipixiong.bean.HomeRoomInfo
import com.bratevo.pipixiong.home.presenter.RoomListPresenter
import com.bratevo.pipixiong.mvp.PresenterHolder

interface HomeRoomView: PresenterHolder<RoomListPresenter> {

    fun showRooms(it: List<HomeRoomInfo>)

    fun showError(errorMsg: String)

}
