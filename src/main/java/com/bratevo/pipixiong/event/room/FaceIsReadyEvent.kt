package com.bratevo.pipixiong.event.room

/**
 * 表情准备完成
 */
class FaceIsReadyEvent
