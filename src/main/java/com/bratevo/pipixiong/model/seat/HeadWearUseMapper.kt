/*
 * Maps a use-head-wear BaseResult to a fixed success message, or, for any failure code, to a plain
 * Throwable with the server message.
 */
package com.bratevo.pipixiong.model.seat

import com.bratevo.net.response.BaseResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object HeadWearUseMapper : Function<BaseResult<String>, SingleSource<String>> {
    override fun apply(t: BaseResult<String>): SingleSource<String> {
        return if (t.isSuccess) {
            Single.just("使用成功")
        } else {
            Single.error(Throwable(t.message))
        }
    }

}
