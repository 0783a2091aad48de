package com.bratevo.pipixiong.bean.room;

/**
 * 当前用户自己在房间半小时榜上的一行
 */
public class RoomRankHalfHourMeInfo extends RoomRankHalfHourRankInfo {
}
