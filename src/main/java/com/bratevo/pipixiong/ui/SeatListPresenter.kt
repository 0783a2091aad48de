/*
 * Loads seats for a SeatHouseView: loadSeatList takes them from SeatRepository's listMySeats,
 * applies the shared schedulers from RxSchedulers, and passes either the list to showSeatList or
 * an error to showError.
 */
package com.bratevo.pipixiong.ui

import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.model.seat.SeatRepository
import com.bratevo.pipixiong.mvp.XPresent
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class SeatListPresenter : XPresent<SeatHouseView>() {
    /**
     * The whole chain is skipped when SeatRepository.getOrCreate() returns null. Results reach the view
     * only while view still returns one.
     */
    fun loadSeatList() {
        SeatRepository.getOrCreate()
                ?.listMySeats()
                ?.compose(RxSchedulers.composeSingle())
                ?.subscribe(object : SingleObserver<List<SeatInfo>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(seatInfos: List<SeatInfo>) {
                        view?.showSeatList(seatInfos)
                    }

                    override fun onError(e: Throwable) {
                        // The original exception is replaced by a new Throwable whose message is
                        // the prefix followed by e.message, which reads "null" when the error has
                        // no message.
                        view?.showError(Throwable("错误码：" + e.message))
                    }
                })
    }
}
