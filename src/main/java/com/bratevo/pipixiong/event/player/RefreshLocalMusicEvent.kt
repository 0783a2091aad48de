package com.bratevo.pipixiong.event.player

/**
 * 刷新列表
 */
class RefreshLocalMusicEvent
