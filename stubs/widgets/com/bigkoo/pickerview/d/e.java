// Stand-in for PickerView (not served here): OnTimeSelectListener under its minified name.
package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

public interface e {
    void a(Date date, View v);
}
