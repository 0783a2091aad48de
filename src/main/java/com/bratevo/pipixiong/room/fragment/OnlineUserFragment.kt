/*
 * Shows the current room's online members as a paged list and opens per-member actions from it.
 * The fragment asks OnlineMemberPresenter for pages through loadData and is answered in
 * showOnlineMembers or onLoadFailed, which keep the page counter and the refresh layout in step.
 * Pages after the first use the last listed member's enterTime as the cursor. Adapter callbacks
 * about joins, removals and role changes go back to the presenter with the current page. Tapping a
 * member opens a profile dialog, or for the room owner and managers an action menu built after an
 * asynchronous follow check, whose entries mostly post CloseOnLineDialog when used.
 */
package com.bratevo.pipixiong.room.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.AddFollow
import com.bratevo.pipixiong.bean.RoomInfo
import com.bratevo.pipixiong.bean.RoomQueueInfo
import com.bratevo.pipixiong.bean.room.chest.OnlineChatMember
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.room2.RoomMessageQueue
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.msg.model.FansFollowModel
import com.bratevo.pipixiong.msg.model.IFansFollowModel
import com.bratevo.pipixiong.mvp.XFragment
import com.bratevo.pipixiong.room.RoomMemberMenu
import com.bratevo.pipixiong.room.adapter.OnlineUserAdapter
import com.bratevo.pipixiong.room.gift.GiftDialog
import com.bratevo.pipixiong.room.presenter.OnlineMemberPresenter
import com.bratevo.pipixiong.room.tips.DialogTipHelper
import com.bratevo.pipixiong.room.view.OnlineChatView
import com.bratevo.pipixiong.room.widget.UserCardItem
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.ui.activity.MallActivity
import com.bratevo.pipixiong.ui.dialog.PersonDialogFragment
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.AccountUtils
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.config.BasicConfig
import com.bratevo.utils.dialog.DialogItem
import com.bratevo.utils.dialog.DialogManager
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_online_user.*
import org.greenrobot.eventbus.EventBus

/**
 * Acts at once as the list's item click handler, the presenter's view and the adapter's callback,
 * so all three routes land in this one instance.
 */
