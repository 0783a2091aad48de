package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratevo.pipixiong.bean.redpackge.RedPacketInfoV2;

/**
 * A red packet (header 11) as RedPacketInfoV2, shown in private chat by MsgViewHolderRedPacket.
 */
public class RedPacketAttachment extends CustomAttachment {
    private RedPacketInfoV2 redPacketInfo;

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        // With no info set, packData returns null instead of an empty object.
        return redPacketInfo == null ? null : (JSONObject) JSON.toJSON(redPacketInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The whole data object maps onto the bean, with keys bound to its properties by name.
        redPacketInfo = data.toJavaObject(RedPacketInfoV2.class);
    }

    public RedPacketInfoV2 getRedPacketInfo() {
        return redPacketInfo;
    }
}
