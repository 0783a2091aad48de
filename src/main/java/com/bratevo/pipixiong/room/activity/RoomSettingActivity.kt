/*
 * Shows and edits a voice room's settings: name, password, tag, gift effects, public screen and
 * leave mode. start() passes a serialized RoomInfo, and initArguments fills the widgets from that
 * copy and from RoomDataManager's shared room. It then asks the presenter for tag tabs and fresh
 * room info. Dialog results, the gift switch and the save button all lead to saveSettings, which
 * diffs the edits and calls createRoom for the owner or updateRoom for a listed member; results
 * return through the RoomSettingView callbacks. The screen and leave-mode switches call RoomModel
 * directly, and the EventBus registration from initArguments is removed in onDestroy.
 */
package com.bratevo.pipixiong.room.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.donkingliang.labels.LabelsView
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.RoomInfo
import com.bratevo.pipixiong.bean.room.chest.RoomSettingTabInfo
import com.bratevo.pipixiong.event.auth.KickOutEvent
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.manager.RoomEvent
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.room.RoomModel
import com.bratevo.pipixiong.mvp.XActivity
import com.bratevo.pipixiong.room.presenter.RoomInfoPresenter
import com.bratevo.pipixiong.room.view.RoomSettingView
import com.bratevo.pipixiong.room.widget.EditRoomTitleDialog
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ErrorToastConsumer
import com.bratevo.pipixiong.utils.setPreventClickListener
import com.bratevo.utils.CollectionUtils
import com.bratevo.utils.crypto.DesCipher
import com.bratevo.utils.dialog.DialogManager
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_room_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomSettingActivity : XActivity<RoomInfoPresenter>(), LabelsView.OnLabelClickListener, View.OnClickListener, RoomSettingView, EditRoomTitleDialog.EditRoomTitleListener {

    /**
     * Copy from the intent; its title, tag and password are the baseline saveSettings compares
     * edits against.
     */
    private var roomInfo: RoomInfo? = null
    /**
     * Tab names in the same order as tabInfoList, so one label position indexes both lists.
     */
    private var tagNames: MutableList<String?>? = null
    /**
     * Tag currently chosen; initView turns null into an empty string.
     */
    private var roomTag: String? = null
    private var selectedTab: RoomSettingTabInfo? = null
    private var tabInfoList: List<RoomSettingTabInfo>? = null
    private var currentRoomInfo: RoomInfo? = null
    /**
     * Starts as the stored password, is replaced by plain text from the password dialog, and is
     * set to an empty string in saveSettings when the password switch is off.
     */
    private var roomPassword: String? = null
    /**
     * Raised only while the gift switch is re-checked in code, so its listener returns early
     * instead of opening another confirmation.
     */
    private var ignoreGiftChange = false

    override fun getPresenter(): RoomInfoPresenter = RoomInfoPresenter()

    override fun getContentLayoutId(): Int = R.layout.activity_room_setting

    /**
     * initView must run before the listeners are attached, so filling the switches from room data
     * does not fire their change handlers; the presenter loads answer later through
     * showSettingTabs.
     */
    override fun initArguments(bundle: Bundle?) {
        initTitleBar("设置")
        // The nullable cast leaves roomInfo null when the extra is missing, and initView then
        // skips filling the fields.
        roomInfo = intent.getSerializableExtra("roomInfo") as RoomInfo?
        initView()
        presenter?.loadRoomSettingTabs()
        roomInfo?.let {
            presenter?.loadRoomInfo(it.uid)
        }
        EventBus.getDefault().register(this)
        setClickListeners()
        setSwitchListeners()
    }

    private fun initView() {
        roomtags.setOnLabelClickListener(this)
        if (roomInfo != null) {
            roomnameedit.text = roomInfo!!.title
            roomTag = roomInfo!!.getRoomTag()
            roomPassword = roomInfo!!.roomPwd
            roompsw.isChecked = !TextUtils.isEmpty(roomInfo!!.roomPwd)
            roomgift.isChecked = roomInfo!!.isHasAnimationEffect
            // The screen and offline switches come from RoomDataManager's shared room, not the
            // intent copy; screen is checked when isCloseScreen is false.
            val roomInfo = RoomDataManager.getInstance().roomInfo
            screen.isChecked = !roomInfo.isCloseScreen
            val roomInfo2 = RoomDataManager.getInstance().roomInfo
            offline.isChecked = roomInfo2.leaveMode
        }

        if (roomTag == null) {
            roomTag = ""
        }
        // Admin, background and screen rows are shown only to the room owner.
        if (RoomDataManager.getInstance().isCurrentUserRoomOwner) {
            cntadmin.visibility = View.VISIBLE
            roomBglayout.visibility = View.VISIBLE
            cntscreen.visibility = View.VISIBLE
        } else {
            cntadmin.visibility = View.GONE
            roomBglayout.visibility = View.GONE
            cntscreen.visibility = View.GONE
        }
    }

    private fun setClickListeners() {
        rltname.setOnClickListener(this)
        roompsw.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        cntblcklist.setOnClickListener(this)
        cnttags.setOnClickListener(this)
        cntadmin.setOnClickListener(this)
    }

    private fun setSwitchListeners() {
        // Turning gift effects off asks first: OK saves, while Cancel checks the switch again
        // under the guard flag. Turning them on saves at once.
        roomgift.setOnCheckedChangeListener { _, isChecked ->
            if (ignoreGiftChange) {
                return@setOnCheckedChangeListener
            }
            if (!isChecked) {
                dialogManager?.showConfirm(
                        "提示",
                        SpannableString("关闭后将看不到礼物特效，运作更加流畅，是否确认关闭礼物特效"),
                        "确定",
                        "取消",
                        object : DialogManager.DialogCallback {
                            override fun onOk() {
                                roomgift.isChecked = false
                                saveSettings()
                            }

                            override fun onCancel() {
                                ignoreGiftChange = true
                                roomgift.isChecked = true
                                ignoreGiftChange = false
                            }
                        })
            } else {
                roomgift.isChecked = true
                saveSettings()
            }
        }
        // isChecked is not read here; updateScreenSetting flips the shared room's isCloseScreen
        // and dismisses the progress dialog shown first.
        screen.setOnCheckedChangeListener { _, isChecked ->
            dialogManager?.show(this@RoomSettingActivity)
            updateScreenSetting()
        }
        // Checked calls openLeaveMode and unchecked calls leaveRoom; only on a successful result
        // are the switch and the shared room's leaveMode set to match.
        offline.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                RoomModel.get().openLeaveMode(RoomDataManager.getInstance().getRoomOwnerUid(), AuthModel.get().uid)
                        .compose(bindToLifecycle())
                        .doOnError(ErrorToastConsumer(true))
                        .subscribe(Consumer { data ->
                            if (data.isSuccess) {
                                offline.isChecked = true
                                val roomInfo = RoomDataManager.getInstance().roomInfo
                                roomInfo.leaveMode = true
                            }
                        })

            } else {
                RoomModel.get().leaveRoom(RoomDataManager.getInstance().getRoomOwnerUid(), AuthModel.get().uid)
                        .compose(bindToLifecycle())
                        .doOnError(ErrorToastConsumer(true))
                        .subscribe(Consumer { data ->
                            if (data.isSuccess) {
                                offline.isChecked = false
                                val roomInfo = RoomDataManager.getInstance().roomInfo
                                roomInfo.leaveMode = false
                            }
                        })
            }
        }
        // Opens the room background page at baseUrl plus a fixed path.
        roomBglayout.setPreventClickListener {
            CommonWebViewActivity.start(this, AppDirs.baseUrl + "app/roombg/index.html")
        }
    }

    /**
     * Name and tag are sent only when they differ from the intent copy; otherwise null is passed.
     * Example: title unchanged and tag changed from "x" to "y" gives savedName null and savedTag
     * "y".
     */
    private fun saveSettings() {
        val roomName = roomnameedit.text.toString()
        val savedName = if (roomName != roomInfo?.title) {
            roomnameedit.text.toString()
        } else null

        val savedTag = if (roomTag != roomInfo?.getRoomTag()) {
            roomTag
        } else null

        if (!roompsw.isChecked) {
            roomPassword = ""
        }

        currentRoomInfo = RoomDataManager.getInstance().roomInfo
        if (currentRoomInfo != null) {
            // Nothing is sent when name and tag are unchanged, the password equals the shared
            // room's stored one, and the gift switch matches isHasAnimationEffect; the user only
            // gets a toast.
            if (savedName == null && roomPassword == currentRoomInfo!!.roomPwd && savedTag == null) {
                val giftEffectChanged = roomgift.isChecked != (currentRoomInfo?.isHasAnimationEffect ?: true)
                if (!giftEffectChanged) {
                    toast("暂无更改")
                    return
                }
            }

            dialogManager?.show(this, "请稍后...")
            // A tab picked in this screen supplies the tag id; otherwise the shared room's tagId
            // is kept.
            val tagId = if (selectedTab != null) selectedTab?.id else currentRoomInfo?.tagId
            // the stored password is already encrypted; only a newly typed one is encrypted
            val sentPassword = if (roomPassword == roomInfo?.roomPwd) roomPassword else DESAndBase64(roomPassword)

            // The owner goes through createRoom and a member through updateRoom with the room uid.
            // Without an audio quality or a tag id, no request is made.
            if (RoomDataManager.getInstance().isCurrentUserRoomOwner) {
                val quality = roomInfo?.audioQuality
                if (quality != null && tagId != null) {
                    presenter?.createRoom(
                            savedName,
                            currentRoomInfo?.getRoomDesc(),
                            currentRoomInfo?.getIntroduction(),
                            sentPassword,
                            savedTag,
                            tagId,
                            roomgift.isChecked,
                            quality
                    )
                }
            } else if (RoomDataManager.getInstance().isCurrentUserInMemberList()) {
                val roomInfo = currentRoomInfo
                if (roomInfo != null) {
                    val uid = roomInfo.uid
                    if (tagId != null) {
                        this.roomInfo?.let {
                            presenter?.updateRoom(
                                    uid,
                                    savedName,
                                    currentRoomInfo?.getRoomDesc(),
                                    currentRoomInfo?.getIntroduction(),
                                    sentPassword,
                                    savedTag,
                                    tagId,
                                    roomgift.isChecked,
                                    it.audioQuality
                            )
                        }
                    }
                }
            }
        }
    }

    override fun showRoomSettings(roomInfo: RoomInfo) {}

    override fun onTopicConfirmed(title: String) {}

    /**
     * The typed password is plain text, so it differs from the stored one and gets encrypted
     * before sending.
     */
    override fun onPasswordConfirmed(title: String) {
        roomPassword = title
        saveSettings()
    }

    /**
     * The switch is compared with currentRoomInfo captured before the save. Example: the room had
     * effects on and the switch is now off, while the returned room has them off, so
     * notifyRoomEntry runs. The progress dialog is closed in every case.
     */
    override fun updateRoomSettings(mRoomInfo: RoomInfo) {
        val currentGiftVisibility = roomgift.isChecked != currentRoomInfo?.isHasAnimationEffect
        if (currentGiftVisibility && !mRoomInfo.isHasAnimationEffect) {
            presenter?.notifyRoomEntry(mRoomInfo)
        }
        dialogManager?.dismiss()
    }

    /**
     * The name goes into the field first because saveSettings reads the name from the field.
     */
    override fun onNameConfirmed(title: String) {
        roomnameedit.setText(title)
        saveSettings()
    }

    fun hideKeyboard(v: View) {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputManager.isActive) {
            inputManager.hideSoftInputFromWindow(v.applicationWindowToken, 0)
        }
    }

    override fun showSettingError(error: String) {
        toast(error)
    }

    /**
     * Unlike showSettingError, this also closes the progress dialog opened by saveSettings.
     */
    override fun showSettingMessage(error: String) {
        dialogManager?.dismiss()
        toast(error)
    }

    /**
     * Builds the label names in tab order, then preselects the label that matches the room's
     * current tag, if any.
     */
    override fun showSettingTabs(tabInfoList: List<RoomSettingTabInfo>) {
        this.tabInfoList = tabInfoList
        if (CollectionUtils.isEmpty(tabInfoList)) {
            tagslayout.visibility = View.GONE
            return
        }

        tagslayout.visibility = View.GONE
        tagNames = ArrayList()
        for (tab in tabInfoList) {
            tagNames!!.add(tab.getName())
        }
        roomtags.setLabels(tagNames as ArrayList<String?>?)

        roomInfo?.let {
            if (!it.getRoomTag().isNullOrEmpty() &&
                    tagNames != null &&
                    tagNames!!.contains(roomInfo!!.getRoomTag())
            ) {
                val index = tagNames!!.indexOf(roomInfo!!.getRoomTag())
                roomtags.setSelects(index)
            }
        }
    }

    /**
     * Labels were built from tabInfoList in order, so position picks the matching tab, whose id
     * saveSettings later sends as the tag id.
     */
    override fun onLabelClick(label: View, labelText: String, position: Int) {
        if (!CollectionUtils.isEmpty(tabInfoList)) {
            tabInfoList?.get(position)?.let { selectedTab = it }
        }
        roomTag = labelText
        roomtags!!.setSelects(position)
    }

    /**
     * The switch already toggled when clicked, so cancelling the password dialog flips it back.
     */
    override fun onCancelled(value: String) {
        roompsw.isChecked = !roompsw.isChecked
    }

    /**
     * A room event of type 2 closes this screen.
     */
    override fun onEvent2(roomEvent: RoomEvent) {
        super.onEvent2(roomEvent)
        if (roomEvent.getType() == 2) {
            finish()
        }
    }

    /**
     * For roompsw the switch state is read after the click has toggled it. Now checked opens the
     * dialog prefilled with the decrypted stored password; now unchecked saves, which clears the
     * password.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rltname -> {
                EditRoomTitleDialog(this, "房间名编辑").run {
                    setListener(this@RoomSettingActivity)
                    show()
                }
            }
            R.id.roompsw -> {
                if (roompsw.isChecked) {
                    val roomPassword = DesCipher.decrypt(roomInfo?.roomPwd)
                    EditRoomTitleDialog(this, "房间密码", "", roomPassword).run {
                        setListener(this@RoomSettingActivity)
                        show()
                    }
                } else {
                    saveSettings()
                }
            }
            R.id.tv_save -> saveSettings()
            R.id.cntblcklist -> RoomBlackListActivity.start(this)
            R.id.cnttags -> RoomTagsActivity.start(this)
            R.id.cntadmin -> RoomManagerListActivity.start(context)
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes the screen when a kick-out event arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKickedOut(event: KickOutEvent) {
        finish()
    }

    /**
     * Without a shared room, only the progress dialog is closed. Otherwise the negated
     * isCloseScreen is sent, and doFinally closes the dialog after success or error.
     */
    fun updateScreenSetting() {
        if (RoomDataManager.getInstance().roomInfo == null) {
            dialogManager?.dismiss()
            return
        }
        RoomModel.get().setCloseScreen(RoomDataManager.getInstance().roomInfo.roomId, !RoomDataManager.getInstance().roomInfo.isCloseScreen)
                .compose(bindToLifecycle())
                .doFinally { dialogManager?.dismiss() }
                .doOnError(ErrorToastConsumer(true))
                .subscribe(RoomInfoConsumer)
    }

    /**
     * Broadcasts the room info returned by the server to the room chat; the send result is
     * subscribed to but not handled.
     */
    private object RoomInfoConsumer : Consumer<RoomInfo> {
        override fun accept(data: RoomInfo) {
            RoomChatManager.getInstance().sendRoomInfoMessage(data.getRoomId(), data).subscribe()
        }
    }

    companion object {
        /**
         * Stores info under the "roomInfo" key that initArguments reads back.
         */
        fun start(context: Context, info: RoomInfo?) {
            val intent = Intent(context, RoomSettingActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("roomInfo", info)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
