package com.bratevo.pipixiong.room.magicbox

import com.bratevo.pipixiong.manager.RoomEvent

import io.reactivex.b0.i

internal object RoomEventFilter : i<RoomEvent> {
    /**
     * Returns true only when the event code is 2.
     */
    override fun test(roomEvent: RoomEvent): Boolean {
        return roomEvent.event == 2
    }
}
