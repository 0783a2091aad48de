package com.bratevo.pipixiong.room.magicbox

import com.bratevo.pipixiong.manager.RoomEvent
import io.reactivex.functions.Predicate

/**
 * Passes only room events of type 2.
 */
internal object RoomEventFilter : Predicate<RoomEvent> {

    /**
     * Used by the mall dialog to decide which room events close it.
     * Returns true only when the event code is 2.
     */
    override fun test(roomEvent: RoomEvent): Boolean {
        return roomEvent.event == 2
    }
}
