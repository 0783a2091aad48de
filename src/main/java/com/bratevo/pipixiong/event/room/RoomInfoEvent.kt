/*
 * Event pairing a page type, which defaults to zero, with optional room info.
 */
package com.bratevo.pipixiong.event.room

import com.bratevo.pipixiong.bean.RoomInfo

class RoomInfoEvent(var pageType: Int = 0, var roomInfo: RoomInfo? = null)
