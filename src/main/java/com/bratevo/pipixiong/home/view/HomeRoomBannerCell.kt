/*
 * Shows a swipeable strip of banners. bindBanners builds one page view per banner, loads its
 * picture and sets what a tap on it does, then hands the pages to a ViewPager through the nested
 * adapter. A page indicator is sized to the banner count and kept in step with the selected page
 * by a listener. That listener is stored so that the next bindBanners call detaches it before
 * adding a new one. Each call replaces the adapter and all its pages.
 */
package com.bratevo.pipixiong.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.HomeRoomInfo
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.room.widget.PageIndicatorView
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.inflateInto
import com.bratevo.pipixiong.widge.RoundImageView
import kotlinx.android.synthetic.main.layout_hoom_banner.view.*

class HomeRoomBannerCell(mContext: Context, attrs: AttributeSet? = null) : FrameLayout(mContext, attrs) {

    // Listener added by the latest bindBanners call; it is kept so the next call can remove it
    // rather than stacking another indicator updater on the pager.
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        inflateInto(R.layout.layout_hoom_banner)
    }
    fun bindBanners(info: HomeRoomInfo) {
        val views = ArrayList<View>()
        // A null banner list gives an indicator count of 0 and, in the loop below, no pages.
        findViewById<PageIndicatorView>(R.id.indicator).setPageCount(info.banners?.size ?: 0)
        for (i in 0 until (info.banners?.size ?: 0)) {
            // attachToRoot is false because the adapter adds each page to the pager itself in
            // instantiateItem.
            val viewItem = LayoutInflater.from(context).inflate(R.layout.layout_action_item, viewpager, false)
            val image = viewItem.findViewById<RoundImageView>(R.id.imgaction)
            if (image != null) {
                ImageLoadUtils.loadImage(image.context, info?.banners?.get(i)?.bannerPic, image)
            }
            views.add(viewItem)
            viewItem.setOnClickListener(OnClickListener {
                // skipType 2 opens a room whose id is parsed from skipUri, 3 opens skipUri in a
                // web view, and any other value does nothing.
                when (info?.banners?.get(i)?.skipType) {
                    2 -> {
                        var id: Long? = null
                        try {
                            // A skipUri of "123" gives id 123. Non-numeric text throws, and the
                            // click is dropped. A null skipUri leaves id null, so no room opens.
                            id = info?.banners?.get(i)?.skipUri?.toLong()
                        } catch (e: Exception) {
                            return@OnClickListener
                        }
                        if (id != null) {
                            RoomActivity.openRoom(image.context, id)
                        }
                    }
                    3 -> {
                        CommonWebViewActivity.start(context, info?.banners?.get(i)?.skipUri)
                    }
                }
            })
        }
        //设置适配器
        val mPagerAdapter = ViewPagerAdapter(views)
        viewpager.adapter = mPagerAdapter
        mPagerAdapter.notifyDataSetChanged()
        // A new adapter starts at position 0, so the indicator is reset to match it.
        findViewById<PageIndicatorView>(R.id.indicator).setSelectedPage(0)
        //添加切换监听
        pageChangeListener?.let { viewpager.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                findViewById<PageIndicatorView>(R.id.indicator).setSelectedPage(position)
            }

        }
        pageChangeListener = listener
        viewpager.addOnPageChangeListener(listener)
    }

    // Serves prebuilt page views. Each view is also the key returned from instantiateItem, so
    // isViewFromObject compares identity.
    class ViewPagerAdapter(private val views: List<View>) : PagerAdapter() {

        override fun getCount(): Int {
            return views.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The view is only detached from the pager. It stays in the list and is added again
            // when its page comes back into range.
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

    }
}
