/*
 * Carries an AitMeInfo bean in a chat-hall custom message with sub-type
 * CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME. It works like AitFriendsAttachment: the bean is written
 * with fastjson in packData and read back with Gson in parseData.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.msg.attachment.bean.AitMeInfo;

public class AitMeAttachment extends CustomAttachment {
    private AitMeInfo aitMeInfo;

    public AitMeAttachment() {
        super(CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL, CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME);
    }

    public AitMeInfo getAitMeInfo() {
        return aitMeInfo;
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(aitMeInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // Gson reads what fastjson wrote, so AitMeInfo's field names must serialize to the same
        // keys under both libraries.
        aitMeInfo = gson.fromJson(data.toJSONString(), AitMeInfo.class);
    }

    public void setAitMeInfo(AitMeInfo aitMeInfo) {
        this.aitMeInfo = aitMeInfo;
    }
}
