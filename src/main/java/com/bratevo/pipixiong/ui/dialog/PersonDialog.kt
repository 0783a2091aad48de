/*
 * Shows a user's profile card as a bottom sheet and sends its buttons to copy, gift, follow, chat,
 * report, dress and profile actions. onCreate sizes the window to the screen bottom, shows a
 * progress dialog from the host BaseActivity, inflates the layout, then binds clicks and starts
 * loading, so views exist before any lookup. loadUserData runs two requests: a follow check that
 * drives the followed flag and the button, and a user info query that fills the views and closes
 * the progress dialog. Follow and unfollow clicks change the same flag through setFollowed before
 * the button is redrawn.
 */
package com.bratevo.pipixiong.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.AddFollow
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.me.PersonalActivity
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.msg.model.FansFollowModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.room.gift.GiftDialog
import com.bratevo.pipixiong.room.widget.UserCardItem
import com.bratevo.pipixiong.ui.activity.MallActivity
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ClipboardUtils
import com.bratevo.utils.ScreenUtils
import com.bratevo.utils.ToastUtils
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

/**
 * 用户资料弹窗（资料卡）
 */
class PersonDialog : BottomSheetDialog, View.OnClickListener {
    private val context: Context
    /**
     * Uid whose card is shown; stays 0 when only the one-argument constructor is used. It is
     * compared with the signed-in uid and passed to every request and screen opened from the card.
     */
    private var userId: Long = 0
    /**
     * Local copy of the follow state; onClick reads it to choose between follow and unfollow, and
     * updateFollowButton reads it to pick the label.
     */
    private var followed = false
    /**
     * Handed to whichever GiftDialog the send-gift button opens, and only when it is non-null.
     */
    private var giftListener: GiftDialog.GiftSendListener? = null

    constructor(context: Context) : super(context, R.style.UserInfoDialog) {
        this.context = context
    }

    constructor(context: Context, userId: Long, list: List<UserCardItem?>?) : this(context) {
        this.userId = userId
    }

    /**
     * Returns the constructor's context; loadUserData casts it to BaseActivity, so the dialog must
     * be built from one.
     */
    val hostContext: Context
        get() = context

    /**
     * 关注状态更新
     *
     * @param followed 如果已关注则为 true, 否则为 false
     */
    fun setFollowed(followed: Boolean) {
        this.followed = followed
    }

    /**
     * Called with the fetched info just before fillUserInfo; it has no body here.
     */
    fun onUserInfoLoaded(info: UserInfo?) {}

