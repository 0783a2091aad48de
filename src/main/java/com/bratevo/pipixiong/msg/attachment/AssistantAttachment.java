/*
 * Holds a common assistant message (header CUSTOM_MSG_ASSISTANT_MSG, sub-type
 * CUSTOM_MSG_ASSISTANT_COMMON_MSG) in public fields. packData writes four keys, and parseData
 * copies back whichever of those keys are present.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 小助手系列消息
 */

public class AssistantAttachment extends CustomAttachment {


    public String msg;
    public int routerType;
    /**
     * mSecond is neither packed nor parsed, so it stays 0 unless code sets it directly.
     */
    public int mSecond;
    public String routerValue;
    public String title;


    public AssistantAttachment() {
        super(CUSTOM_MSG_ASSISTANT_MSG, CUSTOM_MSG_ASSISTANT_COMMON_MSG);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("routerType", routerType);
        object.put("msg", msg);
        object.put("routerValue", routerValue);
        object.put("title", title);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The base parseData has an empty body, so this call has no effect here.
        super.parseData(data);
        // A missing key leaves its field unchanged rather than clearing it, so a reused instance
        // keeps earlier values for keys absent from the new data.
        if (data != null) {
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("routerType")) {
                routerType = data.getInteger("routerType");
            }
            if (data.containsKey("routerValue")) {
                routerValue = data.getString("routerValue");
            }
            if (data.containsKey("title")) {
                title = data.getString("title");
            }
        }
    }
}
