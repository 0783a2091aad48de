package com.bratevo.pipixiong.floatUtils

import android.widget.FrameLayout

/**
 * Subclasses can construct it; TAG is a free mutable label, empty by default.
 */
class FloatBaseFrame protected constructor() : FrameLayout(null) {

    /**
     * 当前标签
     */
    var TAG: String = ""

}
