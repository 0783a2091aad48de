/*
 * Carries a box-prize event for a user in a room. packData nests prizeName inside an inner data
 * object, next to uid, prizeNum, platformValue and boxTypeStr at the top level. parseData reads
 * prizeName from the top level first and falls back to that inner object, so it accepts both its
 * own packed layout and a flat one. nick and roomUid are read but never packed, so a round trip
 * leaves nick null and roomUid 0.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bratevo.utils.cache.CacheLogger;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class RoomBoxPrizeAttachment extends CustomAttachment {

    private long uid;
    private String prizeName;
    private String nick;
    private long roomUid;
    private int  prizeNum;
    private int platformValue;
    private String boxTypeStr;


    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    public String getBoxTypeStr() {
        return boxTypeStr;
    }

    public String getNick() {
        return nick;
    }

    public int getPlatformValue() {
        return platformValue;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public long getRoomUid() {
        return roomUid;
    }


    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Fills in a placeholder name when prizeName is null or empty. The field itself is
        // changed, so getPrizeName returns the placeholder afterwards too.
        if (StringUtil.isEmpty(prizeName)) {
            prizeName = "未知";
        }
        data.put("prizeName", prizeName);

        // For uid 7, prizeName "X" and prizeNum 2, the result is {uid:7, data:{prizeName:"X"},
        // prizeNum:2, platformValue, boxTypeStr}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("data", data);
        jsonObject.put("prizeNum", prizeNum);
        jsonObject.put("platformValue", platformValue);
        jsonObject.put("boxTypeStr", boxTypeStr);

        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Logs the raw payload before any field is read, so the text is recorded even when a later
        // read throws.
        CacheLogger.log(RoomBoxPrizeAttachment.class.getSimpleName(), data.toString());
        // uid and prizeNum are read as boxed values into primitives, so these keys must
        // be present. roomUid and platformValue fall back to 0 when absent, and prizeName is
        // also looked up under a nested "data" object.
        uid = data.getLong("uid");
        prizeName = data.getString("prizeName");
        // The top-level prizeName wins. The nested one is used only when the top-level value is
        // missing or null, and prizeName stays null if the inner object is absent too.
        if (prizeName == null && data.getJSONObject("data") != null) {
            prizeName = data.getJSONObject("data").getString("prizeName");
        }
        nick = data.getString("nick");
        boxTypeStr = data.getString("boxTypeStr");
        roomUid = data.getLongValue("roomUid");
        prizeNum = data.getInteger("prizeNum");
        platformValue = data.getIntValue("platformValue");

    }

    public void setBoxTypeStr(String boxTypeStr) {
        this.boxTypeStr = boxTypeStr;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPlatformValue(int platformValue) {
        this.platformValue = platformValue;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "RoomBoxPrizeAttachment{" +
                "uid=" + uid +
                ", prizeName='" + prizeName + '\'' +
                ", nick='" + nick + '\'' +
                ", roomUid=" + roomUid +
                ", prizeNum=" + prizeNum +
                ", platformValue=" + platformValue +
                ", boxTypeStr='" + boxTypeStr + '\'' +
                ", first=" + first +
                ", second=" + second +
                ", data=" + data +
                ", mNobleInfo=" + mNobleInfo +
                '}';
    }
}
