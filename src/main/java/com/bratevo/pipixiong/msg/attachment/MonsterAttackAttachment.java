/*
 * Carries a monster-attack notice as a custom message attachment, with the header type and subtype
 * passed up to CustomAttachment. On sending, packData flattens the MonsterAttackInfo given through
 * setMonsterAttackInfo into fifteen top-level keys. On receiving, parseData replaces the held info
 * with a new object built from the payload. The separate uid field is never packed and is reached
 * only through its accessors.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.bean.MonsterAttackInfo;

/**
 * Monster-attack message of type 17, subtype 174. packData writes each field by hand, while
 * parseData reads the whole object back with Gson.
 */
public class MonsterAttackAttachment extends CustomAttachment {
    private String uid;
    private MonsterAttackInfo monsterAttackReceiveInfo;

    public MonsterAttackAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING, CUSTOM_NOTI_SUB_GAME_ATTACK);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        // monsterAttackReceiveInfo must be set before packing. Every key must match a name
        // MonsterAttackInfo maps, or that value is lost when read back.
        data.put("uid", monsterAttackReceiveInfo.getUid());
        data.put("avatar", monsterAttackReceiveInfo.getAvatar());
        data.put("nick", monsterAttackReceiveInfo.getNick());
        data.put("monsterId", monsterAttackReceiveInfo.getMonsterId());
        data.put("monsterName", monsterAttackReceiveInfo.getMonsterName());
        data.put("monsterRemainBlood", monsterAttackReceiveInfo.getMonsterRemainBlood());
        data.put("monsterTotalBlood", monsterAttackReceiveInfo.getMonsterTotalBlood());
        data.put("monsterStatus", monsterAttackReceiveInfo.getMonsterStatus());
        data.put("beforeDisappearSeconds", monsterAttackReceiveInfo.getBeforeDisappearSeconds());
        data.put("magicId", monsterAttackReceiveInfo.getMagicId());
        data.put("magicIcon", monsterAttackReceiveInfo.getMagicIcon());
        data.put("impactValue", monsterAttackReceiveInfo.getImpactValue());
        data.put("remainMills", monsterAttackReceiveInfo.getRemainMills());
        data.put("playEffect", monsterAttackReceiveInfo.getPlayEffect());
        data.put("sequence", monsterAttackReceiveInfo.getSequence());

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The fastjson object is turned into a JSON string for Gson to read. Keys missing from the
        // payload leave Gson's defaults (null or zero) in the new object, and keys the class does
        // not map are ignored.
        monsterAttackReceiveInfo = new Gson().fromJson(data.toJSONString(), MonsterAttackInfo.class);
    }

    public MonsterAttackInfo getMonsterAttackReceiveInfo() {
        return monsterAttackReceiveInfo;
    }

    /**
     * The setter is named after MonsterAttackInfo rather than the field, so its name differs from
     * the getter's.
     */
    public void setMonsterAttackInfo(MonsterAttackInfo monsterAttackReceiveInfo) {
        this.monsterAttackReceiveInfo = monsterAttackReceiveInfo;
    }

    public String getUid() {
        return uid;
    }

    /**
     * This uid is not packed. The "uid" key written by packData comes from the info object
     * instead.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
