/*
 * Supplies one ImageView page per BannerInfo to a rolling pager, inflating layout_banner_item and
 * loading the picture from getBannerPic into it. The roundBackground flag picks between the
 * rounded-background loader and the plain image loader.
 */
package com.bratevo.pipixiong.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.BannerInfo;

import java.util.List;

public class BannerAdapter extends StaticPagerAdapter {
    private List<BannerInfo> banners;
    private Context context;
    private LayoutInflater inflater;
    private boolean roundBackground;

    public BannerAdapter(List<BannerInfo> banners, Context context) {
        this.banners = banners;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        BannerInfo info = banners.get(position);
        // With attachToRoot false the inflated item itself is returned for the pager to add; the
        // layout's root must be an ImageView for this cast.
        ImageView view = (ImageView) inflater.inflate(R.layout.layout_banner_item, container, false);
        if (roundBackground) {
            ImageLoadUtils.loadBannerRoundBackground(context, info.getBannerPic(),view);
        } else {
            ImageLoadUtils.loadImage(context, info.getBannerPic(), view);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        return view;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        if (banners == null) {
            return 0;
        } else {
            return banners.size();
        }
    }
}
