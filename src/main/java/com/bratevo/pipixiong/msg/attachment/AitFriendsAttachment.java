/*
 * Carries an AitFriendsInfo bean in a chat-hall custom message whose sub-type is
 * CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT. packData turns the bean into the JSONObject that goes under
 * "data", and parseData rebuilds the bean from the data object handed over by the parser.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.msg.attachment.bean.AitFriendsInfo;

public class AitFriendsAttachment extends CustomAttachment {
    private AitFriendsInfo aitFriendsInfo;

    public AitFriendsAttachment() {
        super(CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL, CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT);
    }

    public AitFriendsInfo getAitFriendsInfo() {
        return aitFriendsInfo;
    }

    @Override
    protected JSONObject packData() {
        // Round-trips through a fastjson string so the bean's properties become a JSONObject that
        // the base toJson can embed.
        return JSON.parseObject(JSON.toJSONString(aitFriendsInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // Reading uses Gson while writing uses fastjson, so both libraries must map AitFriendsInfo
        // to the same key names for a round trip to hold.
        aitFriendsInfo = gson.fromJson(data.toJSONString(), AitFriendsInfo.class);
    }

    public void setAitFriendsInfo(AitFriendsInfo aitFriendsInfo) {
        this.aitFriendsInfo = aitFriendsInfo;
    }
}
