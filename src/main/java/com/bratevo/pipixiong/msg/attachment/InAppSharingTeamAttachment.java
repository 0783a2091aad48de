/*
 * Carries a team share inside the in-app sharing message type. Both directions go through Gson on
 * InAppSharingTeamInfo, so the keys packData writes are Gson's field names and parseData reads the
 * same names back.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.bean.share.InAppSharingTeamInfo;

public class InAppSharingTeamAttachment extends CustomAttachment {
    private InAppSharingTeamInfo info;
    private String uid;

    public InAppSharingTeamAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP, CUSTOM_MSG_SHARE_TEAM);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(new Gson().toJson(this.info));
    }

    @Override
    protected void parseData(JSONObject data) {
        this.info = new Gson().fromJson(data.toJSONString(), InAppSharingTeamInfo.class);
    }
}
