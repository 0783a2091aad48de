/*
 * Carries a family share inside the in-app sharing message type, with the share fields taken from
 * an InAppSharingFamilyInfo. packData writes the nested info through JSON.toJSON plus five plain
 * keys. parseData rebuilds the info from the whole payload with Gson, so these keys must match
 * that class's serialized names to survive a round trip.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.bean.share.InAppSharingFamilyInfo;

public class InAppSharingFamilyAttachment extends CustomAttachment {
    private InAppSharingFamilyInfo info;
    private String uid;

    public InAppSharingFamilyAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP, CUSTOM_MSG_SHARE_FAMILY);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("info", JSON.toJSON(this.info.getInfo()));
        data.put("title", this.info.getTitle());
        data.put("avatar", this.info.getAvatar());
        data.put("actionName", this.info.getActionName());
        data.put("routerValue", this.info.getRouterValue());
        data.put("routerType", this.info.getRouterType());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.info = new Gson().fromJson(data.toJSONString(), InAppSharingFamilyInfo.class);
    }
}
