/*
 * Carries a vehicle notice with nick, uid and effect. The parser builds it for header
 * CUSTOM_MESS_HEAD_CAR with whatever sub-type arrived, for example 159.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class CarAttachment extends CustomAttachment {
    public String msg;
    public String nick;
    public long uid;
    public int mSecond;
    public String effect;

    public CarAttachment(int first, int second) {
        super(first, second);
        // mSecond copies the sub-type into a public field; setSecond later changes only the base
        // field, so the two can differ.
        mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        // msg is read in parseData but never packed, so it is absent from this attachment's toJson
        // output.
        JSONObject object = new JSONObject();
        object.put("effect", effect);
        object.put("nick", nick);
        object.put("uid", uid);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                nick = data.getString("nick");
            }
            if (data.containsKey("uid")) {
                uid = data.getLong("uid");
            }
            if (data.containsKey("effect")) {
                effect = data.getString("effect");
            }

        }
    }
}
