/*
 * Shows a room's ranking list, either the received (charm) ranking or the spending ranking, chosen
 * by an "isCharm" argument that newInstance puts in the fragment's arguments. initiate builds a
 * header view for the top three entries and a paged list below it, then loads page 1. The day,
 * week and total tabs change the period type, reset the page to 1 and reload. loadRankings asks
 * for ten entries per page for the current room's uid. On page 1 the first three results move into
 * the header binding and the rest replace the list, while later pages are appended. Tapping a list
 * row opens a person dialog for that user, passing on the gift listener if one was set.
 */
package com.bratevo.pipixiong.room.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bratevo.net.client.RxNet
import com.bratevo.net.thread.CommonSubscrib
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.room.line.ConsumeInfo
import com.bratevo.pipixiong.databinding.LayoutHeadRoomRankBinding
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.model.room.RoomRankApi
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.room.RoomMemberMenu
import com.bratevo.pipixiong.room.adapter.RoomConsumeListAdapter
import com.bratevo.pipixiong.room.gift.GiftDialog
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.ui.dialog.PersonDialogFragment
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.utils.CollectionUtils
import kotlinx.android.synthetic.main.fragment_room_contribute.*

class DedicateCharmFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener {

    // Binding of the header view; its rankInfoOne, rankInfoTwo and rankInfoThree fields hold the
    // first three entries taken off page 1.
    private var binding: LayoutHeadRoomRankBinding? = null

    // Chooses getReceiveRankings over getRankings, and is handed to the header binding and the
    // adapter once, in initiate.
    private var isCharm: Boolean = false

    // Period sent with each request; the tab clicks set it to "day", "week" or "total".
    private var type: String = "day"

