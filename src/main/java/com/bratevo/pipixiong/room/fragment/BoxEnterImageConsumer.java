/*
 * An RxJava Consumer that loads a BoxInfo's open-box entry image into the avatar image of the
 * given RoomChildFragment's binding, using that fragment's context.
 */
package com.bratevo.pipixiong.room.fragment;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.bean.init.BoxInfo;

class BoxEnterImageConsumer implements io.reactivex.functions.Consumer<BoxInfo> {
    final RoomChildFragment fragment;

    BoxEnterImageConsumer(RoomChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(BoxInfo boxInfo) throws Exception {
        ImageLoadUtils.loadImage(this.fragment.getContext(), boxInfo.getOpenBoxEnterImage(), this.fragment.binding.avatarImage);
    }
}
