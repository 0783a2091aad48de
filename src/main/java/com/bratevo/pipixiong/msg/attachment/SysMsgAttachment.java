/*
 * Wraps a BearSysMsgInfo as a system-message attachment, always passing 23 as the first
 * constructor argument. The bean goes to and from JSON by way of a Gson string, so the bean's
 * whole field set becomes the attachment payload.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.bean.system.BearSysMsgInfo;

public class SysMsgAttachment extends CustomAttachment {

    private BearSysMsgInfo bearSysMsgInfo;

    public SysMsgAttachment(int second) {
        super(23, second);
    }


    public BearSysMsgInfo getBearSysMsgInfo() {
        return bearSysMsgInfo;
    }

    public void setBearSysMsgInfo(BearSysMsgInfo bearSysMsgInfo) {
        this.bearSysMsgInfo = bearSysMsgInfo;
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();

        // Gson turns the bean into text, and fastjson then parses that text into the JSONObject
        // the base class expects.
        String s = gson.toJson(bearSysMsgInfo);

        JSONObject sysMsg = JSON.parseObject(s);

        return sysMsg;
    }

    @Override
    protected void parseData(JSONObject data) {

        Gson gson = new Gson();

        // This is the reverse path: the fastjson object is rendered to text and Gson maps it onto
        // a new BearSysMsgInfo. Any bean set earlier is replaced.
        bearSysMsgInfo = gson.fromJson(data.toJSONString(), BearSysMsgInfo.class);


    }
}
