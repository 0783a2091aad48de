/*
 * FrameLayout that inflates the dynamic item cell layout into itself when constructed, passing its
 * optional attribute set on to FrameLayout.
 */
package com.bratevo.pipixiong.square

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.utils.inflateInto

class SquareItemIell(
    var mContext: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    init {
        inflateInto(R.layout.dynamic_item_cell_layout)
    }
}
