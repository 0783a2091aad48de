/*
 * Shows an incoming gift in two independent layers. The first is an optional SVGA animation
 * fetched from the gift's vgg URL. The second is a banner that slides in with sender, receiver,
 * gift image and count when the gift's total value is at least 1000. showGift drives both, sets
 * the playing flag exposed through isPlaying, and queues message 0 on EffectHandler 6 s after the
 * banner starts. That message runs playOutAnimation, whose end notifies GiftEffectListener, while
 * cancelPendingMessages drops a queued slide-out.
 */
package com.bratevo.pipixiong.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.GiftReceiveInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.ScreenUtils;
import com.bratevo.utils.cache.CacheLogger;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class GiftEffectView extends RelativeLayout implements SVGACallback {
    /**
     * Carries the delayed slide-out message and holds this view only weakly.
     */
    private EffectHandler handler;
    private ConstraintLayout container;
    private ImageView bgImg;
    private ImageView bgImg2;
    private ImageView lightBg;
    private SVGAImageView svgaView;
    private ImageView giftImg;
    private CircleImageView benefactorAvatar;
    private CircleImageView receiverAvatar;
    private TextView benefactorNick;
    private TextView receiverNick;
    private TextView giftNumber;
    private TextView giftName;
    private TextView sendText;
    private GiftEffectListener listener;
    private boolean playing;
    /**
     * Backdrop behind the SVGA animation. It fades in when a parse succeeds and is hidden again in
     * onFinished.
     */
    private View svgaBg;


    public GiftEffectView(Context context) {
        super(context);
        initViews();
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_effect, this, true);
        handler = new EffectHandler(this);

        container = findViewById(R.id.container);
        bgImg = findViewById(R.id.img_bg);
        bgImg2 = findViewById(R.id.img_bg2);
        lightBg = findViewById(R.id.gift_light_bg);
        giftImg = findViewById(R.id.gift_img);
        benefactorAvatar = findViewById(R.id.benefactor_avatar);
        receiverAvatar = findViewById(R.id.receiver_avatar);
        benefactorNick = findViewById(R.id.benefactor_nick);
        receiverNick = findViewById(R.id.receiver_nick);
        giftNumber = findViewById(R.id.gift_number);
        giftName = findViewById(R.id.gift_name);
        sendText = findViewById(R.id.iv_send);

        svgaView = findViewById(R.id.svga_imageview);
        svgaView.setCallback(this);
        // Each animation plays once, and its frame is cleared when it stops.
        svgaView.setClearsAfterStop(true);
        svgaView.setLoops(1);
        svgaBg = findViewById(R.id.svga_imageview_bg);
        giftNumber.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
    }


    public void showGift(GiftReceiveInfo info) {
        GiftInfo gift = info.getGift();

        // playing is set first. A successful SVGA parse, a return before the banner, or the end of
        // the slide-out clears it.
        playing = true;
        if (null == gift || TextUtils.isEmpty(gift.getGiftUrl())) {
            gift = info.getGift();
        }
        Log.e(GiftEffectView.class.getSimpleName(), gift + "--" + info.toString());
        if (null != gift) {
            Log.e(GiftEffectView.class.getSimpleName(), gift.getHasEffect() + "-----" + !StringUtil.isEmpty(gift.getVggUrl()));
            // The SVGA layer starts before the banner checks below, so a gift can get the
            // animation with no banner. A malformed URL is only printed, and the banner logic
            // still runs.
            if (gift.getHasEffect() && !StringUtil.isEmpty(gift.getVggUrl())) {
                try {
                    playSvga(gift.getVggUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            if (gift.isWholeServer()) {
                // 全服礼物，不走应援动画
                playing = false;
                return;
            }
            if (CollectionUtils.isEmpty(info.getTargetUsers())) {
                playing = false;
                return;
            }

            // Total value is price × count × number of targets. Empty target lists have already
            // returned above, so the multiplied form always applies. For example, price 100, count
            // 5 and 3 targets give 1500, which passes the 1000 floor; price 100, count 5 and 1
            // target give 500, which returns.
            int i = gift.getGoldPrice() * info.getGiftNum();
            if (info.getTargetUsers().size() > 0) {
                i = gift.getGoldPrice() * info.getGiftNum() * info.getTargetUsers().size();
            }
            if (i < 1000) {
                playing = false;
                return;
            }

            // Clears both backgrounds so the previous gift's tier image is gone; bgImg is set
            // again below.
            bgImg2.setImageResource(0);
            bgImg.setImageResource(0);

            ImageLoadUtils.loadAvatar(benefactorAvatar.getContext(), info.getAvatar(), benefactorAvatar);
            ImageLoadUtils.loadImage(giftImg.getContext(), gift.getGiftUrl(), giftImg);
            // 昵称
            benefactorNick.setText(info.getNick());
            giftNumber.setText("X" + info.getGiftNum());
            giftName.setText(gift.getGiftName());

            container.setVisibility(VISIBLE);
            CacheLogger.log(GiftEffectView.class.getSimpleName(), info.getTargetUsers().size() + "---size");
            // One target shows that user. Two or more show the app icon with a fixed label, and
            // the label differs for batch sends. For a single target, avatar and nick update only
            // when the target avatar and the sender nick are both non-empty; otherwise the
            // previous values remain.
            if (info.getTargetUsers().size() == 1) {
                GiftReceiveInfo.TargetUsers users = info.getTargetUsers().get(0);

                if (!StringUtil.isEmpty(users.getAvatar()) && !StringUtil.isEmpty(info.getNick())) {
                    // 头像
                    ImageLoadUtils.loadAvatar(receiverAvatar.getContext(), users.getAvatar(), receiverAvatar);
                    // 昵称
                    receiverNick.setText(users.getNick());
                }
            } else {
                com.bumptech.glide.Glide.with(receiverAvatar.getContext())
                        .load(Integer.valueOf(R.drawable.app_icon))
                        .dontAnimate()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .into(receiverAvatar);
                //应援全麦
                if (info.isBatch()) {
                    receiverNick.setText("多人送礼");
                } else {
                    receiverNick.setText("全麦");
                }


            }


            // 旋转
            Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.light_bg_rotate_anim);
            rotateAnim.setInterpolator(new LinearInterpolator());
            lightBg.setAnimation(rotateAnim);

            // 移入
            Point point = new Point();
            // The banner slides from 800 dp to half the screen width minus half its own width. For
            // example, a 1080 px screen and a 600 px container give 540 − 300 = 240. Before the
            // first layout, getWidth() is 0, so the end value would be 540.
            point.x = ScreenUtils.getScreenWidth(getContext()) / 2;
            ObjectAnimator inAnimator = ObjectAnimator.ofFloat(container, "translationX",
                    DensityUtils.dpToPx(getContext(), 800.0), point.x - container.getWidth() / 2)
                    .setDuration(500);
            inAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            inAnimator.start();

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(container, "alpha",
                    0, 1).setDuration(500);
            alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimator.start();

            // The background is chosen by total value: 1000 to 9999 uses the first image, and
            // 10000 or more uses the second. For example, 1500 picks the first and 12000 the
            // second.
            if (i >= 1000 && i < 10000) {
                bgImg.setImageResource(R.drawable.icon_allpersonseegift_one);

            } else if (i >= 10000) {
                bgImg.setImageResource(R.drawable.icon_allpersonseegift_two);
            }
            //发送空消息，动画播放结束
            handler.sendEmptyMessageDelayed(0, 6 * 1000);
        }

    }


    /**
     * Returns without loading when RoomDataManager has message notifications off. Every "http:" in
     * the URL becomes "https:" before parsing. On success, the animation starts, the backdrop
     * fades in over 800 ms and playing is cleared. onError does nothing, so a failed parse leaves
     * playing as the banner path sets it.
     */
    private void playSvga(String url) throws MalformedURLException {
        Log.e(GiftEffectView.class.getName(), RoomDataManager.getInstance().msgNotifyEnabled + "-----" + url);
        if (!RoomDataManager.getInstance().msgNotifyEnabled) {
            return;
        }
        SVGAParser parser = new SVGAParser(getContext());
        url = url.replace("http:", "https:");
        parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();
                svgaBg.setVisibility(VISIBLE);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(svgaBg, "alpha",
                        0, 2).setDuration(800);
                alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimator.start();
                playing = false;
            }
        });
    }

    /**
     * Slides the banner from translation 0 to minus the screen width over 500 ms, while a separate
     * animator fades alpha from 1 to 0. Only outAnimator carries the end listener, and playing is
     * cleared there only when a GiftEffectListener is set.
     */
    private void playOutAnimation() {
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(container, "translationX",
                0, -ScreenUtils.getScreenWidth(getContext())
        ).setDuration(500);
        outAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnimator.start();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(container, "alpha", 1, 0).setDuration(500);
        outAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    playing = false;
                    listener.onEffectEnd();
                }
            }
        });
        alphaAnimator.start();
    }

    public void setGiftEffectListener(GiftEffectListener listener) {
        this.listener = listener;
    }

    public interface GiftEffectListener {
        void onEffectEnd();
    }

    /**
     * This returns true from the start of showGift until one of the clearing points that
     * showGift's own comment lists.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Drops a queued slide-out. The banner then stays in place, and onEffectEnd is not called for
     * that gift.
     */
    public void cancelPendingMessages() {
        handler.removeMessages(0);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onFinished() {
        // Hides the backdrop once the SVGA animation ends.
        svgaBg.setVisibility(GONE);
    }

    /**
     * The class is static and holds a WeakReference, so a queued delayed message does not keep the
     * view alive. Once the view is collected, the message does nothing.
     */
    private static class EffectHandler extends Handler {
        private WeakReference<GiftEffectView> viewRef;

        public EffectHandler(GiftEffectView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (viewRef != null) {
                GiftEffectView view = viewRef.get();
                if (view != null) {

                    // Only message 0, the one showGift queues, is acted on.
                    if (msg.what == 0) {
                        view.playOutAnimation();
                    }
                }
            }

        }
    }

}
