// Stand-in for PickerView (not served here): TimePickerBuilder under its minified names; the wheels' looks are not drawn here.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.d.e;
import com.bigkoo.pickerview.f.b;

import java.util.Calendar;

public class a {
    private final PickerOptions options;

    public a(Context context, e listener) {
        options = new PickerOptions(context, listener == null ? null : listener::a);
    }

    /** setDate */
    public a a(Calendar date) {
        options.date = date;
        return this;
    }

    /** setRangDate */
    public a a(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /** setLayoutRes */
    public a a(int res, com.bigkoo.pickerview.d.a customListener) {
        options.layoutRes = res;
        options.customListener = customListener == null ? null : customListener::a;
        return this;
    }

    /** setContentTextSize */
    public a a(int textSize) {
        return this;
    }

    /** setType: only a day is picked here. */
    public a a(boolean[] type) {
        return this;
    }

    /** setLabel */
    public a a(String... labels) {
        return this;
    }

    /** setLineSpacingMultiplier */
    public a a(float multiplier) {
        return this;
    }

    /** setTextXOffset */
    public a a(int year, int month, int day, int hours, int mins, int seconds) {
        return this;
    }

    /** isCenterLabel */
    public a a(boolean centerLabel) {
        return this;
    }

    /** setDividerColor */
    public a b(int color) {
        return this;
    }

    /** build */
    public b a() {
        return new b(options);
    }
}
