/*
 * Describes one animated face, read from JSON: the JSON fields have getters but no setters.
 * setPicturesRootDirectory later supplies the local image directory, and getFacePath turns an
 * index from the animation or result ranges into a file path under it. That directory has to be
 * set before any path is built. The transient marker keeps it out of Gson and Java serialization.
 */
package com.bratevo.pipixiong.bean.room.face;

/**
 * 一个动态表情：图片都在解压后的表情包目录里，按 "英文名_序号.png" 命名。
 * 等待动画播放 animationIndexStart..animationIndexEnd，结果从 resultIndexStart..resultIndexEnd 中随机取 resultCount 张。
 */
public class FaceInfo {
    private int id;
    private String cnName;
    private String enName;
    /** 表情面板上显示的那张图的序号 */
    private int iconImageIndex;
    private int animationIndexStart;
    private int animationIndexEnd;
    /** 等待动画一轮的总时长（毫秒） */
    private int animationDuration;
    /** 等待动画播放几轮 */
    private int repeatCount;
    private int resultIndexStart;
    private int resultIndexEnd;
    /** 结果张数，0 表示没有结果动画 */
    private int resultCount;
    /** 结果停留时长（毫秒） */
    private int resultDuration;
    /** 0 结果不能重复，其它可重复 */
    private int repeat;
    /** 多个结果的显示方式：0 单张，1 宫格，2 重叠 */
    private int displayType;
    private boolean nobleFace;
    /** 贵族表情需要的最低贵族等级 */
    private int nobleId;
    /** 本地图片目录，解压后由 DynamicFaceModel 设置，不来自 json */
    private transient String picturesRootDirectory;

    public String getFacePath(int index) {
        // Plain concatenation: with directory /data/face, enName smile and index 3 the result is
        // /data/face/smile_3.png. If no directory has been set, Java string concatenation puts the
        // text null in its place, and the index is not checked against any range.
        return picturesRootDirectory + "/" + enName + "_" + index + ".png";
    }

    public void setPicturesRootDirectory(String picturesRootDirectory) {
        this.picturesRootDirectory = picturesRootDirectory;
    }

    public int getId() {
        return id;
    }

    /**
     * Only the Chinese name has a getter; enName is read only inside getFacePath.
     */
    public String getCNName() {
        return cnName;
    }

    public int getIconImageIndex() {
        return iconImageIndex;
    }

    public int getAnimationIndexStart() {
        return animationIndexStart;
    }

    public int getAnimationIndexEnd() {
        return animationIndexEnd;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getResultIndexStart() {
        return resultIndexStart;
    }

    public int getResultIndexEnd() {
        return resultIndexEnd;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getResultDuration() {
        return resultDuration;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getDisplayType() {
        return displayType;
    }

    public boolean isNobleFace() {
        return nobleFace;
    }

    public int getNobleId() {
        return nobleId;
    }
}
