/*
 * Feeds a staggered grid of home rooms and banners, and shows one placeholder cell when the list
 * is empty. onCreateViewHolder builds a view for each view type, and onBindViewHolder tells the
 * cases apart by that view's class. Banner and placeholder cells are stretched across all columns.
 * setItems and addItems only change the list, so callers must notify the adapter after calling
 * them.
 */
package com.bratevo.pipixiong.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.ViewHolder
import com.bratevo.pipixiong.bean.HomeRoomInfo
import com.bratevo.pipixiong.home.view.HomeRoomBannerCell
import com.bratevo.pipixiong.home.view.HomeRoomItemView
import com.bratevo.pipixiong.home.view.NoDateItemView

class HotAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<HomeRoomInfo>()

    private val roomViewType = 1
    private val bannerViewType = 2
    private val noDataViewType = 3


    fun setItems(items: List<HomeRoomInfo>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row, which is the placeholder.
        return if (items.size == 0) {
            1
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (items.size == 0) {
            return noDataViewType
        } else {
            // Only type 1 is a room; every other type value becomes a banner.
            return if (items[position].type == 1) {
                roomViewType
            } else {
                bannerViewType
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (view is HomeRoomItemView) {
            view.bindRoom(items[position])
        } else if (view is HomeRoomBannerCell) {
            view.bindBanners(items[position])
            setFullSpan(holder)
        } else {
            (view as NoDateItemView).bind()
            setFullSpan(holder)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            roomViewType -> ViewHolder(HomeRoomItemView(parent.getContext()))
            bannerViewType -> ViewHolder(HomeRoomBannerCell(parent.getContext()))
            else -> ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_home_item_nodata,
                    parent,
                    false
                )
            )
        }
    }

    fun setFullSpan(holder: RecyclerView.ViewHolder) {
        val lp = holder.itemView
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; new params are set so that the cast below
        // to StaggeredGridLayoutManager.LayoutParams succeeds.
        lp.setLayoutParams(StaggeredGridLayoutManager.LayoutParams(-1, -2))
        (lp.getLayoutParams() as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
    }

    fun addItems(homeRoomInfos: List<HomeRoomInfo>) {
        items.addAll(homeRoomInfos)
    }

}
