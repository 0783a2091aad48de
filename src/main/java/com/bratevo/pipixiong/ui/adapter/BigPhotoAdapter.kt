/*
 * Pages through UserPhoto images full-size in a ViewPager. Each page is a new ImageView filled by
 * ImageLoadUtils from photoUrl. The view is added to the container when instantiated and removed
 * when destroyed. A tap on any page goes to the single PhotoClickListener set through
 * setPhotoClickListener.
 */
package com.bratevo.pipixiong.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.bean.UserPhoto

class BigPhotoAdapter : PagerAdapter {
    private var bigImagesList: ArrayList<UserPhoto>? = null

    private var listener: PhotoClickListener? = null

    /**
     * Stores the caller's list reference.
     */
    constructor(mContext: Context, photos: ArrayList<UserPhoto>?) {
        this.bigImagesList = photos
    }

    fun setPhotoClickListener(listener: PhotoClickListener?) {
        this.listener = listener
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ImageView)
    }

    //获得当前的view个数
    override fun getCount(): Int {
        // A null list yields zero pages.
        return if (bigImagesList != null) bigImagesList!!.size else 0
    }

    //实例化每一个view，实际上相当于listview中的getview(),只是getview()中如果没有对view进行复用，加入缓冲池，而viewpager中没有getview,只有实例化。
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(container.context)
        // The pager only asks for positions below getCount, so the list is non-null here.
        val userPhoto = bigImagesList!![position]
        ImageLoadUtils.loadImage(container.context, userPhoto.photoUrl, image)
        container.addView(image)
        image.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // A listener must be set before the user taps a photo, because `!!` throws when it
                // is null.
                listener!!.onClick()
            }
        })
        return image
    }

    //判断当前的view和通过instantiateItem()产生的view一样
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the view itself as the page
        // key.
        return view === `object`
    }


    interface PhotoClickListener {
        fun onClick()
    }


}
