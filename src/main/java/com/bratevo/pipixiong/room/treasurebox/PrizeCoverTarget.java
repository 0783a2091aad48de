/*
 * Glide target that turns each loaded prize bitmap into a FlyingPrize sized to the cover's width
 * and height and appends it to the cover's particles. Each prize's start time is therefore its
 * load time.
 */
package com.bratevo.pipixiong.room.treasurebox;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PrizeCoverTarget extends SimpleTarget<Bitmap> {
    final PrizeCover cover;

    PrizeCoverTarget(PrizeCover cover) {
        super();
        this.cover = cover;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        cover.particles.add(new FlyingPrize(resource, cover.width, cover.height));
    }
}
