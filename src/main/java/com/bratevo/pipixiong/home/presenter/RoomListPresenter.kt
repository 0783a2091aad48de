/*
 * Fetches one page of rooms for a home tab and hands it to HomeRoomView.
 */
package com.bratevo.pipixiong.home.presenter

import com.bratevo.pipixiong.bean.HomeRoomInfo
import com.bratevo.pipixiong.home.HomeRoomView
import com.bratevo.pipixiong.home.remote.HomeApiImpl
import com.bratevo.pipixiong.mvp.XPresent
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * 房间列表：按 tab 拉取 getTabRoomList 数据
 */
class RoomListPresenter : XPresent<HomeRoomView>() {

    /**
     * tabId, pageNo and pageSize go unchanged into getRoomsByTab. A null API chain means no
     * request is made and no callback runs.
     */
    fun loadRooms(tabId: Int, pageNo: Int, pageSize: Int) {
        HomeApiImpl.create().getRoomsByTab(tabId, pageNo, pageSize)
            ?.compose(RxSchedulers.defaultSchedulers())
            ?.subscribe(object : SingleObserver<List<HomeRoomInfo>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: List<HomeRoomInfo>) {
                    view.showRooms(t)
                }

                override fun onError(e: Throwable) {
                    // Only a null message falls back to e.toString(); an empty message is shown as
                    // the empty string.
                    view.showError(e.message ?: e.toString())
                }
            })
    }
}
