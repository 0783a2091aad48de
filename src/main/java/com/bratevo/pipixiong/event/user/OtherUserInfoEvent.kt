/*
 * Bus event whose payload is a nullable UserInfo, overriding the data property of BaseBusEvent.
 */
package com.bratevo.pipixiong.event.user

import com.bratevo.net.base.BaseBusEvent
import com.bratevo.pipixiong.bean.UserInfo

class OtherUserInfoEvent : BaseBusEvent<UserInfo> {
    constructor(data: UserInfo?) : super(data) {
        this.data = data
    }

    override var data: UserInfo?
}
