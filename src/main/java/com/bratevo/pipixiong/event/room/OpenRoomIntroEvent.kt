/*
 * Stateless marker event with no fields, so only its type carries meaning.
 */
package com.bratevo.pipixiong.event.room

class OpenRoomIntroEvent
