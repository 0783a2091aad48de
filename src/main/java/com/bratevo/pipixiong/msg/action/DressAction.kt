/*
 * Chat panel action whose tap opens MallActivity for the session's account, converted to a numeric
 * uid by AccountUtils.
 */
package com.bratevo.pipixiong.msg.action

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.ui.activity.MallActivity
import com.bratevo.utils.AccountUtils
import com.netease.nim.uikit.business.session.actions.BaseAction

class DressAction : BaseAction(R.drawable.icon_chat_dress, R.string.action_dress) {
    override fun onClick() {
        MallActivity.startWithUid(activity, AccountUtils.toUid(account))
    }
}
