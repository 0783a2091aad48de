/*
 * Blurs a bitmap with a stack blur: a horizontal pass over each row writes blurred red, green and
 * blue into r, g and b, and a vertical pass over each column reads those arrays and writes the
 * final pixels back. Each pass slides a window of 2 * radius + 1 pixels, with weights that rise
 * linearly to the centre, and updates running sums instead of re-summing. When canReuseInBitmap is
 * true, the input bitmap itself is changed and returned.
 */
package com.bratevo.net.utils;

import android.graphics.Bitmap;

public class FastBlur {
    public FastBlur() {
    }

    // 栈模糊：先逐行横向模糊，再逐列纵向模糊
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }

        // A radius below 1 returns null, after the copy has already been made when reuse is off.
        if (radius < 1) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        // Window size: radius 2 gives 5 pixels.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // (div + 1) >> 1 equals radius + 1, and its square is the total of the triangular weights:
        // radius 2 gives weights 1, 2, 3, 2, 1, which sum to 9.
        int divsum = div + 1 >> 1;
        divsum *= divsum;
        // Lookup table dividing any weighted sum up to 255 * divsum by divsum, so there is no
        // division per pixel; with divsum 9, a sum of 900 maps to 100.
        int[] dv = new int[256 * divsum];

        for (int i = 0; i < 256 * divsum; ++i) {
            dv[i] = i / divsum;
        }

        // Ring buffer holding the RGB of each pixel currently in the window.
        int[][] stack = new int[div][3];
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        int stackpointer;
        int[] sir;

        for (int y = 0; y < h; ++y) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int rout = 0;
            int gout = 0;
            int bout = 0;
            int rin = 0;
            int gin = 0;
            int bin = 0;

            // Fills the window for the row's first pixel; indexes are clamped to the row, so the
            // edge pixel repeats for positions outside it. rout sums the left half including the
            // centre, and rin sums the right half.
            for (int i = -radius; i <= radius; ++i) {
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                // Splits the packed ARGB int into red, green and blue bytes; alpha is not blurred.
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (p & '\uff00') >> 8;
                sir[2] = p & 255;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rin += sir[0];
                    gin += sir[1];
                    bin += sir[2];
                } else {
                    rout += sir[0];
                    gout += sir[1];
                    bout += sir[2];
                }
            }

            stackpointer = radius;

            for (int x = 0; x < w; ++x) {
                // Writes the weighted average for pixel x before the window slides.
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Subtracting rout drops every left-half weight by one, which is how the window
                // moves without re-summing.
                rsum -= rout;
                gsum -= gout;
                bsum -= bout;
                // The oldest slot leaves the window and is reused to store the incoming pixel.
                sir = stack[(stackpointer - radius + div) % div];
                rout -= sir[0];
                gout -= sir[1];
                bout -= sir[2];
                if (y == 0) {
                    // Incoming pixel positions, x + radius + 1 clamped to the last column, are the
                    // same for every row, so they are cached on row 0.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }

                int p = pix[yw + vmin[x]];
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (p & '\uff00') >> 8;
                sir[2] = p & 255;
                rin += sir[0];
                gin += sir[1];
                bin += sir[2];
                // Adding rin raises every right-half weight by one, which completes the slide.
                rsum += rin;
                gsum += gin;
                bsum += bin;
                // The new centre pixel moves from the incoming half to the outgoing half.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];
                rout += sir[0];
                gout += sir[1];
                bout += sir[2];
                rin -= sir[0];
                gin -= sir[1];
                bin -= sir[2];
                ++yi;
            }

            // yw advances to the start of the next row in pix.
            yw += w;
        }

        for (int x = 0; x < w; ++x) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int rout = 0;
            int gout = 0;
            int bout = 0;
            int rin = 0;
            int gin = 0;
            int bin = 0;
            // yp starts radius rows above the column top; Math.max(0, yp) repeats row 0 for those
            // positions.
            int yp = -radius * w;

            for (int i = -radius; i <= radius; ++i) {
                int index = Math.max(0, yp) + x;
                sir = stack[i + radius];
                sir[0] = r[index];
                sir[1] = g[index];
                sir[2] = b[index];
                int rbs = r1 - Math.abs(i);
                rsum += r[index] * rbs;
                gsum += g[index] * rbs;
                bsum += b[index] * rbs;
                if (i > 0) {
                    rin += sir[0];
                    gin += sir[1];
                    bin += sir[2];
                } else {
                    rout += sir[0];
                    gout += sir[1];
                    bout += sir[2];
                }

                // Stops yp from moving past the last row when the image is shorter than the
                // window, so those positions repeat the final row.
                if (i < hm) {
                    yp += w;
                }
            }

            yi = x;
            stackpointer = radius;

            for (int y = 0; y < h; ++y) {
                // Keeps the original alpha byte and stores the blurred red, green and blue.
                pix[yi] = pix[yi] & -16777216 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                rsum -= rout;
                gsum -= gout;
                bsum -= bout;
                sir = stack[(stackpointer - radius + div) % div];
                rout -= sir[0];
                gout -= sir[1];
                bout -= sir[2];
                if (x == 0) {
                    // In this pass vmin holds the pixel offset, row times w, of the incoming row,
                    // clamped to the last row.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }

                int p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rin += sir[0];
                gin += sir[1];
                bin += sir[2];
                rsum += rin;
                gsum += gin;
                bsum += bin;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                rout += sir[0];
                gout += sir[1];
                bout += sir[2];
                rin -= sir[0];
                gin -= sir[1];
                bin -= sir[2];
                yi += w;
            }
        }

        // Writes the result into the returned bitmap, which is either the input itself or its
        // copy.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
