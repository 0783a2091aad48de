/*
 * A FrameLayout whose only addition is a mutable string tag field.
 */
package com.bratevo.pipixiong.floatUtils

import android.content.Context
import android.widget.FrameLayout

class FloatBaseFrame protected constructor(context: Context) : FrameLayout(context) {

    /**
     * 当前标签
     */
    var TAG: String = ""

}
