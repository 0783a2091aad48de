/*
 * Shows one circular image in a 44dp child that an ObjectAnimator spins one full turn every 8
 * seconds without end. The spin follows visibility and attachment: onVisibilityChanged starts it
 * when visible and attached and cancels it otherwise, and detaching cancels it. release and resume
 * let the host stop and restart it.
 */
package com.bratevo.pipixiong.widge;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratevo.net.utils.ImageLoadUtils;

/**
 * The room's music player badge: the room owner's avatar in a disc that turns while shown.
 */
public class MusicPlayerView extends FrameLayout {
    private final ImageView imageBg;
    private final ObjectAnimator rotation;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44dp rounded to the nearest pixel; at density 2.75 that is 121 px.
        int size = (int) (44 * context.getResources().getDisplayMetrics().density + 0.5f);
        imageBg = new ImageView(context);
        imageBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageBg, new LayoutParams(size, size));
        // The rotation turns the ImageView child, not this container.
        rotation = ObjectAnimator.ofFloat(imageBg, "rotation", 0f, 360f);
        rotation.setDuration(8000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public void setImageBg(String avatar) {
        ImageLoadUtils.loadCircleImage(getContext(), avatar, imageBg, 0);
    }

    /**
     * The room is left: the disc stops turning.
     */
    public void release() {
        rotation.cancel();
    }

    /**
     * Back on screen: the disc turns again while the player is shown.
     */
    public void resume() {
        // The isStarted check avoids a restart, which would snap the disc back to 0 degrees; only
        // this view's own visibility is checked here.
        if (getVisibility() == VISIBLE && !rotation.isStarted()) {
            rotation.start();
        }
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Guards calls that arrive before the constructor has assigned rotation.
        if (rotation == null) {
            return;
        }
        // visibility is that of changedView, which can be this view or one of its ancestors.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            if (!rotation.isStarted()) {
                rotation.start();
            }
        } else {
            rotation.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        rotation.cancel();
        super.onDetachedFromWindow();
    }
}
