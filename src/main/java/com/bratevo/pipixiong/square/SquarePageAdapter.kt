/*
 * Supplies a ViewPager with two SquarePage views, created with type 0 and type 1. Each page is
 * built lazily on its first instantiateItem and cached in a field, so later calls add the same
 * instance back instead of rebuilding it and reloading its list. isViewFromObject compares
 * identity because instantiateItem returns the view itself as the key.
 */
package com.bratevo.pipixiong.square

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class SquarePageAdapter(private val context: Context) : PagerAdapter() {
    private var firstPage: SquarePage? = null
    private var secondPage: SquarePage? = null

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
    override fun getCount(): Int = 2
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view; the cached field keeps the page, and instantiateItem reuses it.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        when (position) {
            0 -> {
                if (firstPage == null) {
                    firstPage = SquarePage(context, 0)
                }
                container.addView(firstPage)
                return firstPage!!
            }
            else -> {
                if (secondPage == null) {
                    secondPage = SquarePage(context, 1)
                }
                container.addView(secondPage)
                return secondPage!!
            }
        }
    }
}
