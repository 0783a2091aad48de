/*
 * Draws translucent white circles centred in the view that grow and fade while running, one step
 * per draw pass. start() turns drawing on. Each onDraw then updates the paired radius and alpha
 * lists and asks for another pass. After 50 frames reset() puts back a single ring and stops the
 * loop until start() runs again.
 */
package com.bratevo.pipixiong.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  水波纹View
 */
public class WaveView extends View {

    private Paint paint;
    /**
     * Paired with alphas by index: index i of both lists describes one ring, so add and remove
     * entries in both together.
     */
    private List<Float> radii = new ArrayList<>();   //半径
    private List<Integer> alphas = new ArrayList<>();
    /**
     * Counts draw passes since start or reset; reaching 50 ends the animation.
     */
    private int frameCount;
    private boolean running;

    public WaveView(Context context) {
        super(context);
        running = false;
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        running = false;
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        running = false;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(0x77ffffff);
        radii.add(50f);
        alphas.add(180);
    }

    public void start() {
        frameCount = 0;
        // Radii and alphas are not touched here; they come from init or the last reset.
        running = true;
        invalidate();
    }

    public void reset() {
        radii.clear();
        alphas.clear();
        alphas.add(180);
        frameCount = 0;
        radii.add(50f);
        running = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!running)
            return;
        //绘制期间的动画
        frameCount++;

        for (int i = 0; i < radii.size(); i++) {
            paint.setAlpha(alphas.get(i));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radii.get(i), paint);
            // A ring grows only while it is within the 40 dp limit; below it, 50 px plus 0.5 px
            // per frame gives 75 px after 50 frames.
            if (radii.get(i) <= DensityUtils.dip2px(getContext(), 40.0)) {
                radii.set(i, radii.get(i) + 0.5f);
            }
            // Alpha falls by 1 per frame and stops at 10, so 50 frames take 180 down to 130.
            if (alphas.get(i) > 10)
                alphas.set(i, alphas.get(i) - 1);
        }

        // Exact float equality, so a new front ring appears only if the growing radius lands
        // precisely on this value.
        if (radii.get(0) == DensityUtils.dip2px(getContext(), 35.0)) {

            radii.add(0, 50f);
            alphas.add(0, 180);
        }

        if (radii.get(0) == DensityUtils.dip2px(getContext(), 30.0)) {

            if (radii.size() > 1) {
                radii.remove(1);
                alphas.remove(1);
            }
        }

        // reset() clears running, so the invalidate below leads to one more onDraw that returns
        // early.
        if (frameCount == 50) {

            reset();
        }

        invalidate();
    }
}
