package com.bratevo.pipixiong.bean

import java.io.Serializable

/**
 * 群组（应用内分享的对象之一）
 */
class TeamInfo : Serializable
