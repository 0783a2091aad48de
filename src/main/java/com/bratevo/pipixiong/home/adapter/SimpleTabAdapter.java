/*
 * Builds tab titles from TabInfo names, coloured color_B3B3B3 when unselected and color_1A1A1A
 * when selected, with no indicator. Each tap reports its tab's position to the optional
 * OnSimpleTabSelectListener.
 */
package com.bratevo.pipixiong.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.TabInfo;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.ScaleTransitionPagerTitleView;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

public class SimpleTabAdapter extends CommonNavigatorAdapter {
    private Context context;
    private List<TabInfo> tabs;
    private OnSimpleTabSelectListener listener;
    /**
     * No setter exists here, so every title uses this size.
     */
    private int textSize = 18;

    public SimpleTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null list reports zero titles instead of throwing.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        // Colours resolve through the adapter's own context, while the view is created with the
        // navigator's context parameter.
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_B3B3B3));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_1A1A1A));
        titleView.setTextSize(textSize);
        titleView.setText(tabs.get(position).getName());
        // The listener is read when the click happens, so it may be set after the titles exist;
        // with none set, taps do nothing here.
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
        // No indicator is built, so only the title colours show which tab is selected.
        return null;
    }

    public void setOnItemSelectListener(OnSimpleTabSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSimpleTabSelectListener {
        void onItemSelect(int position);
    }
}
