/*
 * Draws an image inline in text, either from a given Drawable or from a URL that Glide loads into
 * the span after it is created. The URL constructor shows the passed Drawable at width by height
 * until the load finishes, then swaps in the loaded image and asks the TextView to redraw. getSize
 * reports the width plus a 5 dp gap and reshapes the line metrics so the image sits centered on
 * the text. draw reads the current drawable on each pass, so the swap appears on the next redraw.
 */
package com.bratevo.pipixiong.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.utils.config.BasicConfig;

import java.lang.ref.WeakReference;

public class GlideImageSpan extends ImageSpan {

    private String url;
    /**
     * Held weakly so that a pending load does not keep the TextView alive; the load result is
     * dropped if the view is gone.
     */
    private WeakReference<TextView> viewRef;
    private int width;
    private int height;

    /**
     * Construct an {@link GlideImageSpan} from a {@link Drawable}.
     *
     * @param drawable  the drawable to be used for the {@link ImageSpan}
     */
    public GlideImageSpan(@NonNull Drawable drawable) {
        super(drawable);
        // Kept in its own field because the loader replaces it, and getDrawable is overridden to
        // return this field instead of the superclass copy.
        this.drawable = drawable;
    }

    private Drawable drawable;
    /**
     * Set while a request is in flight so that loadImage does not start a second one.
     */
    private boolean loading;


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        if (getDrawable() == null)
            return;
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Starts with the image bottom on the line bottom. ALIGN_BASELINE then lifts it by the
        // font descent, while ALIGN_BOTTOM instead centers it on the text: with baseline y 100,
        // ascent -30, descent 8 and an image 40 px high, the text center is (108+70)/2 = 89 and
        // the image top lands at 89 - 20 = 69.
        int transY = bottom - getDrawable().getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            transY = (y + fm.descent + y + fm.ascent) / 2 - getDrawable().getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        getDrawable().draw(canvas);
        canvas.restore();
    }


    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();

        if(d != null) {
            Rect rect = d.getBounds();
            if(fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fmHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // Splits the line height around the image center. With a 40 px image and a 40 px
                // font height, ascent becomes -(20+10) = -30 and descent becomes 10, so the line
                // is exactly as tall as the image and is shifted up by a quarter of the font
                // height.
                int centerY = drHeight / 2 - fmHeight / 4;

                fm.ascent =  - (drHeight / 2 + fmHeight / 4);
                fm.descent = centerY;
                fm.top = fm.ascent;
                fm.bottom = centerY;
            }
            // 这里设置表情间的间距
            return rect.right + DensityUtils.dip2px(BasicConfig.INSTANCE.getAppContext(), 5.0F);
        } else {
            return 0;
        }


    }



    public GlideImageSpan(@NonNull Drawable drawable, TextView tv, String url, int width, int height) {
        super(drawable);
        this.url = url;
        viewRef = new WeakReference<>(tv);
        this.width = width;
        this.height = height;
        this.drawable = drawable;
        // Bounds are set before loading so that getSize and draw already have a size while the
        // placeholder is shown.
        getDrawable().setBounds(0, 0, width, height);
        loadImage();
    }

    /**
     * Called only from the URL constructor. It returns without loading when the Activity is
     * finishing, a load is already running, the URL is empty or the view reference is cleared.
     */
    private void loadImage() {
        //当画这个view的时候，context有可能被销毁了
        if (viewRef.get().getContext() instanceof Activity) {
            if (((Activity) viewRef.get().getContext()).isFinishing()) {
                return;
            }
        }
        if (loading) return;
        if (TextUtils.isEmpty(url)) return;
        if (viewRef.get() == null) {
            return;
        }

        loading = true;
        // Requests a fixed size with center crop and no animation, and caches only the transformed
        // resource on disk, so the result matches the span bounds.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide
                .with(viewRef.get())
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .dontAnimate()
                .override(width, height);


        drawableRequestBuilder.load(url);
        drawableRequestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loading = false;
                return false;
            }


            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loading = false;
                TextView tv = viewRef.get();
                // Returning true tells Glide that the result was handled here, since the request
                // has no view target to receive it.
                if (tv == null) return true;
                if (resource == null) return true;
                GlideImageSpan.this.drawable = resource;
                // The loaded image gets the same bounds as the placeholder, so getSize keeps
                // reporting the same width and the text does not need to be measured again.
                GlideImageSpan.this.drawable.setBounds(0,0, width, height);
                // postInvalidate can be called from any thread and makes the view redraw, which
                // picks up the new drawable through getDrawable.
                tv.postInvalidate();
                return true;
            }
        });
        // submit starts the load without binding it to a view target; the listener above is the
        // only place the result is used.
        drawableRequestBuilder.submit();
    }
}
