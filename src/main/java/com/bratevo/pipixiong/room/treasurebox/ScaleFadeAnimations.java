/*
 * Builds, without starting, a 340 ms animator that grows a view from zero to full scale on both
 * axes while fading it in and out; the caller starts it.
 */
package com.bratevo.pipixiong.room.treasurebox;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ScaleFadeAnimations {

    public static ObjectAnimator createScaleFadeAnimator(View view) {
        PropertyValuesHolder scaleXProperty = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 0.0f),
                                                                              Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleYProperty = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 0.0f),
                                                                              Keyframe.ofFloat(1f, 1f));
        // Alpha keyframes follow the animated fraction: 0 at the start, 0.3 at 0.6, 0.6 at 0.99,
        // then a drop to 0 at the end, so the view is transparent when the animation finishes.
        PropertyValuesHolder fadeProperty = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0f, 0f),
                                                                            Keyframe.ofFloat(0.6f, 0.3f),
                                                                            Keyframe.ofFloat(0.99f, 0.6f),
                                                                            Keyframe.ofFloat(1f, 0f));
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXProperty, scaleYProperty,
                                                                               fadeProperty);
        fadeOutAnimator.setDuration(340);
        return fadeOutAnimator;
    }

}
