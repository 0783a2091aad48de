/*
 * Event carrying either a WithdrawInfo result or an error message, each through its own
 * BaseDataEvent constructor.
 */
package com.bratevo.pipixiong.event.withdraw

import com.bratevo.net.base.BaseDataEvent
import com.bratevo.pipixiong.bean.withdraw.WithdrawInfo

class WithdrawInfoEvent : BaseDataEvent<WithdrawInfo> {
    constructor(result: WithdrawInfo) : super(result)

    constructor(error: String) : super(error)
}
