package com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs;

import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The indicator drawn under the titles; it gets the titles' positions once laid out.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
