/*
 * Turns a background donation BaseResult into a Single. Success becomes a fixed message, code 2103
 * a BalanceNotEnoughExeption, code 6202 a DressOfflineException, and any other failure a plain
 * Throwable carrying the server message.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption
import com.bratevo.pipixiong.exception.DressOfflineException
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object BgDonateMapper : Function<BaseResult<String>, SingleSource<String>> {
    override fun apply(t: BaseResult<String>): SingleSource<String> {
        // Success is checked before any code, so a successful result ends here whatever its code
        // is.
        return if (t.isSuccess) {
           Single.just("赠送成功.")
        } else if (2103 == t.code) {
            Single.error(BalanceNotEnoughExeption(t.message))
        } else if (6202 == t.code) {
            Single.error(DressOfflineException(t.message))
        } else {
            Single.error(Throwable(t.message))
        }
    }

}
