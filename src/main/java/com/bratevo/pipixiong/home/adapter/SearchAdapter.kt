/*
 * RecyclerView adapter for SearchInfo results. With data it shows one SearchItem per entry. With
 * an empty list it reports a single row backed by a bare TextView. replaceData swaps the whole
 * list, and tapping a row opens PersonalActivity for that uid.
 */
package com.bratevo.pipixiong.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.ViewHolder
import com.bratevo.pipixiong.bean.SearchInfo
import com.bratevo.pipixiong.home.adapter.item.SearchItem
import com.bratevo.pipixiong.me.PersonalActivity

class SearchAdapter(internal val context: Context, private val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val dataViewType = 1
    private val emptyViewType = 2
    val dataList = arrayListOf<SearchInfo>()

    override fun getItemCount(): Int {
        // An empty list still yields one row so the empty view can appear; for example, 0 items
        // gives a count of 1 and 3 items gives 3.
        return if (dataList.size == 0) 1 else dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList.size == 0) emptyViewType else dataViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemPara = holder.itemView
        // Only SearchItem views are bound, and the empty-state TextView falls through, so dataList
        // is never indexed while empty.
        if (itemPara is SearchItem) {
            val info = dataList[position]
            itemPara.bindInfo(info)
            itemPara.setOnClickListener {
                PersonalActivity.start(context,dataList[position].uid.toLong())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == dataViewType) {
            ViewHolder(SearchItem(context, type))
        } else ViewHolder(TextView(parent.context))

    }

    fun replaceData(datas: List<SearchInfo>) {
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

}
