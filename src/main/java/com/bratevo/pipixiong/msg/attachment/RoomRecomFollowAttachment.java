/*
 * Carries a follow-recommendation room message in a two-level shape. The sender uid sits at the
 * top level, and nick, title, target uid, target nick and the follow-owner flag sit in a nested
 * "data" object. packData builds this shape and parseData reads it back. Packing also changes the
 * object, because an empty targetNick is replaced in the field itself before it is written.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class RoomRecomFollowAttachment extends CustomAttachment {

    private long uid, targetUid;
    private String nick, title;
    private String targetNick;
    private boolean isFollowRoomOwner;

    /**
     * Returns the title string, which may be null, not a boolean.
     */
    public String isTitle() {
        return title;
    }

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

    public RoomRecomFollowAttachment(int type, int first) {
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

    public boolean isFollowRoomOwner() {
        return isFollowRoomOwner;
    }

    public void setFollowRoomOwner(boolean followRoomOwner) {
        isFollowRoomOwner = followRoomOwner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("title", title);
        data.put("targetUid", targetUid);

        // When StringUtil.isEmpty judges the target nickname empty, a fixed placeholder is stored
        // back into the field. Later calls to getTargetNick then return the placeholder.
        if (StringUtil.isEmpty(targetNick)) {
            targetNick = "某某";
        }
        data.put("targetNick", targetNick);
        data.put("isFollowRoomOwner", isFollowRoomOwner);

        JSONObject account = new JSONObject();
        account.put("uid", uid);
        account.put("data", data);
        return account;
    }

    @Override
    protected void parseData(JSONObject account) {
        // Needs both the uid key and the data object to be present. The boxed Long from getLong is
        // unboxed into a long field, and data is used without a null check.
        uid = account.getLong("uid");
        JSONObject data = account.getJSONObject("data");
        nick = data.getString("nick");
        title = data.getString("title");
        // getLongValue and getBooleanValue fall back to 0 and false when a key is missing, unlike
        // the uid read above.
        targetUid = data.getLongValue("targetUid");
        targetNick = data.getString("targetNick");
        isFollowRoomOwner = data.getBooleanValue("isFollowRoomOwner");
    }
}
