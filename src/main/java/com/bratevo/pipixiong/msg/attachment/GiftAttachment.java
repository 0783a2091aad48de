/*
 * Converts a gift-sending event, held as a GiftReceiveInfo, to and from the JSON payload of a
 * custom message attachment. packData flattens the sender, the gift, the value list, the targets
 * and the time into a fastjson object. parseData builds a fresh GiftReceiveInfo from such an
 * object, using Gson for the target list, the gift object and the value list. giftReceiveInfo must
 * be set, by setGiftReceiveInfo or parseData, before packData runs. The separate uid field is only
 * read and written through its own accessors.
 */
package com.bratevo.pipixiong.msg.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.GiftReceiveInfo;
import com.bratevo.pipixiong.bean.gift.IndexGiftValue;
import com.bratevo.utils.CollectionUtils;

import java.lang.reflect.Type;
import java.util.List;

public class GiftAttachment extends CustomAttachment {
    private String uid;
    private GiftReceiveInfo giftReceiveInfo;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }


    @Override
    protected JSONObject packData() {
        // giftReceiveInfo must be non-null here, since every put below dereferences it.
        JSONObject data = new JSONObject();
        data.put("uid", giftReceiveInfo.getUid());
        data.put("giftId", giftReceiveInfo.getGiftId());
        data.put("avatar", giftReceiveInfo.getAvatar());
        data.put("nick", giftReceiveInfo.getNick());
        data.put("giftNum", giftReceiveInfo.getGiftNum());
        data.put("gift", giftReceiveInfo.getGift());
        // giftValueVos is left out entirely when null rather than written as a null value.
        if (giftReceiveInfo.getGiftValueVos() != null) {
            data.put("giftValueVos", giftReceiveInfo.getGiftValueVos());
        }
        // The first target is also written as flat targetUid, targetNick and targetAvatar keys,
        // but parseData below restores targets only from the targetUsers array. With three
        // targets, the flat keys hold the first one and targetUsers holds all three in order.
        if (!CollectionUtils.isEmpty(giftReceiveInfo.getTargetUsers())) {
            data.put("targetUid", giftReceiveInfo.getTargetUsers().get(0).getUid());
            data.put("targetNick", giftReceiveInfo.getTargetUsers().get(0).getNick());
            data.put("targetAvatar", giftReceiveInfo.getTargetUsers().get(0).getAvatar());
            JSONArray giftUids = new JSONArray();
            for (int index = 0; index < giftReceiveInfo.getTargetUsers().size(); index++) {
                JSONObject giftUid = new JSONObject();
                giftUid.put("uid", giftReceiveInfo.getTargetUsers().get(index).getUid());
                giftUid.put("avatar", giftReceiveInfo.getTargetUsers().get(index).getAvatar());
                giftUid.put("nick", giftReceiveInfo.getTargetUsers().get(index).getNick());
                giftUids.add(giftUid);
            }
            data.put("targetUsers", giftUids);
        }
        data.put("currentTime", giftReceiveInfo.getCurrentTime());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new object is made on each call, so nothing from an earlier value survives a reparse.
        giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setUid(data.getLong("uid"));
        // getInteger yields null for a missing key, while getIntValue below yields 0, so a missing
        // giftNum becomes 0.
        giftReceiveInfo.setGiftId(data.getInteger("giftId"));
        giftReceiveInfo.setAvatar(data.getString("avatar"));
        giftReceiveInfo.setNick(data.getString("nick"));
        giftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));
        if (data.containsKey("targetUsers")) {
            // The array is turned back into a JSON string so Gson can deserialize it into typed
            // TargetUsers entries; a present but null array leaves the targets unset.
            JSONArray re = data.getJSONArray("targetUsers");
            String stringValueQi = null;
            if (re != null) {
                stringValueQi = re.toJSONString();
            }
            if (!TextUtils.isEmpty(stringValueQi)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<GiftReceiveInfo.TargetUsers>>() {
                }.getType();
                List<GiftReceiveInfo.TargetUsers> infos = gson.fromJson(stringValueQi, type);
                giftReceiveInfo.setTargetUsers(infos);
            }
        }
        // "giftInfo" is accepted as a fallback key for the gift payload
        JSONObject giftJson = null;
        // When both keys are present, "gift" wins and "giftInfo" is ignored.
        if (data.containsKey("gift")) {
            giftJson = data.getJSONObject("gift");
        } else if (data.containsKey("giftInfo")) {
            giftJson = data.getJSONObject("giftInfo");
        }
        if (giftJson != null) {
            Gson gson = new Gson();
            GiftInfo gift = gson.fromJson(giftJson.toJSONString(), GiftInfo.class);
            giftReceiveInfo.setGift(gift);
        }

        if (data.containsKey("giftValueVos")) {
            JSONArray re = data.getJSONArray("giftValueVos");
            String stringValueQi = null;
            if (re != null) {
                stringValueQi = re.toJSONString();
            }
            if (!TextUtils.isEmpty(stringValueQi)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<IndexGiftValue>>() {
                }.getType();
                List<IndexGiftValue> infos = gson.fromJson(stringValueQi, type);
                giftReceiveInfo.setGiftValueVos(infos);
            }
        }
        giftReceiveInfo.setCurrentTime(data.getLong("currentTime"));
    }


    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
