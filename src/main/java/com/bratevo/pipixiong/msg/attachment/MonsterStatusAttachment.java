/*
 * Wraps a monster status snapshot in a message attachment whose header type is fixed at 17 and
 * whose sub-type the caller supplies. Outgoing data is built key by key from the DataBean getters.
 * Incoming data is mapped back onto a new DataBean by Gson. The keys written here must match
 * DataBean's field names for a round trip to restore every value.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.protocol.MonsterProtocol.DataBean;

public class MonsterStatusAttachment extends CustomAttachment {
    /**
     * Null until setDataBean or parseData assigns it; packData reads it without a null check, so
     * it must be set before packing.
     */
    private DataBean dataBean;

    public MonsterStatusAttachment(int second) {
        super(17, second);
    }

    public DataBean getDataBean() {
        return dataBean;
    }


    @Override
    protected com.alibaba.fastjson.JSONObject packData() {
        // Copies 23 getters into keys of the same name. A field added to DataBean is not sent
        // unless a matching put is added here, although Gson would read it back on parse.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("appearDuration", dataBean.getAppearDuration());
        jsonObject.put("appearRoomUid", dataBean.getAppearRoomUid());
        jsonObject.put("appearSvg", dataBean.getAppearSvg());
        jsonObject.put("appearTime", dataBean.getAppearTime());
        jsonObject.put("attackSvg", dataBean.getAttackSvg());
        jsonObject.put("beforeAppearSeconds", dataBean.getBeforeAppearSeconds());
        jsonObject.put("beforeDisappearSeconds", dataBean.getBeforeDisappearSeconds());
        jsonObject.put("defeatSvg", dataBean.getDefeatSvg());
        jsonObject.put("disappearTime", dataBean.getDisappearTime());
        jsonObject.put("escapeSvg", dataBean.getEscapeSvg());
        jsonObject.put("hallNotifyBg", dataBean.getHallNotifyBg());
        jsonObject.put("hallNotifyClockImg", dataBean.getHallNotifyClockImg());
        jsonObject.put("monsterId", dataBean.getMonsterId());
        jsonObject.put("monsterImg", dataBean.getMonsterImg());
        jsonObject.put("monsterName", dataBean.getMonsterName());
        jsonObject.put("monsterStatus", dataBean.getMonsterStatus());
        jsonObject.put("normalSvg", dataBean.getNormalSvg());
        jsonObject.put("notifyMessage", dataBean.getNotifyMessage());
        jsonObject.put("remainBlood", dataBean.getRemainBlood());
        jsonObject.put("roomNotifyBg", dataBean.getRoomNotifyBg());
        jsonObject.put("roomNotifyClockImg", dataBean.getRoomNotifyClockImg());
        jsonObject.put("serverTime", dataBean.getServerTime());
        jsonObject.put("totalBlood", dataBean.getTotalBlood());
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each call replaces dataBean with a fresh object. Keys missing from the data are simply
        // not set by Gson, and keys with no matching DataBean field are dropped.
        dataBean = new Gson().fromJson(data.toJSONString(), DataBean.class);
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public String toString() {
        return "MonsterStatusAttachment{" +
                "dataBean=" + dataBean +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