    // One-based page index. It is reset to 1 on each fresh load, raised by the load-more listener
    // and lowered again in onFailure when a later page fails.
    var page = 1
    private var adapter: RoomConsumeListAdapter? = null
    private var giftListener: GiftDialog.GiftSendListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_contribute
    }

    override fun initiate() {
        // The header is inflated without a parent so it can be added to the adapter as a header
        // view, and it is bound so the top-three fields and the click handler reach its layout.
        val headView = LayoutInflater.from(activity).inflate(R.layout.layout_head_room_rank, null, false)
        binding = DataBindingUtil.bind(headView)
        binding?.isCharm = isCharm
        binding?.click = this
        adapter = RoomConsumeListAdapter(activity)
        adapter?.addHeaderView(headView)
        // Keeps the header visible while the adapter shows its empty view.
        adapter?.setHeaderAndEmpty(true)
        adapter?.setCharmMode(isCharm)
        adapter?.onItemClickListener = this
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = adapter
        adapter?.bindToRecyclerView(recyclerView)

        rbday?.setOnClickListener(this)
        rbweek?.setOnClickListener(this)
        rbtotal?.setOnClickListener(this)

        page = 1
        loadRankings()

        // The page is raised before loading, and onFailure lowers it, so a retry asks for the same
        // page again.
        adapter?.setOnLoadMoreListener({
            page += 1
            loadRankings()
        }, recyclerView)
    }

    override fun onInitArguments(bundle: Bundle) {
        super.onInitArguments(bundle)
        // Read as false when the argument is absent. initiate copies this value into the header
        // and adapter, so it must be set before initiate runs.
        isCharm = bundle.getBoolean("isCharm")

    }

    override fun onSetListener() {

    }

    override fun onClick(v: View) {
        super.onClick(v)

        // Each tab branch shows its own indicator, bolds and darkens its own label and greys the
        // other two, then restarts from page 1.
        when (v.id) {
            R.id.rbday -> {
                type = "day"
                ivday.visibility = View.VISIBLE
                ivweek?.visibility = View.INVISIBLE
                ivtotal?.visibility = View.INVISIBLE

                rbday.setTextColor(Color.parseColor("#1a1a1a"))
                rbweek.setTextColor(Color.parseColor("#b2b2b2"))
                rbtotal.setTextColor(Color.parseColor("#b2b2b2"))

                rbday.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                rbweek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                rbtotal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

                rbday?.textSize = 14F
                rbweek?.textSize = 14F
                rbtotal?.textSize = 14F
                page = 1
                loadRankings()
            }
            R.id.rbtotal -> {
                type = "total"
                ivtotal?.visibility = View.VISIBLE
                ivweek?.visibility = View.INVISIBLE
                ivday?.visibility = View.INVISIBLE

                rbday.setTextColor(Color.parseColor("#b2b2b2"))
                rbweek.setTextColor(Color.parseColor("#b2b2b2"))
                rbtotal.setTextColor(Color.parseColor("#1a1a1a"))

                rbday.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                rbweek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                rbtotal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

                rbday?.textSize = 14F
                rbweek?.textSize = 14F
                rbtotal?.textSize = 14F

                page = 1
                loadRankings()
            }
            R.id.rbweek -> {
                type = "week"
                ivweek.visibility = View.VISIBLE
                ivday?.visibility = View.INVISIBLE
                ivtotal?.visibility = View.INVISIBLE

                rbday.setTextColor(Color.parseColor("#b2b2b2"))
                rbweek.setTextColor(Color.parseColor("#1a1a1a"))
                rbtotal.setTextColor(Color.parseColor("#b2b2b2"))

                rbday.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                rbweek.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                rbtotal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

                rbday?.textSize = 14F
                rbweek?.textSize = 14F
                rbtotal?.textSize = 14F

                page = 1
                loadRankings()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // The data list holds only the entries below the header, so the position indexes that
        // list. For example, a first page of 10 results leaves entries 4 to 10 at positions 0 to
        // 6.
        val dataList = this.adapter?.data as List<ConsumeInfo.RankingsBean>?
        if (CollectionUtils.isEmpty(dataList)) {
            return
        }
        val rankingsBean = dataList?.get(position)
        // Rows without a positive uid open no dialog.
        if (rankingsBean == null || rankingsBean.uid <= 0) {
            return
        }

        val menuItems = RoomMemberMenu.buildMenuItems(mContext, rankingsBean.uid, false, null)
        val fragment = PersonDialogFragment()
        fragment.setHostContext(mContext)
        fragment.setUserId(rankingsBean.uid)
        fragment.onSeatListChanged(menuItems)
        // The dialog gets the gift listener only if setGiftListener was called before the tap.
        if(giftListener != null)
            fragment.setGiftListener(giftListener!!)
        fragment.show(ThreadUtils.getSupportFragmentManager2(mContext), "PersonDialogFragment")
    }

    fun loadRankings() {
        showLoading()
        // Without room info nothing is requested, and the loading state from showLoading is left
        // as it is.
        val roomInfo = RoomDataManager.getInstance().roomInfo
        if (roomInfo != null) {
            val consumeInfoN = if (isCharm) {
                // The page size "10" must match the "< 10" checks in onSuccess, which treat a
                // shorter page as the last one.
                RxNet.create(RoomRankApi::class.java).getReceiveRankings(roomInfo.uid.toString() + "", page.toString() + "", "10", type)
            } else {
                RxNet.create(RoomRankApi::class.java).getRankings(roomInfo.uid.toString() + "", page.toString() + "", "10", type)
            }
            consumeInfoN.compose(RxSchedulers.bindLifecycle(this))
                    .compose(RxSchedulers.defaultSchedulers())
                    .subscribe(object : CommonSubscrib<ConsumeInfo>(true) {
                        override fun onSuccess(data: ConsumeInfo) {
                            if (page == 1) {
                                adapter?.data?.clear()
                                adapter?.notifyDataSetChanged()

                                // For example, 7 results on page 1 turn load-more off, while
                                // exactly 10 leave it on.
                                if ((data.rankings?.size  ?: 0) < 10) {
                                    adapter?.setEnableLoadMore(false)
                                } else {
                                    adapter?.setEnableLoadMore(true)
                                }
                                // An empty first page clears all three header slots and shows the
                                // empty layout.
                                if (data.rankings == null || (data.rankings?.size  ?: 0) <= 0) {
                                    showNoData("暂无土豪哦")
                                    binding?.rankInfoOne = null
                                    binding?.rankInfoTwo = null
                                    binding?.rankInfoThree = null
                                    adapter?.setEmptyView(R.layout.layout_empty)
                                } else {
                                    hideStatus()
                                    // The first three entries are removed from the front in order.
                                    // With 10 results, the header gets ranks 1 to 3 and the list
                                    // gets the remaining 7. With 2 results, rankInfoThree is null
                                    // and the list is empty.
                                    binding?.rankInfoOne = data.rankings!![0]
                                    data.rankings?.removeAt(0)
                                    if ((data.rankings?.size  ?: 0) > 0) {
                                        binding?.rankInfoTwo = data.rankings!![0]
                                        data.rankings?.removeAt(0)
                                    } else {
                                        binding?.rankInfoTwo = null
                                    }
                                    if ((data.rankings?.size  ?: 0) > 0) {
                                        binding?.rankInfoThree = data.rankings!![0]
                                        data.rankings?.removeAt(0)
                                    } else {
                                        binding?.rankInfoThree = null
                                    }
                                    // A bare FrameLayout replaces the empty layout, so nothing
                                    // appears below the header when only the top entries exist.
                                    adapter?.setEmptyView(FrameLayout(mContext))
                                    adapter?.setNewData(data.rankings)
                                }
                            } else {
                                // Later pages are appended to the existing data instead of
                                // replacing it. A null rankings list adds nothing but can still
                                // end paging below.
                                adapter?.loadMoreComplete()
                                if (data.rankings != null) {
                                    adapter?.data?.addAll(data.rankings!!)
                                    adapter?.notifyDataSetChanged()
                                }
                                // A short later page turns load-more off. A full page of 10 leaves
                                // it on, so the next scroll requests another page.
                                if ((data.rankings?.size  ?: 0) < 10) {
                                    adapter?.setEnableLoadMore(false)
                                }
                            }
                        }

                        override fun onFailure(msg : String) {
                            // Only a failed later page rolls the page back and marks load-more as
                            // failed. A failed first page just shows the reload state.
                            if (page > 1) {
                                page -= 1
                                adapter?.loadMoreFail()
                            }
                            showReload()
                        }
                    })
        }
    }

    // Stored for dialogs opened by later row taps; dialogs already open keep the listener they
    // had.
    fun setGiftListener(giftListener: GiftDialog.GiftSendListener) {
        this.giftListener = giftListener
    }


    companion object Factory {

        /**
         * Puts isCharm in the arguments bundle, where onInitArguments reads it back under the same
         * key.
         */
        fun newInstance(isCharm: Boolean): DedicateCharmFragment {
            val f = DedicateCharmFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCharm", isCharm)
            f.arguments = bundle
            return f
        }
    }
}
