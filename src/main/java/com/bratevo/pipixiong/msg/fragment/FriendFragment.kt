/*
 * Shows the user's friends from the NIM FriendService in a RecyclerView, with pull-to-refresh.
 * loadFriends reads the friend accounts directly from FriendService, then onFriendListUpdate turns
 * them into UserInfo through UserRepositoryImpl and replaces the adapter data. A
 * RequestUserInfoMapEvent from EventBus can also replace the list. Each path ends by stopping the
 * refresh spinner. The bus is registered in onCreate and unregistered in onDestroy, and fetch
 * subscriptions are cleared in onDestroyView.
 */
package com.bratevo.pipixiong.msg.fragment

import android.app.Activity
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.event.user.RequestUserInfoMapEvent
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.msg.adapter.FriendAdapter
import com.bratevo.pipixiong.msg.model.IMFriendModel
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.ui.activity.SelectFriendActivity
import com.bratevo.utils.CollectionUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_friend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendFragment : BaseFragment() {

    private var mAdapter: FriendAdapter? = null

    private var friendActivity: SelectFriendActivity? = null

    private val mDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // clear() disposes pending fetches but leaves the container usable, so a later view can
        // add new ones and no callback touches views that are gone.
        mDisposables.clear()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Only a SelectFriendActivity host is kept; under any other host the send button does
        // nothing.
        if (activity is SelectFriendActivity) {
            friendActivity = activity
        }
    }

    override fun initiate() {
        // Null only when there are no arguments; a Bundle made by newInstance without the key
        // gives 0.
        val type = arguments?.getInt("type")
        mAdapter = FriendAdapter(type)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        // Binding first gives the adapter the RecyclerView that setEmptyView(layout id) inflates
        // into.
        mAdapter?.bindToRecyclerView(recyclerView)
        mAdapter?.setEmptyView(R.layout.layout_empty)
        loadFriends()

        // follow opens the friend's current room by onRoomUid; send asks the host activity to
        // confirm, passing the uid as a string and the nick.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val userInfo = adapter.data[position] as UserInfo
            when (view.id) {
                com.jm.ysyy.R.id.follow -> {
                    RoomActivity.openRoom(mContext, userInfo.onRoomUid)
                }
                com.jm.ysyy.R.id.send -> {
                    if (friendActivity != null) {
                        friendActivity!!.showConfirmDialog("" + userInfo.uid, userInfo.nick.toString())
                    }
                }
            }
        }
    }

    private fun loadFriends() {
        val friendService = NIMClient.getService(FriendService::class.java)
        // The friend list is read at once from the getter, with no callback; null is treated as no
        // friends.
        val friends = friendService.friends
        val accounts = ArrayList<String>()
        friends?.forEach {
            accounts.add(it.account)
        }
        onFriendListUpdate(accounts)
    }

    private fun onFriendListUpdate(accounts: List<String>) {
        // With no accounts the old list stays shown and only the spinner stops.
        if (CollectionUtils.isEmpty(accounts)) {
            swipeRefresh.isRefreshing = false
            return
        }

        val infoList = ArrayList<UserInfo>()
        val blackList = IMFriendModel.get()?.myBlackListAccount
        UserRepositoryImpl.get().fetchUserInfoList(accounts)
                .subscribe(object : SingleObserver<List<UserInfo>> {
                    override fun onSubscribe(d: Disposable) {
                        // Tracked so onDestroyView can cancel a fetch still in flight.
                        mDisposables.add(d)
                    }

                    override fun onSuccess(userInfos: List<UserInfo>) {
                        // Copying gives the adapter its own ArrayList instead of the repository's
                        // list.
                        val list = ArrayList<UserInfo>()
                        list.addAll(userInfos)
                        mAdapter?.setNewData(list)
                        swipeRefresh.isRefreshing = false
                    }

                    // On failure the list already shown is kept.
                    override fun onError(e: Throwable) {
                        swipeRefresh.isRefreshing = false
                    }

                })
    }

    override fun onFindViews() {
    }

    override fun onSetListener() {
        swipeRefresh.setOnRefreshListener {
            loadFriends()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestUserInfoMap(event: RequestUserInfoMapEvent) {
        // The status view is hidden even when the event reports failure; a failed event leaves
        // list and spinner as they are.
        hideStatus()
        if (event.failed) {
            return
        }

        handleUserInfoMap(event.data)
    }

    /**
     * Values keep the map's insertion order, e.g. {7→A, 3→B} gives [A, B]; a null or empty map
     * clears the list.
     */
    private fun handleUserInfoMap(data: LinkedHashMap<Long, UserInfo>?) {
        val userList = ArrayList<UserInfo>()
        if (data != null && data.size > 0) {
            data.values.mapTo(userList) {
                it
            }
        }

        mAdapter?.setNewData(userList)
        swipeRefresh.isRefreshing = false
    }

    companion object {
        /**
         * newInstance(null) leaves "type" out, but initiate still reads 0 because the Bundle
         * exists.
         */
        fun newInstance(type: Int? = 0): FriendFragment {
            val fragment = FriendFragment()
            val bundle = Bundle()
            if (type != null) {
                bundle.putInt("type", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
