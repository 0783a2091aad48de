/*
 * Shows a room user card for one user as a full-screen transparent dialog. The host must call
 * setHostContext and setUserId before the view is created, because onViewCreated reads both to
 * size the card, start the loads and wire the clicks. Two async loads, the follow state and the
 * profile, go into a shared CompositeDisposable that is cleared in onDestroyView; each fills part
 * of the card when it arrives. onClick routes taps by view id to copying the id, gifts, follow or
 * unfollow, other screens, reporting, chat, moving the user on or off a mic, sending gold or
 * dismissing. Mic actions read the seat queue from RoomDataManager and send room messages through
 * RoomChatManager.
 */
package com.bratevo.pipixiong.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.AddFollow
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.me.PersonalActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.room2.RoomMessageQueue
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.msg.model.FansFollowModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.room.gift.GiftDialog
import com.bratevo.pipixiong.room.tips.DialogTipHelper
import com.bratevo.pipixiong.room.widget.UserCardItem
import com.bratevo.pipixiong.ui.activity.MallActivity
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ClipboardUtils
import com.bratevo.pipixiong.utils.NobleHelper
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.pipixiong.widge.dialog.SendGoldDialog
import com.bratevo.utils.ScreenUtils
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.cache.CacheLogger
import com.bratevo.utils.dialog.DialogManager
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * 用户信息
 */
class PersonDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Context used for resources, image loads and starting screens; actions wrapped in ?.let are
     * skipped when it is null.
     */
    private var hostContext: Context? = null
    /**
     * Target user; stays 0 until setUserId, and every load and action uses it.
     */
    private var userId: Long = 0
    /**
     * Handed to the GiftDialog opened from sendGift, and only when it is non-null.
     */
    private var giftListener: GiftDialog.GiftSendListener? = null
    /**
     * Holds only the two subscriptions from loadFollowAndUserInfo, so their callbacks, which call
     * requireView, cannot run after onDestroyView clears them.
     */
    private val disposables = CompositeDisposable()

    /**
     * 是否已经关注了该用户
     */
    private var following = false

    /**
     * Success handler for the kick message in loadUser; it hands the sent message to
     * RoomMessageQueue.
     */
    private object SendMessageSuccessConsumer : Consumer<ChatRoomMessage> {
        override fun accept(message: ChatRoomMessage) {
            RoomMessageQueue.get().onSendRoomMessageSuccess(message)
        }
    }

    /**
     * Error handler for the kick message; it only prints the stack trace, so the user sees no
     * failure.
     */
    private object ThrowableLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * The dialog already exists when onCreateView runs, so its window can be set up here;
     * FEATURE_NO_TITLE removes the title bar.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val updateDialog = dialog
        if (null != updateDialog) {
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = updateDialog.window
            if (null != window) {
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
        applyBottomDialogStyle()
        // Inflating with a null parent means the layout root's layout_* attributes get no parent
        // to apply to; onStart sizes the window instead.
        return inflater.inflate(R.layout.dialog_room_userinfo, null)
    }

    /**
     * The window is stretched to MATCH_PARENT both ways with a transparent background, so the root
     * view covers the screen and a tap outside the card reaches R.id.root, which dismisses.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (null != window) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                val background = ColorDrawable(Color.TRANSPARENT)
                window.setBackgroundDrawable(background)
            }
        }
    }

    /**
     * Card width is screen width minus 108dp; if dpToPx gives 324 px on a 1080 px screen, the card
     * is 756 px wide. Sizing is skipped when hostContext is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostContext?.let {
            requireView().findViewById<ViewGroup>(R.id.cntinfo).apply {
                layoutParams.width = ScreenUtils.getScreenWidth(it) - ScreenUtils.dpToPx(it, 108f)
            }
        }
        loadFollowAndUserInfo()
        bindClickListeners()
    }

    override fun onDestroyView() {
        // Cleared before super so pending loads stop while the view still exists.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Empty hooks; of these, only onUserInfoChanged is called here, just before bindUserInfo.
     */
    fun onSeatListChanged(data: MutableList<UserCardItem>) {}
    fun onValueChanged(value: Int) {}
    fun onUserInfoChanged(data: UserInfo) {}

    /**
     * Redraws the follow button from the following flag: followed shows the followed label with no
     * icon, otherwise the follow label with the icon on its left. With no hostContext the drawable
     * is null and no icon is drawn.
     */
    private fun updateFollowButton() {
        if (following) {
            requireView().findViewById<TextView>(R.id.follow).apply {
                text = "已关注"
            }
            requireView().findViewById<TextView>(R.id.follow).setCompoundDrawables(null, null, null, null)
        } else {
            requireView().findViewById<TextView>(R.id.follow).apply {
                text = "关注"
            }
            val drawable = hostContext?.resources?.getDrawable(R.drawable.icon_room_follow)
            requireView().findViewById<TextView>(R.id.follow).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    /**
     * Only sets the flag; callers must then call updateFollowButton to redraw.
     */
    fun setFollowing(following: Boolean) {
        this.following = following
    }

    /**
     * The follow check and the profile query run independently, so either may finish first. If
     * FansFollowModel.get() or isFollow returns null, nothing is subscribed and the button keeps
     * its layout state.
     */
    private fun loadFollowAndUserInfo() {

        FansFollowModel.get()?.isFollow(userId)?.compose(RxSchedulers.composeSingle())?.subscribe(Consumer<Boolean> { following ->
            setFollowing(following)
            updateFollowButton()
        })?.let { disposables.add(it) }

        // 加载个人信息
        disposables.add(UserRepositoryImpl.get().queryUserInfo(userId)
                .subscribe(Consumer<UserInfo> { userInfo ->
                    onUserInfoChanged(userInfo)
                    // When the profile arrives, it also dismisses the dialog held by the host
                    // BaseActivity's dialogManager.
                    bindUserInfo(userInfo)
                    (getHostContext() as? BaseActivity)?.dialogManager?.dismissDialog()
                }))

        // The sendGold button follows the logged-in user's own sendGold flag, not the target's,
        // and is set at once without waiting for a load.
        val userInfo = UserRepositoryImpl.get().currentUser

        if (userInfo != null && userInfo.sendGold) {
            requireView().findViewById<TextView>(R.id.sendGold).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.sendGold).visibility = View.GONE
        }

    }

    private fun bindUserInfo(userInfo: UserInfo) {
        // The action group is hidden when the card shows the logged-in user's own profile.
        if (userId == AuthModel.get().uid) {
            requireView().findViewById<LinearLayout>(R.id.group).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.group).visibility = View.VISIBLE
        }
        ImageLoadUtils.loadAvatar(hostContext, userInfo?.avatar, requireView().findViewById<ImageView>(R.id.avator))
        requireView().findViewById<TextView>(R.id.userid).apply {
            text = "ID:" + userInfo.bearId
        }
        requireView().findViewById<TextView>(R.id.username).apply {
            text = userInfo?.nick
        }
        requireView().findViewById<ImageView>(R.id.imgsex).apply {
            setImageResource(if (userInfo?.gender == 1) R.drawable.icon_sex_male else R.drawable.icon_sex_female)
        }

        ImageLoadUtils.loadImage(hostContext, userInfo?.userLevelVo?.charmUrl, requireView().findViewById<ImageView>(R.id.level))
        ImageLoadUtils.loadImage(hostContext, userInfo?.userLevelVo?.experUrl, requireView().findViewById<ImageView>(R.id.level2))
        // isNullOrEmpty covers both a null and an empty signature, which then get the fixed
        // fallback text.
        if (userInfo?.userDesc.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.desc).apply {
                text = "签名：这个人很懒，什么都没有留下~"
            }
        } else {
            requireView().findViewById<TextView>(R.id.desc).apply {
                text = "签名：" + userInfo?.userDesc
            }
        }
        CacheLogger.log("userHeadwear", userInfo.userHeadwear?.effect)
        NobleHelper.loadAnimatedImage(userInfo.userHeadwear?.effect, requireView().findViewById<ImageView>(R.id.headware))
        // Seat lookup by the profile's uid; the button offers moving off the mic only when that
        // seat holds a member with a non-null account, otherwise moving onto it.
        val info = RoomDataManager.getInstance().getQueueInfoByAccount(userInfo.uid.toString())
        requireView().findViewById<TextView>(R.id.upmic).apply {
            var upmic = info?.mChatRoomMember
            if (upmic == null) {
                text = "抱上麦"
            } else {
                if (upmic.account == null) {
                    text = "抱上麦"
                } else {
                    text = "抱下麦"
                }
            }
        }

        val instance = RoomDataManager.getInstance()
        // Only the room owner, or a user found in the member list, sees the mic button.
        if (instance.isCurrentUserRoomOwner || instance.isCurrentUserInMemberList) {
            requireView().findViewById<TextView>(R.id.upmic).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.upmic).visibility = View.GONE
        }
        // The type badge is shown only for users with a pretty id.
        if (userInfo.hasPrettyBearId) {
            requireView().findViewById<ImageView>(R.id.type).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.type).visibility = View.GONE
        }
    }

    /**
     * Branches on whether userId holds a seat whose member has an account. If so, the user is
     * kicked from the mic; when the kick tip is enabled, a tip dialog (type 3) asks first and
     * kicks only on OK. In both cases the card is dismissed at once.
     */
    private fun inviteToMic() {
        val info =
                RoomDataManager.getInstance().getQueueInfoByAccount(userId.toString())
        if (info?.mChatRoomMember != null && info.mChatRoomMember!!.account != null) {
            if (DialogTipHelper.getInstance().isKickDownTipEnabled) {
                DialogTipHelper.getInstance().showTipDialog(hostContext, null,
                        3, object : DialogManager.DialogCallback {
                    override fun onOk() {
                        // Reads the id through getUserId when OK is pressed, after this card has
                        // been dismissed.
                        loadUser(getUserId())
                    }
                })
                dismiss()
                return
            }
            loadUser(userId)
            dismiss()
        } else {
            // findEmptyMicIndex returns Int.MIN_VALUE when no seat is free, so the invite stops
            // here with a toast. The index is looked up again on the next line, so a seat taken in
            // between changes the target.
            if (RoomDataManager.getInstance().findEmptyMicIndex() == Int.MIN_VALUE) {
                ToastUtils.show("没有可邀请的麦位")
                return
            }
            // Sends the message for the first free seat, then closes the online list via the event
            // bus and dismisses the card.
            RoomChatManager.getInstance().sendMicDownMessage(userId, RoomDataManager.getInstance().findEmptyMicIndex())
                    .subscribe()
            EventBus.getDefault().post(EventManager.CloseOnLineDialog())
            dismiss()
        }
    }

    /**
     * Routes every registered tap by view id; ids with no case, such as cntView, do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cntid -> {
                hostContext?.let {
                    // Strips the prefix that bindUserInfo added, so "ID:12345" is copied as
                    // "12345"; the toast shows even when hostContext is null and nothing was
                    // copied.
                    ClipboardUtils.copyToClipboard(it, requireView().findViewById<TextView>(R.id.userid).text.toString().replace("ID:", ""))
                }
                ToastUtils.show("复制成功")

            }
            R.id.sendGift -> {
                // 点击打开送礼物
                var receiver = RoomDataManager.getInstance().getQueueInfoByAccount(userId.toString())
                var member: ChatRoomMember? = null;
                // Takes the member from the user's seat if they have one, otherwise from the room
                // member list.
                if (receiver == null) {
                    member = RoomDataManager.getInstance().getMemberByAccount(userId.toString())
                } else {
                    member = receiver.mChatRoomMember
                }
                var dialog: GiftDialog = GiftDialog(context, RoomDataManager.getInstance().micQueue, member)
                // When the user is not on a mic, the seat-based dialog is replaced by the
                // single-user form for userId.
                if (!RoomDataManager.getInstance().isUidOnMic(userId)) {
                    dialog = GiftDialog(context, userId, false)
                }
                EventBus.getDefault().post(EventManager.CloseOnLineDialog())
                giftListener?.let { dialog.setListener(it) }
                dialog.show()
                dismiss()
            }
            // Registered, but no action.
            R.id.other -> {
            }
            R.id.follow -> {
                // Toggles based on the current flag; the flag and button change only in the
                // success callback, so a failed request leaves them as they were.
                if (following) {
                    FansFollowModel.get()!!.unFollow(userId)?.compose(RxSchedulers.composeSingle())?.subscribe(Consumer<AddFollow> { status ->
                        setFollowing(false)
                        ToastUtils.show("取消关注成功")
                        updateFollowButton()
                    })
                } else {
                    FansFollowModel.get()!!.follow(userId)?.subscribe(Consumer<AddFollow> { status ->
                        setFollowing(true)
                        ToastUtils.show("关注成功")
                        updateFollowButton()
                    })
                }
            }
            R.id.dress -> {
                // 点击打开商城
                hostContext?.let {
                    MallActivity.startWithUid(it, userId)
                }
            }
            R.id.toppersonal -> {
                hostContext?.let {
                    PersonalActivity.start(it, userId)
                }
            }
            R.id.report -> {
                val intent = Intent(context, CommonWebViewActivity::class.java)
                // Report page URL built from AppDirs.baseUrl with the target as reportUid and
                // source=USERCARD.
                intent.putExtra("url", "${AppDirs.baseUrl}app/report/index.html?reportUid=$userId&source=USERCARD")
                hostContext?.startActivity(intent)
            }
            R.id.chat -> {
                P2PMessageActivity.start(hostContext, userId.toString())
            }
            R.id.root -> {
                dismiss()
            }
            R.id.upmic -> {
                inviteToMic()
            }
            // SendGoldDialog gets the target and host before showing; this card is dismissed even
            // when no fragment manager is found and nothing is shown.
            R.id.sendGold -> {
                var dialog = SendGoldDialog()
                dialog.targetUserId = userId
                dialog.hostContext = hostContext
                hostContext?.let {
                    ThreadUtils.getSupportFragmentManager2(it)?.let {
                        dialog.show(it, "SendGoldDialog")
                    }
                }
                dismiss()
            }
        }
    }

    /**
     * Must run after the view exists, since each lookup goes through requireView.
     */
    fun bindClickListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.cntid).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.sendGift).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.other).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.follow).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dress).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.toppersonal).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.report).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.chat).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.root).setOnClickListener(this)
        // cntView has no case in onClick, but its listener takes taps on the card so they do not
        // reach root and dismiss it.
        requireView().findViewById<ConstraintLayout>(R.id.cntView).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.upmic).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.sendGold).setOnClickListener(this)
    }


    /**
     * Calls pollQueue2 for the user's seat index first, whatever happens next; the kick message is
     * sent only when room info and a cached profile for the user both exist.
     */
    private fun loadUser(userId: Long) {
        val micIndex = RoomDataManager.getInstance().findMicIndex(userId)
        RoomChatManager.getInstance().pollQueue2(micIndex, null)
        val roomInfo = RoomDataManager.getInstance().roomInfo
        val member = UserRepositoryImpl.get().getUserInfoCached(userId)
        if (roomInfo != null && member != null) {
            RoomChatManager.getInstance()
                    .sendKickMessage(userId, member.nick, roomInfo.getRoomId())
                    .subscribe(SendMessageSuccessConsumer, ThrowableLogConsumer)
        }
    }

    public fun setHostContext(hostContext: Context?) {
        this.hostContext = hostContext
    }

    /**
     * Must be set before the view is created; changing it afterwards does not reload the card.
     */
    public fun setUserId(userId: Long) {
        this.userId = userId
    }

    public fun getHostContext(): Context? {
        return hostContext
    }

    public fun getUserId(): Long {
        return userId
    }

    /**
     * Takes effect only if set before the sendGift tap.
     */
    public fun setGiftListener(giftListener: GiftDialog.GiftSendListener?) {
        this.giftListener = giftListener
    }

}
