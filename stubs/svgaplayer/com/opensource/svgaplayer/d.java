// Stand-in for SVGAPlayer (not served here): SVGADrawable under its minified name.
package com.opensource.svgaplayer;

public class d extends SVGADrawable {
    public d(SVGAVideoEntity videoItem) {
        super(videoItem);
    }
}
