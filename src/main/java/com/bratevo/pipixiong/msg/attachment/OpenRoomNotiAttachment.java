/*
 * Reads a room-opening notice carrying a user's uid, nick and avatar. packData sends an empty
 * object, so only parsing or the setters fill the fields.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class OpenRoomNotiAttachment extends CustomAttachment {

    private String avatar;
    private String nick;
    private long uid;

    /**
     * Package-private, so only code in this package can create instances.
     */
    OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected com.alibaba.fastjson.JSONObject packData() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // uid comes from the top level. nick and avatar are read there first and then replaced by
        // the values in the nested userVo object. userVo is required: a missing key gives null,
        // and the following getString call throws.
        uid = data.getLong("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        com.alibaba.fastjson.JSONObject jsonObject = data.getJSONObject("userVo");
        nick = jsonObject.getString("nick");
        avatar = jsonObject.getString("avatar");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
