/*
 * Data event built either from an insertion-ordered map of Long keys to UserInfo or from an error
 * message string.
 */
package com.bratevo.pipixiong.event.user

import com.bratevo.net.base.BaseDataEvent
import com.bratevo.pipixiong.bean.UserInfo

class RequestUserInfoMapEvent : BaseDataEvent<LinkedHashMap<Long, UserInfo>> {

    constructor(data: LinkedHashMap<Long, UserInfo>?) : super(data)
    constructor(errorMsg: String?) : super(errorMsg)
}
