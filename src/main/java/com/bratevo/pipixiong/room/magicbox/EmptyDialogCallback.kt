/*
 * Dialog callback whose OK and cancel handlers both do nothing, used where a dialog needs no
 * follow-up action.
 */
package com.bratevo.pipixiong.room.magicbox

import com.bratevo.utils.dialog.DialogManager

class EmptyDialogCallback internal constructor() : DialogManager.DialogCallback {

    override fun onCancel() {
    }

    override fun onOk() {
    }
}
