/*
 * Draws the bar from two fields, maxProgress and durProgress, and changes durProgress only through
 * showProgress, which tells the listener and redraws. setDurProgress clamps the target, cancels
 * any running move, then either jumps there or animates over 800 ms. The listener hears
 * onProgressStart, onProgress for each step, and onProgressEnd. It hears onProgressPause instead
 * when a move is cancelled by a new move or by detaching.
 */
package com.bratevo.pipixiong.room.treasurebox.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Energy bar of the treasure box pages: a rounded track filled from the left up to durProgress of
 * maxProgress. Moves to a new value can be animated; the listener follows them.
 */
public class GoldBoxCountDownProgressBar extends View {

    private static final long ANIM_DURATION = 800L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float maxProgress = 100f;
    private float durProgress = 0f;
    private ValueAnimator animator;
    private CenterProgressListener progressListener;

    public GoldBoxCountDownProgressBar(Context context) {
        this(context, null);
    }

    public GoldBoxCountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldBoxCountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#4D2A1A5E"));
        progressPaint.setColor(Color.parseColor("#FEC046"));
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getDurProgress() {
        return durProgress;
    }

    public void setProgressListener(CenterProgressListener listener) {
        this.progressListener = listener;
    }

    /** Sets the full scale and moves to progress. */
    public void initProgress(int max, int progress, boolean animate) {
        // A max of 0 or below becomes 1, so onDraw never divides by zero.
        maxProgress = max > 0 ? max : 1;
        setDurProgress(progress, animate);
    }

    /** Moves to progress, kept within 0..maxProgress. */
    public void setDurProgress(float progress, boolean animate) {
        // Example with maxProgress 100: 130 becomes 100 and -5 becomes 0.
        float target = Math.max(0f, Math.min(progress, maxProgress));
        if (animator != null) {
            // Cancelling makes the old animation's listener report onProgressPause before the new
            // onProgressStart.
            animator.cancel();
        }
        if (progressListener != null) {
            progressListener.onProgressStart(durProgress);
        }
        // Jumps without animation and still calls onProgress once before onProgressEnd.
        if (!animate || target == durProgress) {
            showProgress(target);
            if (progressListener != null) {
                progressListener.onProgressEnd(durProgress);
            }
            return;
        }
        // Starts from the value shown now, so a cancelled move continues from where it stopped.
        animator = ValueAnimator.ofFloat(durProgress, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> showProgress((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // Each move has its own flag, so it decides between pause and end on its own.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel; the flag tells the two apart.
                if (progressListener == null) {
                    return;
                }
                if (cancelled) {
                    progressListener.onProgressPause(durProgress);
                } else {
                    progressListener.onProgressEnd(durProgress);
                }
            }
        });
        animator.start();
    }

    private void showProgress(float progress) {
        durProgress = progress;
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the radius gives round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Fill width is the share of progress: width 300, durProgress 40 and maxProgress 100 give
        // right 120.
        rect.right = getWidth() * (durProgress / maxProgress);
        // At 0 progress only the track is drawn.
        if (rect.right > 0) {
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
