// Stand-in for the frame-animation library (not served here) under its minified name: f.l.a.a.b is FrameAnimation's base, a(boolean) stops it.
package f.l.a.a;

public abstract class b {
    /** Stops the animation; with clear, the view is left without an image. */
    public abstract void a(boolean clear);
}
