/*
 * Carries a box-crit event: the time point, the user's uid and nick, the prize name and count, and
 * a box type string. packData and parseData use the same six keys, so a packed object parses back
 * to the same values.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class RoomBoxCritAttachment extends CustomAttachment {

    /**
     * Numeric fields are boxed, so parseData stores null for absent keys instead of failing. For
     * example, {"uid":5} leaves every field null except uid, which becomes 5L.
     */
    private String timePoint;
    private String boxTypeStr;
    private Long uid;
    private String nick;
    private String prizeName;
    private Integer prizeNum;

    public RoomBoxCritAttachment(int first, int second) {
        super(first, second);
    }

    public String getBoxTypeStr() {
        return boxTypeStr;
    }

    public String getNick() {
        return nick;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public Integer getPrizeNum() {
        return prizeNum;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public Long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put("timePoint", timePoint);
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("prizeName", prizeName);
        data.put("prizeNum", prizeNum);
        data.put("boxTypeStr", boxTypeStr);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        timePoint = data.getString("timePoint");
        uid = data.getLong("uid");
        nick = data.getString("nick");
        prizeName = data.getString("prizeName");
        prizeNum = data.getInteger("prizeNum");
        boxTypeStr = data.getString("boxTypeStr");

    }

    public void setBoxTypeStr(String boxTypeStr) {
        this.boxTypeStr = boxTypeStr;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(Integer prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // boxTypeStr is not included in this text form.
        return "RoomBoxCritAttachment{" +
                "timePoint=" + timePoint + "\'" +
                ", uid=" + uid + "\'" +
                ", nick=" + nick + "\'" +
                ", prizeName=" + prizeName + "\'" +
                ", prizeNum=" + prizeNum ;
    }
}
