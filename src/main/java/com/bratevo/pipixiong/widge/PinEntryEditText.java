/*
 * Draws its own cells instead of text: onDraw never calls super, so typed digits are not painted,
 * and only an underline per cell and a dot per typed character appear. The cell count comes from
 * the android:maxLength attribute. That value also becomes the only length filter, so the text can
 * never outgrow the cells.
 */
package com.bratevo.pipixiong.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A PIN box: a row of cells (4 digits unless android:maxLength says otherwise), each showing a
 * dot once its digit is typed. The typed text is read as usual.
 */
public class PinEntryEditText extends AppCompatEditText {
    private static final int DEFAULT_LENGTH = 4;
    private int maxLength = DEFAULT_LENGTH;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Read directly from the android namespace because the same value sizes the cells.
            maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", DEFAULT_LENGTH);
        }
        // Replaces every input filter set so far with a single length cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setBackground(null);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFB2B2B2);
        linePaint.setStrokeWidth(1.5f * density);
        dotPaint.setColor(0xFF1A1A1A);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 400 and maxLength 4 give 100 px cells with 15 px gaps, so cell 0 spans
        // 7.5 to 92.5; with height 60 the dot radius is 60/8 = 7.5.
        float cell = getWidth() / (float) maxLength;
        float space = cell * 0.15f;
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < maxLength; i++) {
            float left = i * cell + space / 2;
            float right = (i + 1) * cell - space / 2;
            // Raised by the stroke width so the whole stroke, centred on y, stays inside the view.
            canvas.drawLine(left, getHeight() - linePaint.getStrokeWidth(), right, getHeight() - linePaint.getStrokeWidth(), linePaint);
            if (i < typed) {
                canvas.drawCircle((left + right) / 2, getHeight() / 2f, Math.min(cell, getHeight()) / 8f, dotPaint);
            }
        }
    }
}
