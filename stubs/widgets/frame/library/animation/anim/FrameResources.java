// Stand-in for the frame-animation library (not served here): frame sets, drawn in code (the library's drawables are not available).
package frame.library.animation.anim;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public enum FrameResources {
    /** A ring around the seat that widens and fades, in 10 frames. */
    MIC_WAVE;

    public Drawable[] getFrames() {
        Drawable[] frames = new Drawable[10];
        for (int i = 0; i < frames.length; i++) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(2 + i, 0xFFFFFFFF);
            ring.setAlpha(255 - i * 25);
            frames[i] = ring;
        }
        return frames;
    }
}
