/*
 * Click listener that does nothing, so a view consumes taps.
 */
package com.bratevo.pipixiong.room.magicbox

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
