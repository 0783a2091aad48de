package com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.model;

/**
 * Where a title sits in the navigator: its whole bounds and the bounds of its text.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
