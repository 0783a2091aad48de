/*
 * Shows caller-supplied ImageViews as ViewPager pages, attaching the view for a position when its
 * page is created and detaching it when it is destroyed; each view also serves as its own page
 * key.
 */
package com.bratevo.pipixiong.room.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.bratevo.pipixiong.widge.tag.ServiceTag

class RankAdapter(private val activity: FragmentActivity, id: Long, private val items: List<ServiceTag>, private val views: List<ImageView>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as ImageView)
    }

    override fun getCount(): Int {
        // The count follows items, but pages are taken from views, so views must hold at least
        // this many entries or instantiateItem fails on an index.
        return items.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
