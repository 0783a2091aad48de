/*
 * Single source that fails every subscriber with a 数据为空 error; GiftSender returns it when no gift
 * matches.
 */
package com.bratevo.pipixiong.model.seat

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal object EmptyErrorSource : SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
        emitter.onError(Throwable("数据为空"))
    }
}
