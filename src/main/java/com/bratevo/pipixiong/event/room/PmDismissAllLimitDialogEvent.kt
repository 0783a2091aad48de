package com.bratevo.pipixiong.event.room

/**
 * 房间权限处理弹框
 */
class PmDismissAllLimitDialogEvent
