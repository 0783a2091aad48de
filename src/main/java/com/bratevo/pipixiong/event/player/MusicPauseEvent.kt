package com.bratevo.pipixiong.event.player

/**
 * 音乐暂停播放
 */
class MusicPauseEvent
