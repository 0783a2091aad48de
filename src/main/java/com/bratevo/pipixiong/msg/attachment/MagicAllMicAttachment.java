/*
 * Carries a magic effect sent to several users at once, as a custom attachment of the send-magic
 * header type. packData writes the sender, the target uid list, the magic id, the count and the
 * effect flag from a MultiMagicReceivedInfo. It then adds animation details found by
 * MagicModelImpl.get().findMagic for that id. parseData rebuilds the info with fastjson. The info
 * must be set, by setMultiMagicReceivedInfo or parseData, before packData runs.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratevo.pipixiong.bean.magic.MagicInfo;
import com.bratevo.pipixiong.bean.magic.MultiMagicReceivedInfo;
import com.bratevo.pipixiong.model.magic.MagicModelImpl;

public class MagicAllMicAttachment extends CustomAttachment {
    private String uid;
    private MultiMagicReceivedInfo mMultiMagicReceivedInfo;

    public MagicAllMicAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC, CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", mMultiMagicReceivedInfo.getUid());
        data.put("avatar", mMultiMagicReceivedInfo.getAvatar());
        data.put("nick", mMultiMagicReceivedInfo.getNick());
        data.put("targetUids", mMultiMagicReceivedInfo.getTargetUids());
        // The keys giftMagicId and giftMagicNum differ from the getter names, so parseData fills
        // the id and count back only if MultiMagicReceivedInfo exposes those names to fastjson.
        data.put("giftMagicId", mMultiMagicReceivedInfo.getMagicId());
        data.put("giftMagicNum", mMultiMagicReceivedInfo.getNumber());
        data.put("playEffect", mMultiMagicReceivedInfo.isNeedShowExplode());

        // When no MagicInfo is found for the id, the three animation keys are omitted, so the
        // payload carries no magicSvgUrl, effectSvgUrl or playPosition.
        MagicInfo magicInfo = MagicModelImpl.get().findMagic(mMultiMagicReceivedInfo.getMagicId());
        if (magicInfo != null) {
            data.put("magicSvgUrl", magicInfo.getPathAnim());
            data.put("effectSvgUrl", magicInfo.getExplodeAnim());
            data.put("playPosition", magicInfo.getPosition());
        }
        if (mMultiMagicReceivedInfo.getGiftValueVos() != null) {
            data.put("giftValueVos", mMultiMagicReceivedInfo.getGiftValueVos());
        }
        data.put("currentTime", mMultiMagicReceivedInfo.getCurrentTime());

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson fills only the fields of MultiMagicReceivedInfo that match a key. The animation
        // keys written by packData are kept only if that class has matching properties.
        mMultiMagicReceivedInfo = JSON.parseObject(data.toJSONString(), MultiMagicReceivedInfo.class);
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return mMultiMagicReceivedInfo;
    }

    public void setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        mMultiMagicReceivedInfo = multiMagicReceivedInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
