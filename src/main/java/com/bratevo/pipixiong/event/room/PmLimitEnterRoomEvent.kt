/*
 * Bus event whose only payload is a nullable string passed to BaseBusEvent.
 */
package com.bratevo.pipixiong.event.room

import com.bratevo.net.base.BaseBusEvent

class PmLimitEnterRoomEvent : BaseBusEvent<String> {
    constructor(data: String?) : super(data) {
        this.data = data
    }

    override var data: String?
}
