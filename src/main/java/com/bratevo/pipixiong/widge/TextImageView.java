package com.bratevo.pipixiong.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A button of text with its image as a compound drawable (set in the layout with
 * android:drawableLeft/Top), centred.
 */
public class TextImageView extends AppCompatTextView {

    public TextImageView(Context context) {
        this(context, null);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