class OnlineUserFragment : XFragment<OnlineMemberPresenter>(), BaseQuickAdapter.OnItemClickListener, OnlineChatView,
    OnlineUserAdapter.OnlineUserCallback {
    private var mAdapter: OnlineUserAdapter? = null

    /**
     * Page number sent with the next request. refreshData resets it to 1, both presenter callbacks
     * overwrite it with the page they answered, and only a non-empty result advances it by one.
     */
    private var page = 1
    /**
     * Handed to the profile and gift dialogs opened from this list whenever it is set.
     */
    private var giftListener: GiftDialog.GiftSendListener? = null
    /**
     * Follow state of the member whose menu is being built. checkFollowAndShowMenu writes it just
     * before showMemberMenu reads it, and the follow entry reads it again when tapped.
     */
    private var mFollowstatus = false

    fun setFollowing(followstatus: Boolean) {
        mFollowstatus = followstatus
    }

    fun isFollowing(): Boolean {
        return mFollowstatus
    }

    fun setGiftListener(giftListener: GiftDialog.GiftSendListener?) {
        this.giftListener = giftListener
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_online_user
    }

    override fun initArguments(arguments: Bundle?) {
    }

    override fun onFindViews() {
    }

    /**
     * Label of the follow entry, recomputed from the follow state each time the menu is built.
     */
    private var followText: String = "关注"

    override fun initiate() {
        // Pull-to-refresh is off; the list reloads from onResume and reload, while load-more
        // fetches the following pages.
        refreshlayout.setEnableRefresh(false)
        refreshlayout.setEnableLoadMore(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        mAdapter = OnlineUserAdapter(true)
        recyclerview.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)
        mAdapter?.setCallback(this)
    }

    override fun onDestroy() {
        // Releases the adapter's event subscriptions before the fragment is torn down.
        mAdapter?.unsubscribeEvents()
        super.onDestroy()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // Nothing is shown while the current room is unknown.
        val roomInfo: RoomInfo = RoomDataManager.get().roomInfo ?: return
        val data = mAdapter?.data
        if (CollectionUtils.isEmpty(data)) {
            return
        }
        // position indexes the adapter's data directly, so it relies on the tapped row matching
        // that list.
        val item: OnlineChatMember? = data?.get(position)
        val member: ChatRoomMember? = item?.chatRoomMember
        if (member == null || TextUtils.isEmpty(member.account)) {
            return
        }
        // Room owners and managers get the management menu for anyone but themselves
        if ((RoomDataManager.get().isCurrentUserInMemberList() || RoomDataManager.get().isCurrentUserRoomOwner())
            && AuthModel.get().uid.toString() != member.account
        ) {
            // The menu only appears once the asynchronous follow check has returned.
            checkFollowAndShowMenu(mContext, dialogManager, position, member, roomInfo, giftListener, member.account)
            return
        }
        // Everyone else, including an owner or manager tapping their own entry, gets the profile
        // dialog with the items built by RoomMemberMenu.
        val items: MutableList<UserCardItem> =
            RoomMemberMenu.buildMenuItems(mContext, AccountUtils.toLong(member.account), false, null)
        val fragment = PersonDialogFragment()
        fragment.setHostContext(mContext)
        fragment.setUserId(AccountUtils.toLong(member.account))
        fragment.onSeatListChanged(items)
        val listener = giftListener
        if (listener != null) {
            fragment.setGiftListener(listener)
        }
        fragment.show(ThreadUtils.getSupportFragmentManager2(mContext), "PersonDialogFragment")
    }

    override fun onReloadData() {
        super.onReloadData()
        showLoading()
        reload()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 every time the fragment becomes visible.
        reload()
    }

    override fun onSetListener() {
        refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (checkNetworkUnavailable()) {
                    refreshlayout.finishRefresh()
                    return
                }
                refreshData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Unlike checkNetworkUnavailable, a failed load-more keeps the list visible and
                // only shows the network error.
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    refreshlayout.finishLoadMore()
                    showNetworkErr()
                    return
                }
                val data = mAdapter?.data
                if (CollectionUtils.isEmpty(data)) {
                    refreshlayout.finishLoadMore()
                    showNoData()
                    return
                }
                if (data != null) {
                    // The last listed member's enterTime is the cursor for the next page; if that
                    // entry has no ChatRoomMember, no request is sent.
                    val member: OnlineChatMember? = data[data.size - 1]
                    val chatRoomMember = member?.chatRoomMember
                    if (chatRoomMember != null) {
                        val enterTime: Long = chatRoomMember.enterTime
                        loadData(enterTime)
                    }
                }
            }
        })
    }

    /**
     * Starts over from page 1, unless the network check has already swapped the list for the error
     * state.
     */
    fun reload() {
        if (checkNetworkUnavailable()) {
            return
        }
        showLoading()
        refreshData()
    }

    /**
     * Shows the network error state and hides the list when there is no connection.
     */
    private fun checkNetworkUnavailable(): Boolean {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr()
            refreshlayout.visibility = View.GONE
            return true
        }
        return false
    }

    private fun refreshData() {
        page = 1
        loadData(0)
    }

    private fun loadData(enterTime: Long) {
        // Sends the page counter, the enterTime cursor (0 for the first page) and the currently
        // shown list to the presenter.
        getPresenter()?.loadOnlinePage(page, enterTime, mAdapter?.data)
    }

    override fun showOnlineMembers(datas: List<OnlineChatMember>, page: Int) {
        // Adopts the page the presenter answered for. Example: page 1 with 20 members replaces the
        // list, ends the refresh and leaves page at 2 for the next load-more.
        this.page = page
        AbsNimLog.e("在线人数" + datas.size)
        // The header count is the size of this result alone, and setNewData below replaces the
        // whole adapter list with it.
        onlinnum.text = "观众(" + datas.size + ")"
        if (!CollectionUtils.isEmpty(datas)) {
            refreshlayout.visibility = View.VISIBLE
            hideStatus()
            mAdapter?.setNewData(datas)
            if (this.page == 1) {
                refreshlayout.finishRefresh()
            } else {
                refreshlayout.finishLoadMore(0)
            }
            this.page++
        } else {
            // An empty first page shows the no-data state; an empty later page only ends the
            // load-more and toasts that there is no more, leaving page unchanged.
            if (this.page == 1) {
                refreshlayout.finishRefresh()
                showNoData()
            } else {
                refreshlayout.finishLoadMore(0)
                toast("没有更多")
            }
        }
    }

    override fun onLoadFailed(errorStr: String, page: Int) {
        Logger.d("获取到数据失败,page=$page")
        this.page = page
        // On a first-page failure the reload state appears only when nothing is listed yet, so an
        // earlier list stays visible.
        if (page == 1) {
            refreshlayout.finishRefresh()
            if (CollectionUtils.isEmpty(mAdapter?.data)) {
                showReload()
            } else {
                hideStatus()
            }
        } else {
            refreshlayout.finishLoadMore(0)
        }
    }

    override fun refreshChat() {
        reload()
    }

    override fun onPermissionLost() {
    }

    /**
     * Each adapter notification is forwarded to the presenter together with the adapter's list and
     * the current page.
     */
    override fun onUserStateChanged(account: String, isAdd: Boolean, dataList: List<OnlineChatMember>) {
        getPresenter()?.searchMembers(account, isAdd, dataList, page)
    }

    override fun onUserRemoved(account: String, dataList: List<OnlineChatMember>) {
        getPresenter()?.throttleRefresh(account, dataList, page)
    }

    override fun onUserRoleChanged(account: String, isAdd: Boolean, dataList: List<OnlineChatMember>) {
        getPresenter()?.filterMembers(account, dataList, isAdd, page)
    }

    override fun createPresenter(): OnlineMemberPresenter {
        return OnlineMemberPresenter()
    }

    /**
     * Passes a kick message sent successfully by downMic on to RoomMessageQueue.
     */
    private object RoomMessageSuccessConsumer : Consumer<ChatRoomMessage> {
        @Throws(Exception::class)
        override fun accept(message: ChatRoomMessage) {
            RoomMessageQueue.get().onSendRoomMessageSuccess(message)
        }
    }

    private object PrintErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Runs the kick once the confirm dialog is accepted; uid, room and member are captured when
     * the menu entry is tapped.
     */
    private class KickMemberConfirm(private val uid: Long, private val roomId: Long, private val member: ChatRoomMember) : DialogManager.ConfirmCallback {

        override fun onOk() {
            val kickNotifExt: MutableMap<String, Any> = HashMap(2)
            kickNotifExt["reason"] = "kick"

            // A member on a mic is first taken off it, and the notification extension then carries
            // the mic index and account next to the reason.
            if (RoomDataManager.get().isUidOnMic(uid)) {
                val micIndex = RoomDataManager.get().findMicIndex(uid)
                kickNotifExt["micPosition"] = micIndex
                kickNotifExt["account"] = uid.toString()
                RoomChatManager.getInstance().pollQueue2(micIndex, null)
            }

            RoomChatManager.getInstance().kickMemberFromRoom(roomId, uid, kickNotifExt)
                .subscribe { sid: String?, throwable: Throwable? ->
                    if (throwable != null) {
                        // An error whose message contains "404" gets the not-in-room toast; any
                        // other error shows its own message.
                        if (throwable.message?.contains("404") == true) {
                            ToastUtils.show(BasicConfig.appContext, "用户不在房间")
                        } else {
                            ToastUtils.show(BasicConfig.appContext, throwable.message)
                        }
                    } else {
                        // Only after the kick call succeeds are the kick message sent and
                        // postQueueMember called for the uid.
                        RoomChatManager.getInstance().sendKickMicMessage(roomId, uid, member.nick)
                            .subscribe(KickMessageSuccessConsumer, KickErrorConsumer)

                        Logger.d("kick out mic and room: $sid")
                        RoomChatManager.getInstance().postQueueMember(null, uid.toString())
                    }
                }
        }

        private object KickMessageSuccessConsumer : Consumer<ChatRoomMessage> {
            @Throws(Exception::class)
            override fun accept(message: ChatRoomMessage?) {
                RoomMessageQueue.get().onSendRoomMessageSuccess(message)
            }
        }

        private object KickErrorConsumer : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    private fun showMemberMenu(context: Context, dialogManager: DialogManager?, position: Int, member: ChatRoomMember, roomInfo: RoomInfo, giftListener: GiftDialog.GiftSendListener?, uid: Long) {
        // Both label and click behaviour come from mFollowstatus, which checkFollowAndShowMenu
        // sets immediately before this call.
        followText = if (isFollowing()) {
            "已关注"
        } else {
            "关注"
        }
        val items: ArrayList<DialogItem> = ArrayList()
        val sendGiftItem = DialogItem("送礼物", GiftClickListener(context, member, giftListener))
        val followItem = DialogItem(followText, object : DialogItem.ItemClickListener {
            override fun onClick() {
                // The state is read again at tap time. The unfollow result is moved to the main
                // thread before its toast, while the follow result is subscribed as returned.
                if (isFollowing()) {
                    val disposable =
                        FansFollowModel.get().unFollow(uid)
                    disposable?.compose(RxSchedulers.mainThread())?.subscribe(UnfollowSuccessConsumer)
                } else {
                    val disposable =
                        FansFollowModel.get().follow(uid)
                    disposable?.subscribe(FollowSuccessConsumer)
                }
                EventBus.getDefault().post(EventManager.CloseOnLineDialog())
            }
        })
        val privateChatItem = DialogItem("私聊", PrivateChatClickListener(context, uid))
        val mallItem = DialogItem("送装扮", MallClickListener(context, uid))
        val kickItem = DialogItem("踢出房间", object : DialogItem.ItemClickListener {
            override fun onClick() {
                showKickConfirm(context, uid, roomInfo.roomId, member)
                EventBus.getDefault().post(EventManager.CloseOnLineDialog())
            }
        })

        val person = DialogItem("查看资料", ViewProfileClickListener(context, uid, position, giftListener))

        // Entry order is fixed: gift, profile, follow, private chat, mall, kick, then the
        // owner-only admin toggle, and the mic entry last.
        items.add(sendGiftItem)
        items.add(person)
        items.add(followItem)
        items.add(privateChatItem)
        items.add(mallItem)
        items.add(kickItem)

        if (RoomDataManager.get().isCurrentUserRoomOwner()) {
            // Only the owner sees the admin toggle; its label and action depend on whether the uid
            // is already in the member list.
            val isManager = RoomDataManager.get().isInMemberList(uid.toString())
            val isText: String = if (isManager) {
                "取消管理员"
            } else {
                "设为管理员"
            }
            items.add(DialogItem(isText, AdminToggleClickListener(roomInfo, member, isManager)))
        }

        val queueInfo: RoomQueueInfo? = RoomDataManager.get().getQueueInfoByAccount(uid.toString())
        val goUp: DialogItem
        // A queue entry holding an account gives the down-mic entry; otherwise the up-mic entry is
        // offered.
        if (queueInfo?.mChatRoomMember?.account != null) {
            goUp = DialogItem("抱Ta下麦", DownMicClickListener(this, uid, context))
            items.add(goUp)
        } else {
            goUp = DialogItem("抱Ta上麦", UpMicClickListener(uid))
            items.add(goUp)
        }

        dialogManager?.showItemsDialog(items, "取消")
    }

    private fun checkFollowAndShowMenu(context: Context, dialogManager: DialogManager?, position: Int, member: ChatRoomMember, roomInfo: RoomInfo, giftListener: GiftDialog.GiftSendListener?, account: String?) {
        // A null account becomes uid 0; onItemClick has already rejected empty accounts.
        val uid: Long = account?.toLong() ?: 0
        val followModel: IFansFollowModel? = FansFollowModel.get()
        if (followModel != null) {
            val disposable = followModel.isFollow(uid)
            // The menu is shown only when the follow model and its isFollow stream exist, and only
            // after the result arrives on the main thread.
            disposable?.compose(RxSchedulers.mainThread())?.subscribe(Consumer<Boolean> { isFollow ->
                setFollowing(isFollow)
                showMemberMenu(context, dialogManager, position, member, roomInfo, giftListener, uid)
            })
        }
    }

    private class UpMicClickListener(private val uid: Long) : DialogItem.ItemClickListener {
        override fun onClick() {
            // Int.MIN_VALUE means no mic is free. The index is looked up again for the invite.
            if (RoomDataManager.get().findEmptyMicIndex() == Int.MIN_VALUE) {
                ToastUtils.show("没有可邀请的麦位")
                return
            }
            // The free index is looked up a second time for the message, and the send result is
            // not observed.
            RoomChatManager.getInstance().sendMicDownMessage(uid, RoomDataManager.get().findEmptyMicIndex()).subscribe()
            EventBus.getDefault().post(EventManager.CloseOnLineDialog())
        }
    }

    /**
     * Keeps the fragment so that both the confirmed and the direct path run its downMic.
     */
    private class DownMicClickListener(private val fragment: OnlineUserFragment, private val uid: Long, private val context: Context) : DialogItem.ItemClickListener {

        private inner class DownMicConfirmListener : DialogManager.DialogCallback {
            override fun onOk() {
                fragment.downMic(uid)
            }
        }

        override fun onClick() {
            if (RoomDataManager.get().isUidOnMic(uid)) {
                // With the tip enabled, the action waits for the tip's confirmation, and this path
                // returns without posting CloseOnLineDialog.
                if (DialogTipHelper.getInstance().isKickDownTipEnabled()) {
                    DialogTipHelper.getInstance().showTipDialog(context, null, 3, DownMicConfirmListener())
                    return
                }
                fragment.downMic(uid)
            }
            // A uid that is not on a mic only closes the dialog.
            EventBus.getDefault().post(EventManager.CloseOnLineDialog())
        }

    }

    private class ViewProfileClickListener(private val context: Context, private val uid: Long, private val position: Int, private val giftListener: GiftDialog.GiftSendListener?) : DialogItem.ItemClickListener {
        override fun onClick() {
            val fragment = PersonDialogFragment()
            fragment.setHostContext(context)
            fragment.setUserId(uid)
            // Unlike onItemClick, the profile gets the tapped position rather than a menu item
            // list, and this entry posts no CloseOnLineDialog.
            fragment.onValueChanged(position)
            if (giftListener != null) {
                fragment.setGiftListener(giftListener)
            }
            fragment.show(ThreadUtils.getSupportFragmentManager2(context), "PersonDialogFragment")
        }
    }

    private class AdminToggleClickListener(private val info: RoomInfo, private val member: ChatRoomMember, private val isManager: Boolean) : DialogItem.ItemClickListener {
        override fun onClick() {
            // Requests the opposite of the manager state captured when the menu was built; for
            // example, isManager true sends false.
            RoomChatManager.getInstance().setChatRoomManager(info.roomId.toString(), member.account, !isManager, null)
            EventBus.getDefault().post(EventManager.CloseOnLineDialog())
        }

    }

    private class MallClickListener : DialogItem.ItemClickListener {
        private val context: Context
        private val uid: Long

        constructor(context: Context, uid: Long) : super() {
            this.context = context
            this.uid = uid
        }

        override fun onClick() {
            MallActivity.startWithUid(context, uid)
            EventBus.getDefault().post(EventManager.CloseOnLineDialog())
        }
    }

    private class PrivateChatClickListener : DialogItem.ItemClickListener {
        private val context: Context
        private val uid: Long

        constructor(context: Context, uid: Long) : super() {
            this.context = context
            this.uid = uid
        }

        override fun onClick() {
            P2PMessageActivity.start(context, uid.toString())
            EventBus.getDefault().post(EventManager.CloseOnLineDialog())
        }
    }

    private object FollowSuccessConsumer : Consumer<AddFollow> {
        override fun accept(addFollow: AddFollow) {
            ToastUtils.show("关注成功")
        }
    }

    private object UnfollowSuccessConsumer : Consumer<AddFollow> {
        override fun accept(addFollow: AddFollow) {
            ToastUtils.show("取消关注成功")
        }
    }

    private class GiftClickListener(private val context: Context, private val member: ChatRoomMember, private val listener: GiftDialog.GiftSendListener?) : DialogItem.ItemClickListener {
        override fun onClick() {
            // The mic-queue dialog is the default; members not on a mic get a dialog built for
            // their uid alone instead.
            var dialog = GiftDialog(context, RoomDataManager.get().micQueue, member)
            if (!RoomDataManager.get().isAccountOnMic(member.account)) {
                dialog = GiftDialog(context, AccountUtils.toLong(member.account), false)
            }
            if (listener != null) {
                dialog.setListener(listener)
            }
            dialog.show()
            EventBus.getDefault().post(EventManager.CloseOnLineDialog())
        }
    }

    private fun showKickConfirm(context: Context, uid: Long, roomId: Long, member: ChatRoomMember) {
        val dialogManager = DialogManager(context)
        // Accepting the dialog runs KickMemberConfirm.onOk; cancelling does nothing here.
        dialogManager.showOkCancelDialog("是否要将此用户踢出房间？", true, KickMemberConfirm(uid, roomId, member))
    }

    /**
     * Takes the uid off its mic via pollQueue2. The kick message goes out only when both the room
     * info and the cached user info exist; without them the member still leaves the mic, but no
     * message is sent.
     */
    private fun downMic(uid: Long) {
        val micPosition = RoomDataManager.get().findMicIndex(uid)
        RoomChatManager.getInstance().pollQueue2(micPosition, null)
        val roomInfo = RoomDataManager.get().roomInfo
        val info = UserRepositoryImpl.get().getUserInfoCached(uid)
        if (roomInfo != null && info != null) {
            RoomChatManager.getInstance().sendKickMessage(uid, info.nick, roomInfo.roomId)
                .subscribe(RoomMessageSuccessConsumer, PrintErrorConsumer)
        }
    }
}
