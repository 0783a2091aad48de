/*
 * Builds and shows the action menu that opens when a mic seat in a chat room is tapped, picking
 * one of four menus or a profile dialog by who is tapping and whose seat it is. showMemberMenu is
 * the only public entry for menus; it debounces taps and then routes to a private builder, which
 * fills a list of DialogItem entries and hands it to the given DialogManager. Each item's click
 * listener calls the room, mic, gift-value or chat managers, mostly fire-and-forget with empty or
 * logging-only result handlers. The shared helpers leaveMicSelf, leaveMic, clearGiftValue and
 * showKickConfirm are reused across the builders. The only mutable state is the debounce
 * timestamp, held in this singleton and so shared by every caller in the process.
 */
package com.bratevo.pipixiong.room

import android.content.Context
import android.util.Log
import com.bratevo.net.callback.CallBack
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.RoomInfo
import com.bratevo.pipixiong.bean.gift.RoomGiftValue
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.me.PersonalActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.giftvalue.GiftValueModel
import com.bratevo.pipixiong.model.room2.RoomMessageQueue
import com.bratevo.pipixiong.model.room.RoomMicModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.room.gift.GiftDialog
import com.bratevo.pipixiong.room.tips.DialogTipHelper
import com.bratevo.pipixiong.rx.AudioController
import com.bratevo.pipixiong.ui.dialog.PersonDialogFragment
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.pipixiong.widge.dialog.SendGoldDialog
import com.bratevo.utils.AccountUtils
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.config.BasicConfig
import com.bratevo.utils.dialog.DialogItem
import com.bratevo.utils.dialog.DialogManager
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.orhanobut.logger.Logger
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function

/**
 * Singleton holder; because it is an object, lastClickTime is one value shared by every screen
 * that opens these menus.
 */
object RoomMemberActions {
    /**
     * Wall-clock time in milliseconds of the last tap that was let through; starting at 0 means
     * the first tap always passes the debounce check.
     */
    private var lastClickTime: Long = 0

