// Stand-in for PickerView (not served here): what a time picker builder collected.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class PickerOptions {
    public final Context context;
    public final BiConsumer<Date, View> timeSelectListener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int layoutRes;
    public Consumer<View> customListener;

    public PickerOptions(Context context, BiConsumer<Date, View> timeSelectListener) {
        this.context = context;
        this.timeSelectListener = timeSelectListener;
    }
}
