package com.bratevo.pipixiong.bean

/**
 * One tab of a tab bar: its id (a position, a list type or the server's tab id) and the title shown.
 */
class TabInfo(var tabId: Int, var name: String?)
