/*
 * Builds a drawable that shows two or more local images in one horizontal row, where each image
 * partly covers the one before it, centered in width by height. The first file's size fixes one
 * cell size for all images and also sets overlapRatio, which computeBounds reads, so the ratio is
 * set before the loading loop. Bitmaps are fetched through Glide and waited for in the
 * constructor, and draw paints them in path order, so later images cover earlier ones.
 */
package com.bratevo.pipixiong.room.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class OverlapImageDrawable extends Drawable {

    private class ImageCell {
        private Bitmap bitmap;
        private Rect bounds;

        ImageCell(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }

    private Context context;
    private int width, height;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> paths;
    private List<ImageCell> cells = new ArrayList<>();
    private float overlapRatio;
    private int offsetX, offsetY;

    public OverlapImageDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        // Only two or more paths are laid out; otherwise cells stays empty.
        if (paths.size()>1){
            loadBitmaps();
        }
    }

    private void loadBitmaps() {

        cells = new ArrayList<>();

        int count = paths.size();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);

        // Cell height is the 35 value from DensityUtils.dpToPx, but no taller than the first
        // image; wPart keeps that image's aspect ratio.
        int hPart = DensityUtils.dpToPx(context, 35);
        hPart = hPart > options.outHeight ? options.outHeight : hPart;
        int wPart = (int) ((float) hPart / (((float) options.outHeight + 0.0f)) * options.outWidth);
        overlapRatio = 0.5f;
        // shrink the overlap step when the images would not fit the width
        if ((int) (count / 2.0f+0.5f)*wPart>width) {
            overlapRatio = ((width - wPart)/(count-1)+0.0f)/wPart;
        }

        for (int i = 0; i < count; i++) {

            Bitmap bitmap = null;
            Future<Bitmap> future = Glide.with(context).asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .override(wPart, hPart)
                    .load(paths.get(i))
                    .submit();
            try{
                // Waits for Glide. A failed load leaves bitmap null and skips that image, while
                // the others keep the positions set by their own index.
                bitmap = future.get();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (bitmap == null) {
                continue;
            }
            ImageCell cell = new ImageCell(bitmap, computeBounds(bitmap, i));
            cells.add(cell);
        }

        // The row spans one full cell plus count - 1 steps. With seven images as above, that is 60
        // * (6 * 0.383 + 1), about 198, so offsetX is 1.
        offsetX = (int)((width - wPart * ((count-1)*overlapRatio+1.0f))/2.0f);
        offsetY = (height - hPart) / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        for (int i = 0; i < cells.size(); i++) {
            canvas.drawBitmap(cells.get(i).bitmap, offsetX + cells.get(i).bounds.left, offsetY + cells.get(i).bounds.top, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private Rect computeBounds(Bitmap bitmap, int index) {
        Rect result = new Rect();

        // Each image starts index steps of overlapRatio cell widths from the left, truncated to
        // whole pixels.
        result.left = (int) (index * overlapRatio * bitmap.getWidth());
        result.top = 0;
        result.right = result.left + bitmap.getWidth();
        result.bottom = bitmap.getHeight();

        return result;
    }
}
