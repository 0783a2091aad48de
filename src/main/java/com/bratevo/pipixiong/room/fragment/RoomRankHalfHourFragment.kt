/*
 * Shows the half-hour room ranking, fed by RoomRankPresenter through RoomRankView. The presenter
 * either sends a list (showRankList, then appendRankList for more) or only the user's own place
 * (showMyRank). Both use the same screen area, so each one hides or clears what the other shows.
 * Loading runs on first setup and again on reload.
 */
package com.bratevo.pipixiong.room.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourMeInfo
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourRankInfo
import com.bratevo.pipixiong.mvp.XFragment
import com.bratevo.pipixiong.room.adapter.RoomRankHalfHourListAdapter
import com.bratevo.pipixiong.room.presenter.RoomRankPresenter
import com.bratevo.pipixiong.room.view.RoomRankView

/**
 * 房间半小时榜: the ranking of the current room for the running half hour, top three first, then
 * the rest, and the current user's own place when the list is missing.
 */
class RoomRankHalfHourFragment : XFragment<RoomRankPresenter>(), RoomRankView {

    private var adapter: RoomRankHalfHourListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_room_rank_half_hour

    override fun createPresenter(): RoomRankPresenter = RoomRankPresenter()

    override fun initArguments(arguments: Bundle?) {
    }

    override fun initiate() {
        adapter = RoomRankHalfHourListAdapter(mContext, R.layout.list_item_room_rank_half_hour)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        showLoading()
        presenter3?.loadRoomRank()
    }

    override fun onReloadData() {
        super.onReloadData()
        showLoading()
        presenter3?.loadRoomRank()
    }

    override fun showMyRank(info: RoomRankHalfHourMeInfo) {
        hideStatus()
        // Empties the list so only the own-place line shows.
        adapter?.setNewData(ArrayList())
        val myRank = mView.findViewById<TextView>(R.id.tv_my_rank)
        myRank.visibility = View.VISIBLE
        // A seqNo of 0 or below means not ranked. Example: seqNo 5 and diffValue 120 give "我的排名：5
        // 距上一名还差120".
        myRank.text = if (info.seqNo > 0) "我的排名：${info.seqNo}  距上一名还差${info.diffValue}" else "我还未上榜"
    }

    override fun showRankList(list: List<RoomRankHalfHourRankInfo>) {
        // An empty list goes to the empty state and leaves the own-place line as it was.
        if (list.isEmpty()) {
            showRankEmpty()
            return
        }
        hideStatus()
        // Hides the own-place line that showMyRank may have shown.
        mView.findViewById<TextView>(R.id.tv_my_rank).visibility = View.GONE
        adapter?.setNewData(ArrayList(list))
    }

    override fun appendRankList(list: List<RoomRankHalfHourRankInfo>?) {
        if (!list.isNullOrEmpty()) {
            // A null or empty page adds nothing.
            adapter?.addData(list)
        }
    }

    override fun showRankEmpty() {
        adapter?.setNewData(ArrayList())
        showNoData("暂无榜单")
    }

    companion object factory {
        fun create(roomId: Long): RoomRankHalfHourFragment {
            val fragment = RoomRankHalfHourFragment()
            val bundle = Bundle()
            // The room id travels in the arguments under "roomId".
            bundle.putLong("roomId", roomId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
