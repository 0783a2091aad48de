/*
 * Bean for a magic sent to several users at once. It mirrors MagicReceivedInfo's dual fastjson and
 * Gson mapping to the same wire keys. The single target triple is replaced by a list of target
 * uids, with no target nick or avatar. The explosion flag has its own field name, which also
 * becomes its Gson alternate key.
 */
package com.bratevo.pipixiong.bean.magic;

import com.alibaba.fastjson.annotation.JSONField;
import com.bratevo.pipixiong.bean.gift.RoomGiftValue;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 收到的全麦魔法（房间消息 16/162）：一个发送者，多个目标 uid。字段名同 {@link MagicReceivedInfo}。
 */
public class MultiMagicReceivedInfo extends RoomGiftValue {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * Nothing initialises this list, so when the key is absent getTargetUids returns null rather
     * than an empty list.
     */
    private List<Long> targetUids;
    @JSONField(name = "giftMagicId")
    @SerializedName(value = "giftMagicId", alternate = {"magicId"})
    private int magicId;
    @JSONField(name = "giftMagicNum")
    @SerializedName(value = "giftMagicNum", alternate = {"number"})
    private int number;
    /**
     * The Gson alternate key here is needShowExplode, not MagicReceivedInfo's
     * needShowExplodeEffect, so a payload keyed with that class's field name does not set this
     * flag.
     */
    @JSONField(name = "playEffect")
    @SerializedName(value = "playEffect", alternate = {"needShowExplode"})
    private boolean needShowExplode;
    @JSONField(name = "magicSvgUrl")
    @SerializedName(value = "magicSvgUrl", alternate = {"pathAnim"})
    private String pathAnim;
    @JSONField(name = "effectSvgUrl")
    @SerializedName(value = "effectSvgUrl", alternate = {"explodeAnim"})
    private String explodeAnim;
    @JSONField(name = "playPosition")
    @SerializedName(value = "playPosition", alternate = {"position"})
    private int position;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    /**
     * Returns the held list itself, so changes made through the returned reference show up in this
     * object.
     */
    public List<Long> getTargetUids() { return targetUids; }
    public void setTargetUids(List<Long> targetUids) { this.targetUids = targetUids; }
    /**
     * As in MagicReceivedInfo, the accessor annotations repeat the field's fastjson names so both
     * access paths use the same wire key.
     */
    @JSONField(name = "giftMagicId")
    public int getMagicId() { return magicId; }
    @JSONField(name = "giftMagicId")
    public void setMagicId(int magicId) { this.magicId = magicId; }
    @JSONField(name = "giftMagicNum")
    public int getNumber() { return number; }
    @JSONField(name = "giftMagicNum")
    public void setNumber(int number) { this.number = number; }
    @JSONField(name = "playEffect")
    public boolean isNeedShowExplode() { return needShowExplode; }
    @JSONField(name = "playEffect")
    public void setNeedShowExplode(boolean needShowExplode) { this.needShowExplode = needShowExplode; }
    @JSONField(name = "magicSvgUrl")
    public String getPathAnim() { return pathAnim; }
    @JSONField(name = "magicSvgUrl")
    public void setPathAnim(String pathAnim) { this.pathAnim = pathAnim; }
    @JSONField(name = "effectSvgUrl")
    public String getExplodeAnim() { return explodeAnim; }
    @JSONField(name = "effectSvgUrl")
    public void setExplodeAnim(String explodeAnim) { this.explodeAnim = explodeAnim; }
    @JSONField(name = "playPosition")
    public int getPosition() { return position; }
    @JSONField(name = "playPosition")
    public void setPosition(int position) { this.position = position; }
}
