/*
 * Carries a room tip between a sender and a target user. packData puts the sender uid at the top
 * level and nick, target uid and target nick inside a nested "data" object, and parseData reverses
 * that layout. An empty targetNick is overwritten with a placeholder during packing.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class RoomTipAttachment extends CustomAttachment {

    private long uid, targetUid;
    private String nick;
    private String targetNick;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public RoomTipAttachment(int type, int first) {
        super(type, first);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("targetUid", targetUid);

        // The placeholder is stored in the field, not just in the JSON, so getTargetNick returns
        // it after packing.
        if (StringUtil.isEmpty(targetNick)) {
            targetNick = "某某";
        }
        data.put("targetNick", targetNick);

        JSONObject account = new JSONObject();
        account.put("uid", uid);
        account.put("data", data);
        return account;
    }

    @Override
    protected void parseData(JSONObject account) {
        // Needs uid and the data object to be present: the boxed uid is unboxed and data is
        // dereferenced directly. targetUid falls back to 0 when missing.
        uid = account.getLong("uid");
        JSONObject data = account.getJSONObject("data");
        nick = data.getString("nick");
        targetUid = data.getLongValue("targetUid");
        targetNick = data.getString("targetNick");
    }
}
