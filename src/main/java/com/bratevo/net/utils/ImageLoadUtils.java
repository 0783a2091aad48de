/*
 * Loads images into Android views through Glide, each public method handling one kind of picture:
 * avatars, banners, room backgrounds, thumbnails or blurred backdrops. Most URL loaders first
 * return when the URL is empty or the Activity is finishing, since Glide ties each request to the
 * Context's lifecycle. URLs on the ACCESS_URL host then get a processing query that asks for a
 * fixed width and height. The rest of the request is then built: crop, rounded corners, circle or
 * blur, cache strategy and placeholder. Several loaders hand the rewritten URL to loadImage or
 * loadCircleImage instead of building their own request.
 */
package com.bratevo.net.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bratevo.utils.StringUtils;

import java.io.File;

public class ImageLoadUtils {
    /**
     * Opens the query string, so it is appended only when the URL has no '?' yet; the size
     * directive that follows is joined with '|'.
     */
    private static final String PIC_PROCESSING = "?imageslim";
    /**
     * Matched as a plain substring anywhere in the URL; URLs without it are loaded unchanged and
     * get no size directive.
     */
    private static final String ACCESS_URL = "static.photocdn.example";

    /**
     * 清除缓存
     */
    public static void clearMemory(Context context) {
        // Glide requires this call on the main thread.
        Glide.get(context).clearMemory();//清理内存缓存
    }


