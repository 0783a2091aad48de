/*
 * Returns the position data for a tab index, building extrapolated data for indexes outside the
 * list.
 */
package com.bratevo.pipixiong.widge.magicindicator;

import android.annotation.TargetApi;

import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

@TargetApi(11)
public class PositionDataProvider {
    // 超出范围时，按首项或末项的宽度向外推算位置
    public static PositionData getDataAt(List<PositionData> dataList, int index) {
        if (index >= 0 && index <= dataList.size() - 1) {
            return dataList.get(index);
        } else {
            PositionData newData = new PositionData();
            PositionData referenceData;
            int scrollTo;
            // An empty list throws here or in the else branch, since both fallback branches read
            // an element.
            if (index < 0) {
                referenceData = dataList.get(0);
                scrollTo = index;
            } else {
                // The shift counts items past the end. With 3 items of width 100 and the last at
                // left 200, right 300, index 4 gives a shift of 2, so left 400 and right 500.
                // Index -1 moves the first item left by one width. Top and bottom are copied
                // unchanged.
                scrollTo = index - dataList.size() + 1;
                referenceData = dataList.get(dataList.size() - 1);
            }
            newData.left = referenceData.left + referenceData.width() * scrollTo;
            newData.top = referenceData.top;
            newData.right = referenceData.right + referenceData.width() * scrollTo;
            newData.bottom = referenceData.bottom;
            newData.contentLeft = referenceData.contentLeft + referenceData.width() * scrollTo;
            newData.contentTop = referenceData.contentTop;
            newData.contentRight = referenceData.contentRight + scrollTo * referenceData.width();
            newData.contentBottom = referenceData.contentBottom;
            return newData;
        }
    }
}
