/*
 * Lists and unblacklists room members through ChatRoomMemberPresenter, which answers through the
 * ChatMemberView methods. Loading starts on create and again from the retry listener.
 * showMemberList fills the adapter or shows the empty state, and clearMemberList shows the network
 * error. A delete click asks for confirmation and then calls setMemberState with false.
 * setMemberMuted is taken as the success reply that removes the row, and updateMemberStatus as the
 * failure reply.
 */
package com.bratevo.pipixiong.room.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.mvp.XActivity
import com.bratevo.pipixiong.room.adapter.RoomBlackAdapter
import com.bratevo.pipixiong.room.presenter.ChatRoomMemberPresenter
import com.bratevo.pipixiong.room.view.ChatMemberView
import com.bratevo.utils.dialog.DialogManager
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

/**
 * 房间黑名单: the members the room has blacklisted, each with a button to take them off the list.
 */
class RoomBlackListActivity : XActivity<ChatRoomMemberPresenter>(), ChatMemberView,
    RoomBlackAdapter.OnDeleteClickListener {

    private var adapter: RoomBlackAdapter? = null

    override fun getContentLayoutId(): Int = R.layout.activity_room_black_list

    override fun createPresenter(): ChatRoomMemberPresenter = ChatRoomMemberPresenter()

    override fun initArguments(savedInstanceState: Bundle?) {
        initTitleBar("黑名单")
        // The adapter starts empty and is filled by showMemberList.
        adapter = RoomBlackAdapter(R.layout.list_item_room_black, ArrayList())
        adapter?.setDeleteListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        showLoading()
        loadData()
    }

    override fun getLoadListener(): View.OnClickListener = View.OnClickListener {
        showLoading()
        loadData()
    }

    private fun loadData() {
        // Asks the presenter for up to BLACKLIST_LIMIT members; the list shown is whatever it
        // returns through showMemberList.
        presenter2?.loadChatRoomMembers(BLACKLIST_LIMIT)
    }

    override fun onDeleteClick(item: ChatRoomMember) {
        // Without room info from RoomDataManager, no dialog is shown.
        val roomInfo = RoomDataManager.get().roomInfo ?: return
        dialogManager?.showOkCancelDialog("是否将${item.nick}移出黑名单？", true, object : DialogManager.DialogCallback {
            override fun onCancel() {
            }

            override fun onOk() {
                // The reply comes back through setMemberMuted on success or updateMemberStatus on
                // failure.
                presenter2?.setMemberState(roomInfo.roomId, item.account, false)
            }
        })
    }

    override fun showMemberList(chatRoomMembers: List<ChatRoomMember>?) {
        hideStatus()
        // Null and empty both clear the rows before the empty message.
        if (chatRoomMembers.isNullOrEmpty()) {
            adapter?.setNewData(ArrayList())
            showNoData("暂无黑名单成员")
            return
        }
        // Passes a copy, so later row removals change the adapter's list and not the caller's.
        adapter?.setNewData(ArrayList(chatRoomMembers))
    }

    override fun clearMemberList() {
        adapter?.setNewData(ArrayList())
        showNetworkErr()
    }

    /** The member is off the blacklist: drop its row. */
    override fun setMemberMuted(chatRoomMember: ChatRoomMember?, b: Boolean) {
        val data = adapter?.data ?: return
        // Matches by account. When no row matches, nothing is removed, but the empty check and the
        // toast still run.
        val index = data.indexOfFirst { it.account == chatRoomMember?.account }
        if (index >= 0) {
            data.removeAt(index)
            adapter?.notifyItemRemoved(index)
        }
        if (data.isEmpty()) {
            showNoData("暂无黑名单成员")
        }
        toast("操作成功")
    }

    override fun updateMemberStatus(position: Int, account: String?, mute: Boolean) {
        toast("操作失败，请重试")
    }

    companion object {
        /** How many room members are scanned for blacklisted ones. */
        private const val BLACKLIST_LIMIT = 500

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RoomBlackListActivity::class.java))
        }
    }
}
