/*
 * Lays out a profile screen as one list: a photo header at position 0, then either one gift wall
 * cell per entry or a single empty placeholder. Item count, view type and span size all branch on
 * whether giftWalls is empty. They stay consistent only while the list and the change
 * notifications sent after editing it agree.
 */
package com.bratevo.pipixiong.ui.adapter

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.ViewHolder
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.bean.gift.GiftWallInfo
import com.bratevo.pipixiong.ui.EmptySeatView
import com.bratevo.pipixiong.ui.GiftWallItemView
import com.bratevo.pipixiong.ui.PersonPhotoItem

class PersonAdapter(mContext:Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = mContext
    private var photoItemType: Int = 1
    private var seatItemType: Int = 2
    private var emptyItemType = 3
    private var userInfo: UserInfo? = null
    private var giftWalls: MutableList<GiftWallInfo> = mutableListOf()

    /**
     * Returns the field itself. Callers that fill it must notify the adapter themselves.
     */
    fun getGiftWalls(): MutableList<GiftWallInfo> {
        return giftWalls
    }

    override fun getItemCount(): Int {
        // Example: 3 gift walls give 4 items, and none gives 2, the header plus the placeholder.
        return if (giftWalls.size == 0) 2 else giftWalls.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        Log.e(PersonAdapter::class.java.simpleName, "------" + giftWalls.size.toString())
        val type = if (position == 0) photoItemType else {
            if (giftWalls.size == 0) emptyItemType else {
                seatItemType
            }
        }
        return type
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The header and the placeholder take 4 spans each, and each gift cell takes 1.
                override fun getSpanSize(position: Int): Int {
                    return if (position != 0 && giftWalls.size != 0) 1 else 4
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // Dispatches on the created view's class rather than on viewType. The header also receives
        // the gift count.
        if (itemView is PersonPhotoItem) {
            itemView.bind(userInfo, giftWalls.size)
            Log.e(PersonAdapter::class.java.simpleName, "PersonPhotoItem")
        } else if (itemView is GiftWallItemView) {
            // Position 1 maps to giftWalls[0], so with 3 entries positions 1 to 3 read indices 0
            // to 2.
            itemView.bindGift(giftWalls.get(position-1))
            Log.e(PersonAdapter::class.java.simpleName, "PersonSeatItem")
        } else {
            (itemView as EmptySeatView).onAttached()
            Log.e(PersonAdapter::class.java.simpleName, "GiftWallEmpty")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == photoItemType) ViewHolder(PersonPhotoItem(context)) else if (viewType == seatItemType) ViewHolder(GiftWallItemView(context)) else ViewHolder(
            EmptySeatView(context)
        )
    }

    /**
     * Does not notify, so a header that is already bound keeps the old user until it is rebound.
     */
    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

}
