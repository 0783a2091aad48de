/*
 * Wraps any View subtype as a RecyclerView holder whose string form is the item view's class.
 */
package com.bratevo.pipixiong

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder<T : View>(itemView: T) : RecyclerView.ViewHolder(itemView) {
    override fun toString(): String {
        return itemView.javaClass.toString()
    }
}
