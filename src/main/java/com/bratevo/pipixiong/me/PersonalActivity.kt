/*
 * Shows a user's profile screen for the uid passed in the "uid" intent extra. initArguments reads
 * that uid, wires the click handlers and asks the presenter for the user, seat and room info and
 * the follow state. The SettingView callbacks below then draw the header, the follow state and the
 * gift wall. When the uid is the logged-in user's, the screen offers editing and the follow and
 * fans lists. For anyone else, the edit button opens a menu to follow, report, blacklist or send a
 * gift. A gift sent from GiftDialog goes through GiftModel, and on success it is mirrored as a
 * custom P2P IM message and charged to the knapsack or the gold balance.
 */
package com.bratevo.pipixiong.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.bratevo.net.utils.ImageLoadUtils
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.bean.AddFollow
import com.bratevo.pipixiong.bean.RoomInfo
import com.bratevo.pipixiong.bean.SeatInfo
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.bean.gift.GiftInfo
import com.bratevo.pipixiong.bean.gift.GiftReceiveInfo
import com.bratevo.pipixiong.bean.gift.GiftWallInfo
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo
import com.bratevo.pipixiong.bean.room.line.MicMemberInfo
import com.bratevo.pipixiong.event.pay.RecieveGiftKnapMsgEvent
import com.bratevo.pipixiong.exception.BalanceNotEnoughExeption
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.model.gift.GiftModel
import com.bratevo.pipixiong.msg.attachment.CustomAttachment
import com.bratevo.pipixiong.msg.attachment.MultiGiftAttachment
import com.bratevo.pipixiong.mvp.XActivity
import com.bratevo.pipixiong.me.presenter.UserProfilePresenter
import com.bratevo.pipixiong.room.activity.RoomActivity
import com.bratevo.pipixiong.room.gift.GiftDialog
import com.bratevo.pipixiong.ui.activity.AttemtionListActivity
import com.bratevo.pipixiong.ui.activity.FansListActivity
import com.bratevo.pipixiong.ui.activity.UserInfoUpdateActivity
import com.bratevo.pipixiong.ui.adapter.PersonAdapter
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ClipboardUtils
import com.bratevo.pipixiong.utils.NobleHelper
import com.bratevo.utils.TimeUtils
import com.bratevo.utils.crypto.DesCipher
import com.bratevo.utils.dialog.DialogItem
import com.bratevo.utils.dialog.DialogManager
import com.netease.nim.uikit.IMModel
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_personal.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view and as the GiftDialog send listener, so gifts chosen in the
 * dialog come back into this activity.
 */
class PersonalActivity : XActivity<UserProfilePresenter>(), SettingView, GiftDialog.GiftSendListener {

    /**
     * Uid of the profile shown, read from the "uid" extra and 0 when that extra is missing.
     * Comparing it with AuthModel's uid switches between own-profile and other-user behaviour.
     */
    private var userId: Long = 0
    @Transient
    private var giftDialog: GiftDialog? = null
    /**
     * Decides between follow and unfollow for both the follow button and the menu entry, and is
     * written only from inside this class.
     */
    var isFollowing: Boolean = false
        private set
    /**
     * Last value passed to showUserInfo; the findIt click reads onRoomUid from it.
     */
    private var userInfo: UserInfo? = null

    private var personAdapter: PersonAdapter? = null

    /**
     * On your own profile, hides the follow area and shows the edit icon; onClick then routes edit
     * to the editor instead of the menu.
     */
    private fun initView() {
        if (userId == AuthModel.get().uid) {
            cntfollow.visibility = View.GONE
            edit.setImageResource(R.drawable.icon_person_edit)
        }
    }

    /**
     * Every view routes to onClick. The follow and fans counters only get listeners on your own
     * profile, since the list screens they open are started without a uid.
     */
    private fun bindClickListeners() {
        follow.setOnClickListener(this)
        msg.setOnClickListener(this)
        findIt.setOnClickListener(this)
        edit.setOnClickListener(this)
        bearid.setOnClickListener(this)
        back.setOnClickListener(this)
        tv_fans.setOnClickListener(this)
        tv_follow.setOnClickListener(this)
        copy.setOnClickListener(this)
        if (userId == AuthModel.get().uid) {
            cnt_follow.setOnClickListener(this)
            cnt_fans.setOnClickListener(this)
        }
    }

