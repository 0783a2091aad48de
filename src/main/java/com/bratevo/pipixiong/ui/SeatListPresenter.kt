package com.bratevo.pipixiong.ui

import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.model.seat.SeatRepository
import com.bratevo.pipixiong.mvp.XPresent
import com.bratevo.pipixiong.rx.RxUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class SeatListPresenter : XPresent<SeatHouseView>() {
    /**
     * The whole chain is skipped when SeatRepository.get() returns null. Results reach the view
     * only while v() still returns one.
     */
    fun loadSeatList() {
        SeatRepository.get()
                ?.listMySeats()
                ?.compose(RxUtils.handleScheduler())
                ?.subscribe(object : SingleObserver<List<SeatInfo>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(seatInfos: List<SeatInfo>) {
                        v()?.showSeatList(seatInfos)
                    }

                    override fun onError(e: Throwable) {
                        // Only the message is kept, with a prefix. The original exception type and
                        // stack trace are dropped.
                        v()?.showError(Throwable("错误码：" + e.message))
                    }
                })
    }
}
