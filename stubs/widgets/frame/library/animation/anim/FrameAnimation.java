// Stand-in for the frame-animation library (not served here): shows frames one after another on an ImageView.
package frame.library.animation.anim;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class FrameAnimation extends f.l.a.a.b {
    private final ImageView imageView;
    private final Drawable[] frames;
    private final int duration;
    private final boolean loop;
    private int index;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (index >= frames.length) {
                if (!loop) {
                    a(true);
                    return;
                }
                index = 0;
            }
            imageView.setImageDrawable(frames[index++]);
            imageView.postDelayed(this, duration);
        }
    };

    public FrameAnimation(ImageView imageView, Drawable[] frames, int duration, boolean loop) {
        this.imageView = imageView;
        this.frames = frames;
        this.duration = duration;
        this.loop = loop;
    }

    /** Plays from the first frame (again, if already playing). */
    public void play() {
        imageView.removeCallbacks(next);
        index = 0;
        running = true;
        next.run();
    }

    @Override
    public void a(boolean clear) {
        running = false;
        imageView.removeCallbacks(next);
        if (clear) imageView.setImageDrawable(null);
    }
}
