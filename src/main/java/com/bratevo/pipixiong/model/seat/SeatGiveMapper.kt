/*
 * Maps a seat-gift BaseResult to a fixed success message, a BalanceNotEnoughExeption for code
 * 2103, or a plain Throwable with the server message. There is no 6202 branch, unlike the dress
 * mappers, so that code ends as a plain Throwable.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.SendInfo
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object SeatGiveMapper : Function<BaseResult<SendInfo>, SingleSource<String>> {
    override fun apply(t: BaseResult<SendInfo>): SingleSource<String> {
        return if (t.isSuccess()) {
            Single.just("赠送成功")
        } else {
            //2103 余额不足需要充值
            if (t.code == 2103) {
              Single.error(BalanceNotEnoughExeption(t.message))
            } else {
                Single.error(Throwable(t.message))
            }
        }
    }
}
