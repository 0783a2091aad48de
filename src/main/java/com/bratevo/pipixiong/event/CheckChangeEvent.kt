package com.bratevo.pipixiong.event

/**
 * 衣装头饰多选的情况下（自己的确认穿戴按钮加上心形打勾按钮）,选中的变化事件
 */
class CheckChangeEvent