    /**
     * 加载头像
     */
    public static void loadAvatar(Context context, String url, ImageView view, boolean isChatImage) {
        if (StringUtils.isEmpty(url)) return;
        // Only an Activity can be checked this way; an application or service Context always
        // passes.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuilder sb = new StringBuilder(url);
        // For a path like .../a.jpg on this host the result is
        // .../a.jpg?imageslim|imageView2/1/w/100/h/100; for .../a.jpg?v=2 it is
        // .../a.jpg?v=2|imageView2/1/w/100/h/100.
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                sb.append(PIC_PROCESSING);
            }
            sb.append("|imageView2/1/w/100/h/100");
        }
        // Both branches pass 0 as the placeholder resource.
        if (isChatImage) {
            loadCircleImage(context, sb.toString(), view, 0);
        } else {
            loadImage(context, sb.toString(), view, 0);
        }
    }


    public static void loadAvatar(Context context, String url, ImageView view) {
        // Defaults to the circular crop.
        loadAvatar(context, url, view, true);
    }

    public static void loadBackground(Context context, String url, int placeHolderId,
                                      final View view) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

            // Unlike the other URL loaders there is no empty-URL check, and the result goes to the
            // view's background instead of an ImageView source.
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .placeholder(placeHolderId)
                    .error(placeHolderId)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Only onResourceReady is overridden, so the background changes only
                            // when a loaded drawable is delivered here.
                            view.setBackground(resource);
                        }
                    });


    }

    //切边 20像素
    public static void loadBannerRoundBackground(Context context, String url, ImageView view) {
        // Requests 660x220 and passes the fixed 20 to RoundedCorners. The four-argument overload takes that
        // value as bgRoom instead.
        if (StringUtils.isEmpty(url)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                stringBuffer.append(PIC_PROCESSING);
            }
            stringBuffer.append("|imageView2/1/w/660/h/220");
        }

        Glide.with(context)
                .load(stringBuffer.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(20))
                .error(0)
                .into(view);
    }

    //切边
    public static void loadBannerRoundBackground(Context context, String url, ImageView view, int bgRoom) {
        // bgRoom is passed to RoundedCorners as the corner radius in pixels; the URL rewrite is
        // the same 660x220 as the three-argument overload.
        if (StringUtils.isEmpty(url)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                stringBuffer.append(PIC_PROCESSING);
            }
            stringBuffer.append("|imageView2/1/w/660/h/220");
        }

        Glide.with(context)
                .load(stringBuffer.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(bgRoom))
                .error(0)
                .into(view);
    }


    public static void loadBigAvatar(Context context, String url, ImageView view, boolean isCircle) {
        if (StringUtils.isEmpty(url)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                stringBuffer.append(PIC_PROCESSING);
            }
            // Requests 150x150, larger than the 100x100 used by loadAvatar.
            stringBuffer.append("|imageView2/1/w/150/h/150");
        }
        if (isCircle) {
            loadCircleImage(context, stringBuffer.toString(), view, 0);
        } else {
            loadImage(context, stringBuffer.toString(), view, 0);
        }
    }

    /**
     * The same placeholderRes serves as both the placeholder and the error image; dontAnimate
     * turns off Glide's default crossfade.
     */
    public static void loadCircleImage(Context context, String url, ImageView view, int placeHolderRes) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .transform(new CircleCrop())
                .placeholder(placeHolderRes)
                .error(placeHolderRes)
                .into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeHolderRes) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .error(placeHolderRes)
                .placeholder(placeHolderRes)
                .into(view);
    }

    /**
     * No placeholder or error image is set, so the view keeps its previous content until the load
     * completes.
     */
    public static void loadImage(Context context, final String url, final ImageView view) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .into(view);
    }


    /**
     * File loads skip the URL rewrite, and placeholderRes is used only as the error image, not as
     * a placeholder.
     */
    public static void loadImage(Context context, File file, ImageView view, int placeHolderRes) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Glide.with(context)
                .load(file)
                .dontAnimate()
                .error(placeHolderRes)
                .into(view);
    }

    public static void loadImage(Context context, File file, ImageView view) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Glide.with(context)
                .load(file)
                .dontAnimate()
                .into(view);
    }

    public static void loadSmallRoundBackground(Context context, String url, ImageView view) {
        if (StringUtils.isEmpty(url)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder(url);
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                stringBuilder.append(PIC_PROCESSING);
            }
            // Square 220x220 request, rounded with the same fixed radius of 20 as the banner.
            stringBuilder.append("|imageView2/1/w/220/h/220");
        }

        Glide.with(context)
                .load(stringBuilder.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(20))
                .error(0)
                .placeholder(0)
                .into(view);
    }

    //房间背景
    public static void loadRoomBgBackground(Context context, String url, ImageView view) {
        if (StringUtils.isEmpty(url)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuilder sb = new StringBuilder(url);
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                sb.append(PIC_PROCESSING);
            }
            // Only the server-side size is limited; no crop or corner transformation is applied on
            // the device.
            sb.append("|imageView2/1/w/720/h/1280");
        }
        Glide.with(context)
                .load(sb.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    public static void loadPhotoThumbnail(Context context, String url, ImageView view) {
        if (StringUtils.isEmpty(url)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                stringBuffer.append(PIC_PROCESSING);
            }
            stringBuffer.append("|imageView2/1/w/150/h/150");
        }
        // Delegates with placeholder 0, so the result matches loadBigAvatar with isCircle false.
        loadImage(context, stringBuffer.toString(), view, 0);
    }

    public static void loadImageBlurTransformation(Context context, String url, final ImageView imageView) {
        if (StringUtils.isEmpty(url)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                stringBuffer.append(PIC_PROCESSING);
            }
            // A 75x75 source is requested, since the image is blurred anyway.
            stringBuffer.append("|imageView2/1/w/75/h/75");
        }

        // Order matters here: dontTransform drops the centerCrop set before it, and the blur given
        // to transform later is what gets applied. RESOURCE caches only the decoded, transformed
        // result on disk.
        Glide.with(context)
                .load(stringBuffer.toString())
                .centerCrop()
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The listener returns true, so Glide does not set the drawable on the
                        // target itself; this line is what puts it in the view.
                        imageView.setImageDrawable(resource);
                        // The 500 ms fade from alpha 0 runs only when Glide reports
                        // isFirstResource as false.
                        if (!isFirstResource) {
                            imageView.setAlpha(0f);
                            imageView.animate().alpha(1f).setDuration(500).start();
                        }
                        return true;

                    }
                })
                .transform(new Transformation[]{new BlurTransformation(context, 10, 1)})
                .into(imageView);
    }


    /**
     * Same as loadImageBlurTransformation except for override(75, 75), which makes Glide decode at
     * 75x75 whatever the view's size.
     */
    public static void loadImageWithBlurTransformation(Context context, String url, final ImageView imageView) {
        if (StringUtils.isEmpty(url)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                stringBuffer.append(PIC_PROCESSING);
            }
            stringBuffer.append("|imageView2/1/w/75/h/75");
        }

        Glide.with(context)
                .load(stringBuffer.toString())
                .centerCrop()
                .dontAnimate()
                .override(75, 75)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }


                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        imageView.setImageDrawable(resource);
                        if (!isFirstResource) {
                            imageView.setAlpha(0f);
                            imageView.animate().alpha(1f).setDuration(500).start();
                        }
                        return true;

                    }
                })
                .transform(new Transformation[]{new BlurTransformation(context, 10, 1)})
                .into(imageView);
    }

    public static void loadImageWithBlurTransformationAndCorner(Context context, String url, ImageView view) {
        if (StringUtils.isEmpty(url)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains(ACCESS_URL)) {
            if (!url.contains("?")) {
                stringBuffer.append(PIC_PROCESSING);
            }
            stringBuffer.append("|imageView2/1/w/75/h/75");
        }

        // CenterCrop, blur and RoundedCorners(20) run in that order, so the corners are cut after
        // blurring; ALL caches both the source and the transformed result.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new BlurTransformation(context, 25, 3), new RoundedCorners(20))
                .into(view);
    }
}
