package com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title of the CommonNavigator: told when its page is selected, left or entered.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