    private fun fillUserInfo(info: UserInfo?) {
        // Hides the group row when the card shows the signed-in user's own uid, and shows it for
        // anyone else.
        if (userId == AuthModel.get().uid) {
            (findViewById<View>(R.id.group) as LinearLayout).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.group) as LinearLayout).visibility = View.VISIBLE
        }

        val avatorIcon = findViewById<ImageView>(R.id.avator)
        ImageLoadUtils.loadAvatar(context, info?.avatar, avatorIcon)
        (findViewById<View>(R.id.userid) as TextView).text = "ID:" + info!!.bearId
        (findViewById<View>(R.id.username) as TextView).text = info.nick
        // Gender 1 picks the male icon; any other value, including 0, picks the female icon.
        val gender = if (info.gender == 1) R.drawable.icon_sex_male else R.drawable.icon_sex_female
        (findViewById<View>(R.id.imgsex) as ImageView).setImageResource(gender)
        ImageLoadUtils.loadImage(hostContext, info.userLevelVo?.charmUrl, findViewById<ImageView>(R.id.level))
        ImageLoadUtils.loadImage(hostContext, info.userLevelVo?.experUrl, findViewById<ImageView>(R.id.level2))
        // A null description falls back to the placeholder signature; otherwise the prefix is
        // joined to the user's own text.
        if (info.userDesc == null) {
            ((findViewById<View>(R.id.desc) as TextView).setText("签名：这个人很懒，什么都没有留下~"))
        } else {
            ((findViewById<View>(R.id.desc) as TextView)
                .setText("签名："+info.userDesc))
        }
    }

    private fun loadUserData() {
        // The follow check and the info query run independently, so either may finish first; the
        // follow button keeps its layout state until the check returns.
        val subscribe = FansFollowModel.get()?.isFollow(userId)
        subscribe?.compose(RxSchedulers.composeSingle<Boolean>())?.subscribe(Consumer<Boolean> { _followed ->
            setFollowed(_followed)
            updateFollowButton()
        })

        UserRepositoryImpl.get().queryUserInfo(userId)
            .subscribe(Consumer<UserInfo> { info ->
                onUserInfoLoaded(info)
                // The progress dialog shown in onCreate is dismissed here on success and in the
                // error consumer below, so it closes whichever way the query ends.
                fillUserInfo(info)
                (hostContext as BaseActivity).dialogManager?.dismissDialog()
            }, Consumer<Throwable> {
                (hostContext as BaseActivity).dialogManager?.dismissDialog()
            })
    }

    /**
     * 更新关注按钮状态
     */
    private fun updateFollowButton() {
        // Followed shows the followed label with no icon; otherwise the follow label gets the icon
        // on its left.
        if (followed) {
            (findViewById<View>(R.id.follow) as TextView).text = "已关注"
            (findViewById<View>(R.id.follow) as TextView).setCompoundDrawables(null, null, null, null)
        } else {
            (findViewById<View>(R.id.follow) as TextView).text = "关注"
            val drawables = context.resources.getDrawable(R.drawable.icon_room_follow)
            // setCompoundDrawables draws nothing unless the bounds are set
            drawables.setBounds(0, 0, drawables.intrinsicWidth, drawables.intrinsicHeight)
            (findViewById<View>(R.id.follow) as TextView).setCompoundDrawables(drawables, null, null, null)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cntid -> {
                // Removes every "ID:" from the shown text, so "ID:12345" is copied as "12345".
                val cotent = (findViewById<View>(R.id.userid) as TextView).text.toString()
                ClipboardUtils.copyText(context, cotent.replace("ID:", ""))
                ToastUtils.show("复制成功")
            }
            R.id.sendGift -> {
                // Prefers the chat room member from this uid's mic queue entry and falls back to
                // the room member list; the result may still be null.
                var member = RoomDataManager.getInstance().getQueueInfoByAccount(userId.toString())
                var mChatRoomMember : ChatRoomMember? = null
                if (member != null){
                    mChatRoomMember = member.mChatRoomMember
                }else{
                    mChatRoomMember = RoomDataManager.getInstance().getMemberByAccount(userId.toString())
                }
                var giftDialog = GiftDialog(getContext(), RoomDataManager.getInstance().micQueue,mChatRoomMember)
                // On-mic users get the dialog built from the mic queue and member; others get a
                // dialog built from the uid alone. Both paths close the online dialog through the
                // event bus and attach giftListener before showing.
                if (RoomDataManager.getInstance().isUidOnMic(userId)) {
                    EventBus.getDefault().post(EventManager.CloseOnLineDialog())
                    giftListener?.let { giftDialog.setListener(it) }
                    giftDialog.show()
                } else {
                    giftDialog = GiftDialog(getContext(), userId, false)
                    EventBus.getDefault().post(EventManager.CloseOnLineDialog())
                    giftListener?.let { giftDialog.setListener(it) }
                    giftDialog.show()
                }
                // The card closes once the gift dialog has been shown.
                dismiss()
            }
            R.id.other -> {
            }
            R.id.follow -> if (followed) { // 处于已关注状态，点击时一定要执行取消关注操作
                // After a successful unfollow the flag is cleared and the button redrawn; an error
                // leaves both unchanged.
                FansFollowModel.get().unFollow(userId)?.compose(RxSchedulers.composeSingle<AddFollow>())
                    ?.subscribe(Consumer<AddFollow> {
                        setFollowed(false)
                        updateFollowButton()
                    })
            } else {
                // After a successful follow the flag is set and the button redrawn.
                val single = FansFollowModel.get().follow(userId)
                single?.subscribe(Consumer<AddFollow> {
                    setFollowed(true)
                    updateFollowButton()
                })
            }
            R.id.dress -> MallActivity.startWithUid(context, userId)
            R.id.toppersonal -> PersonalActivity.starter.start(context, userId)
            R.id.report -> {
                val intent = Intent(getContext(), CommonWebViewActivity::class.java).apply {
                    // For userId 42 the part appended to the base URL is
                    // app/report/index.html?reportUid=42&source=USERCARD.
                    putExtra("url", AppDirs.baseUrl + "app/report/index.html?reportUid=$userId&source=USERCARD")
                }
                getContext().startActivity(intent)
            }
            R.id.chat -> P2PMessageActivity.start(context, userId.toString() )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // The cast requires the host to be a BaseActivity; the progress dialog shown here stays up
        // until the user info query in loadUserData ends.
        val dialogManager = (context as BaseActivity).dialogManager
        dialogManager?.showProgressDialog(context)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.BOTTOM
        attributes.windowAnimations = R.style.BottomDialogAnimation
        window.attributes = attributes
        // The layout must be set before the lookups below, since bindClickListeners and
        // loadUserData both find views by id.
        setContentView(R.layout.dialog_room_userinfo)
        setCanceledOnTouchOutside(true)
        val lp = findViewById<View>(R.id.cntinfo)!!.layoutParams
        // Content width is the screen width minus 108 dp; if dipToPx(108f) returns 324 on a
        // 1080-pixel screen, the width becomes 756.
        lp.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dipToPx(108f)
        bindClickListeners()
        loadUserData()
    }

    /**
     * Registers this dialog as the click listener for all eight buttons, which onClick then routes
     * by view id; each view must exist in the layout or the non-null assertion throws.
     */
    fun bindClickListeners() {
        findViewById<View>(R.id.cntid)!!.setOnClickListener(this)
        findViewById<View>(R.id.sendGift)!!.setOnClickListener(this)
        findViewById<View>(R.id.other)!!.setOnClickListener(this)
        findViewById<View>(R.id.follow)!!.setOnClickListener(this)
        findViewById<View>(R.id.dress)!!.setOnClickListener(this)
        findViewById<View>(R.id.toppersonal)!!.setOnClickListener(this)
        findViewById<View>(R.id.report)!!.setOnClickListener(this)
        findViewById<View>(R.id.chat)!!.setOnClickListener(this)
    }
}
