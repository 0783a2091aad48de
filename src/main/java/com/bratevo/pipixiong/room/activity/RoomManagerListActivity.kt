/*
 * Shows a room's administrators followed by its online members in one list, and lets the user
 * promote or demote a member after a confirmation dialog. Loading runs through the presenter in
 * two steps: loadRoomMembers leads to showChatRoomMembers, which rebuilds managerDataList and then
 * asks for online members, and showOnlineMemberPage appends those as non-manager rows. A row tap
 * goes to onMemberClick, which calls updateMemberState; the result comes back through
 * updateChatMember or showChatError. The activity stays registered on EventBus from initArguments
 * until onDestroy, so a RoomManager event reloads everything.
 */
package com.bratevo.pipixiong.room.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.ManagerData
import com.bratevo.pipixiong.bean.room.chest.OnlineChatMember
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.home.SearchActivity
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.mvp.XActivity
import com.bratevo.pipixiong.room.adapter.RoomNormalListAdapter
import com.bratevo.pipixiong.room.presenter.RoomMemberPresenter
import com.bratevo.pipixiong.room.view.OnlineMemberView
import com.bratevo.pipixiong.ui.ImGroupMemberDecoration
import com.bratevo.pipixiong.utils.setPreventClickListener
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.cache.CacheLogger
import com.bratevo.utils.dialog.DialogManager
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import kotlinx.android.synthetic.main.activity_room_manager_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The presenter changes the list only through the OnlineMemberView overrides below, and row taps
 * arrive through the adapter's click callback.
 */
