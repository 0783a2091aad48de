/*
 * Shows one-button prompt dialogs through DialogManager and forwards only the OK press to the
 * caller.
 */
package com.bratevo.pipixiong.room

import com.bratevo.utils.dialog.DialogManager

object ConfirmDialogs {

    @JvmStatic
    fun showErrorDialog(dialogManager: DialogManager, e: Throwable, callback: DialogManager.DialogCallback?) {
        // A Throwable with no message shows null as the dialog text.
        showConfirmDialog(dialogManager, e.message, callback)
    }

    @JvmStatic
    fun showConfirmDialog(
        dialogManager: DialogManager,
        message: CharSequence?,
        callback: DialogManager.DialogCallback?
    ) {
        // Cancel is swallowed here, so the caller's onCancel is never called from this dialog.
        dialogManager.showOkDialog("提示", message, "确定", false, object : DialogManager.DialogCallback {
            override fun onOk() {
                callback?.onOk()
            }

            override fun onCancel() {}
        })
    }

}
