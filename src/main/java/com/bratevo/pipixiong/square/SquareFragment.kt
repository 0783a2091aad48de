/*
 * Runs a two-page pager kept in step with a radio group of two buttons, "follow" and "newdy".
 * Swiping checks the matching button, which fires the checked-change listener, so both swipes and
 * taps end in setCurrentTab and updateTabTypefaces. The selected index lives in companion-held
 * currentTab, which decides which tab label is bold. onSetListener opens the publish and
 * comment-list screens.
 */
package com.bratevo.pipixiong.square

import android.graphics.Typeface
import androidx.viewpager.widget.ViewPager
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.utils.setPreventClickListener
import kotlinx.android.synthetic.main.fragment_square.*

class SquareFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_square

    override fun initiate() {
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        viewpager.offscreenPageLimit = 2
        viewpager.adapter = SquarePageAdapter(mContext)
        viewpager.setCurrentItem(0, false)
        // The checked-change listener is not attached yet, so currentTab and the typefaces are set
        // by hand here.
        setCurrentTabView(0)
        currentTab = 0
        updateTabTypefaces()

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                setCurrentTabView(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        radiogroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                com.jm.ysyy.R.id.follow -> setCurrentTab(0)
                com.jm.ysyy.R.id.newdy -> setCurrentTab(1)
            }
            updateTabTypefaces()
        }
    }

    private fun setCurrentTab(index: Int) {
        currentTab = index
        viewpager.setCurrentItem(index, true)
    }

    fun setCurrentTabView(index: Int) {
        when (index) {
            0 -> radiogroup.check(com.jm.ysyy.R.id.follow)
            1 -> radiogroup.check(com.jm.ysyy.R.id.newdy)
        }
    }

    private fun updateTabTypefaces() {
        // Safe calls skip the update when the synthetic view lookup returns null.
        follow?.typeface = Typeface.defaultFromStyle(if (currentTab == 0) Typeface.BOLD else Typeface.NORMAL)
        newdy?.typeface = Typeface.defaultFromStyle(if (currentTab == 1) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun onSetListener() {
        publish.setPreventClickListener {
            // Nothing opens if the fragment is no longer attached to a context.
            context?.let { ctx -> PublishSquareActivity.start(ctx) }
        }
        dynamicmsg.setPreventClickListener {
            context?.let { ctx -> CommentListActivity.start(ctx) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        // Selected tab, shared by all instances of the fragment
        private var currentTab = 0
    }
}
