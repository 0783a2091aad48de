/*
 * Serializable row of the half-hour ranking: position, identity, gender code, score, gap to the
 * row above and two image URLs. RoomRankHalfHourMeInfo reuses it unchanged for the viewer's own
 * entry, so any field added here also appears there.
 */
package com.bratevo.pipixiong.bean.room;

import java.io.Serializable;

/**
 * 房间半小时榜的一行
 */
public class RoomRankHalfHourRankInfo implements Serializable {
    /** 名次 */
    private int seqNo;
    private long uid;
    private String nick;
    private String avatar;
    private long bearId;
    /** 1 男 2 女 */
    private int gender;
    /** 榜单值 */
    private long totalNum;
    /** 与上一名的差值 */
    private long diffValue;
    private String charmUrl;
    private String experUrl;

    public int getSeqNo() { return seqNo; }
    public void setSeqNo(int seqNo) { this.seqNo = seqNo; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public long getBearId() { return bearId; }
    public void setBearId(long bearId) { this.bearId = bearId; }
    /**
     * The default 0 lies outside the documented 1 and 2 codes, so a row built without data has
     * neither gender.
     */
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    /**
     * Both score and gap are long, so large totals do not overflow int. A row without data reads 0
     * for both, which looks the same as a real zero.
     */
    public long getTotalNum() { return totalNum; }
    public void setTotalNum(long totalNum) { this.totalNum = totalNum; }
    public long getDiffValue() { return diffValue; }
    public void setDiffValue(long diffValue) { this.diffValue = diffValue; }
    public String getCharmUrl() { return charmUrl; }
    public void setCharmUrl(String charmUrl) { this.charmUrl = charmUrl; }
    public String getExperUrl() { return experUrl; }
    public void setExperUrl(String experUrl) { this.experUrl = experUrl; }
}
