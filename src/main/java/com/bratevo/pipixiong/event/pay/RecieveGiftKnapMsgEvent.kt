/*
 * Bus event pairing a gift id with a nullable integer payload that is passed to BaseBusEvent.
 */
package com.bratevo.pipixiong.event.pay

import com.bratevo.net.base.BaseBusEvent

class RecieveGiftKnapMsgEvent : BaseBusEvent<Int> {

    constructor(giftId: Int, data: Int?) : super(data) {
        this.giftId = giftId
        this.data = data
    }

    var giftId: Int
    override var data: Int?
}
