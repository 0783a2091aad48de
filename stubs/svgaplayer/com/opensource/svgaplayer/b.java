// Stand-in for SVGAPlayer (not served here): SVGACallback under its minified names; SVGAImageView calls these.
package com.opensource.svgaplayer;

public interface b {
    void onPause();

    /** onFinished */
    void a();

    /** onRepeat */
    void b();

    /** onStep */
    void a(int frame, double percentage);
}
