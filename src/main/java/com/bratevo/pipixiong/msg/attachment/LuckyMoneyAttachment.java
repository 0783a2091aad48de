/*
 * Carries a sent lucky-money packet in a custom attachment of the lucky-money header type.
 * packData copies LuckyMoneyInfo fields into fixed keys, boxing the numbers, and parseData
 * rebuilds the info from the whole payload with Gson.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bratevo.pipixiong.bean.luckymoney.LuckyMoneyInfo;

public class LuckyMoneyAttachment extends CustomAttachment {
    private LuckyMoneyInfo luckyMoneyInfo;
    private String uid;

    public LuckyMoneyAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY, CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY);
    }

    @Override
    protected JSONObject packData() {
        // luckyMoneyInfo has no setter in this class and is assigned only by parseData, so
        // packData needs parseData to have run first.
        JSONObject data = new JSONObject();
        data.put("nick", this.luckyMoneyInfo.getNick());
        data.put("avatar", this.luckyMoneyInfo.getAvatar());
        data.put("claimStatus", Integer.valueOf(this.luckyMoneyInfo.getClaimStatus()));
        data.put("id", Integer.valueOf(this.luckyMoneyInfo.getId()));
        data.put("senderUid", Integer.valueOf(this.luckyMoneyInfo.getSenderUid()));
        data.put("familyId", Integer.valueOf(this.luckyMoneyInfo.getFamilyId()));
        data.put("amount", Double.valueOf(this.luckyMoneyInfo.getAmount()));
        data.put("num", Integer.valueOf(this.luckyMoneyInfo.getNum()));
        data.put("coinName", this.luckyMoneyInfo.getCoinName());
        data.put("message", this.luckyMoneyInfo.getMessage());
        // The getter is getTId but the key is teamId, so Gson restores this value only if
        // LuckyMoneyInfo's serialized name for that field is teamId.
        data.put("teamId", Integer.valueOf(this.luckyMoneyInfo.getTId()));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.luckyMoneyInfo = new Gson().fromJson(data.toJSONString(), LuckyMoneyInfo.class);
    }
}
