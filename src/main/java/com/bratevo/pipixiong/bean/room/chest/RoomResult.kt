package com.bratevo.pipixiong.bean.room.chest

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.RoomInfo

/**
 * 开房 / 取房间接口的返回：data 为房间信息
 */
class RoomResult : BaseResult<RoomInfo>()
