/*
 * Builds the title views and the line indicator for a tab strip from a list of TabInfo. Each title
 * shows its tab's name at textSize and reports taps, with its position, to the optional
 * OnTabSelectListener. The indicator is a LinePagerIndicator sized in dp through DensityUtils,
 * given two parsed colours, and laid out to fill its parent with bottomMargin as its bottom
 * margin. The listener and text size can be set after construction.
 */
package com.bratevo.pipixiong.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.TabInfo;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.ScaleTransitionPagerTitleView;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

public class TabTitleAdapter extends CommonNavigatorAdapter {
    private Context context;
    private List<TabInfo> tabs;
    /**
     * Pixels, copied into the indicator's FrameLayout params in getIndicator.
     */
    private int bottomMargin;

    public TabTitleAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    /**
     * Set through setOnItemSelectListener; while null, title taps are ignored.
     */
    private OnTabSelectListener listener;
    /**
     * Replaced by setTextSize, which affects only title views built afterwards.
     */
    private int textSize = 18;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        // A null list reports zero tabs instead of throwing.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        // Normal and selected colours use the same resource, so the text colour does not change
        // with selection.
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_1A1A1A));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_1A1A1A));
        titleView.setTextSize(textSize);
        // position indexes tabs directly, so it must stay below getCount.
        TabInfo info = tabs.get(position);
        String name = info.getName();
        titleView.setText(name);
        // The listener is read at click time, so it may be registered after the titles are built.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemSelect(position);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(DensityUtils.dipToPx(context, 4.5));
        indicator.setLineWidth(DensityUtils.dipToPx(context, 7));
        indicator.setRoundRadius(DensityUtils.dipToPx(context, 3));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.parseColor("#BA5CF4"), Color.parseColor("#7358f5"));
        // The indicator fills its parent, and the bottom margin trims that area from below by
        // bottomMargin pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = bottomMargin;
        indicator.setLayoutParams(params);
        return indicator;
    }

    public void setOnItemSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectListener {
        void onItemSelect(int position);
    }
}
