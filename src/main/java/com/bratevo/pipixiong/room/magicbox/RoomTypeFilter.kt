package com.bratevo.pipixiong.room.magicbox

import com.bratevo.pipixiong.manager.RoomEvent

import io.reactivex.functions.Predicate

// Lets through only room events of type 2, which close the rank dialog
internal object RoomTypeFilter : Predicate<RoomEvent> {
    /**
     * Any other event type returns false and is dropped.
     */
    override fun test(roomEvent: RoomEvent): Boolean {
        return roomEvent.event == 2
    }
}
