/*
 * Carries a lucky-money receipt notice under the lucky-money header type, with the same fields as
 * a sent packet plus receiveUid and receiveNick. packData copies a LuckyMoneyInfo into fixed keys,
 * and parseData rebuilds it from the whole payload with Gson. Unlike the send attachment, the info
 * can also be set directly through setLuckyMoneyInfo before packing.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.bean.luckymoney.LuckyMoneyInfo;

public class LuckyMoneyTipsAttachment extends CustomAttachment {
    private LuckyMoneyInfo luckyMoneyInfo;
    private String uid;

    public LuckyMoneyTipsAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY, CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY);
    }

    public LuckyMoneyInfo getLuckyMoneyInfo() {
        return this.luckyMoneyInfo;
    }

    public void setLuckyMoneyInfo(LuckyMoneyInfo luckyMoneyInfo) {
        this.luckyMoneyInfo = luckyMoneyInfo;
    }

    @Override
    protected JSONObject packData() {
        // luckyMoneyInfo must be non-null at this point, set either by setLuckyMoneyInfo or by
        // parseData.
        JSONObject data = new JSONObject();
        data.put("nick", this.luckyMoneyInfo.getNick());
        data.put("avatar", this.luckyMoneyInfo.getAvatar());
        data.put("claimStatus", Integer.valueOf(this.luckyMoneyInfo.getClaimStatus()));
        data.put("id", Integer.valueOf(this.luckyMoneyInfo.getId()));
        data.put("senderUid", Integer.valueOf(this.luckyMoneyInfo.getSenderUid()));
        // receiveUid and receiveNick are put exactly as the getters return them, without the
        // boxing used for the numeric fields around them.
        data.put("receiveUid", this.luckyMoneyInfo.getReceiveUid());
        data.put("receiveNick", this.luckyMoneyInfo.getReceiveNick());
        data.put("familyId", Integer.valueOf(this.luckyMoneyInfo.getFamilyId()));
        data.put("amount", Double.valueOf(this.luckyMoneyInfo.getAmount()));
        data.put("num", Integer.valueOf(this.luckyMoneyInfo.getNum()));
        data.put("coinName", this.luckyMoneyInfo.getCoinName());
        data.put("message", this.luckyMoneyInfo.getMessage());
        data.put("teamId", Integer.valueOf(this.luckyMoneyInfo.getTId()));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson maps keys onto LuckyMoneyInfo fields by serialized name, ignoring unknown keys and
        // leaving unmatched fields at their defaults.
        this.luckyMoneyInfo = new Gson().fromJson(data.toJSONString(), LuckyMoneyInfo.class);
    }
}
