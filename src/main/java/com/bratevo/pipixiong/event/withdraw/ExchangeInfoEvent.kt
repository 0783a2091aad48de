/*
 * Event carrying either an ExchangerInfo result or an error message, each through its own
 * BaseDataEvent constructor.
 */
package com.bratevo.pipixiong.event.withdraw

import com.bratevo.net.base.BaseDataEvent
import com.bratevo.pipixiong.bean.withdraw.ExchangerInfo

class ExchangeInfoEvent : BaseDataEvent<ExchangerInfo> {
    constructor(result: ExchangerInfo) : super(result)

    constructor(error: String) : super(error)
}
