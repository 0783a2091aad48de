/*
 * Builds one clickable banner page per ActionListInfo.ListBean for a ViewPager: each page is a
 * newly inflated ImageView showing alertWinPic, and tapping it opens skipUrl in
 * CommonWebViewActivity. The inflated view is the page key, which isViewFromObject checks by
 * identity.
 */
package com.bratevo.pipixiong.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.ActionListInfo
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity

class RoomActionAdapter(val context: Context, val list: List<ActionListInfo.ListBean>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as ImageView)
    }

    override fun getCount(): Int = list.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With a null parent, the layout_ attributes on the item's root are not applied; the view
        // is only attached by addView below.
        val item = LayoutInflater.from(container.context).inflate(R.layout.room_action_item, null) as ImageView
        ImageLoadUtils.loadImage(context, list[position].alertWinPic, item)
        item.setOnClickListener {
            CommonWebViewActivity.start(context, list[position].skipUrl)
        }
        container.addView(item)
        return item
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

}
