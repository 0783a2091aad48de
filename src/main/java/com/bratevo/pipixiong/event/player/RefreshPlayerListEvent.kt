package com.bratevo.pipixiong.event.player

/**
 * 刷新播放器歌单
 */
class RefreshPlayerListEvent
