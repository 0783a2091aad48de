package com.bratevo.pipixiong.event.player

/**
 * 音乐播放停止
 */
class MusicStopEvent