    // 展示房间成员操作菜单
    @JvmStatic
    fun showMemberMenu(
        mContext: Context, dialogManager: DialogManager, micIndex: Int,
        chatRoomMember: ChatRoomMember, currentRoom: RoomInfo,
        giftDialogBtnClickListener: GiftDialog.GiftSendListener
    ) {
        // Debounce: taps under one second after the last accepted one are rejected with a toast.
        // Example: accepted at 10_000 ms, tap at 10_600 gives 600 < 1000 and is dropped without
        // updating the timestamp, so a tap at 11_000 gives exactly 1000 and is accepted.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            ToastUtils.show("不要点那么快辣")
            return
        }
        lastClickTime = System.currentTimeMillis()
        // Tapped seat belongs to the logged-in user. The account string is parsed with toLong, so
        // a non-numeric account throws NumberFormatException here.
        if (chatRoomMember.account.toLong() == AuthModel.get().uid) {
            // When the tapped account is the room owner or the current uid is in the room member
            // list, the self menu with mic controls is shown; everyone else gets the short self
            // menu built by buildQueueMenu.
            if (RoomDataManager.getInstance().isRoomOwnerAccount(chatRoomMember.account) || RoomDataManager.getInstance()
                    .isInMemberList(AuthModel.get().uid.toString())
            ) {
                buildMicMenu(mContext, dialogManager, micIndex, chatRoomMember, currentRoom)
                return
            }
            buildQueueMenu(mContext, dialogManager, micIndex, chatRoomMember, currentRoom)
            return
        }
        // Tapping someone else: the room owner or a super admin gets the full manager menu. The
        // safe call plus == true makes a missing current user count as not a super admin.
        if (RoomDataManager.getInstance().isRoomOwner(AuthModel.get().uid) || UserRepositoryImpl.get().currentUser?.isSuperAdmin == true) {
            buildManagerMenu(
                mContext, dialogManager, micIndex, chatRoomMember, currentRoom,
                giftDialogBtnClickListener
            )
            return
        }
        // The current user is in the room member list but is not the owner. The last argument
        // tells the builder whether the target is the owner or also in the member list, which
        // hides kick and blacklist for such targets.
        if (RoomDataManager.getInstance().isInMemberList(AuthModel.get().uid.toString())) {
            buildFullMemberMenu(
                mContext, dialogManager, micIndex, chatRoomMember, currentRoom,
                giftDialogBtnClickListener, RoomDataManager.getInstance()
                    .isRoomOwner(chatRoomMember.account.toLong()) || RoomDataManager.getInstance()
                    .isInMemberList(chatRoomMember.account)
            )
            return
        }
        // Fallback for any other user: open the profile dialog for whoever occupies seat micIndex,
        // which is read from the queue rather than taken from chatRoomMember; an empty seat gives
        // uid 0.
        val micAccount =
            RoomDataManager.getInstance().getQueueInfo(micIndex).mChatRoomMember
        val uid = micAccount?.account?.toLong() ?: 0L
        val personDialogFragment = PersonDialogFragment().apply {
            setHostContext(mContext)
            setUserId(uid)
            onValueChanged(micIndex)
            setGiftListener(giftDialogBtnClickListener)
        }
        personDialogFragment.show(
            ThreadUtils.getSupportFragmentManager2(mContext),
            "PersonDialogFragment"
        )
    }

    /**
     * 构建普通用户点击自己麦位的菜单
     *
     * @param context       上下文
     * @param dialogManager 弹框管理
     * @param micIndex      麦位
     * @param member        成员
     * @param info          房间信息
     */
    private fun buildQueueMenu(
        context: Context, dialogManager: DialogManager?,
        micIndex: Int, member: ChatRoomMember?,
        info: RoomInfo?
    ) {
        // The uid is taken from the seat occupant at micIndex, not from the member parameter; an
        // empty seat yields 0.
        val uid = RoomDataManager.getInstance().getQueueInfo(micIndex).mChatRoomMember?.account?.toLong() ?: 0L
        val list: MutableList<DialogItem> = ArrayList()
        val item1 = DialogItem("查看资料", object : DialogItem.ItemClickListener {
            override fun onClick() {
                // This self menu opens the full PersonalActivity screen, while the manager menus
                // open PersonDialogFragment instead.
                PersonalActivity.starter.start(context, uid)
            }
        })
        val item2 = DialogItem("下麦旁听", object : DialogItem.ItemClickListener {
            override fun onClick() {
                confirmClearGift(context)
            }
        })
        list.add(item1)
        list.add(item2)
        // A null dialogManager means nothing is shown; "取消" is the label of the cancel button.
        dialogManager?.showItems(list, "取消")
    }

    /**
     * 确认下麦旁听
     *
     * @param context 上下文
     */
    private fun confirmClearGift(context: Context) {
        // The confirmation tip with id 2 is shown only when gift values are displayed in the room
        // and that tip is enabled; in that branch leaving the mic happens only from the tip's
        // onOk, otherwise it happens at once.
        if (RoomDataManager.getInstance()
                .shouldShowGiftValue() && DialogTipHelper.getInstance()
                .isDialogTipEnabled(2)
        ) {
            DialogTipHelper.getInstance().showTipDialog(
                context,
                null,
                2,
                object : DialogManager.DialogCallback {
                    override fun onOk() {
                        leaveMicSelf()
                    }
                }
            )
        } else {
            leaveMicSelf()
        }
    }

    /**
     * Takes the current user off the mic by finding their seat from their uid and polling that
     * seat out of the queue with no completion callback. It is public and does not check
     * beforehand that the user is actually seated.
     */
    fun leaveMicSelf() {
        val uid = AuthModel.get().uid
        val micIndex =
            RoomDataManager.getInstance().findMicIndex(uid)
        RoomChatManager.getInstance().pollQueue2(micIndex, null)
    }

    /**
     * 构建房主或超管的菜单
     *
     * @param context       上下文
     * @param dialogManager 弹框管理
     * @param micIndex      麦位
     * @param member        操作用户
     * @param info          房间信息
     */
    private fun buildManagerMenu(
        context: Context, dialogManager: DialogManager?,
        micIndex: Int, member: ChatRoomMember,
        info: RoomInfo, giftListener: GiftDialog.GiftSendListener?
    ) {
        // The target uid comes from the seat occupant at micIndex; an empty seat gives 0, and that
        // value is used by transfer, profile, clear gift value, kick and pull-down below.
        val micAccount = RoomDataManager.getInstance().getQueueInfo(micIndex).mChatRoomMember?.account
        val uid = if (micAccount == null) 0L else micAccount.toLong()
        val list: MutableList<DialogItem> = ArrayList()
        val item1 = DialogItem("送礼物", object : DialogItem.ItemClickListener {
            override fun onClick() {
                // By default the gift dialog is built over the whole mic queue with the tapped
                // member preselected. When the member is not on a mic it is rebuilt for that
                // single uid, so the first instance is then discarded.
                var giftDialog = GiftDialog(context, RoomDataManager.getInstance().micQueue, member)
                if (!RoomDataManager.getInstance().isAccountOnMic(member.account)) {
                    giftDialog = GiftDialog(
                        context,
                        AccountUtils.toUid(member.account),
                        false
                    )
                }
                // The listener is attached only when one was passed, so a null listener leaves the
                // dialog's own default in place.
                if (giftListener != null) {
                    giftDialog.setListener(giftListener)
                }
                giftDialog.show()
            }
        })
        val item2 = DialogItem("转赠", object : DialogItem.ItemClickListener {
            override fun onClick() {
                // Gold transfer to the seat occupant; the dialog is shown only when a support
                // FragmentManager can be resolved from the context, otherwise the click does
                // nothing.
                SendGoldDialog().run {
                    targetUserId = uid
                    hostContext = context
                    ThreadUtils.getSupportFragmentManager2(context)?.let { manager ->
                        show(
                            manager,
                            "SendGoldDialog"
                        )
                    }
                }
            }
        })
        val item3 = DialogItem("查看资料", object : DialogItem.ItemClickListener {
            override fun onClick() {
                // Opens the profile dialog for the seat occupant; onValueChanged receives the seat
                // index so the dialog knows which seat it refers to.
                PersonDialogFragment().apply {
                    setHostContext(context)
                    setUserId(uid)
                    onValueChanged(micIndex)
                    giftListener?.let { setGiftListener(it) }
                }.show(ThreadUtils.getSupportFragmentManager2(context), "PersonDialogFragment")
            }
        })
        // The seat state is read once, when the menu is built. isMute and isLock below are
        // captured, so the item labels and the action taken reflect the state at the time the menu
        // opened, not the state at the time of the click.
        val queueInfo = RoomDataManager.getInstance().getQueueInfo(micIndex)
        // Here mRoomMicInfo is dereferenced directly, while the lock check further down uses a
        // safe call with false as the fallback.
        val isMute = queueInfo.mRoomMicInfo.isMicMute
        val mimeText = if (isMute) "开麦" else "闭麦"
        val item4 =
            DialogItem(mimeText, object : DialogItem.ItemClickListener {
                override fun onClick() {
                    // With no current room info the click is a no-op. Both mic calls pass the
                    // room's uid together with the seat index.
                    val roomInfo = RoomDataManager.getInstance().roomInfo ?: return
                    if (isMute) {
                        RoomMicModel.get().unlockMic(
                            micIndex,
                            roomInfo.uid,
                            object : CallBack<String> {
                                // Success and failure of the mute toggle are not reported to the
                                // user; any visible change has to come from the seat state
                                // refreshing elsewhere.
                                override fun onSuccess(data: String) {
                                    // 解麦成功
                                }

                                override fun onFailed(code: Int, error: String) {
                                    // 解麦失败
                                }
                            })
                    } else {
                        RoomMicModel.get().lockMic(
                            micIndex,
                            roomInfo.uid,
                            object : CallBack<String> {
                                override fun onSuccess(data: String) {
                                    // 封麦成功
                                }

                                override fun onFailed(code: Int, error: String) {
                                    // 封麦失败
                                }
                            })
                    }
                }
            })
        // A missing mRoomMicInfo counts as unlocked, so the menu then offers the lock action.
        val isLock = queueInfo.mRoomMicInfo?.isMicLock ?: false
        val text =
            if (isLock) context.getString(R.string.unlock_mic) else context.getString(R.string.lock_mic)
        val item5 = DialogItem(text, object : DialogItem.ItemClickListener {
            override fun onClick() {
                val roomInfo = RoomDataManager.getInstance().roomInfo ?: return
                // For a locked seat the Rx variant is subscribed with empty success and error
                // handlers, so any outcome is silent; for an unlocked seat the callback variant is
                // used, and its callbacks are also empty.
                if (isLock) {
                    RoomMicModel.get().lockPositionObservable(
                        micIndex, roomInfo.uid.toString(),
                        AuthModel.get().ticketCode
                    ).subscribe({ data -> }, { error -> })
                } else {
                    RoomMicModel.get().lockPosition(micIndex, roomInfo.uid.toString(), AuthModel.get().ticketCode, object : CallBack<String> {
                                override fun onSuccess(data: String) {
                                    // 锁麦成功
                                }

                                override fun onFailed(code: Int, error: String) {
                                    // 锁麦失败
                                }
                            })
                }
            }
        })
        val item6 =
            DialogItem("清除礼物值", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    clearGiftValue(uid)
                }
            })
        val item7 =
            DialogItem("踢出房间", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    // The kick confirmation receives the seat occupant's uid for the server call
                    // and the tapped member only for its nick in the broadcast message.
                    showKickConfirm(context, uid, info.roomId, member)
                }
            })
        val item8 =
            DialogItem("加入黑名单", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    member.run {
                        // The non-null assertion cannot fail here, because these items are shown
                        // only through dialogManager?.showItems, so a click implies the parameter
                        // was non-null.
                        dialogManager!!.confirm(
                            "是否将${nick}加入黑名单？加入后他将无法进入此房间", true,
                            object : DialogManager.ConfirmCallback {
                                override fun onOk() {
                                    // Two independent chains start together. The first blacklists
                                    // the account and then, once that succeeds, polls the
                                    // account's seat out of the queue. The second sends the
                                    // blacklist notice carrying the nick into the room message
                                    // queue. The two chains do not wait for each other.
                                    RoomChatManager.getInstance().setBlackListRx(
                                        info.roomId.toString(),
                                        account,
                                        true
                                    ).flatMap(Function {
                                        // The seat is looked up by account only after the
                                        // blacklist call succeeds, so the user is taken off
                                        // whatever seat they hold at that moment, which can differ
                                        // from micIndex.
                                        val micIndex1 = RoomDataManager.getInstance()
                                            .findMicIndexByAccount(account)
                                        RoomChatManager.getInstance()
                                            .pollQueueRx(micIndex1)
                                    }).subscribe()
                                    RoomChatManager.getInstance().setBlackListWithNick(
                                        info.roomId.toString(), account, true, nick
                                    ).subscribe({ message -> RoomMessageQueue.get().onSendRoomMessageSuccess(message) }, { throwable -> throwable.printStackTrace() })
                                }
                            })
                    }
                }
            })
        // Manager status is checked for the seat occupant's uid, while the toggle below sends
        // member.account.
        val isManager =
            RoomDataManager.getInstance().isInMemberList(uid.toString())
        val item9 = DialogItem(
            if (isManager) "取消管理员" else "设为管理员",
            object : DialogItem.ItemClickListener {
                override fun onClick() {
                    if (!isManager) {
                        // Adding is capped at 10 entries in the local member list. Example: a size
                        // of 10 shows the toast and returns without a request. Removing a manager
                        // is never capped.
                        if (RoomDataManager.getInstance().memberList != null && RoomDataManager.getInstance().memberList.size >= 10) {
                            ToastUtils.show("最大可设置10个管理员")
                            return
                        }
                    }
                    // The target flag is the inverse of the captured state, and no callback is
                    // passed, so the result is not reported here.
                    RoomChatManager.getInstance().setChatRoomManager(
                        info.roomId.toString(),
                        member.account,
                        !isManager,
                        null
                    )
                }
            })
        val item10 =
            DialogItem("抱Ta下麦", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    // Pull-down runs only if the uid is still on a mic at click time; the tip with
                    // id 3 asks for confirmation first when that tip is enabled.
                    if (RoomDataManager.getInstance().isUidOnMic(uid)) {
                        if (DialogTipHelper.getInstance().isKickDownTipEnabled) {
                            DialogTipHelper.getInstance().showTipDialog(
                                context,
                                null,
                                3,
                                object : DialogManager.DialogCallback {
                                    override fun onOk() {
                                        leaveMic(uid)
                                    }
                                }
                            )
                        } else {
                            leaveMic(uid)
                        }
                    }
                }
            })
        // Final order: gift, transfer (only when the current user has sendGold), profile, mute
        // toggle, lock toggle, clear gift value (only when gift values are shown), kick,
        // blacklist, manager toggle, pull down.
        list.add(item1)
        if (UserRepositoryImpl.get().currentUser?.sendGold == true) {
            list.add(item2)
        }
        list.add(item3)
        list.add(item4)
        list.add(item5)
        if (RoomDataManager.getInstance().shouldShowGiftValue()) {
            list.add(item6)
        }

        // Logs the gift-value display flag at error level each time this menu is built.
        Log.e(
            RoomMemberActions::class.java.simpleName,
            "-----" + RoomDataManager.getInstance().shouldShowGiftValue()
        )
        list.add(item7)
        list.add(item8)
        // Only the room owner gets the manager toggle; a super admin who is not the owner does not
        // see it.
        if (RoomDataManager.getInstance().isRoomOwner(AuthModel.get().uid)) {
            list.add(item9)
        }
        list.add(item10)
        dialogManager?.showItems(list, "取消")
    }

    /**
     * 构建房主或管理员点击自己麦位的菜单
     *
     * @param context       上下文
     * @param dialogManager 弹框管理
     * @param micIndex      麦位
     * @param member        操作用户
     * @param info          房间信息
     */
    private fun buildMicMenu(
        context: Context, dialogManager: DialogManager?,
        micIndex: Int, member: ChatRoomMember,
        info: RoomInfo
    ) {
        // The uid comes from the seat occupant and is used by the profile and clear-gift-value
        // items.
        val uid = RoomDataManager.getInstance().getQueueInfo(micIndex).mChatRoomMember?.account?.toLong() ?: 0L
        val list: MutableList<DialogItem> = ArrayList()
        val item1 = DialogItem("查看资料", object : DialogItem.ItemClickListener {
            override fun onClick() {
                PersonalActivity.starter.start(context, uid)
            }
        })
        // As in the manager menu, the mute and lock states are captured when the menu is built and
        // decide both the labels and the actions.
        val queueInfo = RoomDataManager.getInstance().getQueueInfo(micIndex)
        val isMute = queueInfo.mRoomMicInfo.isMicMute
        val mimeText = if (isMute) "开麦" else "闭麦"
        val item2 =
            DialogItem(mimeText, object : DialogItem.ItemClickListener {
                override fun onClick() {
                    val roomInfo = RoomDataManager.getInstance().roomInfo ?: return
                    if (isMute) {
                        RoomMicModel.get().unlockMic(
                            micIndex,
                            roomInfo.uid,
                            object : CallBack<String> {
                                override fun onSuccess(data: String) {
                                    // 解麦成功
                                }

                                override fun onFailed(code: Int, error: String) {
                                    // 解麦失败
                                }
                            })
                    } else {
                        RoomMicModel.get().lockMic(
                            micIndex,
                            roomInfo.uid,
                            object : CallBack<String> {
                                override fun onSuccess(data: String) {
                                    // 封麦成功
                                }

                                override fun onFailed(code: Int, error: String) {
                                    // 封麦失败
                                }
                            })
                    }
                }
            })
        val isLock = queueInfo.mRoomMicInfo?.isMicLock ?: false
        val text =
            if (isLock) context.getString(R.string.unlock_mic) else context.getString(R.string.lock_mic)
        val item3 = DialogItem(text, object : DialogItem.ItemClickListener {
            override fun onClick() {
                // Same lock handling as in the manager menu: the Rx call with empty handlers for a
                // locked seat, the callback call for an unlocked one.
                val roomInfo = RoomDataManager.getInstance().roomInfo ?: return
                if (isLock) {
                    RoomMicModel.get().lockPositionObservable(
                        micIndex, roomInfo.uid.toString(), AuthModel.get().ticketCode
                    ).subscribe({ data -> }, { error -> })
                } else {
                    RoomMicModel.get().lockPosition(
                        micIndex,
                        roomInfo.uid.toString(),
                        AuthModel.get().ticketCode,
                        object : CallBack<String> {
                            override fun onSuccess(data: String) {
                                // 锁麦成功
                            }

                            override fun onFailed(code: Int, error: String) {
                                // 锁麦失败
                            }
                        })
                }
            }
        })
        val item4 =
            DialogItem("清除礼物值", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    clearGiftValue(uid)
                }
            })
        val item5 = DialogItem("下麦旁听", object : DialogItem.ItemClickListener {
            override fun onClick() {
                confirmClearGift(context)
            }
        })
        list.add(item1)
        list.add(item2)
        // The room owner's own menu has no lock toggle and no leave-mic item; other users in the
        // member list get both.
        if (!RoomDataManager.getInstance().isRoomOwnerAccount(member.account)) {
            list.add(item3)
        }
        if (RoomDataManager.getInstance().shouldShowGiftValue()) {
            list.add(item4)
        }
        if (!RoomDataManager.getInstance().isRoomOwnerAccount(member.account)) {
            list.add(item5)
        }
        dialogManager?.showItems(list, "取消")
    }

    /**
     * 清除礼物值
     *
     * @param uid 用户ID
     */
    private fun clearGiftValue(uid: Long) {
        // Asks the server to reset the user's gift value. On success the returned value is first
        // applied locally with the true flag and then broadcast, in that order. The Disposable is
        // ignored, so the request cannot be cancelled from here.
        GiftValueModel.get().cleanGiftValue(uid).subscribe(object : SingleObserver<RoomGiftValue> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(roomGiftValue: RoomGiftValue) {
                    ToastUtils.show("清除成功")
                    AudioController.getInstance().handleGiftValue(roomGiftValue, true)
                    AudioController.getInstance().sendGiftValueMessage(roomGiftValue)
                }

                override fun onError(e: Throwable) {
                    // The error toast shows the throwable's raw message, which may be null.
                    ToastUtils.show(e.message)
                }
            })
    }

    /**
     * Pulls a user off their seat and then announces it. The seat is cleared in every case, but
     * the kick message is sent only when room info exists and the user's info is already cached,
     * so an uncached user leaves the seat silently.
     */
    private fun leaveMic(uid: Long) {
        val micIndex =
            RoomDataManager.getInstance().findMicIndex(uid)
        RoomChatManager.getInstance().pollQueue2(micIndex, null)
        val roomInfo = RoomDataManager.getInstance().roomInfo
        val ui = UserRepositoryImpl.get().getUserInfoCached(uid)
        if (roomInfo != null && ui != null) {
            RoomChatManager.getInstance().sendKickMessage(uid, ui.nick, roomInfo.roomId).subscribe({ message -> RoomMessageQueue.get().onSendRoomMessageSuccess(message) }, { throwable -> throwable.printStackTrace() })
        }
    }

    /**
     * 构建管理员操作他人的菜单
     *
     * @param context             上下文
     * @param dialogManager       弹框管理
     * @param micIndex            麦位
     * @param member              操作用户
     * @param info                房间信息
     * @param isTargetOwnerOrManager 目标用户是房主或管理员
     */
    private fun buildFullMemberMenu(
        context: Context, dialogManager: DialogManager?,
        micIndex: Int, member: ChatRoomMember,
        info: RoomInfo, giftListener: GiftDialog.GiftSendListener?,
        isTargetOwnerOrManager: Boolean
    ) {
        // Same target derivation as buildManagerMenu: the seat occupant's uid, or 0 for an empty
        // seat.
        val micAccount = RoomDataManager.getInstance().getQueueInfo(micIndex).mChatRoomMember?.account
        val uid = if (micAccount == null) 0L else micAccount.toLong()
        val list: MutableList<DialogItem> = ArrayList()
        val item1 = DialogItem("送礼物", object : DialogItem.ItemClickListener {
            override fun onClick() {
                // Same gift dialog selection as in buildManagerMenu: the whole queue with the
                // member preselected, replaced by a single-target dialog when the member is not on
                // a mic.
                var giftDialog = GiftDialog(context, RoomDataManager.getInstance().micQueue, member)
                if (!RoomDataManager.getInstance().isAccountOnMic(member.account)) {
                    giftDialog = GiftDialog(
                        context,
                        AccountUtils.toUid(member.account),
                        false
                    )
                }
                if (giftListener != null) {
                    giftDialog.setListener(giftListener)
                }
                giftDialog.show()
            }
        })
        val item2 = DialogItem("转赠", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    SendGoldDialog().run {
                        targetUserId = uid
                        hostContext = context
                        ThreadUtils.getSupportFragmentManager2(context)?.let { manager ->
                            show(
                                manager,
                                "SendGoldDialog"
                            )
                        }
                    }
                }
            })
        val item3 = DialogItem("查看资料", object : DialogItem.ItemClickListener {
            override fun onClick() {
                PersonDialogFragment().apply {
                    setHostContext(context)
                    setUserId(uid)
                    onValueChanged(micIndex)
                    giftListener?.let { setGiftListener(it) }
                }.show(ThreadUtils.getSupportFragmentManager2(context), "PersonDialogFragment")
            }
        })
        // The seat state is captured once at build time and drives the mute and lock items, as in
        // the other menus.
        val queueInfo = RoomDataManager.getInstance().getQueueInfo(micIndex)
        val isMute = queueInfo.mRoomMicInfo.isMicMute
        val mimeText = if (isMute) "开麦" else "闭麦"
        val item4 =
            DialogItem(mimeText, object : DialogItem.ItemClickListener {
                override fun onClick() {
                    val roomInfo = RoomDataManager.getInstance().roomInfo ?: return
                    if (isMute) {
                        RoomMicModel.get().unlockMic(
                            micIndex,
                            roomInfo.uid,
                            object : CallBack<String> {
                                override fun onSuccess(data: String) {
                                    // 解麦成功
                                }

                                override fun onFailed(code: Int, error: String) {
                                    // 解麦失败
                                }
                            })
                    } else {
                        RoomMicModel.get().lockMic(
                            micIndex,
                            roomInfo.uid,
                            object : CallBack<String> {
                                override fun onSuccess(data: String) {
                                    // 封麦成功
                                }

                                override fun onFailed(code: Int, error: String) {
                                    // 封麦失败
                                }
                            })
                    }
                }
            })
        val isLock = queueInfo.mRoomMicInfo?.isMicLock ?: false
        val text =
            if (isLock) context.getString(R.string.unlock_mic) else context.getString(R.string.lock_mic)
        val item5 = DialogItem(text, object : DialogItem.ItemClickListener {
            override fun onClick() {
                val roomInfo = RoomDataManager.getInstance().roomInfo ?: return
                if (isLock) {
                    RoomMicModel.get().lockPositionObservable(
                        micIndex, roomInfo.uid.toString(),
                        AuthModel.get().ticketCode
                    ).subscribe({ data -> }, { error -> })
                } else {
                    RoomMicModel.get().lockPosition(micIndex, roomInfo.uid.toString(), AuthModel.get().ticketCode, object : CallBack<String> {
                                override fun onSuccess(data: String) {
                                    // 锁麦成功
                                }

                                override fun onFailed(code: Int, error: String) {
                                    // 锁麦失败
                                }
                            })
                }
            }
        })
        val item6 =
            DialogItem("清除礼物值", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    clearGiftValue(uid)
                }
            })
        val item7 =
            DialogItem("踢出房间", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    showKickConfirm(context, uid, info.roomId, member)
                }
            })
        val item8 =
            DialogItem("加入黑名单", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    member.run {
                        dialogManager!!.confirm(
                            "是否将${nick}加入黑名单？加入后他将无法进入此房间", true,
                            object : DialogManager.ConfirmCallback {
                                override fun onOk() {
                                    // Same two independent blacklist chains as in
                                    // buildManagerMenu: blacklist and then remove from the seat,
                                    // alongside the nick-bearing notice.
                                    RoomChatManager.getInstance().setBlackListRx(
                                        info.roomId.toString(),
                                        account,
                                        true
                                    ).flatMap(Function {
                                        val micIndex1 = RoomDataManager.getInstance()
                                            .findMicIndexByAccount(account)
                                        RoomChatManager.getInstance()
                                            .pollQueueRx(micIndex1)
                                    }).subscribe()
                                    RoomChatManager.getInstance().setBlackListWithNick(
                                        info.roomId.toString(), account, true, nick
                                    ).subscribe({ message -> RoomMessageQueue.get().onSendRoomMessageSuccess(message) }, { throwable -> throwable.printStackTrace() })
                                }
                            })
                    }
                }
            })
        val isManager =
            RoomDataManager.getInstance().isInMemberList(uid.toString())
        val item9 = DialogItem(
            if (isManager) "取消管理员" else "设为管理员",
            object : DialogItem.ItemClickListener {
                // Unlike the manager menu, this toggle has no 10-entry cap check.
                override fun onClick() {
                    RoomChatManager.getInstance().setChatRoomManager(
                        info.roomId.toString(),
                        member.account,
                        !isManager,
                        null
                    )
                }
            })
        val item10 =
            DialogItem("抱Ta下麦", object : DialogItem.ItemClickListener {
                override fun onClick() {
                    if (RoomDataManager.getInstance().isUidOnMic(uid)) {
                        if (DialogTipHelper.getInstance().isKickDownTipEnabled) {
                            DialogTipHelper.getInstance().showTipDialog(
                                context,
                                null,
                                3,
                                object : DialogManager.DialogCallback {
                                    override fun onOk() {
                                        leaveMic(uid)
                                    }
                                }
                            )
                        } else {
                            leaveMic(uid)
                        }
                    }
                }
            })
        // Item order mirrors the manager menu, with these differences: kick and blacklist depend
        // on the target's role, and pull-down depends on whether the target is the owner.
        list.add(item1)
        if (UserRepositoryImpl.get().currentUser?.sendGold == true) {
            list.add(item2)
        }
        list.add(item3)
        list.add(item4)
        list.add(item5)
        if (RoomDataManager.getInstance().shouldShowGiftValue()) {
            list.add(item6)
        }
        // Targets that are the owner or are in the member list cannot be kicked or blacklisted
        // from this menu.
        if (!isTargetOwnerOrManager) {
            list.add(item7)
            list.add(item8)
        }
        // The room owner cannot be pulled off the mic from this menu; the account is parsed with
        // toLong, which throws if it is not numeric.
        if (!RoomDataManager.getInstance().isRoomOwner(member.account.toLong())) {
            list.add(item10)
        }
        dialogManager?.showItems(list, "取消")
    }

    /**
     * 踢出房间确认
     */
    private fun showKickConfirm(context: Context, uid: Long, roomId: Long, member: ChatRoomMember) {
        // Creates a fresh DialogManager from the context instead of reusing the caller's. Nothing
        // happens unless the user confirms.
        DialogManager(context).confirm("是否要将此用户踢出房间？", true, object : DialogManager.ConfirmCallback {
                override fun onOk() {
                    // Extra data sent with the kick: the reason always, plus the seat index and
                    // account when the user is seated.
                    val extraMap = HashMap<String, Any>(2)
                    extraMap["reason"] = "kick"
                    // A seated user is polled off the mic before the kick request is sent, so the
                    // seat is freed even if the kick then fails.
                    if (RoomDataManager.getInstance().isUidOnMic(uid)) {
                        val micIndex = RoomDataManager.getInstance().findMicIndex(uid)
                        extraMap["micPosition"] = micIndex
                        extraMap["account"] = uid.toString()
                        RoomChatManager.getInstance().pollQueue2(micIndex, null)
                    }
                    // The BiConsumer receives either a result or an error, and exactly one of them
                    // is non-null for each call.
                    RoomChatManager.getInstance().kickMemberFromRoom(roomId, uid, extraMap).subscribe(object : BiConsumer<String?, Throwable?> {
                            override fun accept(s: String?, throwable: Throwable?) {
                                if (throwable != null) {
                                    val errorMsg = throwable.message ?: ""
                                    // An error whose message contains "404" is shown as "user not
                                    // in room"; any other error shows its raw message, and a null
                                    // message becomes "" for the check.
                                    if (errorMsg.contains("404")) {
                                        ToastUtils.show(
                                            BasicConfig.INSTANCE.appContext,
                                            "用户不在房间"
                                        )
                                    } else {
                                        ToastUtils.show(
                                            BasicConfig.INSTANCE.appContext,
                                            throwable.message
                                        )
                                    }
                                } else {
                                    // On success the kick notice carrying the member's nick is
                                    // posted to the room messages, and then the queue member for
                                    // that uid is refreshed through postQueueMember with a null
                                    // first argument.
                                    RoomChatManager.getInstance().sendKickMicMessage(
                                        roomId,
                                        uid,
                                        member.nick
                                    ).subscribe({ message -> RoomMessageQueue.get().onSendRoomMessageSuccess(message) }, { throwable1 -> throwable1.printStackTrace() })
                                    Logger.d("kick out mic and room: $s")
                                    // 刷新
                                    RoomChatManager.getInstance().postQueueMember(
                                        null,
                                        uid.toString()
                                    )
                                }
                            }
                        })
                }
            })
    }
}
