/*
 * Adds its own TextView, centred across the whole bar, as a title. Callers set it through
 * setCenterTitle; the Toolbar's own setTitle is not overridden and still drives the standard title
 * view.
 */
package com.bratevo.pipixiong.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar whose title sits in the middle of the bar instead of after the navigation icon.
 */
public class DefaultToolBar extends Toolbar {
    private TextView centerTitle;

    public DefaultToolBar(Context context) {
        this(context, null);
    }

    public DefaultToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTitle = new TextView(context);
        // Interpreted in sp, the default unit of setTextSize.
        centerTitle.setTextSize(17);
        centerTitle.setTextColor(0xFF1A1A1A);
        centerTitle.setSingleLine();
        // Gravity.CENTER in Toolbar.LayoutParams centres the view in the full bar width.
        addView(centerTitle, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCenterTitle(CharSequence title) {
        centerTitle.setText(title);
    }
}
