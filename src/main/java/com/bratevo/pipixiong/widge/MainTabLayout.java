/*
 * Builds a fixed row of equal-width text tabs in code, one per entry of TITLES, each wrapped in a
 * FrameLayout cell whose click goes through selectTab. selectTab recolours the tabs via mark and
 * then tells the listener. refresh reapplies the stored position and unread count without
 * notifying anyone. Only the cell at MSG_POSITION gets the red rounded badge that setMsgNum shows
 * or hides.
 */
package com.bratevo.pipixiong.widge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * MainActivity's bottom bar: home, square, messages and me. The selected tab is purple; the
 * messages tab shows the unread count.
 */
public class MainTabLayout extends LinearLayout {
    private static final String[] TITLES = {"首页", "广场", "消息", "我的"};
    /**
     * Index of the cell that receives the unread badge; it must be below TITLES.length, or
     * msgNumText stays null.
     */
    private static final int MSG_POSITION = 2;
    private static final int COLOR_SELECTED = 0xFF7358F5;
    private static final int COLOR_NORMAL = 0xFF8C8C8C;

    private final TextView[] tabs = new TextView[TITLES.length];
    private final TextView msgNumText;
    private OnTabClickListener onTabClickListener;
    /**
     * -1 means nothing is selected yet: mark(-1) leaves every tab in COLOR_NORMAL, so refresh
     * before any selectTab shows no selection.
     */
    private int currentPosition = -1;
    private int msgNum;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        TextView msgBadge = null;
        for (int i = 0; i < TITLES.length; i++) {
            FrameLayout cell = new FrameLayout(context);
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(COLOR_NORMAL);
            cell.addView(tab, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (i == MSG_POSITION) {
                msgBadge = new TextView(context);
                msgBadge.setTextColor(0xFFFFFFFF);
                msgBadge.setTextSize(10);
                msgBadge.setGravity(Gravity.CENTER);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xFFFF3B30);
                // The corner radius is half the 16dp height, giving a pill shape that becomes a
                // circle at the minimum width.
                bg.setCornerRadius(8 * density);
                msgBadge.setBackground(bg);
                msgBadge.setMinWidth((int) (16 * density));
                msgBadge.setVisibility(GONE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * density),
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // From the top-centre gravity, the 22dp left margin shifts the badge right of the
                // cell's middle, and the 4dp top margin drops it below the top edge.
                lp.leftMargin = (int) (22 * density);
                lp.topMargin = (int) (4 * density);
                cell.addView(msgBadge, lp);
            }
            // Copied to a final local so each listener keeps its own index rather than the loop
            // variable.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            tabs[i] = tab;
            // Weight 1 with zero width splits the bar equally among the cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Assigned once after the loop because the field is final and the badge is only created
        // inside the loop.
        msgNumText = msgBadge;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Marks the tab selected and reports it, so the host shows that tab's page (MainActivity
     * restores its tab with this on start).
     */
    public void selectTab(int position) {
        // No range check is made: an index outside the tabs colours no tab but is still passed to
        // the listener.
        mark(position);
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(position);
        }
    }

    private void mark(int position) {
        currentPosition = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Unread messages: hidden at 0, "99+" above 99.
     */
    public void setMsgNum(int num) {
        // The raw value is stored even when negative, so refresh can redraw the same state.
        // Example: 150 shows "99+", while 0 or -3 hides the badge.
        msgNum = num;
        if (num <= 0) {
            msgNumText.setVisibility(GONE);
        } else {
            msgNumText.setVisibility(VISIBLE);
            msgNumText.setText(num > 99 ? "99+" : String.valueOf(num));
        }
    }

    /**
     * Shows the bar again as last set (selection and unread count).
     */
    public void refresh() {
        // Unlike selectTab, this does not call the listener.
        mark(currentPosition);
        setMsgNum(msgNum);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
