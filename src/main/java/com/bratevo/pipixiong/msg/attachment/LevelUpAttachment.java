/*
 * Carries a level-up notice as two strings, levelSeq and levelName, in a custom attachment whose
 * type codes the caller passes in.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class LevelUpAttachment extends CustomAttachment {

    public String levelSeq;
    public String levelName;

    public LevelUpAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("levelSeq", levelSeq);
        data.put("levelName", levelName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The base class parses first, and keys missing from data leave the fields null.
        super.parseData(data);
        levelSeq = data.getString("levelSeq");
        levelName = data.getString("levelName");
    }

}
