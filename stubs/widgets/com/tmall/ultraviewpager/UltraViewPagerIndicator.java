// Stand-in for UltraViewPager (see UltraViewPager): its dot indicator builder.
package com.tmall.ultraviewpager;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

@SuppressLint("ViewConstructor")
public class UltraViewPagerIndicator extends View {
    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;
    private int focusColor = 0xFFFFFFFF;
    private int normalColor = 0x80FFFFFF;
    private int radius;
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

    UltraViewPagerIndicator(UltraViewPager pager) {
        super(pager.getContext());
        this.pager = pager;
        radius = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public UltraViewPagerIndicator setOrientation(UltraViewPager.Orientation orientation) {
        if (orientation != null) this.orientation = orientation;
        return this;
    }

    public UltraViewPagerIndicator setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        return this;
    }

    public UltraViewPagerIndicator setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public UltraViewPagerIndicator setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public UltraViewPagerIndicator setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Shows the indicator over the pages. */
    public void build() {
        pager.showIndicator(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager.realCount();
        if (count < 2) return;
        boolean horizontal = orientation == UltraViewPager.Orientation.HORIZONTAL;
        int step = radius * 4;
        int length = step * (count - 1) + radius * 2;
        int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK, v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float x = h == Gravity.LEFT ? radius * 2 : h == Gravity.RIGHT ? getWidth() - radius * 2 - (horizontal ? length : radius * 2)
                : (getWidth() - (horizontal ? length : radius * 2)) / 2f;
        float y = v == Gravity.TOP ? radius * 2 : v == Gravity.BOTTOM ? getHeight() - radius * 4 - (horizontal ? 0 : length)
                : (getHeight() - (horizontal ? radius * 2 : length)) / 2f;
        int current = pager.currentRealItem();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            float cx = x + radius + (horizontal ? i * step : 0);
            float cy = y + radius + (horizontal ? 0 : i * step);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
