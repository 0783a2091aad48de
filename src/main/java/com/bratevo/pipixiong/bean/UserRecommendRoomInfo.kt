/*
 * Plain holder for the uid of a recommended user's live room, defaulting to 0.
 */
package com.bratevo.pipixiong.bean

/**
 * Description : 推荐用户直播间信息
 */

class UserRecommendRoomInfo {

    var recommendRoomUid: Long = 0
}
