/*
 * Draws a centered row of dot Views, one per page, and marks one dot as selected by swapping its
 * background drawable. The two drawables come from the styleable attributes, with built-in
 * fallbacks. Dot size and spacing are converted from dp to pixels once, at construction.
 * setPageCount must run before setSelectedPage, which walks the list that setPageCount creates.
 */
package com.bratevo.pipixiong.room.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 页面圆点指示器view
 */
public class PageIndicatorView extends LinearLayout {

    private Context context = null;
    /**
     * Starts as a dp value and holds pixels after initAttrs converts it.
     */
    private int dotWidth = 6;

    private int dotHeight = 6;

    /**
     * dip
     */
    private double dotSpacing = 2.5;
    private List<View> dotViews = null;

    private Drawable selectedDrawable = null;
    private Drawable unselectedDrawable = null;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);


        // Index 0 of the PageIndicatorView styleable is the selected drawable and index 1 the
        // unselected one. Missing values fall back to the gift icons below.
        selectedDrawable = typedArray.getDrawable(0);

        unselectedDrawable = typedArray.getDrawable(1);
        typedArray.recycle();
        if (selectedDrawable == null) {
            selectedDrawable = getContext().getResources().getDrawable(R.drawable.icon_gift_select);
        }
        if (unselectedDrawable == null) {
            unselectedDrawable = getContext().getResources().getDrawable(R.drawable.icon_gift_unselect);
        }
        dotWidth = DensityUtils.dip2px(context, dotWidth);
        dotHeight = DensityUtils.dip2px(context, dotHeight);
        dotSpacing = DensityUtils.dip2px(context, (float) dotSpacing);
    }

    public void setPageCount(int pageCount) {
        // Each call rebuilds from scratch: existing dots are removed so the count matches
        // pageCount exactly. A count of zero or less leaves no dots.
        if (dotViews == null) {
            dotViews = new ArrayList<>();
        } else {
            dotViews.clear();
            removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
        // The same margin is applied on all four sides, so adjacent dots are twice dotSpacing
        // apart.
        layoutParams.setMargins(((int) dotSpacing), ((int) dotSpacing), ((int) dotSpacing), ((int) dotSpacing));
        for (int index = 0; index < pageCount; index++) {
            View view = new View(context);
            view.setBackground(unselectedDrawable);
            addView(view, layoutParams);
            dotViews.add(view);
        }

        // The first dot starts out selected.
        if (dotViews.size() > 0) {
            dotViews.get(0).setBackground(selectedDrawable);
        }
    }

    public void setSelectedPage(int pageIndex) {
        // Every dot is repainted, so an index outside 0..size-1 leaves all dots unselected. This
        // throws if setPageCount has not run, because dotViews is still null.
        for (int index = 0; index < dotViews.size(); index++) {

            if (index == pageIndex) {

                dotViews.get(index).setBackground(selectedDrawable);
            } else {

                dotViews.get(index).setBackground(unselectedDrawable);
            }
        }
    }
}
