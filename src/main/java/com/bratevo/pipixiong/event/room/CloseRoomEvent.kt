package com.bratevo.pipixiong.event.room

/**
 * 退出当前房间
 */
class CloseRoomEvent
