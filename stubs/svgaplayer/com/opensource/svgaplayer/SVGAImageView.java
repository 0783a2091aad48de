// Stand-in for SVGAPlayer (not served here): an ImageView that plays an SVGADrawable; entities have no frames, so a play finishes at once.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private SVGACallback callback;

    private final Runnable finish = () -> {
        if (!animating) return;
        stopAnimation(clearsAfterStop);
        if (callback != null) callback.onFinished();
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    /**
     * Loops and frames are ignored: the posted finish stops the view and calls onFinished only,
     * never onStep or onRepeat, unlike SVGAPlayer, which plays each frame and repeats.
     */
    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) return;
        removeCallbacks(finish);
        animating = true;
        post(finish);
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) callback.onPause();
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) startAnimation();
        else stopAnimation(false);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        animating = false;
        if (clear) setImageDrawable(null);
    }

    public boolean isAnimating() {
        return animating;
    }
}
