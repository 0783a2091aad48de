/*
 * Custom title bar laid out by hand with four children: a left container, a centered title and
 * subtitle column, a right-hand row of action views and a divider line at the bottom. onMeasure
 * and onLayout share one sizing rule: the center gets the full screen width minus twice the wider
 * side, so the title stays visually centered. Each action view carries its Action as a tag, and
 * the bar, acting as click listener, dispatches to it. The bar is 48dp plus the status bar height,
 * and each container is padded at the top by that height so its content sits below the status bar.
 */
package com.bratevo.pipixiong.widge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevo.pipixiong.R;

import java.util.LinkedList;

public class TitleBar extends ViewGroup implements View.OnClickListener {

    private TextView leftText;
    private View leftView;
    private TextView titleView;
    private TextView subTitleView;
    private int screenWidth;
    private View divider;
    private int statusBarHeight;

    private View customTitleView;
    private LayoutInflater inflater;
    private RelativeLayout leftContainer;
    private LinearLayout actionsContainer;
    private LinearLayout centerContainer;
    private int itemPadding;
    private int sidePadding;
    private int barHeight;
    /**
     * Field initializers run after the super constructor, so getResources is usable here.
     */
    private int actionTextColor = getResources().getColor(R.color.color_1A1A1A);
    private int commonBackgroundColor = getResources().getColor(R.color.white);
    private int statusBarOffset;
    private boolean immersive;

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonBackgroundColor = getResources().getColor(R.color.white);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonBackgroundColor = getResources().getColor(R.color.white);
        init(context);
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (immersive) {
            statusBarOffset = getStatusBarHeight();
        }
        statusBarHeight = getStatusBarHeight();
        itemPadding = dpToPx(5);
        sidePadding = dpToPx(17);
        // For example, with density 3 and a 72px status bar, barHeight is 144 + 72 = 216px.
        barHeight = dpToPx(48) + statusBarHeight;
        initViews(context);
    }

    private void initViews(Context context) {
        leftContainer = new RelativeLayout(context);
        centerContainer = new LinearLayout(context);
        actionsContainer = new LinearLayout(context);
        divider = new View(context);
        // WRAP_CONTENT width with MATCH_PARENT height, shared by the left and action containers.
        LayoutParams matchHeightParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // init left view
        leftText = new TextView(context);
        leftText.setTextSize(15);
        leftText.setSingleLine();
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setPadding(itemPadding + sidePadding, statusBarHeight, sidePadding, 0);
        // leftText becomes the default left view; setLeftView can later replace it in the
        // container.
        setLeftView(leftText);

        // init center view
        titleView = new TextView(context);
        subTitleView = new TextView(context);
        centerContainer.addView(titleView);
        centerContainer.addView(subTitleView);
        centerContainer.setGravity(Gravity.CENTER);
        centerContainer.setPadding(sidePadding, statusBarHeight, sidePadding, 0);
        titleView.setTextSize(18);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subTitleView.setTextSize(12);
        subTitleView.setSingleLine();
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setEllipsize(TextUtils.TruncateAt.END);

        // init right actions container
        actionsContainer.setPadding(sidePadding, statusBarHeight, sidePadding, 0);
        actionsContainer.setGravity(Gravity.CENTER);

        addView(leftContainer, matchHeightParams);
        addView(centerContainer);
        addView(actionsContainer, matchHeightParams);

        // The divider starts 1px high and full width; it is placed at the bottom edge in onLayout.
        addView(divider, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Posted to the message queue, so it reads commonBackgroundColor when it runs, including a
        // value set in the meantime.
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(commonBackgroundColor);
            }
        });
    }

    /**
     * Uses the system display density and adds 0.5 to round to the nearest pixel: 5dp at density
     * 2.75 is 13.75 + 0.5 = 14.25, which becomes 14.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        return getSystemDimen(Resources.getSystem(), "status_bar_height");
    }

    /**
     * Looks up a framework dimension by name and returns 0 when no such resource exists.
     */
    private static int getSystemDimen(Resources res, String kind) {
        int id = res.getIdentifier(kind, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public int getActionCount() {
        return this.actionsContainer.getChildCount();
    }

    /**
     * Only views tagged with an Action, which createActionView sets up, trigger anything; clicks
     * from other views are ignored.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof TitleBar.Action) {
            TitleBar.Action action = (TitleBar.Action) tag;
            action.performAction(v);
        }
    }

    @Override
    protected void onLayout(boolean isSizeChanged, int l, int t, int r, int b) {
        leftContainer.layout(0, statusBarOffset, leftContainer.getMeasuredWidth(),
                statusBarOffset + leftContainer.getMeasuredHeight());
        actionsContainer.layout(screenWidth - actionsContainer.getMeasuredWidth(),
                statusBarOffset, screenWidth,
                statusBarOffset + actionsContainer.getMeasuredHeight());
        if (leftContainer.getMeasuredWidth() > actionsContainer.getMeasuredWidth()) {
            centerContainer.layout(leftContainer.getMeasuredWidth(), statusBarOffset,
                    screenWidth - leftContainer.getMeasuredWidth(), getMeasuredHeight());
        } else {
            centerContainer.layout(actionsContainer.getMeasuredWidth(), statusBarOffset,
                    screenWidth - actionsContainer.getMeasuredWidth(), getMeasuredHeight());
        }
        divider.layout(0, getMeasuredHeight() - divider.getMeasuredHeight(),
                getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = barHeight;
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.getSize(heightMeasureSpec) + statusBarOffset;
        }
        measureChild(leftContainer, widthMeasureSpec, heightMeasureSpec);
        measureChild(actionsContainer, widthMeasureSpec, heightMeasureSpec);
        if (leftContainer.getMeasuredWidth() > actionsContainer.getMeasuredWidth()) {
            centerContainer.measure(MeasureSpec.makeMeasureSpec(screenWidth - leftContainer.getMeasuredWidth() * 2
                    , MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            centerContainer.measure(MeasureSpec.makeMeasureSpec(screenWidth - actionsContainer.getMeasuredWidth() * 2
                    , MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        measureChild(divider, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public interface Action {

        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Plain linked list of actions with no extra behavior.
     */
    public static class ActionList extends LinkedList<TitleBar.Action> {
    }

    /**
     * The value is passed directly to setTextColor as a color, and only action views created after
     * this call use it.
     */
    public void setActionTextColor(int colorResId) {
        actionTextColor = colorResId;
    }

    public void setCenterClickListener(View.OnClickListener onClickListener) {
        centerContainer.setOnClickListener(onClickListener);
    }

    /**
     * Stores the color so the posted initial background does not override it, and applies it at
     * once.
     */
    public void setCommonBackgroundColor(int color) {
        commonBackgroundColor = color;
        setBackgroundColor(commonBackgroundColor);
    }

    /**
     * A null argument shows the built-in title again and removes any custom view. A non-null view
     * replaces the previous custom view and fills the center, with the built-in title hidden.
     */
    public void setCustomTitle(View customTitleSv) {
        if (customTitleSv == null) {
            titleView.setVisibility(VISIBLE);
            if (customTitleView != null) {
                centerContainer.removeView(customTitleView);
            }
        } else {
            if (customTitleView != null) {
                centerContainer.removeView(customTitleView);
            }
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            customTitleView = customTitleSv;
            centerContainer
                    .addView(customTitleView, layoutParams);
            titleView.setVisibility(GONE);
        }
    }

    public void setDivider(Drawable drawable) {
        divider.setBackgroundDrawable(drawable);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /**
     * Edits the divider's existing params in place; the new height is read at the next measure.
     */
    public void setDividerHeight(int height) {
        divider.getLayoutParams().height = height;
    }

    /**
     * barHeight is used by onMeasure only when the parent's height spec is not exact.
     */
    public void setHeight(int height) {
        barHeight = height;
        setMeasuredDimension(getMeasuredWidth(), barHeight);
    }

    /**
     * The offset moves the left, action and center containers down in onLayout and is added to
     * exact heights in onMeasure.
     */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        if (immersive) {
            statusBarOffset = getStatusBarHeight();
        } else {
            statusBarOffset = 0;
        }
    }

    public void setLeftClickListener(View.OnClickListener onClickListener) {
        leftContainer.setOnClickListener(onClickListener);
    }

    public void setLeftImageResource(int resId) {
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Ids of zero or less are ignored. The layout is inflated with no parent, so setLeftView gives
     * it wrap-width, full-height params.
     */
    public void setLeftLayout(int resId) {
        if (resId > 0) {
            setLeftView(inflater.inflate(resId, null));
        }
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
    }

    public void setLeftTextColor(int resId) {
        leftText.setTextColor(resId);
    }

    public void setLeftTextSize(float size) {
        leftText.setTextSize(size);
    }

    /**
     * Null is ignored, and the previous left view is removed first. The leftText field still
     * points to the default text view, so the left text setters keep acting on it after it has
     * been replaced.
     */
    public void setLeftView(View view) {
        if (view == null) {
            return;
        }
        if (leftView != null) {
            leftContainer.removeView(leftView);
        }
        leftView = view;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftContainer.addView(view, layoutParams);
    }

    /**
     * Toggles only the default text view, not a custom left view.
     */
    public void setLeftVisible(boolean visible) {
        this.leftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnTitleClickListener(View.OnClickListener onTitleClickListener) {
        titleView.setOnClickListener(onTitleClickListener);
    }

    public void setSubTitleColor(int color) {
        this.subTitleView.setTextColor(color);
    }

    public void setSubTitleSize(float size) {
        this.subTitleView.setTextSize(size);
    }

    /**
     * The first newline, when it is not at index 0, splits the title into a title stacked over a
     * subtitle. Otherwise the first such tab places them side by side, with the subtitle prefixed
     * by two spaces. "Inbox\n3 new" gives "Inbox" above "3 new", and "Inbox\t3" gives "Inbox" next
     * to "  3". With neither, the subtitle is hidden.
     */
    public void setTitle(CharSequence title) {
        final int titleLineBreakIdx = title.toString().indexOf("\n");
        if (titleLineBreakIdx > 0) {
            setTitleAndSubTitle(title.subSequence(0, titleLineBreakIdx),
                    title.subSequence(titleLineBreakIdx + 1, title.length()), LinearLayout.VERTICAL);
        } else {
            final int titleTabIdx = title.toString().indexOf("\t");
            if (titleTabIdx > 0) {
                setTitleAndSubTitle(title.subSequence(0, titleTabIdx),
                        "  " + title.subSequence(titleTabIdx + 1, title.length()), LinearLayout.HORIZONTAL);
            } else {
                this.titleView.setText(title);
                this.subTitleView.setVisibility(GONE);
            }
        }
    }

    public void setTitleBackground(int resId) {
        this.titleView.setBackgroundResource(resId);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }

    public void setLeftText(int resId) {
        leftText.setText(resId);
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    /**
     * The orientation stays set afterwards; the plain-title path hides the subtitle rather than
     * resetting it.
     */
    private void setTitleAndSubTitle(CharSequence title, CharSequence subTitle, int orientation) {
        centerContainer.setOrientation(orientation);
        this.titleView.setText(title);
        this.subTitleView.setText(subTitle);
        this.subTitleView.setVisibility(VISIBLE);
    }

    /**
     * Appends the action after the existing ones, at the far right.
     */
    public View addAction(TitleBar.Action action) {
        return addAction(action, actionsContainer.getChildCount());
    }

    /**
     * index follows LinearLayout.addView rules, so it must lie between 0 and the current action
     * count.
     */
    public View addAction(TitleBar.Action action, int index) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View view = createActionView(action);
        actionsContainer.addView(view, index, layoutParams);
        return view;
    }

    /**
     * An action with null or empty text becomes an ImageView showing its drawable; otherwise it
     * becomes a 15sp TextView in the current actionTextColor. Either way, the tag and the shared
     * listener route taps back through onClick.
     */
    private View createActionView(TitleBar.Action action) {
        View actionView;
        if (TextUtils.isEmpty(action.getText())) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(action.getDrawable());
            actionView = imageView;
        } else {
            TextView txtView = new TextView(getContext());
            txtView.setGravity(Gravity.CENTER);
            txtView.setText(action.getText());
            txtView.setTextSize(15);
            txtView.setTextColor(actionTextColor);
            actionView = txtView;
        }

        actionView.setPadding(itemPadding, 0, itemPadding, 0);
        actionView.setTag(action);
        actionView.setOnClickListener(this);

        return actionView;
    }

    /**
     * Reports drawable 0, so it renders as text unless its text is empty.
     */
    public static abstract class TextAction implements TitleBar.Action {

        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return this.text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    /**
     * Returns null text, so createActionView always builds an ImageView for it.
     */
    public static abstract class IconAction implements TitleBar.Action {

        private int drawableRes;

        public IconAction(int drawable) {
            this.drawableRes = drawable;
        }

        @Override
        public int getDrawable() {
            return this.drawableRes;
        }

        @Override
        public String getText() {
            return null;
        }
    }
}
