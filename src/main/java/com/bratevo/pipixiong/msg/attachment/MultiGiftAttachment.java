/*
 * Packs and unpacks a gift-sending event, with one sender and a list of receivers, held in a
 * MultiGiftReceiveInfo. packData flattens the info into a fastjson object. parseData builds a new
 * info from such an object field by field, using Gson for the nested gift and the gift value list.
 * The two are not mirrors: packData also writes a targetUids array that parseData never reads, and
 * neither of them touches the separate uid string field.
 */
package com.bratevo.pipixiong.msg.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.IndexGiftValue;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 礼物打赏 </p>
 */
public class MultiGiftAttachment extends CustomAttachment {

    /**
     * Assigned by setMultiGiftAttachment or parseData; packData reads it without a null check, so
     * it must be set before packing.
     */
    private MultiGiftReceiveInfo multiGiftReceiveInfo;

    private String uid;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", multiGiftReceiveInfo.getUid());
        jsonObject.put("giftId", multiGiftReceiveInfo.getGiftId());
        jsonObject.put("avatar", multiGiftReceiveInfo.getAvatar());
        jsonObject.put("nick", multiGiftReceiveInfo.getNick());
        jsonObject.put("giftNum", multiGiftReceiveInfo.getGiftNum());
        jsonObject.put("gift", multiGiftReceiveInfo.getGift());
        jsonObject.put("isBatch", multiGiftReceiveInfo.isBatch());
        // Built in step, in list order. For receivers with uids 10 and 20, targetUsers gets two
        // avatar/nick/uid objects and targetUids becomes [10, 20]. getTargetUsers() must not
        // return null here.
        JSONArray teams = new JSONArray();
        JSONArray target_uids = new JSONArray();
        for (int i = 0; i < multiGiftReceiveInfo.getTargetUsers().size(); i++) {
            MultiGiftReceiveInfo.TargetUsers  object =  multiGiftReceiveInfo.getTargetUsers().get(i);
            JSONObject json = new JSONObject();
            json.put("avatar", object.getAvatar());
            json.put("nick", object.getNick());
            json.put("uid", object.getUid());
            teams.add(json);
            target_uids.add(object.getUid());
        }

        jsonObject.put("targetUsers", teams);
        jsonObject.put("targetUids", target_uids);
        // giftValueVos is written only when non-null, so a reader must treat the key as optional.
        if(null != multiGiftReceiveInfo.getGiftValueVos() ){
            jsonObject.put("giftValueVos", multiGiftReceiveInfo.getGiftValueVos());
        }
        jsonObject.put("currentTime", multiGiftReceiveInfo.getCurrentTime());
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        multiGiftReceiveInfo = new MultiGiftReceiveInfo();
        // uid and giftId are passed through as boxed values from fastjson, while giftNum uses
        // getIntValue and falls back to 0 when absent.
        multiGiftReceiveInfo.setUid(data.getLong("uid"));
        multiGiftReceiveInfo.setGiftId(data.getInteger("giftId"));
        multiGiftReceiveInfo.setAvatar(data.getString("avatar"));
        multiGiftReceiveInfo.setNick(data.getString("nick"));
        multiGiftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));
        // Guarded so that a payload without isBatch leaves the new info's default batch flag
        // untouched.
        if (data.containsKey("isBatch")) {
            multiGiftReceiveInfo.setBatch(data.getBoolean("isBatch"));
        }

        // targetUsers is required. If the key is missing, getJSONArray returns null and the size()
        // call in the loop throws.
        JSONArray teams = data.getJSONArray("targetUsers");
        List<MultiGiftReceiveInfo.TargetUsers> list_team = new ArrayList<>();
        for (int i = 0; i < teams.size(); i++) {
            JSONObject object = teams.getJSONObject(i);
            MultiGiftReceiveInfo.TargetUsers users = new MultiGiftReceiveInfo.TargetUsers();
            users.setAvatar(object.getString("avatar"));
            users.setNick(object.getString("nick"));
            users.setUid(object.getLong("uid"));
            list_team.add(users);
        }
        multiGiftReceiveInfo.setTargetUsers(list_team);

        data.getJSONObject("gift").toJSONString();
        // The gift object is also required, since toJSONString is called on it directly. Gson maps
        // it onto GiftInfo's fields by name.
        GiftInfo giftInfo = new Gson().fromJson(data.getJSONObject("gift").toJSONString(), GiftInfo.class);

        multiGiftReceiveInfo.setGift(giftInfo);
        if (data.containsKey("giftValueVos")) {
            com.alibaba.fastjson.JSONArray jsonArray = data.getJSONArray("giftValueVos");
            String giftValueVosJsonStr = null;
            // An empty array still serializes to "[]", so a present but empty key yields an empty
            // list. Only an explicit null value leaves giftValueVos unset.
            if (jsonArray != null) {
                giftValueVosJsonStr = jsonArray.toJSONString();
            }
            if (!TextUtils.isEmpty(giftValueVosJsonStr)) {
                List<IndexGiftValue> targetList = new Gson().fromJson(giftValueVosJsonStr, new TypeToken<List<IndexGiftValue>>() {
                }.getType());
                multiGiftReceiveInfo.setGiftValueVos(targetList);
            }
        }

        multiGiftReceiveInfo.setCurrentTime(data.getLong("currentTime"));
    }

    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
