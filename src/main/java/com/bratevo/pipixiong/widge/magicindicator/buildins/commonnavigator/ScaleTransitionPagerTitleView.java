/*
 * Sets a title's colour and scale from the progress it is given: enterPercent moves it from
 * normalColor at minScale toward selectedColor at full size, and leavePercent moves it back.
 */
package com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator;

import android.animation.ArgbEvaluator;
import android.content.Context;

import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that grows and changes colour as its page comes in, and shrinks back as it leaves.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, normalColor, selectedColor));
        // Example with minScale 0.75: enterPercent 0.4 gives 0.75 + 0.25 × 0.4 = 0.85.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, selectedColor, normalColor));
        // Example with minScale 0.75: leavePercent 0.4 gives 1 − 0.25 × 0.4 = 0.9.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        // Does not rescale at once; the new value applies from the next onEnter or onLeave.
        this.minScale = minScale;
    }
}
