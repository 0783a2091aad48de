/*
 * Bus event whose payload is a nullable error string passed straight to BaseBusEvent.
 */
package com.bratevo.pipixiong.event.user

import com.bratevo.net.base.BaseBusEvent

class RequestUserInfoUpdateErrorEvent(error: String?) : BaseBusEvent<String>(error)
