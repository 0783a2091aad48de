/*
 * Bean for one received magic aimed at a single user, readable by both fastjson and Gson. Both
 * libraries point at the same wire keys: fastjson through JSONField on each field and on its
 * getter and setter, Gson through SerializedName, whose alternates are the Java field names. A
 * payload written with either naming therefore fills the same fields. Sender and target are kept
 * as two separate uid, nick and avatar triples. Unannotated fields use their own names in both
 * libraries.
 */
package com.bratevo.pipixiong.bean.magic;

import com.alibaba.fastjson.annotation.JSONField;
import com.bratevo.pipixiong.bean.gift.RoomGiftValue;
import com.google.gson.annotations.SerializedName;

/**
 * 收到的单人魔法（房间消息 16/161）。消息里 id、数量、是否播爆炸效果、动画地址和位置用
 * giftMagicId / giftMagicNum / playEffect / magicSvgUrl / effectSvgUrl / playPosition 这些名字。
 */
public class MagicReceivedInfo extends RoomGiftValue {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    /**
     * The giftMagicId name appears on the field, on the getter and on the setter, plus the Gson
     * annotation. A rename has to touch all four places, or the two libraries and the two fastjson
     * access paths stop agreeing on the key.
     */
    @JSONField(name = "giftMagicId")
    @SerializedName(value = "giftMagicId", alternate = {"magicId"})
    private int magicId;
    @JSONField(name = "giftMagicNum")
    @SerializedName(value = "giftMagicNum", alternate = {"number"})
    private int number;
    /**
     * A primitive boolean, so when playEffect is missing the value stays false.
     */
    @JSONField(name = "playEffect")
    @SerializedName(value = "playEffect", alternate = {"needShowExplodeEffect"})
    private boolean needShowExplodeEffect;
    @JSONField(name = "magicSvgUrl")
    @SerializedName(value = "magicSvgUrl", alternate = {"pathAnim"})
    private String pathAnim;
    @JSONField(name = "effectSvgUrl")
    @SerializedName(value = "effectSvgUrl", alternate = {"explodeAnim"})
    private String explodeAnim;
    /**
     * A primitive int, so a missing playPosition reads as 0. MagicInfo documents 1 as the special
     * position.
     */
    @JSONField(name = "playPosition")
    @SerializedName(value = "playPosition", alternate = {"position"})
    private int position;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public long getTargetUid() { return targetUid; }
    public void setTargetUid(long targetUid) { this.targetUid = targetUid; }
    public String getTargetNick() { return targetNick; }
    public void setTargetNick(String targetNick) { this.targetNick = targetNick; }
    public String getTargetAvatar() { return targetAvatar; }
    public void setTargetAvatar(String targetAvatar) { this.targetAvatar = targetAvatar; }
    /**
     * These accessor annotations repeat the field names so fastjson uses the wire key whether it
     * works through the field or through the bean property. Gson ignores them, because it works on
     * fields only.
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
    public boolean isNeedShowExplodeEffect() { return needShowExplodeEffect; }
    @JSONField(name = "playEffect")
    public void setNeedShowExplodeEffect(boolean needShowExplodeEffect) { this.needShowExplodeEffect = needShowExplodeEffect; }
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
