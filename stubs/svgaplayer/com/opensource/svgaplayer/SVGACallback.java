// Stand-in for SVGAPlayer (not served here): playback callbacks; implement either the plain or the minified names.
package com.opensource.svgaplayer;

public interface SVGACallback extends b {
    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }

    @Override
    default void a() {
        onFinished();
    }

    @Override
    default void b() {
        onRepeat();
    }

    @Override
    default void a(int frame, double percentage) {
        onStep(frame, percentage);
    }
}
