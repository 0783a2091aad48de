/*
 * Shows a full-window dialog with two rankings for the rankType set by the caller: a contribution
 * list fetched by day and a popularity list fetched by type. onViewCreated wires it up in order.
 * It subscribes to room events that close the dialog, binds click listeners, builds the adapter
 * with a MagicBoxRankHead header, attaches it to the RecyclerView and loads the contribution list.
 * Each successful response goes through refreshRankList, which gives the first three entries to
 * the header and the rest to the adapter. Tapping a tab restyles both tab labels and reloads the
 * matching list into the same header and adapter.
 */
package com.bratevo.pipixiong.room.magicbox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourDataInfo
import com.bratevo.pipixiong.bean.room.RoomRankHalfHourRankInfo
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.me.PersonalActivity
import com.bratevo.pipixiong.model.room.RoomRankModel
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.room.adapter.RoomRankHalfHourListAdapter
import com.bratevo.utils.ToastUtils
import com.netease.nim.uikit.common.ui.imageview.CircleImageView

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MagicBoxRankFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Must be set before the view is created. initAdapter builds the header only when this is
     * non-null, and it is also the context for the layout manager and for opening a profile.
     */
    var hostContext: Context? = null
    /**
     * Passed unchanged to both rank requests; stays 0 unless setRankType is called.
     */
    private var rankType: Int = 0
    private var rankAdapter: BaseQuickAdapter<RoomRankHalfHourRankInfo, BaseViewHolder>? = null
    private var headView: MagicBoxRankHead? = null
    /**
     * Held so observeRoomEvents can replace the room-event subscription and onDestroyView can
     * dispose it.
     */
    private var roomEventDisposable: Disposable? = null

    private fun initAdapter() {
        this.rankAdapter = object : BaseQuickAdapter<RoomRankHalfHourRankInfo, BaseViewHolder>(R.layout.layout_room_rank_item) {
            override fun convert(helper: BaseViewHolder, item: RoomRankHalfHourRankInfo) {
                val valueTV = helper.getView<TextView>(R.id.tv_room_rank_value)
                valueTV.text = RoomRankHalfHourListAdapter.format(item.totalNum)
                val rankTV = helper.getView<TextView>(R.id.tv_room_rank_num)
                // indexOf searches only the adapter's own data, which excludes the header, so the
                // first row below the header has index 0.
                val index = rankAdapter?.data?.indexOf(item) ?: 0
                // The header shows the top three, so list ranks start at 4
                rankTV.text = (index + 4).toString()
                helper.setText(R.id.tv_room_rank_title, item.nick)
                        .setText(com.jm.ysyy.R.id.bearid, item.bearId.toString())
                        .setText(R.id.tv_room_rank_value, item.diffValue.toString())
                val avatar = helper.getView<CircleImageView>(R.id.iv_room_rank_avatar)
                ImageLoadUtils.loadAvatar(mContext, item.avatar, avatar, true)
                // Only the first row below the header gets rounded top corners. Every other row is
                // set to plain white, which also resets a recycled view that was once the first
                // row.
                if (index == 0) {
                    helper.itemView.setBackgroundResource(R.drawable.shape_white_top_14dp)
                } else {
                    helper.itemView.setBackgroundColor(Color.WHITE)
                }
            }
        }
        headView = hostContext?.let { MagicBoxRankHead(it) }
        rankAdapter?.setHeaderView(headView)
        rankAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position given here indexes adapter.data directly, so it is cast straight to
                // the rank entry whose uid opens the profile.
                val rankVoListBean = adapter.data[position] as RoomRankHalfHourRankInfo
                hostContext?.let { PersonalActivity.start(it, rankVoListBean.uid) }
            }
        })
    }

    private fun refreshRankList(list: List<RoomRankHalfHourRankInfo>) {
        // Example: with 10 entries the header gets indexes 0 to 2 and the adapter 3 to 9; with 2
        // entries the header gets both.
        headView?.bindRankInfos(if (list.size >= 3) list.subList(0, 3) else list)
        // With fewer than three entries null is passed, leaving no rows below the header. subList
        // is a view over list, not a copy.
        rankAdapter?.setNewData(if (list.size >= 3) list.subList(3, list.size) else null)
    }

    private fun observeRoomEvents() {
        // Disposing any earlier subscription first keeps a repeated call from stacking a second
        // listener.
        roomEventDisposable?.dispose()
        roomEventDisposable = RoomChatManager.get().eventProcessor.filter(RoomTypeFilter).subscribe(object : Consumer<RoomEvent> {
            override fun accept(joined: RoomEvent) {
                // Any event that passes RoomTypeFilter closes the dialog; the event's contents are
                // not read.
                dismiss()
            }
        })
    }

    private fun initRecyclerView() {
        val rankList = requireView().findViewById<RecyclerView>(R.id.recycleViewvalue)!!
        rankList.setAdapter(rankAdapter)
        val rankList2 = requireView().findViewById<RecyclerView>(R.id.recycleViewvalue)!!
        rankList2.setLayoutManager(LinearLayoutManager(hostContext))
    }

    private fun loadDevoteRank() {
        RoomRankModel.get()?.getRoomRankByDay(rankType)?.subscribe(object : SingleObserver<RoomRankHalfHourDataInfo> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(data: RoomRankHalfHourDataInfo) {
                val list = data.getRankVoList()
                // A null list with a non-null me shows nothing and leaves the previous entries in
                // place. The failure toast appears only when both are null.
                if (list != null) {
                    refreshRankList(list)
                } else if (data.me == null) {
                    ToastUtils.show("加载失败")
                }
            }

            override fun onError(throwable: Throwable) {
                ToastUtils.show(throwable.message)
            }
        })
    }

    private fun loadPopularityRank() {
        // Handles the response the same way as loadDevoteRank, but fetches through
        // getRoomRankByType.
        RoomRankModel.get()?.getRoomRankByType(rankType)?.subscribe(object : SingleObserver<RoomRankHalfHourDataInfo> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(data: RoomRankHalfHourDataInfo) {
                val list = data.getRankVoList()
                if (list != null) {
                    refreshRankList(list)
                } else if (data.me == null) {
                    ToastUtils.show("加载失败")
                }
            }

            override fun onError(throwable: Throwable) {
                ToastUtils.show(throwable.message)
            }
        })
    }

    private fun bindClickListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.root)!!.setOnClickListener(this)
        // onClick has no branch for cntview, so taps on the content panel are consumed there and
        // do not reach root, whose tap dismisses the dialog.
        requireView().findViewById<ConstraintLayout>(R.id.cntview)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.popularity)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.devote)!!.setOnClickListener(this)
    }

    fun setRankType(type: Int) {
      this.rankType=type;
    }

    /**
     * A tab tap gives the chosen label the gradient background and white text and strips the other
     * label's background (resource 0). The new list replaces the old one only if the request
     * succeeds.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.jm.ysyy.R.id.devote -> {
                //贡献榜
               requireView().findViewById<TextView>(R.id.devote)!!.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_10dp)
                requireView().findViewById<TextView>(R.id.popularity)!!.setBackgroundResource(0);
               requireView().findViewById<TextView>(R.id.devote)!!.setTextColor(Color.WHITE)
               requireView().findViewById<TextView>(R.id.popularity)!!.setTextColor(Color.parseColor("#7358f5"))
                loadDevoteRank()
            }
            com.jm.ysyy.R.id.popularity -> {
                //人气榜
                requireView().findViewById<TextView>(R.id.devote)!!.setBackgroundResource(0)
                requireView().findViewById<TextView>(R.id.popularity)!!.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_10dp)
                requireView().findViewById<TextView>(R.id.devote)!!.setTextColor(Color.parseColor("#7358f5"))
                requireView().findViewById<TextView>(R.id.popularity)!!.setTextColor(Color.WHITE)
                loadPopularityRank()
            }
            // root fills the window (see onStart), so a tap on it outside the content panel closes
            // the dialog.
            com.jm.ysyy.R.id.root ->
                dismiss()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            //Remove title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            //Remove background
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        return inflater.inflate(R.layout.fragment_magicboxrank, null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A full-window size lets root catch taps around the content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. The adapter must exist before initRecyclerView attaches it, and both
        // must exist before the response reaches refreshRankList, whose null-safe calls would
        // otherwise drop the data.
        observeRoomEvents()
        bindClickListeners()
        initAdapter()
        initRecyclerView()
        loadDevoteRank()

    }

    override fun onDestroyView() {
        // Disposing here stops room events from calling dismiss after the view is gone. Nulling
        // lets a recreated view subscribe afresh.
        roomEventDisposable?.dispose()
        roomEventDisposable = null
        super.onDestroyView()
    }
}
