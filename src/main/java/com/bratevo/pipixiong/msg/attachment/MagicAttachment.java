/*
 * Carries a magic effect sent to one user, as a custom attachment of the send-magic header type.
 * packData writes the sender and target identity, the magic id, the count and the effect flag from
 * a MagicReceivedInfo. It adds animation details from MagicModelImpl's lookup, while parseData
 * rebuilds the info with fastjson. setMagicReceivedInfo or parseData must run before packData.
 */
package com.bratevo.pipixiong.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratevo.pipixiong.bean.magic.MagicInfo;
import com.bratevo.pipixiong.bean.magic.MagicReceivedInfo;
import com.bratevo.pipixiong.model.magic.MagicModelImpl;

public class MagicAttachment extends CustomAttachment {
    private String uid;
    private MagicReceivedInfo mMagicReceivedInfo;

    public MagicAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC, CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC);
    }

    @Override
    protected JSONObject packData() {
        // mMagicReceivedInfo must be non-null here, since every put dereferences it.
        JSONObject data = new JSONObject();
        data.put("uid", mMagicReceivedInfo.getUid());
        data.put("avatar", mMagicReceivedInfo.getAvatar());
        data.put("nick", mMagicReceivedInfo.getNick());
        data.put("targetUid", mMagicReceivedInfo.getTargetUid());
        data.put("targetAvatar", mMagicReceivedInfo.getTargetAvatar());
        data.put("targetNick", mMagicReceivedInfo.getTargetNick());
        data.put("giftMagicId", mMagicReceivedInfo.getMagicId());
        data.put("giftMagicNum", mMagicReceivedInfo.getNumber());
        // The flag comes from isNeedShowExplodeEffect but is written as playEffect, so restoring
        // it depends on how MagicReceivedInfo names that property for fastjson.
        data.put("playEffect", mMagicReceivedInfo.isNeedShowExplodeEffect());

        // The lookup happens at pack time, so the animation data reflects what MagicModelImpl
        // holds at that moment; a miss drops all three animation keys.
        MagicInfo magicInfo = MagicModelImpl.get().findMagic(mMagicReceivedInfo.getMagicId());
        if (magicInfo != null) {
            data.put("magicSvgUrl", magicInfo.getPathAnim());
            data.put("effectSvgUrl", magicInfo.getExplodeAnim());
            data.put("playPosition", magicInfo.getPosition());
        }
        // giftValueVos is omitted when null instead of being written as a null value.
        if (mMagicReceivedInfo.getGiftValueVos() != null) {
            data.put("giftValueVos", mMagicReceivedInfo.getGiftValueVos());
        }
        data.put("currentTime", mMagicReceivedInfo.getCurrentTime());

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new MagicReceivedInfo replaces any earlier one, and keys without a matching property,
        // such as the animation keys, are not kept on it unless that class declares them.
        mMagicReceivedInfo = JSON.parseObject(data.toJSONString(), MagicReceivedInfo.class);
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return mMagicReceivedInfo;
    }

    public void setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        mMagicReceivedInfo = magicReceivedInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
