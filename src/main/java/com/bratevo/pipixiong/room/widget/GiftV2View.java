/*
 * Plays gift and magic animations over a room screen, positioning each by the mic seat coordinates
 * that RoomDataManager holds. Gifts fly an image from the sender's seat through the screen centre
 * to each receiver. Gifts with an effect are posted after 200 ms to MessageHandler, which feeds
 * them one at a time into GiftEffectView; onEffectEnd pulls the next from giftQueue. Magic plays a
 * pooled SVGA view along a curved path per target, and at most one explosion per batch goes into
 * magicQueue, whose head plays on the shared magicExplodeView before the handler posts the next.
 * release, run on detach, stops pending work and marks the view released.
 */
package com.bratevo.pipixiong.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.GiftReceiveInfo;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;
import com.bratevo.pipixiong.bean.magic.MagicInfo;
import com.bratevo.pipixiong.bean.magic.MagicReceivedInfo;
import com.bratevo.pipixiong.bean.magic.MultiMagicReceivedInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.gift.GiftModel;
import com.bratevo.pipixiong.model.magic.MagicModelImpl;
import com.bratevo.pipixiong.model.magic.ObjectPool;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.utils.ScreenUtils;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 礼物动画展示层，负责礼物飞行、魔法表情及 SVGA 动效调度。
 */
public class GiftV2View extends FrameLayout implements GiftEffectView.GiftEffectListener {

    /**
     * Dispatches two message kinds: what 0 carries a GiftReceiveInfo to enqueue for the effect
     * view, and what 1 carries the MagicReceivedInfo at the head of magicQueue whose explosion
     * should play now.
     */
    private static class MessageHandler extends Handler {
        /**
         * Held weakly so queued or delayed messages do not keep a detached view alive; every
         * callback re-reads it and stops if it has been collected.
         */
        private WeakReference<GiftV2View> viewRef;

