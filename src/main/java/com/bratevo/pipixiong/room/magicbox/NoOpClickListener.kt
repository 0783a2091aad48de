/*
 * Shared click listener that ignores clicks, used to consume taps on a view.
 */
package com.bratevo.pipixiong.room.magicbox

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View?) {}
}
