/*
 * Cuts a horizontal strip into square frames whose side equals the strip height, and returns them
 * as Drawables in left-to-right order.
 */
package com.bratevo.pipixiong.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class BitmapSplitter {


    /**
     * 假设是排成一排的表情包 按照高度来切割
     */
    public static List<Drawable> splitBitmap(Bitmap bitmap) {
        List<Drawable> list = new ArrayList<>();
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int mHeight = bitmap.getHeight();
            // Leftover width is dropped: a 350x100 strip gives count 3, with frames at x 0, 100
            // and 200, and the last 50 pixels are ignored. A zero height throws here, and the
            // catch then returns an empty list.
            int count = width / height;
            int j = 0;
            for (int i = 0; i < count; i++) {
                Bitmap map = Bitmap.createBitmap(bitmap, j, 0, height, mHeight);
                list.add(new BitmapDrawable(map));
                j += height;
            }
        } catch (Exception e) {
        }

        return list;
    }
}
