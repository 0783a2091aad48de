/*
 * Tab title for the common navigator: it shows one centred line of text with 10dp padding on each
 * side. It switches its colour between two stored values when the navigator calls onSelected or
 * onDeselected. onEnter and onLeave change nothing, so during a swipe the colour jumps instead of
 * fading.
 */
package com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab title: the selected one shows selectedColor, the others normalColor.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    protected int selectedColor;
    protected int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Rounds 10dp to whole pixels: at density 2.75 this is (int)(27.5 + 0.5) = 28.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // Unlike setSelectedColor, this applies the colour at once, so a new title shows
        // normalColor before any selection call.
        setTextColor(normalColor);
    }
}
