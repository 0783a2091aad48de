/*
 * Shows the room's seat grid in a four-column RecyclerView and lays ImageView overlays over each
 * seat for face animations. After the first layout, and again when the shared seat points look
 * stale, createMicViews measures each visible seat item, adds one overlay per seat into this
 * layout and publishes the seat positions to RoomDataManager.micPoints. While the view is
 * attached, room events reach dispatchMessage (voice waves and face messages), and EventBus
 * delivers ReceiveFaceEvent on the main thread. Both paths find a seat with findMicIndex and draw
 * into the overlay stored under that key. Overlay and point keys are the child index minus one, so
 * the first grid item uses key -1.
 */
package com.bratevo.pipixiong.room.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.room.face.FaceReceiveInfo;
import com.bratevo.pipixiong.event.room.ReceiveFaceEvent;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.pipixiong.msg.attachment.FaceAttachment;
import com.bratevo.pipixiong.room.adapter.BaseMicroViewAdapter;
import com.bratevo.pipixiong.room.adapter.MicroViewAdapter;
import com.bratevo.pipixiong.utils.FaceAnimationLoader;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;

import frame.library.animation.anim.FrameAnimation;
import frame.library.animation.anim.FrameResources;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroView extends RelativeLayout {

    /**
     * Kept for creating overlay ImageViews and for sizing the face drawables.
     */
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Room event subscription opened in onAttachedToWindow. It is disposed and nulled on detach,
     * so a later attach starts a fresh one.
     */
    private Disposable subscription;
    private MicroViewAdapter adapter;

    /**
     * Mic size in pixels (80dp). createMicViews subtracts half of it from a seat's center, so each
     * published point is the top-left corner of an 80dp box centered on the seat.
     */
    private int micWidth;
    private int micHeight;
    /**
     * Overlay size in pixels (60dp). Every overlay ImageView has this size and is centered on its
     * seat container.
     */
    private int waveWidth;
    private int waveHeight;
    /**
     * 表情展示的位置(头像上层)
     */
    private SparseArray<ImageView> faceViews;
    /**
     * 表情动画展示的位置(头像上层)
     */
    private SparseArray<ImageView> animatedViews;

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MicroViewAdapter getAdapter() {
        return adapter;
    }

    private void initView(Context context) {
        this.context = context;
        // 加载布局
        RelativeLayout.inflate(context, R.layout.layout_micro_view, this);
        recyclerView = findViewById(R.id.recycler_view);
        // Four columns, filled row by row.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this.context, 4);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 设置ViewTree 监听
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Overlays are built one second after the first layout pass, because
                // createMicViews reads the children's window positions and sizes and needs the
                // items laid out. The listener removes itself below, so this runs only once per
                // view.
                recyclerView.postDelayed(() -> {
                    animatedViews = createMicViews();
                    faceViews = createMicViews();
                }, 1000);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        adapter = new MicroViewAdapter(this.context);
        recyclerView.setAdapter(adapter);
        // 麦的宽
        micWidth = DensityUtils.dip2px(this.context, 80);
        // 麦的高
        micHeight = DensityUtils.dip2px(this.context, 80);
        // 表情框的宽
        waveWidth = DensityUtils.dip2px(this.context, 60);
        // 表情框的高
        waveHeight = DensityUtils.dip2px(this.context, 60);
        // These arrays stay empty until the delayed build above runs. Lookups and the loops in
        // onReceiveFace and stopAllAnimations then find nothing instead of hitting a null array.
        faceViews = new SparseArray<>(8);
        animatedViews = new SparseArray<>(8);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, so this call is paired with the
        // unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        // Every RoomEvent from the chat manager's processor goes to dispatchMessage. The
        // Disposable is held so it can be disposed on detach.
        subscription = RoomChatManager.getInstance().getEventProcessor().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                dispatchMessage(roomEvent);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * 接受到一个Event 事件.
     *
     * @param sendFaceEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent sendFaceEvent) {
        List<FaceReceiveInfo> faceReceiveInfos = sendFaceEvent.getFaceReceiveInfos();
        // If seat points are missing or not exactly 9 entries, both overlay sets are rebuilt. Each
        // rebuild takes the old ImageViews out of this layout, adds fresh ones and republishes
        // micPoints.
        if (RoomDataManager.getInstance().micPoints == null || RoomDataManager.getInstance().micPoints.size() != 9) {
            for (int i = 0; i < faceViews.size(); i++) removeView(faceViews.valueAt(i));
            for (int i = 0; i < animatedViews.size(); i++) removeView(animatedViews.valueAt(i));
            faceViews = createMicViews();
            animatedViews = createMicViews();
        }
        // Received faces are drawn on faceViews (animated is false), with first, loop and isNormal
        // all true. A null or empty list only triggers the rebuild above.
        if (faceReceiveInfos != null && faceReceiveInfos.size() > 0) {
            showFaceReceiveInfos(faceReceiveInfos, false, true, true, true);
        }
    }

    /**
     * 根据消息 刷新页面的UI
     *
     * @param event
     */
    private void dispatchMessage(RoomEvent event) {

        // Null events and event code 0 are ignored.
        if (event == null || event.getEvent() == 0) {
            return;
        }
        // Codes 45, 46 and 47 all draw the attachment's faces on animatedViews. They differ only
        // in the first, loop and isNormal flags passed to the loader: 45 passes true/false/false,
        // 46 false/true/true, and 47 true/true/false. Each cast assumes the message carries a
        // FaceAttachment.
        switch (event.getEvent()) {
            case 13: // 麦位音浪
                playWaveAnimation(event.getMicPositionList());
                break;
            case 45:
                showFace(((FaceAttachment) event.getChatRoomMessage().getAttachment()), true, false, false);
                break;
            case 46:
                showFace(((FaceAttachment) event.getChatRoomMessage().getAttachment()), false, true, true);
                break;
            case 47:
                showFace((FaceAttachment) event.getChatRoomMessage().getAttachment(), true, true, false);
                break;
            case 48: // 清空
                clearFace((FaceAttachment) event.getChatRoomMessage().getAttachment());
                break;
            default:
                break;
        }
    }

    /**
     * 清除该用户麦位上的表情
     *
     * @param faceAttachment
     */
    private void clearFace(FaceAttachment faceAttachment) {

        // Maps the user's uid to a seat key, which is looked up in animatedViews. A key with no
        // overlay ends the method without any change.
        int micPosition = RoomDataManager.getInstance().findMicIndex(faceAttachment.getUid());
        if (micPosition < -1) {
            return;
        }
        ImageView imageView = animatedViews.get(micPosition);
        if (imageView == null) {
            return;
        }
        // Removing the drawable and any view animation leaves the overlay empty. The ImageView
        // itself stays in the layout for the next face.
        imageView.setImageDrawable(null);
        imageView.clearAnimation();
    }

    /**
     * Same clearing as clearFace, but it takes the overlay key directly, for example -1 for the
     * first grid item.
     */
    public void clearFaceAt(int itemPos) {
        ImageView imageView = animatedViews.get(itemPos);
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(null);
        imageView.clearAnimation();
    }

    /**
     * 显示表情附件中的表情
     *
     * @param faceAttachment
     */
    private void showFace(FaceAttachment faceAttachment, boolean first, boolean loop, boolean isNormal) {
        List<FaceReceiveInfo> faces = faceAttachment.getFaceReceiveInfos();
        if ((faces != null) && (faces.size() > 0)) {
            showFaceReceiveInfos(faces, true, first, loop, isNormal);
        }
    }


    /**
     * @param faces    表情合集
     * @param animated 是否显示在 animatedViews 上, 否则显示在 faceViews 上
     */
    private void showFaceReceiveInfos(List<FaceReceiveInfo> faces, boolean animated,
                                      boolean first, boolean loop, boolean isNormal) {

        // Each receiver is handled on its own. Receivers whose seat has no overlay in the chosen
        // array are skipped.
        for (FaceReceiveInfo faceReceiver : faces) {
            int micPosition = RoomDataManager.getInstance().findMicIndex(faceReceiver.getUid());
            if (micPosition < -1) {
                continue;
            }
            ImageView imageView;
            if (animated) {
                imageView = animatedViews.get(micPosition);
            } else {
                imageView = faceViews.get(micPosition);
            }

            if (imageView == null) {
                continue;
            }

            // The loader builds an 80dp-square drawable asynchronously. In the callback, a null
            // drawable (including one from a load error) leaves the overlay as it was.
            FaceAnimationLoader.buildFaceAnimation(faceReceiver,
                    context,
                    DensityUtils.dip2px(context, 80),
                    DensityUtils.dip2px(context, 80),
                    first, loop, isNormal)
                    .subscribe((drawable, loadError) -> {
                        if (drawable != null) {
                            // A running AnimationDrawable on the overlay is stopped before it is
                            // replaced, so the old animation does not keep playing.
                            Drawable existedDrawable = imageView.getDrawable();
                            if (existedDrawable != null) {
                                if (existedDrawable instanceof AnimationDrawable) {
                                    ((AnimationDrawable) existedDrawable).stop();
                                    imageView.clearAnimation();
                                }
                            }
                            imageView.setImageDrawable(drawable);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            drawable.setOneShot(true);
                            drawable.start();
                        }
                    });
        }
    }


    /**
     * 开始播放音浪动画
     */
    public void playWaveAnimation(List<Integer> guards) {

        // guards holds seat keys, and key + 1 gives the child index, matching createMicViews where
        // child i has key i - 1. For example, key -1 maps to child 0 and key 3 to child 4. Seats
        // whose child index is not below the current child count are skipped.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < guards.size(); i++) {
            int childIndex = (guards.get(i) + 1);
            if (childIndex < count) {
                View itemView = recyclerView.getChildAt(childIndex);
                ImageView imageView = itemView.findViewById(R.id.micWave);
                // The FrameAnimation is created on first use and cached in the wave view's tag, so
                // later waves replay the same animator instead of building a new one. The tag
                // stays with the item view when RecyclerView reuses it.
                if (imageView.getTag() == null) {

                    FrameAnimation animator = new FrameAnimation(imageView, FrameResources.MIC_WAVE.getFrames(), 100, false);
                    imageView.setTag(animator);
                    animator.play();
                } else {
                    FrameAnimation animator = (FrameAnimation) imageView.getTag();
                    animator.play();
                }
            }
        }
    }

    public void stopAllAnimations() {
        // Each bound NormalMicroViewHolder is reset; holders of other types are left as they are.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
            if (viewHolder instanceof BaseMicroViewAdapter.NormalMicroViewHolder) {

                ((BaseMicroViewAdapter.NormalMicroViewHolder) viewHolder).reset();
            }
        }
        // Walks keys -1 through size - 2, which are the keys createMicViews writes. With 9
        // children the keys are -1..7, size is 9, and i runs from -1 to 7. Only faceViews are
        // cleared here.
        for(int i = -1; i <faceViews.size() -1; i++) {
            ImageView imageView = faceViews.get(i);
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView.clearAnimation();
            }
        }
    }

    /**
     * 创建 Mic 视图.
     */
    public SparseArray<ImageView> createMicViews() {
        // Returns a fresh overlay array, which the caller stores in its field. The points array is
        // built alongside it and replaces RoomDataManager.micPoints at the end.
        SparseArray<ImageView> imagePoints = new SparseArray<>(9);
        SparseArray<Point> points = new SparseArray<>();
        int count = recyclerView.getChildCount();
        Log.d("GiftAnimation", "setMicCenterPoint: count of children: " + count);
        Log.d("GiftAnimation", "setMicCenterPoint: item count of children: " + adapter.getItemCount());

        // Only children that are currently laid out are visited, so the result holds one entry per
        // visible item, keyed by index - 1.
        for (int index = 0; index < count; index++) {
            View child = recyclerView.getChildAt(index);
            int[] centerPoint = new int[2];
            int[] nickPoint = new int[2];
            // The seat's micro_layout is used when present, otherwise the whole item. Its window
            // position and size give both the published point and the overlay position.
            View container = child.findViewById(R.id.micro_layout);
            View nick = child.findViewById(com.jm.ysyy.R.id.nick);
            if (container == null) {
                container = child;
            }
            container.getLocationInWindow(centerPoint);
            nick.getLocationInWindow(nickPoint);
            // 计算获取麦位置的中心点
            int centerX = centerPoint[0] + container.getWidth() / 2 - micWidth / 2;

            int centerY = centerPoint[1] + container.getHeight() / 2 - micHeight / 2;
            // 为麦位生成一个ImageView块,垫在麦上面
            if (imagePoints.get(index - 1) == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(waveWidth,
                        waveHeight);
                container.getLocationInWindow(centerPoint);
                int[] parentPoint = new int[2];
                getLocationInWindow(parentPoint);
                // Margins are relative to this layout, so the parent's window position is
                // subtracted and the overlay ends up centered on the container. For example,
                // container x 300, parent x 20, width 200 and waveWidth 120 give 300 - 20 + 100 -
                // 60 = 320.
                layoutParams.leftMargin =
                        centerPoint[0] - parentPoint[0] + container.getWidth() / 2 - waveWidth / 2;

                layoutParams.topMargin =
                        centerPoint[1] - parentPoint[1] + container.getHeight() / 2 - waveHeight / 2;
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                imagePoints.put(index - 1, imageView);
                // Each overlay becomes a child of this RelativeLayout. It is added after the
                // RecyclerView, so it draws above the seats.
                addView(imageView);
            }

            // 添加麦的位置
            points.put(index - 1, new Point(centerX, centerY));
        }
        // Replaces the shared seat point map. onReceiveFace treats a map whose size is not exactly
        // 9 as stale and rebuilds, so nine visible items are expected.
        RoomDataManager.getInstance().micPoints = points;

        return imagePoints;
    }
}
