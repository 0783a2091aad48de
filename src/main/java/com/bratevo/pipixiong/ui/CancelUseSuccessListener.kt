/*
 * Dialog callback for the "cancel use succeeded" message: OK does nothing, and cancel passes this
 * object to DialogUtils.onCancel.
 */
package com.bratevo.pipixiong.ui

import com.bratevo.utils.dialog.DialogManager
import com.bratevo.utils.dialog.DialogUtils

object CancelUseSuccessListener : DialogManager.DialogCallback{
    override fun onOk() {
        // 无后续操作
    }

    override fun onCancel() {
        DialogUtils.onCancel(this)
    }

}
