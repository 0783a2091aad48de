/*
 * Plain Serializable bean that Gson fills from JSON, while callers can also use the setters. Its
 * identity rests on magicId alone through equals and hashCode, so hash sets and maps treat entries
 * with equal ids as one, whatever their names, prices or animations say. Three fields accept two
 * JSON keys each through SerializedName alternates, so payloads using either naming fill the same
 * field.
 */
package com.bratevo.pipixiong.bean.magic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 魔法道具（礼物面板里的魔法）。两条按 magicId 相同即视为同一个魔法（MagicModelImpl.findMagic 用 indexOf 查找）。
 */
public class MagicInfo implements Serializable {
    private int magicId;
    private String name;
    private String icon;
    private double price;
    /** 1 = 打怪兽魔法 */
    private int magicType;
    /** 飞行动画（svga 地址） */
    @SerializedName(value = "magicSvgUrl", alternate = {"pathAnim"})
    private String pathAnim;
    /** 爆炸动画（svga 地址） */
    @SerializedName(value = "effectSvgUrl", alternate = {"explodeAnim"})
    private String explodeAnim;
    /** 播放位置，1 = 特殊位置 */
    @SerializedName(value = "playPosition", alternate = {"position"})
    private int position;
    /** 贵族魔法 */
    private boolean nobleMagic;

    public MagicInfo() {
    }

    /**
     * Builds a probe that holds only the id, which is enough for equals to match a fully populated
     * entry with the same id.
     */
    public MagicInfo(int magicId) {
        this.magicId = magicId;
    }

    public int getMagicId() { return magicId; }
    public void setMagicId(int magicId) { this.magicId = magicId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getMagicType() { return magicType; }
    public void setMagicType(int magicType) { this.magicType = magicType; }
    public String getPathAnim() { return pathAnim; }
    public void setPathAnim(String pathAnim) { this.pathAnim = pathAnim; }
    public String getExplodeAnim() { return explodeAnim; }
    public void setExplodeAnim(String explodeAnim) { this.explodeAnim = explodeAnim; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public boolean isNobleMagic() { return nobleMagic; }
    public void setNobleMagic(boolean nobleMagic) { this.nobleMagic = nobleMagic; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than a class comparison means a subclass instance with the same
        // magicId also compares equal.
        if (!(o instanceof MagicInfo)) return false;
        return magicId == ((MagicInfo) o).magicId;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, consistent with equals: for example, two entries with
        // magicId 7 both hash to 7.
        return magicId;
    }
}
