// Stand-in for PickerView (not served here): TimePickerView under its minified name.
package com.bigkoo.pickerview.f;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

public class b extends TimePickerView {
    public b(PickerOptions options) {
        super(options);
    }
}
