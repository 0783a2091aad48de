/*
 * A Glide bitmap transformation that first shrinks the source by the sampling factor and then
 * blurs the small copy with FastBlur at radius, so the blur works on far fewer pixels. equals,
 * hashCode and updateDiskCacheKey all derive from radius and sampling, so Glide caches each
 * combination separately. outWidth and outHeight are not used, and the result has the shrunken
 * size.
 */
package com.bratevo.net.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 高斯模糊：先按 sampling 缩小，再用 FastBlur 模糊 radius
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.bratevo.net.utils.BlurTransformation";

    /**
     * The blur radius, applied to the shrunken bitmap rather than to the source.
     */
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division rounds down, and max keeps at least one pixel. For example, a 1080x720
        // source with sampling 4 gives 270x180, and an edge 3 pixels long gives 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling draws the whole source into the smaller bitmap, and
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal exactly when radius and sampling match, which is what lets Glide
        // reuse a cached result.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // For example, radius 25 and sampling 3 add 25000 + 30 to the hash of ID.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk key appends radius and then sampling to ID as text; for example, radius 25 and
        // sampling 3 append "253".
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
