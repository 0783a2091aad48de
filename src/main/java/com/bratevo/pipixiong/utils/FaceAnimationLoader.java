/*
 * Builds a face-effect AnimationDrawable from a received face and its FaceInfo metadata, and
 * returns it as a Single that does the work on the io scheduler and delivers on the main thread.
 * Frames are appended in a fixed order: the waiting loop, then one result frame, then an optional
 * transparent padding frame. Nothing is built until the Single is subscribed. An unknown face id
 * or an unknown display type ends it with an error.
 */
package com.bratevo.pipixiong.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bratevo.pipixiong.bean.room.face.DynamicFaceModel;
import com.bratevo.pipixiong.bean.room.face.FaceInfo;
import com.bratevo.pipixiong.bean.room.face.FaceReceiveInfo;
import com.bratevo.pipixiong.room.widget.AvatarGridDrawable;
import com.bratevo.pipixiong.room.widget.OverlapImageDrawable;
import com.bratevo.pipixiong.room.widget.SingleImageDrawable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FaceAnimationLoader {

    /**
     * width and height size every image frame, and the three flags choose which of the waiting,
     * result and padding sections are added.
     */
    public static Single<AnimationDrawable> buildFaceAnimation(FaceReceiveInfo faceReceiveInfo, Context context, int width, int height, boolean isPlayWaitingAnim, boolean isPlayResultAnim, boolean isPlayPadding) {
        return Single
                .<AnimationDrawable>create(e -> {
                            AnimationDrawable animation = new AnimationDrawable();
                            // Looks up the metadata by the received face id; a missing entry ends
                            // the Single with an error before any frame is built.
                            FaceInfo info = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
                            if (info == null) {
                                e.onError(new Throwable("no face"));
                                return;
                            }

                            int startIndex = info.getAnimationIndexStart();
                            int endIndex = info.getAnimationIndexEnd();
                            int fps = info.getAnimationDuration();
                            // The animation duration is spread over the inclusive frame count. For
                            // example, 600 over indices 0..5 gives 600/6 = 100 ms per frame, and the
                            // inclusive loop below plays 6 such frames. Equal start and end
                            // indices give a single frame lasting the whole duration.
                            int eachFrameDuration = (int) (fps / ((endIndex - startIndex)+1.0f));

                            int resultFrameCounts = info.getResultCount();
                            int repeatCounts = info.getRepeatCount();

                            //第一个动画是循环播放
                            if (isPlayWaitingAnim) {
                                // The full start..end run of frames is appended repeatCounts
                                // times, so a repeat count of 3 over indices 0..5 adds 18 frames;
                                // a count of zero or less adds none.
                                for (int j = repeatCounts; j > 0; j--) {
                                    for (int i = startIndex; i <= endIndex; i++) {
                                        animation.addFrame(new SingleImageDrawable(context, info.getFacePath(i), width, height), eachFrameDuration);
                                    }
                                }
                            }

                            //没有结果动画
                            if (resultFrameCounts <= 0) {
                                animation.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
                                e.onSuccess(animation);
                                return;
                            }

                            //结果动画只播放一次
                            List<Integer> results = faceReceiveInfo.getResultIndexes();
                            int duration = info.getResultDuration();
                            if (isPlayResultAnim) {
                                List<String> list = new ArrayList<>();
                                // Each result index carried by the received face is turned into an
                                // image path of this face, keeping the received order.
                                for (int i = 0; i < results.size(); i++) {
                                    list.add(info.getFacePath(results.get(i)));
                                }
                                int type = info.getDisplayType();
                                // Display type 0, or exactly one result path, goes to the
                                // single-image branch, which uses only the first path. Type 1 lays
                                // the paths out as a grid and type 2 overlaps them, each as one
                                // frame lasting the result duration. Any other type ends the
                                // Single with an error.
                                if (type != 0 && list.size() != 1) {
                                    if (type == 1) {
                                        AvatarGridDrawable drawable = new AvatarGridDrawable(context, list, width, height);
                                        drawable.setBounds(0, 0, width, height);
                                        animation.addFrame(drawable, duration);
                                    } else if (type == 2) {
                                        OverlapImageDrawable overlapImageDrawable = new OverlapImageDrawable(context, list, width, height);
                                        overlapImageDrawable.setBounds(0, 0, width, height);
                                        animation.addFrame(overlapImageDrawable, duration);
                                    } else {
                                        e.onError(new Throwable("未知类型,不显示动画"));
                                        return;
                                    }
                                } else {
                                    // With an empty results list this get throws, and
                                    // Single.create passes that exception to the subscriber as an
                                    // error.
                                    animation.addFrame(new SingleImageDrawable(context, list.get(0), width, height), duration);
                                }
                            }

                            // Adds a 10 ms transparent frame after the result frame.
                            if (isPlayPadding) {
                                Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                                drawable.setBounds(0, 0, width, height);
                                animation.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
                            }

                            // Emits whatever sections were added; if result frames exist but all
                            // three flags are off, the animation holds no frames.
                            e.onSuccess(animation);
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
