/*
 * Serializable container pairing the ranked rows with the viewer's own row. Both fields default to
 * null, and the getters return the stored objects themselves.
 */
package com.bratevo.pipixiong.bean.room;

import java.io.Serializable;
import java.util.List;

/**
 * 房间半小时榜：榜单和我的名次
 */
public class RoomRankHalfHourDataInfo implements Serializable {
    private List<RoomRankHalfHourRankInfo> rankVoList;
    private RoomRankHalfHourMeInfo me;

    public List<RoomRankHalfHourRankInfo> getRankVoList() { return rankVoList; }
    public void setRankVoList(List<RoomRankHalfHourRankInfo> rankVoList) { this.rankVoList = rankVoList; }
    public RoomRankHalfHourMeInfo getMe() { return me; }
    public void setMe(RoomRankHalfHourMeInfo me) { this.me = me; }
}