        public MessageHandler(GiftV2View view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * The destroyed-activity check only gates the what 0 branch; a what 1 message is handled
         * whenever the view is still reachable.
         */
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            GiftV2View view = viewRef.get();
            if (view == null) {
                return;
            }

            Activity activity = (Activity) view.context;
            if (activity != null && !activity.isDestroyed() && msg.what == 0) {
                GiftReceiveInfo info = (GiftReceiveInfo) msg.obj;
                if (info != null) {
                    view.enqueueGift(info);
                }
            } else if (msg.what == 1) {
                if (msg.obj == null) {
                    return;
                }
                final MagicReceivedInfo info = (MagicReceivedInfo) msg.obj;
                // An empty explode URL skips this entry and moves on to the next one.
                final String explodeAnim = view.resolveExplodeAnim(info.getMagicId(), info.getExplodeAnim());
                // The head entry is removed before moving on, so a bad entry cannot stall the
                // entries queued behind it.
                if (TextUtils.isEmpty(explodeAnim)) {
                    playNextExplode(view);
                    return;
                }
                // 播放魔法爆炸动效，结束后继续播放队列中的下一个
                view.loadSvga(explodeAnim, new SvgaLoadCallback() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        GiftV2View view = MessageHandler.this.viewRef.get();
                        if (view == null) {
                            return;
                        }
                        // Stored under the resolved URL so later explosions of the same magic skip
                        // parsing in loadSvga.
                        view.cacheEntity(explodeAnim, svgaVideoEntity);

                        SVGAImageView imageView = view.magicExplodeView;
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        // One loop makes onFinished fire once per explosion, which is what
                        // advances the queue.
                        imageView.setLoops(1);
                        imageView.setImageDrawable(drawable);
                        imageView.setClearsAfterStop(true);
                        imageView.startAnimation();
                        // Built without a pooled view, so the inherited onPause returns early and
                        // only this overridden onFinished advances the queue.
                        imageView.setCallback(new SvgaPlayCallback(view) {
                            @Override
                            public void onFinished() {
                                GiftV2View view = MessageHandler.this.viewRef.get();
                                if (view == null) {
                                    return;
                                }
                                // Index 0 is the entry that just played, because only the head is
                                // ever posted with what 1.
                                view.magicQueue.remove(0);
                                // The next explosion is posted from here, which chains the
                                // queue one entry at a time.
                                if (view.magicQueue.size() > 0) {
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    message.obj = view.magicQueue.get(0);
                                    MessageHandler.this.sendMessage(message);
                                }
                            }
                        });
                    }

                    // A failed load or parse still removes the head and posts the next entry, the
                    // same as an empty URL.
                    @Override
                    public void onError() {
                        GiftV2View view = MessageHandler.this.viewRef.get();
                        if (view != null) {
                            playNextExplode(view);
                        }
                    }
                });
            }
        }

        /**
         * Drops the head of magicQueue and, if anything remains, posts the new head as a what 1
         * message; does nothing further on an empty queue.
         */
        private void playNextExplode(GiftV2View view) {
            view.magicQueue.remove(0);
            if (view.magicQueue.size() > 0) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = view.magicQueue.get(0);
                sendMessage(message);
            }
        }
    }

    /**
     * Recycles SVGAImageView instances for flying magic; views are reset on both acquire and
     * release, so state from a previous flight never leaks into the next.
     */
    private static class MagicViewPool extends ObjectPool<SVGAImageView> {

        private WeakReference<GiftV2View> viewRef;

        MagicViewPool(GiftV2View view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Returns null once the owning view is gone; otherwise the view is sized giftWidth by
         * giftHeight with its top-left at the given point and added as a child if not already one.
         */
        SVGAImageView obtainView(Point position) {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return null;
            }
            SVGAImageView imageView = super.acquire();
            resetView(imageView);
            // Margins are written into this same LayoutParams object after it is assigned, so they
            // apply when the view is added or next laid out.
            FrameLayout.LayoutParams layoutParams = new FrameLayout
                    .LayoutParams(view.giftWidth, view.giftHeight);
            imageView.setLayoutParams(layoutParams);
            layoutParams.leftMargin = position.x;
            layoutParams.topMargin = position.y;

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Set after resetView, so each flight starts at 1.5 times the 80dp slot.
            imageView.setScaleX(1.5f);
            imageView.setScaleY(1.5f);
            if (view.indexOfChild(imageView) == -1) {
                view.addView(imageView);
            }
            imageView.setVisibility(View.VISIBLE);
            return imageView;
        }

        /**
         * Restores defaults and detaches callbacks so a stale SvgaPlayCallback cannot release a
         * view that has already been handed out again.
         */
        private SVGAImageView resetView(SVGAImageView imageView) {
            imageView.setBackground(null);
            imageView.setImageDrawable(null);
            imageView.clearAnimation();

            imageView.setTranslationX(0.0f);
            imageView.setTranslationY(0.0f);
            imageView.setAlpha(1.0f);
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
            imageView.setClearsAfterStop(true);
            imageView.setCallback(null);

            imageView.setVisibility(View.GONE);
            return imageView;
        }

        /**
         * Removal from the parent needs the view to be a child and attached, the owner not
         * released, and the Activity context to have window focus; otherwise the view stays in the
         * hierarchy but hidden by resetView.
         */
        public void release(SVGAImageView view) {
            GiftV2View parent = viewRef.get();
            if (parent == null || view == null) {
                return;
            }
            int index = parent.indexOfChild(view);
            if (index >= 0 && view.isAttachedToWindow() && !parent.released) {
                if (parent.context instanceof Activity) {
                    if (((Activity) parent.context).hasWindowFocus()) {
                        parent.removeViewAt(index);
                    }
                }
            }
            // Reset and return to the pool happen whatever the removal checks decided.
            resetView(view);
            super.release(view);
        }

        /**
         * Runs only when the pool needs a new instance; it yields null if the owning view has been
         * collected.
         */
        @Override
        protected SVGAImageView create() {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return null;
            }
            return new SVGAImageView(view.context);
        }
    }

    /**
     * Releases a pooled magic view back to MagicViewPool when its SVGA playback finishes or
     * pauses.
     */
    private static class SvgaPlayCallback implements SVGACallback {

        private SVGAImageView magicView;
        private WeakReference<GiftV2View> viewRef;

        SvgaPlayCallback(GiftV2View view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Used for flying magic; the one-argument constructor leaves magicView null, which turns
         * the base callbacks into no-ops.
         */
        SvgaPlayCallback(GiftV2View view, SVGAImageView imageView) {
            this.viewRef = new WeakReference<>(view);
            this.magicView = imageView;
        }

        /**
         * Stops with clearing so the drawable is dropped before the view is reset and pooled.
         */
        @Override
        public void onFinished() {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return;
            }
            if (magicView == null) {
                return;
            }
            magicView.stopAnimation(true);
            view.magicPool.release(magicView);
        }

        /**
         * A pause is handled exactly like a finish, so a paused magic view is returned to the pool
         * instead of resumed.
         */
        @Override
        public void onPause() {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return;
            }
            if (magicView == null) {
                return;
            }
            magicView.stopAnimation(true);
            view.magicPool.release(magicView);
        }

        @Override
        public void onStep(int i, double v) {

        }

        @Override
        public void onRepeat() {

        }
    }

    /**
     * Lets callers override only onComplete; the default onError does nothing, so each caller
     * decides whether a failure needs cleanup.
     */
    private abstract static class SvgaLoadCallback implements SVGAParser.ParseCompletion {

        /**
         * Also called directly by loadSvga when the URL cannot be built or parsing throws.
         */
        @Override
        public void onError() {
        }

        @Override
        public abstract void onComplete(SVGAVideoEntity videoEntity);
    }

    private Context context;
    private SVGAParser svgaParser;
    /**
     * Parsed SVGA entities keyed by the URL string passed to loadSvga; the shown code never
     * removes entries.
     */
    private HashMap<String, SVGAVideoEntity> svgaCache;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set to 80dp in init; used as the size and centring offset for flying gifts and pooled magic
     * views.
     */
    private int giftWidth;
    private int giftHeight;
    private GiftEffectView giftEffectView;
    /**
     * Gifts waiting for GiftEffectView while it is playing; drained from index 0 by onEffectEnd.
     */
    private List<GiftReceiveInfo> giftQueue;
    /**
     * Explosions in play order; the head is the one currently loading or playing on
     * magicExplodeView.
     */
    private List<MagicReceivedInfo> magicQueue;
    private MessageHandler messageHandler;
    private MagicViewPool magicPool;
    /**
     * Set by release and read by MagicViewPool.release to stop removing child views once this view
     * is torn down.
     */
    private boolean released = false;

    /**
     * A single view shared by all explosions, which is why they must play one after another
     * through magicQueue.
     */
    private SVGAImageView magicExplodeView;

    public GiftV2View(Context context) {
        this(context, null);
    }

    /**
     * Detaching runs release, so a view that is later reattached keeps released set to true.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Flies one gift image per target user, then, when the message's gift has an effect URL,
     * schedules the full-screen effect; nothing runs without room info.
     */
    private void playGiftAnimation(final GiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo != null && RoomDataManager.getInstance().roomInfo == null) {
            return;
        }

        if (giftReceiveInfo == null) {
            return;
        }

        // Each receiver gets its own flight starting from the same sender seat.
        for (int i = 0; i < giftReceiveInfo.getTargetUsers().size(); i++) {
            GiftReceiveInfo.TargetUsers targetUsers = giftReceiveInfo.getTargetUsers().get(i);
            SparseArray<Point> micPoints = RoomDataManager.getInstance().micPoints;
            GiftInfo giftInfo = GiftModel.get().findGiftById(giftReceiveInfo.getGiftId());
            // The local gift catalogue is preferred; the message's own gift is used when the
            // lookup fails or has no image URL.
            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                /* 本地没有礼物信息时，使用消息中携带的礼物信息显示 */
                giftInfo = giftReceiveInfo.getGift();
            }
            if (giftInfo != null) {
                // A user not on a mic yields an index with no point in micPoints, so get returns
                // null.
                int fromIndex = RoomDataManager.getInstance().findMicIndex(giftReceiveInfo.getUid());
                int toIndex = RoomDataManager.getInstance().findMicIndex(targetUsers.getUid());
                Point fromPoint = micPoints.get(fromIndex);
                Point toPoint = micPoints.get(toIndex);
                // For a receiver off the mics the image lands at (20dp, 0), near the top-left
                // corner.
                if (toPoint == null) {
                    toPoint = new Point(DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 0));
                }
                // A null fromPoint is allowed here; flyGift substitutes a top-centre start.
                flyGift(fromPoint, toPoint, giftInfo);
                Log.e(GiftV2View.class.getSimpleName(), giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum() + "-");
            }
        }

        // This reads the gift carried in the message, not the catalogue entry chosen in the loop
        // above.
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        // 判断是否有礼物动效
        if (giftInfo != null && giftInfo.getHasEffect() && !StringUtil.isEmpty(giftInfo.getVggUrl())) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = giftReceiveInfo;
            // The 200 ms delay lets the flight start before the effect is queued through
            // MessageHandler into enqueueGift.
            messageHandler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * Appends the gift; if the effect view is idle it shows this gift at once and drops the queue
     * head, otherwise onEffectEnd shows queued gifts in arrival order.
     */
    private void enqueueGift(GiftReceiveInfo giftInfo) {
        giftQueue.add(giftInfo);
        Log.e(GiftV2View.class.getSimpleName(), giftEffectView.isPlaying() + "---isAnim-");
        // Any gift added while an effect is playing stays queued until GiftEffectView calls
        // onEffectEnd.
        if (!giftEffectView.isPlaying()) {
            giftEffectView.showGift(giftInfo);
            giftQueue.remove(0);
        }
    }

    public GiftV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run before any show or receive call, since it inflates the layout that supplies
     * giftEffectView and magicExplodeView and creates every queue, the cache, the handler and the
     * pool.
     */
    private void init(Context context) {
        this.context = context;
        svgaParser = new SVGAParser(context);
        svgaCache = new HashMap<>(20);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_v2_view, this, true);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        DensityUtils.dip2px(context, 90);
        giftWidth = DensityUtils.dip2px(context, 80);
        giftHeight = DensityUtils.dip2px(context, 80);
        giftQueue = new ArrayList<>();
        giftEffectView = findViewById(R.id.gift_effect_view);
        giftEffectView.setGiftEffectListener(this);
        // Created here on the constructing thread's looper, so its callbacks and the queue work
        // they do run on that thread.
        messageHandler = new MessageHandler(this);
        magicQueue = new ArrayList<>();
        magicExplodeView = findViewById(R.id.magic_explode_view);
        magicPool = new MagicViewPool(this);
    }


    /**
     * Converts a multi-target gift into one GiftReceiveInfo carrying every target, so a single
     * playGiftAnimation call flies to each; a null message is only logged and reported to Bugly.
     */
    public void onReceiveMultiGift(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        if (multiGiftReceiveInfo != null) {
            // 多人礼物
            List<MultiGiftReceiveInfo.TargetUsers> targetUsers = multiGiftReceiveInfo.getTargetUsers();
            GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
            giftReceiveInfo.setUid(multiGiftReceiveInfo.getUid());
            giftReceiveInfo.setGiftNum(multiGiftReceiveInfo.getGiftNum());
            giftReceiveInfo.setNick(multiGiftReceiveInfo.getNick());
            giftReceiveInfo.setGiftId(multiGiftReceiveInfo.getGiftId());
            giftReceiveInfo.setAvatar(multiGiftReceiveInfo.getAvatar());
            giftReceiveInfo.setGift(multiGiftReceiveInfo.getGift());
            giftReceiveInfo.setSecond(multiGiftReceiveInfo.getSecond());
            giftReceiveInfo.setBatch(multiGiftReceiveInfo.isBatch());

            // Only uid, nick and avatar are copied for each target; the list keeps the message's
            // order.
            List<GiftReceiveInfo.TargetUsers> targetUsers1 = new ArrayList<>();
            for (MultiGiftReceiveInfo.TargetUsers targetUsers2 : targetUsers) {
                GiftReceiveInfo.TargetUsers receiveInfo = new GiftReceiveInfo.TargetUsers();
                receiveInfo.setUid(targetUsers2.getUid());
                receiveInfo.setNick(targetUsers2.getNick());
                receiveInfo.setAvatar(targetUsers2.getAvatar());
                targetUsers1.add(receiveInfo);
            }
            giftReceiveInfo.setTargetUsers(targetUsers1);
            playGiftAnimation(giftReceiveInfo);
        } else {
            AbsNimLog.i("GiftAnimation", "onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation");
            CrashReport.postCatchedException(new Exception("onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation"));
        }
    }

    /**
     * Position 1 marks a magic whose path ends exactly on the target; the local MagicInfo wins
     * over the message's own position field.
     */
    private boolean isSpecialPosition(MagicReceivedInfo receivedInfo) {
        int magicId = receivedInfo.getMagicId();
        MagicInfo magicInfo = MagicModelImpl.get().findMagic(magicId);
        if (magicInfo == null) {
            return receivedInfo.getPosition() == 1;
        }
        return magicInfo.getPosition() == 1;
    }

    /**
     * A non-empty URL in the message wins; otherwise the local magic entry's URL is used, and an
     * unknown magic yields an empty string.
     */
    private String resolvePathAnim(int magicId, String pathAnim) {
        if (!TextUtils.isEmpty(pathAnim)) {
            return pathAnim;
        }
        MagicInfo magicInfo = MagicModelImpl.get().findMagic(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getPathAnim();
    }

    /**
     * Stops queued gifts, pending handler messages and the explode animation; magicQueue itself is
     * left as it is.
     */
    public void release() {
        released = true;
        giftQueue.clear();
        giftEffectView.cancelPendingMessages();
        // Removes both delayed gift messages and any pending explosion messages.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.removeMessages(0);
        magicExplodeView.stopAnimation();
        magicExplodeView.clearAnimation();
        // Ends the pool's upkeep, part of ObjectPool and not shown here.
        magicPool.stopMaintenance();
    }

    /**
     * Flies every entry, but queues an explosion only for the first entry flagged with
     * needShowExplodeEffect; nothing runs while notifications are disabled or there is no room
     * info.
     */
    private void playMagicQueue(List<MagicReceivedInfo> magicQueue) {
        if (!RoomDataManager.getInstance().msgNotifyEnabled) {
            return;
        }
        if (magicQueue.size() > 0) {
            if (RoomDataManager.getInstance().roomInfo == null) {
                return;
            }
            // Example: three targets with only the second flagged give three flights and one
            // explosion for the second.
            boolean hasExplodeEffect = false;
            MagicReceivedInfo explodeReceivedInfo = null;
            for (MagicReceivedInfo receivedInfo : magicQueue) {
                if (receivedInfo.isNeedShowExplodeEffect()) {
                    hasExplodeEffect = true;
                    explodeReceivedInfo = receivedInfo;
                    break;
                }
            }

            // Each entry may have a different target, so seat points are resolved per entry.
            for (MagicReceivedInfo receivedInfo : magicQueue) {
                SparseArray<Point> micPoints = RoomDataManager.getInstance().micPoints;
                int fromIndex = RoomDataManager.getInstance().findMicIndex(receivedInfo.getUid());
                int toIndex = RoomDataManager.getInstance().findMicIndex(receivedInfo.getTargetUid());
                Point fromPoint = micPoints.get(fromIndex);
                Point toPoint = micPoints.get(toIndex);
                // A target off the mics receives the magic at (80dp, 35dp).
                if (toPoint == null) {
                    toPoint = new Point(DensityUtils.dip2px(context, 80), DensityUtils.dip2px(context, 35));
                }
                flyMagic(fromPoint, toPoint, receivedInfo);
            }

            if (!hasExplodeEffect) {
                return;
            }
            // 爆炸动效排队播放，队列中只有这一个且当前未在播放时立即开始
            boolean addSucceed = this.magicQueue.add(explodeReceivedInfo);
            // Only when this entry became the sole head and nothing is animating is a message sent
            // here; otherwise the onFinished chain in MessageHandler reaches it later.
            if (addSucceed && this.magicQueue.size() == 1 && !magicExplodeView.isAnimating()) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = this.magicQueue.get(0);
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Same rule as resolvePathAnim: the message URL first, then the local magic entry, then an
     * empty string.
     */
    private String resolveExplodeAnim(int magicId, String explodeAnim) {
        if (!TextUtils.isEmpty(explodeAnim)) {
            return explodeAnim;
        }
        MagicInfo magicInfo = MagicModelImpl.get().findMagic(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getExplodeAnim();
    }

    /**
     * Entry point for a single gift message; all checks live in playGiftAnimation.
     */
    public void showGift(GiftReceiveInfo giftInfo) {
        playGiftAnimation(giftInfo);
    }

    /**
     * Wraps one magic in a list so single and multi-target messages share playMagicQueue.
     */
    public void showMagic(MagicReceivedInfo receivedInfo) {
        List<MagicReceivedInfo> queue = new ArrayList<>();
        queue.add(receivedInfo);
        playMagicQueue(queue);
    }

    /**
     * Fans out one MagicReceivedInfo per target uid, each copying every field from the message,
     * and makes this view visible first.
     */
    public void onReceiveMultiMagic(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        if (multiMagicReceivedInfo != null) {
            setVisibility(VISIBLE);
            List<Long> targetUids = multiMagicReceivedInfo.getTargetUids();
            List<MagicReceivedInfo> magicList = new ArrayList<>();
            // Every entry gets the same explode flag, and playMagicQueue then keeps the explosion
            // of the first only.
            for (Long targetUid : targetUids) {
                MagicReceivedInfo receivedInfo = new MagicReceivedInfo();
                receivedInfo.setUid(multiMagicReceivedInfo.getUid());
                receivedInfo.setNumber(multiMagicReceivedInfo.getNumber());
                receivedInfo.setTargetUid(targetUid);
                receivedInfo.setNick(multiMagicReceivedInfo.getNick());
                receivedInfo.setMagicId(multiMagicReceivedInfo.getMagicId());
                receivedInfo.setAvatar(multiMagicReceivedInfo.getAvatar());
                receivedInfo.setPathAnim(multiMagicReceivedInfo.getPathAnim());
                receivedInfo.setExplodeAnim(multiMagicReceivedInfo.getExplodeAnim());
                receivedInfo.setNeedShowExplodeEffect(multiMagicReceivedInfo.isNeedShowExplode());
                receivedInfo.setPosition(multiMagicReceivedInfo.getPosition());
                magicList.add(receivedInfo);
            }
            playMagicQueue(magicList);
        }
    }

    /**
     * Adds a temporary ImageView at the sender's seat and drives it by translation and scale
     * through one 3200 ms animation, then removes it.
     */
    private void flyGift(Point fromPoint, Point toPoint, GiftInfo giftInfo) {
        if (!RoomDataManager.getInstance().msgNotifyEnabled) {
            return;
        }
        // Screen centre is used, not this view's centre, so the midpoint assumes the view fills
        // the screen.
        Point centerPoint = new Point();
        centerPoint.x = ScreenUtils.getScreenWidth(context) / 2;
        centerPoint.y = ScreenUtils.getScreenHeight(context) / 2;

        final ImageView imageView = new ImageView(context);
        LayoutParams layoutParams;
        // Without a sender seat the gift starts at the horizontal screen centre, 25dp from the
        // top.
        if (fromPoint == null) {
            fromPoint = new Point(ScreenUtils.getScreenWidth(context) / 2 - giftWidth / 2,
                    DensityUtils.dip2px(context, 25));
            layoutParams = new LayoutParams(giftWidth, giftWidth);
            layoutParams.leftMargin = screenWidth / 2 - giftWidth / 2;
            layoutParams.topMargin = DensityUtils.dip2px(context, 25);
        } else {
            layoutParams = new LayoutParams(giftWidth, giftWidth);
            layoutParams.leftMargin = fromPoint.x;
            layoutParams.topMargin = fromPoint.y;
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView);

        ImageLoadUtils.loadImage(context, giftInfo.getGiftUrl(), imageView);

        // Translation keyframes: reach the centre by 0.2, hold until 0.8, then reach the target by
        // 1.0; with a 1080x1920 screen, giftWidth 240 px and fromPoint (100,300), X at 0.2 is
        // 540-100-120=320, so the image is centred horizontally.
        Keyframe mStartKeyFrameX = Keyframe.ofFloat(0f, 0);
        Keyframe mCenterKeyFrameX = Keyframe.ofFloat(0.2f, centerPoint.x - fromPoint.x - giftWidth / 2);
        Keyframe mCenterKeyFrameXEnd = Keyframe.ofFloat(0.4f, centerPoint.x - fromPoint.x - giftWidth / 2);
        mCenterKeyFrameXEnd.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe mCenterKeyFrameXStart = Keyframe.ofFloat(0.8f, centerPoint.x - fromPoint.x - giftWidth / 2);
        mCenterKeyFrameXStart.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe mEndKeyFrameX = Keyframe.ofFloat(1f, toPoint.x - fromPoint.x);
        mEndKeyFrameX.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe mStartKeyFrameY = Keyframe.ofFloat(0f, 0);
        Keyframe mCenterKeyFrameY = Keyframe.ofFloat(0.2f, centerPoint.y - fromPoint.y - giftHeight / 2);
        Keyframe mCenterKeyFrameYEnd = Keyframe.ofFloat(0.4f, centerPoint.y - fromPoint.y - giftHeight / 2);
        mCenterKeyFrameYEnd.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe mCenterKeyFrameYStart = Keyframe.ofFloat(0.8f, centerPoint.y - fromPoint.y - giftHeight / 2);
        mCenterKeyFrameYStart.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe mEndKeyFrameY = Keyframe.ofFloat(1f, toPoint.y - fromPoint.y);
        mEndKeyFrameY.setInterpolator(new AccelerateDecelerateInterpolator());

        // Scale grows 0.2, 1.0, 1.5, 2.0, holds 2.0 until 0.8, then shrinks to 0.2 on arrival;
        // both axes share these frames.
        Keyframe scaleStartFrame = Keyframe.ofFloat(0.0f, 0.2f);
        Keyframe scaleEndFrame = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe scaleEndFrame2 = Keyframe.ofFloat(0.4f, 1.5f);
        Keyframe scaleStartFrame2 = Keyframe.ofFloat(0.6f, 2.0f);
        Keyframe scaleStartFrame3 = Keyframe.ofFloat(0.8f, 2.0f);
        Keyframe scaleEndFrame3 = Keyframe.ofFloat(1.0f, 0.2f);

        PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofKeyframe("translationX", mStartKeyFrameX, mCenterKeyFrameX, mCenterKeyFrameXEnd, mCenterKeyFrameXStart, mEndKeyFrameX);
        PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofKeyframe("translationY", mStartKeyFrameY, mCenterKeyFrameY, mCenterKeyFrameYEnd, mCenterKeyFrameYStart, mEndKeyFrameY);
        PropertyValuesHolder propertyValuesHolderAlpha = PropertyValuesHolder.ofKeyframe("scaleX", scaleStartFrame, scaleEndFrame, scaleEndFrame2, scaleStartFrame2, scaleStartFrame3, scaleEndFrame3);
        PropertyValuesHolder propertyValuesHolderAlpha1 = PropertyValuesHolder.ofKeyframe("scaleY", scaleStartFrame, scaleEndFrame, scaleEndFrame2, scaleStartFrame2, scaleStartFrame3, scaleEndFrame3);

        // All four properties run on one animator, so the centre hold lasts from 640 ms to 2560 ms
        // of the 3200 ms.
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(imageView, propertyValuesHolderAlpha, propertyValuesHolderAlpha1,
                propertyValuesHolderY, propertyValuesHolderX);
        oa.setDuration(3200);
        oa.start();

        // The end listener removes the image from whatever parent it has, so flown images never
        // build up.
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
        });
    }

    /**
     * Returns a quadratic curve in offsets from the start point, matching translation values,
     * ending at the target plus a random jitter that fromSelf turns off.
     */
    private Path buildPath(Point fromPoint, Point toPoint, boolean fromSelf) {
        Point pointChaZhi = new Point(toPoint.x - fromPoint.x, toPoint.y - fromPoint.y);
        // The control point sits halfway across and above both points; from (100,300) to (500,500)
        // it is (200, -400 minus a random 0 to 199).
        Point pointChaZhiCenter = new Point(pointChaZhi.x / 2, -(fromPoint.y + toPoint.y) / 2 - new Random().nextInt(200));

        Path path = new Path();
        path.moveTo(0, 0);

        // 终点加随机偏移，fromSelf 时不偏移
        int pxX;
        float random1 = new Random().nextFloat();
        int random2 = new Random().nextInt(50);
        pxX = random1 > 0.5f ? random2 : -random2;
        if (fromSelf) {
            pxX = 0;
        }

        // The same jitter, between -49 and 49, is added to both end coordinates, so the end moves
        // along a diagonal.
        path.quadTo(pointChaZhiCenter.x, pointChaZhiCenter.y, pointChaZhi.x + pxX, pointChaZhi.y + pxX);
        return path;
    }

    /**
     * Called by GiftEffectView when an effect ends; shows the oldest queued gift, or does nothing
     * on an empty queue.
     */
    @Override
    public void onEffectEnd() {
        if (giftQueue != null && giftQueue.size() > 0) {
            giftEffectView.showGift(giftQueue.get(0));
            giftQueue.remove(0);
        }
    }

    /**
     * Returns null on a miss, which makes loadSvga parse from the network.
     */
    private SVGAVideoEntity getCachedEntity(String name) {
        return svgaCache.get(name);
    }

    private void cacheEntity(String name, SVGAVideoEntity videoEntity) {
        svgaCache.put(name, videoEntity);
    }

    /**
     * Plays the magic SVGA on a pooled view while a separate 1000 ms animator moves that view
     * along buildPath; the view returns to the pool when playback finishes, pauses or fails to
     * load.
     */
    private void flyMagic(Point fromPoint, Point toPoint, MagicReceivedInfo receivedInfo) {
        if (!RoomDataManager.getInstance().msgNotifyEnabled) {
            return;
        }
        // A sender off the mics starts at the bottom-right corner, 50dp above the bottom edge.
        if (fromPoint == null) {
            fromPoint = new Point(screenWidth - giftWidth, screenHeight - DensityUtils.dip2px(context, 50));
        }

        // Obtained before the URL check so the path animation has a view in place at the start
        // point.
        final SVGAImageView magicView = magicPool.obtainView(fromPoint);
        String pathAnim = resolvePathAnim(receivedInfo.getMagicId(), receivedInfo.getPathAnim());
        // With no path URL the view is released at once and no flight runs.
        if (TextUtils.isEmpty(pathAnim)) {
            magicPool.release(magicView);
            return;
        }
        // The load may complete synchronously from the cache or later from the parser; the flight
        // below starts either way.
        loadSvga(pathAnim, new SvgaLoadCallback() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                cacheEntity(pathAnim, svgaVideoEntity);

                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                magicView.setLoops(1);
                magicView.setImageDrawable(drawable);
                magicView.setClearsAfterStop(true);
                magicView.startAnimation();
                magicView.setCallback(new SvgaPlayCallback(GiftV2View.this, magicView));
            }

            @Override
            public void onError() {
                super.onError();
                magicPool.release(magicView);
            }
        });
        // Position 1 magic passes fromSelf true, so its path ends exactly on the target.
        final Path path = buildPath(fromPoint, toPoint, isSpecialPosition(receivedInfo));
        ValueAnimator animator;
        // Below Lollipop there is no path-based ObjectAnimator, so a plain 0-to-1 animator
        // positions the view on each frame.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            // 低版本没有沿路径的属性动画，手动按路径位置移动
            animator = ObjectAnimator.ofFloat(new float[]{0, 1});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                float[] coords = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Maps the fraction to a distance along the path: at 0.5 the view sits halfway
                    // along the curve's length, not at the curve parameter 0.5.
                    float t = animation.getAnimatedFraction();
                    PathMeasure pathMeasure = new PathMeasure(path, false);
                    pathMeasure.getPosTan(pathMeasure.getLength() * t, coords, null);
                    magicView.setTranslationX(coords[0]);
                    magicView.setTranslationY(coords[1]);
                }
            });
        } else {
            // Feeds the path's x and y into translationX and translationY; translation is relative
            // to the layout margins set at fromPoint.
            animator = ObjectAnimator.ofFloat(magicView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        }
        // The flight lasts 1000 ms regardless of how long the SVGA takes to load or play.
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Serves cached entities synchronously; otherwise parses the URL with the shared SVGAParser,
     * and callers store the result with cacheEntity in onComplete.
     */
    private void loadSvga(String url, final SvgaLoadCallback loadCallback) {
        try {
            SVGAVideoEntity cachedEntity = getCachedEntity(url);
            // A hit calls onComplete before loadSvga returns, so callers must be ready for
            // completion during the call.
            if (cachedEntity != null) {
                loadCallback.onComplete(cachedEntity);
            } else {
                // A malformed URL throws here and ends up in the catch, which reports it through
                // onError.
                URL mURL = new URL(url);
                svgaParser.parse(mURL, loadCallback);
            }
        } catch (Exception e) {
            // Any exception during lookup or parse setup goes to onError, which lets explosion
            // chains advance and magic views return to the pool.
            e.printStackTrace();
            loadCallback.onError();
        }
    }
}
