/*
 * Shows the current user's follows or fans as a paged list. The "wherefrom" argument selects the
 * source, and the "type" argument goes only to the adapter. Pages of 20 come from FansFollowModel.
 * getFollwsSuccess and getFollwstFail then either replace the rows for page 1 or append later
 * pages, and drive the adapter's load-more state. whereFrom must be read from the arguments before
 * initiate builds the adapter and starts the first load. Child clicks follow a user back, open a
 * room, or ask a hosting SelectFriendActivity to confirm a send.
 */
package com.bratevo.pipixiong.msg.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.AddFollow
import com.bratevo.pipixiong.bean.FollowFansInfo
import com.bratevo.pipixiong.me.PersonalActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.msg.adapter.FollowsAdapter
import com.bratevo.pipixiong.msg.model.FansFollowModel
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.ui.activity.SelectFriendActivity
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.ToastUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_follow.*
import java.util.ArrayList

class FollowFragment : BaseFragment() {
    private var adapter: FollowsAdapter? = null
    private val mFollowInfoList: MutableList<FollowFansInfo> = ArrayList()
    /**
     * One-based page index: it goes up before each load-more and back down when that load fails.
     */
    private var mPage = 1
    /**
     * 1 loads follows and 2 loads fans; with no arguments it stays 1.
     */
    private var whereFrom: Int? = 1
    /**
     * Stays null unless the host is a SelectFriendActivity, and then the send button does nothing.
     */
    private var friendActivity: SelectFriendActivity? = null
    private val onRefreshLisetener = SwipeRefreshLayout.OnRefreshListener { firstLoadData() }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is SelectFriendActivity) {
            friendActivity = activity
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }

    override fun initiate() {
        // A missing key reads as 0, so newInstance with a null Type also gives 0.
        var type = arguments?.getInt("type")
        adapter = FollowsAdapter(mFollowInfoList, whereFrom, type)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding must
        // come first.
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.setEmptyView(R.layout.layout_empty)
        showLoading()
        onRefreshing()
    }

    override fun onFindViews() {
        if (arguments != null) {
            // A missing key reads as 0, which matches neither branch in onRefreshing, so nothing
            // would load.
            whereFrom = arguments?.getInt("wherefrom")
        }
    }

    override fun onReloadData() {
        super.onReloadData()
        mPage = 1
        showLoading()
        onRefreshing()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSetListener() {
        swipeRefresh.setOnRefreshListener(onRefreshLisetener)
        // Assumes initiate has already created the adapter.
        adapter!!.setOnLoadMoreListener({
            mPage++
            onRefreshing()
        }, recyclerView)
        // Every child view registered for clicks must be a TextView, or the cast throws.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            doSomething(view as TextView, position, adapter.data[position] as FollowFansInfo)
        }
        adapter?.setOnItemClickListener { adapter, view, position ->//去他或他主态
            val followInfo = adapter.data[position] as FollowFansInfo
            PersonalActivity.starter.start(mContext,followInfo.uid)
        }
    }

    private fun doSomething(view: TextView, position: Int, info: FollowFansInfo) {
        when (view.id) {
            R.id.attemtion -> {
                // On success only the button label changes; info keeps its old values until the
                // list is reloaded.
                FansFollowModel.get().follow(info.uid)?.subscribe(object : SingleObserver<AddFollow>{
                    override fun onSubscribe(d: Disposable) {

                    }
                    override fun onSuccess(value: AddFollow) {
                        view.text = "互相关注"
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.show(e.message)
                    }

                })



            }
            R.id.follow -> {//跳转直播间
                RoomActivity.openRoom(mContext, info.onRoomUid)
            }
            R.id.send -> {
                // Sends the uid as a string along with the nick; nothing happens outside
                // SelectFriendActivity.
                friendActivity?.showConfirmDialog(info.uid.toString() + "", "${info.nick}")
            }
        }
    }

    private fun firstLoadData() {
        mPage = 1
        onRefreshing()
    }

    /**
     * Any other whereFrom starts no request, so the loading indicators are never cleared.
     */
    private fun onRefreshing() {
        when (whereFrom) {
            1 -> {
                getFollows()
            }
            2 -> {
                getFans()
            }
        }
    }

    private fun getFans() {
        // The page size 20 must match the size check in getFollwsSuccess, which decides when
        // paging stops.
        FansFollowModel.get().getFansList(AuthModel.get().uid, mPage, 20)?.subscribe(object :
            BeanObserver<List<FollowFansInfo>>() {
            override fun onSuccess(follows: List<FollowFansInfo>) {
                // Passes mPage as it stands when the response arrives, not as it was at request
                // time.
                getFollwsSuccess(follows, mPage)
                Log.e(javaClass.simpleName, follows.size.toString() + "")
            }

            override fun onErrorMsg(msg: String?) {
                getFollwstFail(msg, mPage)
            }
        })
    }

    private fun getFollows() {
        FansFollowModel.get().getFollowList(AuthModel.get().uid, mPage, 20)?.subscribe(object :
            BeanObserver<List<FollowFansInfo>>() {
            override fun onSuccess(follows: List<FollowFansInfo>) {
                getFollwsSuccess(follows, mPage)
            }

            override fun onErrorMsg(msg: String?) {
                getFollwstFail(msg, mPage)
            }
        })
    }

    /**
     * A later page rolls mPage back so the next scroll retries the same page: if page 3 fails,
     * mPage becomes 2 and the next load-more asks for 3 again.
     */
    fun getFollwstFail(msg: String?, page: Int) {
        mPage = page
        if (page == 1) {
            swipeRefresh.isRefreshing = false
            showNetworkErr()
        } else {
            mPage = page - 1
            adapter?.loadMoreFail()
            toast(msg)
        }
    }

    /**
     * With a non-empty page 1, the rows are replaced, and load-more is turned off when fewer than
     * 20 arrive. For example, 12 rows means there is no page 2. Later pages are appended. An empty
     * page 1 only stops the spinner and leaves the previous rows in place, and an empty later page
     * ends load-more with the end view hidden.
     */
    fun getFollwsSuccess(infoList: List<FollowFansInfo>, page: Int) {
        mPage = page
        if (!CollectionUtils.isEmpty(infoList)) {
            if (mPage == 1) {
                swipeRefresh.isRefreshing = false
                adapter?.setNewData(infoList)
                if (infoList.size < 20) {
                    adapter?.setEnableLoadMore(false)
                }
            } else {
                adapter?.loadMoreComplete()
                adapter?.addData(infoList)
            }
        } else {
            if (mPage == 1) {
                swipeRefresh.isRefreshing = false
            } else {
                adapter?.loadMoreEnd(true)
            }
        }
    }

    companion object {
        /**
         * For example, newInstance(2) builds a fans list with type 0.
         */
        fun newInstance(whereFrom: Int, Type: Int? = 0): FollowFragment {
            val followFragment = FollowFragment()
            val b = Bundle()
            b.putInt("wherefrom", whereFrom)
            if (Type != null) {
                b.putInt("type", Type)
            }
            followFragment.arguments = b
            return followFragment
        }
    }
}
