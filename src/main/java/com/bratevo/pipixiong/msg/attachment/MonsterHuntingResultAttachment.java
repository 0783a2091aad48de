/*
 * Carries a monster-hunting game result as a message attachment with a fixed header type and
 * sub-type. packData turns the result bean into a fastjson object by serializing it to text and
 * parsing that text back. parseData rebuilds the bean with Gson, so field names must read the same
 * to both libraries.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.bean.result.MonsterHuntingResult;

public class MonsterHuntingResultAttachment extends CustomAttachment {

    private MonsterHuntingResult result;

    public MonsterHuntingResultAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING, CUSTOM_NOTI_SUB_GAME_RESULT);
    }

    public MonsterHuntingResult getResult() {
        return result;
    }

    @Override
    protected com.alibaba.fastjson.JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(result));
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson fills MonsterHuntingResult fields by name from the re-serialized text, and it
        // ignores keys with no matching field.
        result = new Gson().fromJson(data.toJSONString(), MonsterHuntingResult.class);
    }

    public void setResult(MonsterHuntingResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MonsterHuntingResultAttachment{" +
                "result=" + result +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