class RoomManagerListActivity : XActivity<RoomMemberPresenter>(), RoomNormalListAdapter.OnMemberClickListener,
    OnlineMemberView {

    /**
     * Retry handler for the error state: it shows loading and starts again from the manager list,
     * which then reloads the online members.
     */
    override fun getLoadListener(): View.OnClickListener = View.OnClickListener {
        showLoading()
        reloadData()
    }


    /**
     * This is the failure path of updateMemberState. The list is left untouched, the user sees a
     * fixed retry toast, and only failedCode is logged.
     */
    override fun showChatError(failedCode: Int, desc: String) {
        toast("操作失败，请重试")
        CacheLogger.log(RoomManagerListActivity::class.java.simpleName, "===$failedCode")
    }

    /**
     * This is the success path of updateMemberState. It patches the adapter's list in place
     * instead of reloading, and leaves the list alone when it is empty, though it still refreshes
     * and shows the success toast.
     */
    override fun updateChatMember(mChatRoomMember: ChatRoomMember, addManager: Boolean) {
        val managers = adapter!!.managers
        if (!CollectionUtils.isEmpty(managers)) {
            if (addManager) {

                // The new manager row copies its fields from the member's online row, found by
                // account among the non-manager entries. The incoming member supplies only the
                // account to match.
                var data = managers.find { v -> !v.isManager && v.mChatRoomMember?.account == mChatRoomMember.account }
                val newManageData = ManagerData()
                newManageData.isManager = true

                newManageData.mChatRoomMember = ChatRoomMember()
                newManageData.mChatRoomMember?.account = data?.mChatRoomMember?.account
                newManageData.mChatRoomMember?.roomId = data?.mChatRoomMember?.roomId
                newManageData.mChatRoomMember?.nick = data?.mChatRoomMember?.nick
                newManageData.mChatRoomMember?.avatar = data?.mChatRoomMember?.avatar
                // Index 1 places the new manager right after the header entry that
                // showChatRoomMembers puts at index 0. The online row it was copied from stays in
                // the list.
                managers.add(1, newManageData)
            } else {

                var data = managers.find { v -> v.isManager && v.mChatRoomMember?.account == mChatRoomMember.account }
                if (data != null) {
                    data.isManager = false
                }
                managers.remove(data)

            }
        }
        adapter!!.notifyDataSetChanged()
        toast("操作成功")
    }

    /**
     * Holds the raw online-member pages as received and is handed back to the presenter on each
     * page request. It is cleared whenever the manager list is rebuilt.
     */
    private var onlineMembers: MutableList<OnlineChatMember> = ArrayList()
    /**
     * Backing rows for the list. Index 0 is a header with isManager true and no member, followed
     * by the managers, then the online members with isManager false.
     */
    private var managerDataList: MutableList<ManagerData> = ArrayList()

    /**
     * Whether a tap adds or removes is decided by RoomDataManager's member list, not by the row's
     * isManager flag.
     */
    override fun onMemberClick(chatRoomMember: ChatRoomMember) {
        val addManager = !RoomDataManager.getInstance().isInMemberList(chatRoomMember.account)
        val message = if (addManager) {
            "是否将${chatRoomMember.nick}添加到为管理员列表？"
        } else {
            "是否将${chatRoomMember.nick}移除管理员列表？"
        }

        // The limit applies only to additions, and a null member list counts as 0. For example, a
        // size of 10 gives 10 >= 10, so a toast is shown and no dialog opens.
        if (addManager && RoomDataManager.getInstance().memberList?.size ?: 0 >= 10) {
                ToastUtils.show("最大可设置10个管理员")
            return
        }
        dialogManager?.showConfirm(message, true, object : DialogManager.DialogCallback {
            override fun onCancel() {
            }

            override fun onOk() {
                val roomInfo = RoomDataManager.getInstance().roomInfo
                // Without room info the confirmation is dropped and no request is sent.
                if (roomInfo != null) {
                    presenter!!.updateMemberState(roomInfo.roomId, chatRoomMember.account, addManager)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initArguments, so refresh events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun clearOnlineMembers() {
        onlineMembers.clear()
        // Keeps the header and manager rows, which have isManager true, and drops only the online
        // rows.
        managerDataList.removeAll { !it.isManager }
        adapter?.notifyDataSetChanged()
    }
    private var pageIndex = 1

    /**
     * Appends one page of online members after the existing rows and points the adapter at
     * managerDataList. This also covers the case where showChatRoomMembers received no managers
     * and never assigned the list.
     */
    override fun showOnlineMemberPage(onlinemMemberList: MutableList<OnlineChatMember>, reqPageIndex: Int) {
        val memerList = OnlineChatMember.converOnlineToNormal(onlinemMemberList)
        // pageIndex ends one past the page just shown; for example, reqPageIndex 3 leaves 4.
        pageIndex = reqPageIndex
        pageIndex++
        memerList.forEach {
            val manageData = ManagerData()
            manageData.isManager = false
            manageData.mChatRoomMember = it
            managerDataList.add(manageData)
        }
        adapter?.managers = managerDataList
        adapter?.notifyDataSetChanged()
        onlineMembers.addAll(onlinemMemberList)
    }

    override fun showOnlineError(busErr: String, reqPageIndex: Int) {
    }

    private var adapter: RoomNormalListAdapter? = null

    private fun initView() {
        adapter = RoomNormalListAdapter(this)
        adapter?.setOnMemberClickListener(this)

        recyclerView?.layoutManager = LinearLayoutManager(this)
        // The decoration receives the same list object that is cleared and refilled in place.
        // Reassigning managerDataList would leave the decoration on the old list.
        recyclerView.addItemDecoration(ImGroupMemberDecoration(managerDataList))

        recyclerView?.adapter = adapter

        search.setPreventClickListener {
            SearchActivity.start(this, 1)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_room_manager_list

    override fun createPresenter(): RoomMemberPresenter = RoomMemberPresenter()

    override fun showNoData() {
        showNoData(R.drawable.nim_avatar_default, "暂没有设置管理员")
    }

    /**
     * Rebuilds the list from scratch: it clears both lists, adds the header and one row per
     * manager, and only then requests online members from page 0. This keeps the online rows after
     * the managers.
     */
    override fun showChatRoomMembers(chatRoomMemberList: List<ChatRoomMember>) {
        hideStatus()
        managerDataList.clear()
        onlineMembers.clear()
        AbsNimLog.e("管理员" + chatRoomMemberList.size)
        val manage = ManagerData()
        manage.isManager = true
        manage.mChatRoomMember = null
        managerDataList.add(manage)
        // With no managers, the adapter is not refreshed here; the list is shown once
        // showOnlineMemberPage assigns it.
        if (chatRoomMemberList.size > 0) {
            chatRoomMemberList.forEach() {
                val data = ManagerData()
                data.isManager = true
                data.mChatRoomMember = it
                managerDataList.add(data)
            }
            adapter?.managers = managerDataList
            adapter?.notifyDataSetChanged()
        }
        loadOnlineMembers(0L)
    }

    private fun loadOnlineMembers(pageIndex: Long) {
        presenter?.loadOnlineMembersPage(1, pageIndex, onlineMembers)
    }

    /**
     * 房间设置刷新
     */
    @Subscribe
    fun refresh(info: EventManager.RoomManager) {
        // Any RoomManager event triggers a full reload, which rebuilds the managers and fetches
        // online members again from page 0.
        reloadData()
    }

    private fun reloadData() {
        presenter?.loadRoomMembers(20)
    }

    override fun initArguments(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        initTitleBar("设置管理员")
        // initView creates the adapter before reloadData runs, because updateChatMember uses
        // adapter!! and the other callbacks need the adapter in order to show anything.
        initView()
        showLoading()
        reloadData()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RoomManagerListActivity::class.java))
        }
    }
}
