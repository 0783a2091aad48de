/*
 * A title bar text action labelled with the text its caller passes in.
 */
package com.bratevo.pipixiong.room.activity

import android.view.View
import com.bratevo.pipixiong.widge.TitleBar

class SaveNoticeAction(text: String) : TitleBar.TextAction(text) {
    override fun performAction(view: View?) {
    }
}
