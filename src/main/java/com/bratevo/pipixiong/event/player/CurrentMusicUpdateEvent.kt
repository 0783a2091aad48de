package com.bratevo.pipixiong.event.player

/**
 * 当前正在播放的音乐更新
 */
class CurrentMusicUpdateEvent
