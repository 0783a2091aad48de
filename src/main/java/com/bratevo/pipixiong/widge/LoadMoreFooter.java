/*
 * Footer that shows either a loading state with a progress indicator or a retry message with a tap
 * handler. Setup is inflateViews followed by configureStatusLayout: the context-only constructor
 * runs both at once, and the XML constructor leaves them to onFinishInflate. The show methods rely
 * on the views that inflateViews looks up, so they must run after that setup.
 */
package com.bratevo.pipixiong.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevo.pipixiong.R;

public class LoadMoreFooter extends RelativeLayout {

    private TextView loadingText;
    private View loadingMoreView;
    private View loadingProgress;
    private int bottomPadding;

    /**
     * The layout is inflated with no parent, so its own root params are dropped and replaced by
     * full-width, wrap-height params pinned to the bottom. It starts GONE and is appended after
     * any existing children, and the three fields are then found by id in this footer's subtree.
     */
    private void inflateViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_more, null);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        view.setVisibility(GONE);
        addView(view, getChildCount(), layoutParams);

        loadingText = findViewById(R.id.loading_text);
        loadingMoreView = findViewById(R.id.loading_more);
        loadingProgress = findViewById(R.id.loading_progress);
    }

    public LoadMoreFooter(Context context) {
        super(context);
        inflateViews();
        configureStatusLayout();
    }

    /**
     * Does no view setup itself; onFinishInflate does it once XML inflation has finished.
     */
    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the footer a fixed id and full-size params, replacing any layout params set earlier.
     */
    private void configureStatusLayout() {
        setId(R.id.status_layout);
        if (bottomPadding > 0) {
            setPadding(0, 0, 0, bottomPadding);
            setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View view, View view2) {
                    setBackgroundResource(R.color.common_bg_color);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    setBackgroundResource(R.color.transparent);
                }
            });
        }
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns quietly until inflateViews has run. A resId of zero or less falls back to the
     * default retry string, the listener goes on the loading_more view, and the progress indicator
     * is hidden.
     */
    public void showRetry(int resId, OnClickListener onClickListener) {
        if (loadingText == null) {
            return;
        }
        if (resId <= 0) {
            resId = R.string.click_or_pull_refresh;
        }

        String text = getContext().getString(resId);
        loadingText.setText(text);
        loadingMoreView.setOnClickListener(onClickListener);
        loadingProgress.setVisibility(View.GONE);
        loadingMoreView.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateViews();
        configureStatusLayout();
    }

    /**
     * Needs inflateViews to have run, since loadingText is used without a null check. It clears
     * any retry listener so taps do nothing while loading.
     */
    public void showLoading() {
        String text = getContext().getString(R.string.loading);
        loadingText.setText(text);
        loadingProgress.setVisibility(VISIBLE);
        loadingMoreView.setOnClickListener(null);
        loadingMoreView.setVisibility(View.VISIBLE);
    }
}
