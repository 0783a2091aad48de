/*
 * Shows one local image scaled to fit inside width by height while keeping its aspect, centered in
 * the leftover space. The constructor reads the file's size, asks Glide for a bitmap at the fitted
 * size and waits for it. If the path is empty or the load fails, cell and paint stay null and draw
 * paints nothing.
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
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.concurrent.Future;

public class SingleImageDrawable extends Drawable {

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
    private Paint paint;
    private String path;
    private ImageCell cell;
    private float scale;

    private int offsetX, offsetY;

    public SingleImageDrawable(Context context, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.context = context;
        if (!TextUtils.isEmpty(path)){
            loadBitmap();
        }
    }

    private void loadBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        float scaleX = (width+0.0f)/options.outWidth;
        float scaleY = (height+0.0f)/options.outHeight;

        // Taking the smaller factor makes the whole image fit. Example: a 300x200 file in 100x100
        // gives 0.333 and 0.5, so scale is 0.333 and the request is 100x66.
        scale = scaleX>scaleY?scaleY:scaleX;

        Bitmap bitmap = null;
        Future<Bitmap> future = Glide.with(context).asBitmap()
                .dontTransform()
                .dontAnimate()
                .override((int)(options.outWidth*scale),(int)(options.outHeight*scale))
                .load(path)
                .submit();
        try{
            bitmap = future.get();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(bitmap==null) return;
        cell = new ImageCell(bitmap, computeBounds(bitmap));
        // The offsets center the bitmap actually returned; for a 100x66 result in 100x100 they are
        // 0 and 17.
        offsetX = (width-bitmap.getWidth())/2;
        offsetY = (height-bitmap.getHeight())/2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if(cell != null && cell.bitmap !=null ){
            canvas.drawBitmap(cell.bitmap, offsetX + cell.bounds.left, offsetY + cell.bounds.top, paint);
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
        // paint is null only when nothing was loaded; in that case the value is dropped and there
        // is nothing to draw with it.
        if(paint!=null)paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if(paint!=null)paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The rectangle always starts at the origin; the centering comes from offsetX and offsetY.
     */
    private Rect computeBounds(Bitmap bitmap) {
        Rect result = new Rect();

        result.left = 0;
        result.top = 0;
        result.right = result.left + bitmap.getWidth();
        result.bottom = bitmap.getHeight();

        return result;
    }
}
