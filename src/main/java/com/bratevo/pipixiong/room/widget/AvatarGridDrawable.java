/*
 * Builds a drawable that lays out several local image files as a small centered grid. The
 * constructor measures each file, asks Glide for a scaled bitmap and waits for it, then pairs each
 * bitmap with a cell rectangle from computeBounds. The draw method then paints every cell, shifted
 * by a shared centering offset. All loading happens once, in the constructor; later calls only
 * read the prepared cells, offsets and paint.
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

public class AvatarGridDrawable extends Drawable {

    /**
     * One loaded bitmap and its position inside the grid, before the centering offset is added.
     */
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
    private int offsetX, offsetY;

    public AvatarGridDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        // With an empty list, nothing is laid out and cells stays empty.
        if (paths.size()>0){
            layoutCells();
        }
    }

    private void layoutCells() {

        cells = new ArrayList<>();

        int count = paths.size();

        // Grid shape by count: 1 is 1x1, 2 is 1x2, 3 and 4 are 2x2, 5 is 2x3, and 6 or more are
        // 3x3.
        int row = (count < 3) ? 1 : (count < 6 ? 2 : 3);
        int cloumn = (count <= 4 ) ? (count == 1 ? 1 : 2) : 3;

        // size is the larger grid dimension. For counts 1, 3, 4 and 6 or more it equals row, so
        // each image is scaled to let size cells fit across width; for 2 and 5 it is scaled to let
        // size cells fit down height.
        int size = Math.max(row, cloumn);
        float part = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int i = 0; i < count; i++) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), options);
            // part is the shrink factor from file pixels to cell pixels. Example with two 400x400
            // files and height 100: size is 2, which is not row, so part is 400 / 100 * 2 = 8 and
            // the cell is 50x50.
            part = (size == row) ? options.outWidth / ((float) this.width + 0.0f) * size : options.outHeight / ((float) this.height + 0.0f) * size;
            int wt = (int) (options.outWidth / part);
            int maxWidth = DensityUtils.dpToPx(context, 28);
            // cap the cell width, scaling the height accordingly
            if (wt>maxWidth){
                // Raising part by the same ratio keeps the aspect. With wt 50 and a cap of 40,
                // part grows from 8 to 10, so the requested height becomes 400 / 10 = 40 to match
                // the capped width.
                part = part*(wt/((float)maxWidth+0.0f));
            }

            Bitmap bitmap = null;
            Future<Bitmap> future = Glide.with(context).asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .override(wt>maxWidth?maxWidth:wt, (int) (options.outHeight / part))
                    .load(paths.get(i))
                    .submit();
            try {
                // get waits until Glide delivers the bitmap, and any failure leaves bitmap null so
                // that path is skipped. Its index still positions the later cells, so a failed
                // image leaves a gap.
                bitmap = future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                continue;
            }
            ImageCell cell = new ImageCell(bitmap, computeBounds(bitmap, i));
            cells.add(cell);
        }

        if (cells.isEmpty()) {
            return;
        }

        // Centering treats every cell as the first bitmap's size: the grid is cloumn of those wide
        // and row of them tall.
        offsetX = (width - cells.get(0).bitmap.getWidth() * cloumn) / 2;
        offsetY = (height - cells.get(0).bitmap.getHeight() * row) / 2;

        // This runs inside the constructor, before any caller can set alpha or a color filter on
        // the paint.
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
        // Translucent because the grid leaves uncovered space around and between cells.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Places one cell by its path index, using that bitmap's own size as the step. Rows with fewer
     * cells are shifted right by half a cell. For three paths the first cell sits half a width in,
     * above two cells. For five, the top two start half a width in, above a row of three.
     */
    private Rect computeBounds(Bitmap bitmap, int index) {
        int count = paths.size();
        Rect result = new Rect();

        switch (count) {
            case 1:
                result.left = 0;
                result.top = 0;
                result.right = bitmap.getWidth();
                result.bottom = bitmap.getHeight();
                break;
            case 2:
                result.left = index * bitmap.getWidth();
                result.top = 0;
                result.right = result.left + bitmap.getWidth();
                result.bottom = bitmap.getHeight();
                break;
            case 3:
                if (index == 0) {
                    result.left = bitmap.getWidth() / 2;
                    result.top = 0;
                    result.right = result.left + bitmap.getWidth();
                    result.bottom = bitmap.getHeight();
                } else {
                    result.left = (index - 1) * bitmap.getWidth();
                    result.top = bitmap.getHeight();
                    result.right = result.left + bitmap.getWidth();
                    result.bottom = result.top + bitmap.getHeight();
                }
                break;
            case 4:
                if (index < 2) {
                    result.left = index * bitmap.getWidth();
                    result.top = 0;
                    result.right = result.left + bitmap.getWidth();
                    result.bottom = bitmap.getHeight();
                } else {
                    result.left = (index - 2) * bitmap.getWidth();
                    result.top = bitmap.getHeight();
                    result.right = result.left + bitmap.getWidth();
                    result.bottom = result.top + bitmap.getHeight();
                }
                break;
            case 5:
                if (index < 2) {
                    result.left = bitmap.getWidth() / 2 + index * bitmap.getWidth();
                    result.top = 0;
                    result.right = result.left + bitmap.getWidth();
                    result.bottom = bitmap.getHeight();
                } else {
                    result.left = (index - 2) * bitmap.getWidth();
                    result.top = bitmap.getHeight();
                    result.right = result.left + bitmap.getWidth();
                    result.bottom = result.top + bitmap.getHeight();
                }
                break;
            default:
                break;
        }

        return result;
    }
}