    /**
     * Each entry's label is picked from the state at the moment the menu is built, not when it is
     * clicked.
     */
    private fun showMoreDialog() {
        val items = ArrayList<DialogItem>()
        items.add(DialogItem(if (isFollowing) "取消关注" else "关注", object : DialogItem.ItemClickListener {
            override fun onClick() {
                if (isFollowing) {
                    getPresenter().unfollowUser(userId)
                } else {
                    getPresenter().followUser(userId)
                }
            }
        }))

        items.add(DialogItem("举报", object : DialogItem.ItemClickListener {
            override fun onClick() {
                var myIntent = Intent(activity, CommonWebViewActivity::class.java)
                myIntent.putExtra("url", AppDirs.baseUrl + "app/report/index.html?reportUid=$userId&source=PERSONAL")
                activity.startActivity(myIntent)
            }
        }))

        // Read once per menu build, so the label and the click branch both use this snapshot.
        var blackList = IMModel.get().blackListAccount

        // For example, if the list holds "123" and userId is 123, the entry reads as remove and
        // the click calls removeFromBlackList. Both outcomes are toasted by the shared callback
        // instances.
        items.add(DialogItem(if (blackList.contains(userId.toString())) "移除黑名单" else "拉黑", object : DialogItem.ItemClickListener {
            override fun onClick() {
                if (blackList.contains(userId.toString()))
                    IMModel.get().removeFromBlackList(userId.toString())
                            .subscribe(RemoveBlacklistCallback.instance)
                else {
                    IMModel.get().addToBlackList(userId.toString())
                            .subscribe(AddBlacklistCallback.instance)
                }

            }
        }))
        items.add(DialogItem("送礼物", object : DialogItem.ItemClickListener {
            override fun onClick() {
                // The dialog is built for userId with mic selection hidden. show is only called
                // when it is not already showing, so repeat clicks don't stack dialogs.
                if (giftDialog == null) {
                    giftDialog = GiftDialog(this@PersonalActivity, userId, false)
                    giftDialog?.setListener(this@PersonalActivity)
                    giftDialog?.setHideMicSelect(true)
                    giftDialog?.setOnDismissListener {
                        giftDialog = null
                    }
                }

                if (giftDialog?.isShowing == false) {
                    giftDialog?.show()
                }
            }
        }))

        // When dialogManager is null, nothing is shown.
        dialogManager?.showList(items, "取消", false)
    }

    init {
        ArrayList<Any>()
    }

    companion object {
        /**
         * JvmField exposes the launcher as a plain static field for Java callers; start just
         * delegates to it.
         */
        @JvmField
        val starter = Launcher()

        fun start(context: Context, uid: Long) {
            starter.start(context, uid)
        }
    }

    override fun onClick(v: View?) {
        // Runs the base class handling before the view-specific branches.
        super.onClick(v)
        when (v?.id) {
            R.id.msg -> {
                // The IM account used for the chat is the uid written as a string.
                var imId = userId.toString()
                P2PMessageActivity.start(this, imId);
            }
            R.id.follow -> {
                if (isFollowing) {
                    getPresenter().unfollowUser(userId)
                } else {
                    getPresenter().followUser(userId)
                }
            }

            R.id.findIt -> {
                // Both a missing user info and an onRoomUid of 0 count as not being in a room.
                var roomId = userInfo?.onRoomUid ?: 0L
                if (roomId != 0L) {
                    RoomActivity.openRoom(this, roomId)
                } else {
                    toast("该用户不在房间")
                }
            }

            R.id.edit -> {
                if (userId == AuthModel.get().uid) {
                    UserInfoUpdateActivity.start(this)
                } else {
                    showMoreDialog()
                }
            }

            R.id.bearid, R.id.copy -> {
                // Copies the text shown in bearid without the prefix that renderUserInfo adds, so
                // "ID号:8842" copies "8842".
                var tvContent = findViewById<TextView>(R.id.bearid).getText().toString()
                ClipboardUtils.copy(this, tvContent.replace("ID号:", ""))
                toast("复制成功")
            }

            R.id.back -> {
                finish()
            }
            R.id.cnt_follow -> {
                AttemtionListActivity.start(this)
            }
            R.id.cnt_fans -> {
                FansListActivity.start(this)
            }
        }
    }

    override fun createPresenter(): UserProfilePresenter {
        return UserProfilePresenter()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_personal
    }

    /**
     * The uid must be read before bindClickListeners, initView and the loads, because all of them
     * depend on it. Registering with EventBus here is matched by unregistering in onDestroy.
     */
    override fun initArguments(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        userId = intent.getLongExtra("uid", 0)
        bindClickListeners()
        getPresenter().loadUserInfo(userId)
        getPresenter().loadSeatInfos(userId)
        getPresenter().loadUserInfo(userId)
        getPresenter().loadRoomInfo(userId)
        getPresenter().checkFollowState(userId)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showRoomInfo(info: RoomInfo?) {

    }

    /**
     * A true value shows the followed label and hides the follow icon; false restores the plain
     * follow label and icon.
     */
    override fun showLoading3(usef: Boolean) {
        isFollowing = usef
        if (usef) {
            findViewById<TextView>(R.id.followtext).text = "已关注"
            findViewById<ImageView>(R.id.followimg).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.followtext).text = "关注"
            findViewById<ImageView>(R.id.followimg).visibility = View.VISIBLE
        }
    }

