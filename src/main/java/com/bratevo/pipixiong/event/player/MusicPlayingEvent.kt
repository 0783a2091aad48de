package com.bratevo.pipixiong.event.player

/**
 * 音乐播放中
 */
class MusicPlayingEvent
