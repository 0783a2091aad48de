/*
 * Screen for editing the room notice, with a titled bar that carries a save text action.
 */
package com.bratevo.pipixiong.room.activity

import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.widge.TitleBar

class RoomEditNoticationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_editnotication)
        initTitleBar("房间公告设置")
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // Tapping the button calls SaveNoticeAction.performAction with the tapped view.
        titleBar.addAction(SaveNoticeAction("保存"))
    }
}
