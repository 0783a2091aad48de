/*
 * Overlay view that animates prize images: addPrizes queues PrizeInfo entries, a 200 ms interval
 * on the main thread takes one queued entry per tick and loads its image with Glide into a
 * PrizeCoverTarget bound to this view, and draw renders the FlyingPrize list, dropping entries
 * older than two seconds. While drawing is on, draw calls invalidate every frame, so rendering
 * repeats continuously; stopDrawing breaks that cycle and startDrawing restarts it. The interval
 * is disposed when the view leaves the window.
 */
package com.bratevo.pipixiong.room.treasurebox;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo;
import com.bratevo.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrizeCover extends View {

    private boolean drawing = true;
    private Disposable disposable;
    private Context context;
    private int imageSize = ScreenUtil.dip2px(50);
    private ArrayList<PrizeInfo> pendingPrizes;
    ArrayList<FlyingPrize> particles;
    int width;
    int height;


    public PrizeCover (Context context) {
        this(context, null);
    }

    public PrizeCover (Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // When stopped, returns before invalidate, so no further frame is requested until
        // startDrawing.
        if ( !drawing) {
            return;
        }

        Iterator<FlyingPrize> iterator = particles.iterator();
        while (iterator.hasNext()) {
            FlyingPrize particle = iterator.next();
            //显示超过2秒则从列表中移除
            if (System.currentTimeMillis() - particle.getStartTime() > 2000) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list.
                iterator.remove();
            } else {
                particle.draw(canvas);
            }
        }

        invalidate();
    }

    private void initialize( Context context) {
        this.context = context;
        particles = new ArrayList<FlyingPrize>();
        pendingPrizes = new ArrayList<>();
        startDisplayLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onSizeChanged ( int w, int h, int oldw, int oldh ) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * An error from the stream restarts the loop by calling this method again, which replaces the
     * stored Disposable.
     */
    private void startDisplayLoop() {
        // Ticks start at once and repeat every 200 ms, so five queued prizes are taken about 200
        // ms apart, the last roughly 800 ms after the first.
        disposable = Observable.interval(0L, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<Long>) aLong -> pendingPrizes.size() > 0)
                .subscribe(aLong -> {
                    // The filter lets only ticks with a non-empty queue through, so the head entry
                    // exists here; it is removed even when its image URL is empty.
                    String prizeImgUrl = pendingPrizes.get(0).getPrizeImgUrl();
                    if (pendingPrizes.size() > 0) {
                        pendingPrizes.remove(0);
                    }
                    if (!TextUtils.isEmpty(prizeImgUrl)) {
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                                                                                      .asBitmap().override(imageSize);
                        requestBuilder.load(prizeImgUrl);
                        requestBuilder.into(new PrizeCoverTarget(this));
                    }
                }, throwable -> startDisplayLoop());
    }

    public void addPrizes (List<PrizeInfo> prizeInfos) {
        if (CollectionUtils.isEmpty(prizeInfos)) {
            return;
        }
        pendingPrizes.addAll(prizeInfos);
    }

    public void startDrawing() {
        drawing = true;
        invalidate();
    }

    public void stopDrawing() {
        drawing = false;
    }
}
