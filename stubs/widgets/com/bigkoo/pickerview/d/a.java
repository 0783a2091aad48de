// Stand-in for PickerView (not served here): CustomListener under its minified name.
package com.bigkoo.pickerview.d;

import android.view.View;

public interface a {
    void a(View v);
}