    /**
     * The info is stored before drawing so later clicks see it. initAdapter makes a new adapter
     * and asks for the gift wall, so the gift wall is reloaded after every user-info load.
     */
    override fun showUserInfo(info: UserInfo?) {
        userInfo = info
        renderUserInfo(info)
        initAdapter(info)
    }

    /**
     * Replaces the adapter's list in place. Before the first showUserInfo there is no adapter, and
     * this does nothing.
     */
    override fun showGiftWall(gifts: List<GiftWallInfo>) {
        personAdapter?.getGiftWalls()?.clear()
        personAdapter?.getGiftWalls()?.addAll(gifts)
        personAdapter?.notifyDataSetChanged()
    }

    override fun showSeats(seats: List<SeatInfo>) {
    }

    override fun showFollowResult(follows: AddFollow?) {
        isFollowing = false
        findViewById<TextView>(R.id.followtext).text = "关注"
        findViewById<ImageView>(R.id.followimg).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.follow).visibility = View.VISIBLE
        findViewById<TextView>(R.id.follownum).text = follows?.followNum.toString()
        findViewById<TextView>(R.id.fansnum).text = follows?.fansNum.toString()
    }

    override fun showUnfollowResult(follows: AddFollow?) {
        isFollowing = true
        findViewById<TextView>(R.id.followtext).text = "已关注"
        findViewById<ImageView>(R.id.followimg).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.follow).visibility = View.GONE
        findViewById<TextView>(R.id.follownum).text = follows?.followNum.toString()
        findViewById<TextView>(R.id.fansnum).text = follows?.fansNum.toString()
    }

    override fun onSendGiftBtnClick(giftInfo: GiftInfo?, targetUids: MutableList<MicMemberInfo>?, giftNum: Int, giftIds: String?, isPlatform: Boolean, fromKnapsack: Boolean) {
    }

    override fun onRechargeBtnClick() {
        RechargeActivity.start(this)
    }


    /**
     * A null gift is ignored. doOnError only reacts to BalanceNotEnoughExeption, by offering a
     * recharge, and the subscribe call takes only a success consumer.
     */
    override fun onSendGiftBtnClick(giftInfo: GiftInfo?, targetUid: Long, giftNum: Int, giftIds: String?, fromKnapsack: Boolean) {
        if (giftInfo == null) return
        GiftModel.get()
                .sendGift(giftInfo.giftId, targetUid, giftNum, giftIds, fromKnapsack)
                .doOnError {
                    if (it is BalanceNotEnoughExeption) {
                        showInsufficientBalanceDialog()
                    }
                }
                .subscribe(Consumer {
                    // The IM message is built only when the sender's user info is cached.
                    // Otherwise neither the message nor the local charge happens.
                    val uid = AuthModel.get().uid
                    val userInfo = UserRepositoryImpl.get().getUserInfoCached(uid)
                    if (userInfo != null) {
                        // The attachment describes one sender giving giftNum of one gift to the
                        // single target in targetUsers.
                        var giftAttachment = MultiGiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT,
                                CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT)
                        giftAttachment.uid = uid.toString()

                        var multiGiftReceiveInfo = MultiGiftReceiveInfo()
                        multiGiftReceiveInfo.nick = userInfo.nick
                        //构造targetUsers
                        var targetUsers = ArrayList<MultiGiftReceiveInfo.TargetUsers>()
                        var targetUsers1 = MultiGiftReceiveInfo.TargetUsers()
                        targetUsers1.uid = targetUid
                        targetUsers.add(targetUsers1)

                        multiGiftReceiveInfo.targetUsers = targetUsers
                        multiGiftReceiveInfo.avatar = userInfo.avatar
                        multiGiftReceiveInfo.giftId = giftInfo.giftId
                        multiGiftReceiveInfo.uid = uid
                        multiGiftReceiveInfo.giftNum = giftNum

                        var gson = Gson()
                        // The response data is DES-decrypted and parsed as GiftReceiveInfo to get
                        // the server's gift details.
                        var gift = gson.fromJson<GiftReceiveInfo>(DesCipher.decrypt(it.data), GiftReceiveInfo::class.java)

                        multiGiftReceiveInfo.gift = gift.gift

                        giftAttachment.setMultiGiftAttachment(multiGiftReceiveInfo)

                        // The locally known gift is kept only when it has a giftUrl; otherwise the
                        // server's gift from the response is used. This replaces the value set a
                        // few lines above.
                        var tempGiftInfo = GiftModel.get().findGiftById(multiGiftReceiveInfo.giftId)
                        if (tempGiftInfo == null || TextUtils.isEmpty(tempGiftInfo.giftUrl)) {
                            tempGiftInfo = multiGiftReceiveInfo.gift
                        }
                        multiGiftReceiveInfo.gift = tempGiftInfo
                        var customMessageConfig = CustomMessageConfig()
                        // Turns off push notification for this gift message.
                        customMessageConfig.enablePush = false
                        //构造消息体
                        var message = MessageBuilder.createCustomMessage(targetUid.toString(), SessionTypeEnum.P2P, "", giftAttachment, customMessageConfig)
                        this.sendGiftMessage(message)
                        // Knapsack gifts post an event with the gift id and count. Bought gifts
                        // deduct goldPrice times giftNum locally, so a price of 10 and 3 gifts
                        // deducts 30.0.
                        if (fromKnapsack) {
                            EventBus.getDefault().post(RecieveGiftKnapMsgEvent(giftInfo.giftId, giftNum))
                        } else {
                            RechargeModel.get()?.deductGold(tempGiftInfo!!.goldPrice.toFloat() * giftNum)
                        }
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserinfo(userInfo: UserInfo) {
        renderUserInfo(userInfo)
        personAdapter?.setUserInfo(userInfo)
        personAdapter?.notifyDataSetChanged()
    }


    /**
     * Only success shows a toast; the failure and exception callbacks do nothing.
     */
    fun sendGiftMessage(imMessage: IMMessage) {
        NIMClient.getService(MsgService::class.java)
                .sendMessage(imMessage, true)
                .setCallback(object : RequestCallback<Void> {
                    override fun onSuccess(result: Void?) {
                        toast("礼物赠送成功")
                    }

                    override fun onFailed(code: Int) {
                    }

                    override fun onException(exception: Throwable) {
                    }
                })
    }

    /**
     * Pressing OK opens the recharge screen.
     */
    fun showInsufficientBalanceDialog() {
        dialogManager?.showConfirm(
                "亲，您的余额不足", "去充值",
                object : DialogManager.ConfirmCallback {
                    override fun onOk() {
                        RechargeActivity.start(this@PersonalActivity)
                    }

                })
    }

    class Launcher {

        /**
         * Uses the same "uid" extra key that initArguments reads.
         */
        fun start(context: Context, uid: Long) {
            val i = Intent(context, PersonalActivity::class.java)
            i.putExtra("uid", uid)
            context.startActivity(i)
        }

    }

    private fun initAdapter(info: UserInfo?) {
        personAdapter = PersonAdapter(this)
        // Shows the gift wall as a four-column grid.
        rvGift.layoutManager = GridLayoutManager(this, 4)
        rvGift.adapter = personAdapter
        personAdapter?.setUserInfo(info)
        getPresenter().loadGiftWall(userId)
    }

    /**
     * Accepts null and shows empty or default values. A gender of 1 gets the boy icon and
     * background, while any other value or null gets the girl ones.
     */
    private fun renderUserInfo(info: UserInfo?) {
        ImageLoadUtils.loadImageBlurTransformation(this, info?.avatar, imgHeadbg)
        ImageLoadUtils.loadAvatar(this, info?.avatar, imgHead)
        name.text = info?.nick
        bearid.text = "ID号:${info?.bearId}"
        follownum.text = info?.followNum.toString()
        fansnum.text = info?.fansNum.toString()
        if (info != null && info.gender == 1) {
            sex.setImageResource(R.drawable.icon_me_boy)
            sexbg.setBackgroundResource(R.drawable.shape_93bcf4_5d97e8_7dp)
        } else {
            sex.setImageResource(R.drawable.icon_me_girl)
            sexbg.setBackgroundResource(R.drawable.shape_fa95b9_fc588f_7dp)
        }
        // A missing birth is passed to TimeUtils as 0, and the same fallback is used for the
        // zodiac sign below.
        age.text = TimeUtils.getAge(info?.birth ?: 0L).toString()
        NobleHelper.loadAnimatedImage(info?.userHeadwear?.effect, headware)

        // The badge is shown only when hasPrettyBearId is true; both false and null hide it.
        if (info?.hasPrettyBearId != null && info?.hasPrettyBearId!!) {
            type.visibility = View.VISIBLE
        } else {
            type.visibility = View.GONE
        }

        if ((userInfo?.onRoomUid ?: 0L) != 0L) {
            findIt.visibility = View.VISIBLE
        } else {
            findIt.visibility = View.GONE
        }

        ImageLoadUtils.loadImage(this, info?.userLevelVo?.charmUrl, level)
        ImageLoadUtils.loadImage(this, info?.userLevelVo?.experUrl, level2)
        constellation.text = TimeUtils.getZodiacSign(info?.birth ?: 0L)
    }
}
