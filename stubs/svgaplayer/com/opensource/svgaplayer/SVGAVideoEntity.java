// Stand-in for SVGAPlayer (not served here): a parsed animation; the stand-in parser never makes one.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
