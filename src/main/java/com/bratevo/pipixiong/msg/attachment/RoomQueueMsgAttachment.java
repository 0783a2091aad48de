/*
 * Carries a mic-queue room event as a custom attachment. packData writes the uid, mic position,
 * operator id and the two nicknames into one flat JSON object, and parseData reads back each key
 * that is present. The roomQueueInfo field is neither written nor read by either method.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bratevo.pipixiong.bean.RoomQueueInfo;

public class RoomQueueMsgAttachment extends CustomAttachment {


    public RoomQueueMsgAttachment(int type, int first) {
        super(type, first);
    }

    public RoomQueueInfo roomQueueInfo;
    /**
     * 上麦 uid
     */
    public String uid;

    /**
     * 上麦位置
     */
    public int micPosition;

    /**
     * 操作ID
     */
    public long handleUid;

    public String handleNick;

    /**
     * 被操作人
     */
    public String targetNick;


    @Override
    protected JSONObject packData() {

        JSONObject data = new JSONObject();
        // Null strings are left out of the JSON, but handleUid and micPosition are always written,
        // so a default of zero still goes out.
        if (uid != null) {
            data.put("uid", uid);
        }
        data.put("handleUid", handleUid);
        if (handleNick != null) {
            data.put("handleNick", handleNick);
        }
        if (targetNick != null) {
            data.put("targetNick", targetNick);
        }
        data.put("micPosition", micPosition);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The inherited parse runs first. Each field here is then overwritten only when its key
        // exists, so a missing key keeps the value the field already had.
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("uid")) {
                uid = data.getString("uid");
            }

            if (data.containsKey("micPosition")) {
                micPosition = data.getIntValue("micPosition");
            }

            if (data.containsKey("handleUid")) {
                handleUid = data.getLongValue("handleUid");
            }
            if (data.containsKey("handleNick")) {
                handleNick = data.getString("handleNick");
            }

            if (data.containsKey("targetNick")) {
                targetNick = data.getString("targetNick");
            }
        }
    }
}
