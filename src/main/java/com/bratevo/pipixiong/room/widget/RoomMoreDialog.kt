/*
 * Shows a bottom-sheet menu of room actions in a five-column grid of MoreOpeartInfo entries, plus
 * a few fixed containers from the layout. Which grid entries appear depends on the current user's
 * role and mic state in RoomDataManager. onCreate inflates the layout, subscribes to room chat
 * events, wires the fixed containers, then creates the adapter before the RecyclerView and list
 * that depend on it. A tap is dispatched by view id or entry id. Some actions flip shared state in
 * RoomDataManager or SpUtils directly, others call the RoomMoreListener, open another screen or
 * dialog, and most then dismiss. Sharing comes back through onPlatformShare once a platform is
 * chosen in ShareDialog.
 */
package com.bratevo.pipixiong.room.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.sharesdk.framework.Platform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bratevo.common.bus.RxBus
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.MoreOpeartInfo
import com.bratevo.pipixiong.floatUtils.SpUtils
import com.bratevo.pipixiong.manager.RoomChatManager
import com.bratevo.pipixiong.manager.RoomDataManager
import com.bratevo.pipixiong.manager.VoiceRoomManager
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.ShareModel
import com.bratevo.pipixiong.room.activity.RoomSettingActivity
import com.bratevo.pipixiong.ui.dialog.MusicPlayDialogFragment
import com.bratevo.pipixiong.ui.dialog.ShareDialog
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.AppContextUtils
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils
import com.bratevo.utils.ScreenUtils
import com.bratevo.utils.ToastUtils
import com.bratevo.utils.config.BasicConfig
import io.reactivex.disposables.Disposable

/**
 * Implements OnClickListener for the fixed layout containers, and OnShareListener so a ShareDialog
 * opened from entry 6 reports the chosen platform back here.
 */
class RoomMoreDialog(mContext: Context) : BottomSheetDialog(mContext, R.style.BottomSheetDialog), android.view.View.OnClickListener, ShareDialog.OnShareListener {

    /**
     * Keeps the constructor's context. The settings screen, ShareDialog and the music dialog's
     * fragment-manager lookup go through it, while onCreate and the report entry use the dialog's
     * own context.
     */
    val hostContext: Context = mContext
    /**
     * Subscription to room chat events. It is created in initEvents and disposed by the dismiss
     * listener.
     */
    private var disposable: Disposable? = null
    /**
     * Optional. While it is null, the fixed gift-value and screen containers do nothing and keep
     * the sheet open. Grid entry 3 still dismisses, but grid entry 5 does not.
     */
    private var listener: RoomMoreDialog.RoomMoreListener? = null
    /**
     * Stays null until initAdapter runs in onCreate. Later calls use ?. and are silently skipped
     * before then.
     */
    private var adapter: BaseQuickAdapter<MoreOpeartInfo, BaseViewHolder>? = null

    /**
     * Handles the containers wired in bindClickListeners. A bound id with no branch here is
     * ignored.
     */
    override fun onClick(view: android.view.View?) {
        when (view?.id) {
            R.id.cnteffect                         -> {
                // Sets chatRoomReady, flips msgNotifyEnabled, toasts the new state and posts the
                // new Boolean on RxBus for other subscribers. Grid entry 2 repeats this same
                // sequence.
                RoomDataManager.getInstance().chatRoomReady = true
                RoomDataManager.getInstance().msgNotifyEnabled = !RoomDataManager.getInstance().msgNotifyEnabled
                ToastUtils.show(if (RoomDataManager.getInstance().msgNotifyEnabled) "礼物特效已开启" else "礼物特效已关闭")
                RxBus.get().post(RoomDataManager.getInstance().msgNotifyEnabled)
                dismiss()
            }
            R.id.cntgiftvalue                      -> {
                if (listener != null) {
                    listener!!.onGiftValueToggle()
                    this.dismiss()
                }
            }
            R.id.cntscreen                         -> {
                if (listener != null) {
                    listener!!.onScreenToggle()
                    this.dismiss()
                }
            }
            R.id.cntshare                          -> {
                this.dismiss()
            }
            R.id.cntsetting                        -> {
                // Opens settings with the current roomInfo.
                RoomSettingActivity.start(hostContext, RoomDataManager.getInstance().roomInfo)
                dismiss()
            }
            R.id.cntmusic                          -> {
                // Skipped when isFastClick(1000) reports a repeated tap. Unlike grid entry 4, this
                // branch leaves the sheet open.
                if (!AppContextUtils.isFastClick(1000)) {
                    var musicPlayDialogFragment = MusicPlayDialogFragment()
                    musicPlayDialogFragment.setContext(hostContext)
                    musicPlayDialogFragment.show(ThreadUtils.getSupportFragmentManager2(hostContext), "MusicPlayDialogFragment")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before initEvents, because bindClickListeners and updateGiftValueView look
        // views up with !! and throw if any are missing.
        setContentView(R.layout.dialog_room_more)

        this.setCanceledOnTouchOutside(true)
        // Order matters: initAdapter must precede initRecyclerView and buildOperationList, or the
        // RecyclerView gets a null adapter and setNewData is skipped.
        initEvents()
        initAdapter()
        initRecyclerView()
        buildOperationList()
        val bottomSheet = findViewById<android.widget.FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.skipCollapsed = false
            // Peek height is the dialog_gift_height dimension plus the navigation bar height when
            // a bar exists. For example, a 300px dimension with a 126px bar gives a peek of 426px.
            BottomSheetBehavior.from(bottomSheet).peekHeight = context.resources.getDimension(R.dimen.dialog_gift_height).toInt() + if (DensityUtils.hasNavigationBar(context)) DensityUtils.getNavigationBarHeight(context) else 0
        }
        val wm = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)
        val window = window
        val params = window!!.attributes
        // The window fills the screen with zero dim, so the room behind is not darkened while the
        // sheet is open.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        window.setDimAmount(0f)
        afterCreate()

    }

    private fun afterCreate(): Unit? = Unit

    /**
     * Entry ids fix behaviour in convert and the click handler, and list order fixes grid order.
     * Entries 1 and 2 are always present. Entries 3, 5 and 8 need member or owner status, 4 needs
     * the current uid on mic, and 9 needs isRoomOwner for that uid. For example, a member on mic
     * sees 1, 2, 3, 4, 5 and 8, and a plain listener off mic sees only 1 and 2.
     */
    private fun buildOperationList() {
        val list = ArrayList<MoreOpeartInfo>()
        list.add(MoreOpeartInfo(1, R.drawable.icon_room_report, "举报"))
        list.add(MoreOpeartInfo(2, R.drawable.icon_room_effect_open, "开启我的特效"))

        if (RoomDataManager.getInstance().isCurrentUserInMemberList || RoomDataManager.getInstance().isCurrentUserRoomOwner) {
            list.add(MoreOpeartInfo(3, R.drawable.icon_room_report, "开启礼物值"))
        }
        if (RoomDataManager.getInstance().isUidOnMic(AuthModel.get().uid)) {
            list.add(MoreOpeartInfo(4, R.drawable.icon_room_music_setting, "音乐"))
        }
        if (RoomDataManager.getInstance().isCurrentUserInMemberList || RoomDataManager.getInstance().isCurrentUserRoomOwner) {
            list.add(MoreOpeartInfo(5, R.drawable.icon_room_closescreen, "关闭公屏"))
        }
        if (RoomDataManager.getInstance().isCurrentUserInMemberList || RoomDataManager.getInstance().isCurrentUserRoomOwner) {
            list.add(MoreOpeartInfo(8, R.drawable.icon_room_setting, "房间设置"))
        }
        if (RoomDataManager.getInstance().isRoomOwner(AuthModel.get().uid)) {
            list.add(MoreOpeartInfo(9, R.drawable.icon_room_music_setting, "背景音乐模式"))
        }
        // Replaces the adapter data. The names given above for entries 2, 3, 5 and 9 are
        // overridden by live state in convert.
        adapter?.setNewData(list)
    }

    /**
     * The view is hidden first, so each early return leaves it hidden. It becomes visible only for
     * a manager or owner while isGiftEnabled is false. The label then offers the opposite of the
     * current shouldShowGiftValue state.
     */
    private fun updateGiftValueView() {
        findViewById<TextView>(R.id.giftvalue)!!.visibility = android.view.View.GONE

        if (!RoomDataManager.getInstance().isManagerOrOwner) { // 普通用户，不显示
            return
        }
        if (RoomDataManager.getInstance().isGiftEnabled) { // 无权限显示，不显示
            return
        }

        findViewById<TextView>(R.id.giftvalue)!!.visibility = android.view.View.VISIBLE

        var showGiftValue = RoomDataManager.getInstance().shouldShowGiftValue() // 开启 or 关闭礼物值
        var v = if (showGiftValue) R.drawable.icon_room_giftvalue_oprn else R.drawable.icon_room_giftvalue_close
        findViewById<ImageView>(R.id.iv_gift_value)!!.setImageResource(v)
        var str = if (showGiftValue) "关闭礼物值" else "开启礼物值"
        findViewById<TextView>(R.id.giftvalue)!!.text = str
    }

    private fun initAdapter() {
        // Each cell's label and icon are computed at bind time. Entries 2, 3, 5 and 9 read live
        // state; the rest show the item's own name and src.
        adapter = object : BaseQuickAdapter<MoreOpeartInfo, BaseViewHolder>(R.layout.layout_room_moredialog_item) {

            override fun convert(helper: BaseViewHolder?, item: MoreOpeartInfo?) {
                val configContext = BasicConfig.INSTANCE.mContext
                if (configContext != null) {
                    // Sets the cell width to a fifth of the screen to match the five spans; for
                    // example, 1080px gives 216px. If BasicConfig has no context, the layout's
                    // width is kept.
                    helper?.itemView?.layoutParams?.width = ScreenUtils.getScreenWidth(configContext) / 5
                }
                if (item != null && item.id == 1) {
                    helper?.setText(R.id.name, item.name)?.setImageResource(R.id.img, item.src)
                } else if (item != null && item.id == 2) {
                    // The label names the action a tap will take: while effects are off, it offers
                    // turning them on.
                    if (!RoomDataManager.getInstance().msgNotifyEnabled) {
                        helper?.setText(R.id.name, "开启特效")?.setImageResource(R.id.img, R.drawable.icon_room_effect_open)
                    } else {
                        helper?.setText(R.id.name, "关闭特效")?.setImageResource(R.id.img, R.drawable.icon_room_effect_close)
                    }
                } else if (item != null && item.id == 3) {
                    var showGiftValue = RoomDataManager.getInstance().shouldShowGiftValue() // 开启 or 关闭礼物值
                    var v = if (showGiftValue) R.drawable.icon_room_giftvalue_oprn else R.drawable.icon_room_giftvalue_close
                    findViewById<ImageView>(R.id.iv_gift_value)!!.setImageResource(v)
                    var str = if (showGiftValue) "关闭礼物值" else "开启礼物值"
                    // Uses the same shouldShowGiftValue rule as updateGiftValueView to pick the
                    // cell's label and icon.
                    helper?.setText(R.id.name, str)?.setImageResource(R.id.img, v)
                } else if (item != null && item.id == 4) {
                    helper?.setText(R.id.name, item.name)?.setImageResource(R.id.img, item.src)

                } else if (item != null && item.id == 5) {
                    val curRoomInfo = RoomDataManager.getInstance().roomInfo
                    // Both states share one icon, so only the label shows which way the toggle
                    // goes.
                    if (curRoomInfo.isCloseScreen) {
                        helper?.setText(R.id.name, "开启公屏")?.setImageResource(R.id.img, R.drawable.icon_room_closescreen)
                    } else {
                        helper?.setText(R.id.name, "关闭公屏")?.setImageResource(R.id.img, R.drawable.icon_room_closescreen)
                    }
                } else if (item != null && item.id == 6) {
                    helper?.setText(R.id.name, item.name)?.setImageResource(R.id.img, item.src)
                } else if (item != null && item.id == 7) {
                } else if (item != null && item.id == 8) {
                    helper?.setText(R.id.name, item.name)?.setImageResource(R.id.img, item.src)
                } else if (item != null && item.id == 9) {
                    // Reads the same bgMusicKey flag, defaulting to false, that entry 9's click
                    // handler flips.
                    if (SpUtils.getInstance().getBoolean(SpUtils.bgMusicKey, false)) {
                        helper?.setText(R.id.name, "背景音乐模式开")?.setImageResource(R.id.img, R.drawable.icon_room_bgmusic_open)
                    } else {
                        helper?.setText(R.id.name, "背景音乐模式关")?.setImageResource(R.id.img, R.drawable.con_room_bgmusic_close)
                    }
                }

            }
        }

    }

    private fun initRecyclerView() {

        // Five vertical spans form the grid.
        findViewById<RecyclerView>(R.id.recycleView)!!.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recycleView)!!.adapter = adapter
        // Every action is skipped when isFastClick(1000) reports a repeated tap, and the tapped
        // entry is dispatched by its id.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (!AppContextUtils.isFastClick(1000)) {
                val moreOpeartInfo = adapter.data[position] as MoreOpeartInfo
                if (moreOpeartInfo != null && moreOpeartInfo.id == 1) {
                    var intent = Intent(this@RoomMoreDialog.context, CommonWebViewActivity::class.java)
                    // Builds the report page URL from AppDirs.baseUrl, the room owner's uid and
                    // source=ROOM, then passes it as the "url" extra.
                    var url = AppDirs.baseUrl + "app/report/index.html?reportUid=" + RoomDataManager.getInstance().roomOwnerUid + "&source=ROOM"
                    intent.putExtra("url", url)
                    this@RoomMoreDialog.context.startActivity(intent)
                    dismiss()
                } else if (moreOpeartInfo != null && moreOpeartInfo.id == 2) {
                    RoomDataManager.getInstance().chatRoomReady = true
                    RoomDataManager.getInstance().msgNotifyEnabled = !RoomDataManager.getInstance().msgNotifyEnabled
                    ToastUtils.show(if (RoomDataManager.getInstance().msgNotifyEnabled) "礼物特效已开启" else "礼物特效已关闭")
                    RxBus.get().post(RoomDataManager.getInstance().msgNotifyEnabled)
                    dismiss()
                } else if (moreOpeartInfo != null && moreOpeartInfo.id == 3) {
                    // This entry dismisses even when no listener is set.
                    listener?.onGiftValueToggle()
                    dismiss()
                } else if (moreOpeartInfo != null && moreOpeartInfo.id == 4) {
                    var musicPlayDialogFragment = MusicPlayDialogFragment()
                    musicPlayDialogFragment.setContext(hostContext)
                    musicPlayDialogFragment.show(ThreadUtils.getSupportFragmentManager2(hostContext), "MusicPlayDialogFragment")
                    // Unlike onClick's cntmusic branch, this entry dismisses the sheet after
                    // showing the music dialog.
                    dismiss()
                } else if (moreOpeartInfo != null && moreOpeartInfo.id == 5) {
                    if (listener != null) {
                        listener!!.onScreenToggle()
                        dismiss()
                    }
                } else if (moreOpeartInfo != null && moreOpeartInfo.id == 6) {
                    // The sheet closes right after ShareDialog opens, and the platform choice
                    // arrives later through onPlatformShare.
                    var shareDialog = ShareDialog(hostContext)
                    shareDialog.setOnShareListener(this@RoomMoreDialog)
                    shareDialog.show()
                    dismiss()
                } else if (moreOpeartInfo != null && moreOpeartInfo.id == 7) {

                } else if (moreOpeartInfo != null && moreOpeartInfo.id == 8) {
                    RoomSettingActivity.start(hostContext, RoomDataManager.getInstance().roomInfo)
                    dismiss()
                } else if (moreOpeartInfo != null && moreOpeartInfo.id == 9) {
                    // The flag lives in floatUtils.SpUtils, and the volume in the prefs SpUtils
                    // under "recordingVolume". Switching the mode on sets recording volume to 0.
                    // Switching it off restores the stored value, for example 80, or 50 when
                    // nothing is stored.
                    if (SpUtils.getInstance().getBoolean(SpUtils.bgMusicKey, false)) {
                        SpUtils.getInstance().saveBoolean(SpUtils.bgMusicKey, false)
                        var recVal = com.bratevo.utils.prefs.SpUtils.getInstance(BasicConfig.INSTANCE.appContext).getInt("recordingVolume", 50)
                        VoiceRoomManager.getInstance().setRecordingVolume(recVal)
                        ToastUtils.show("背景音乐模式已关闭")
                    } else {
                        SpUtils.getInstance().saveBoolean(SpUtils.bgMusicKey, true)
                        VoiceRoomManager.getInstance().setRecordingVolume(0)
                        ToastUtils.show("背景音乐模式已开启")
                    }
                    dismiss()
                }
            }
        }
    }

    private fun initEvents() {
        // Disposing on dismiss ends the subscription together with the sheet, however the sheet is
        // closed.
        setOnDismissListener { disposable?.dispose() }
        disposable = RoomChatManager.getInstance().eventProcessor.subscribe { event ->
            if (event == null) {
                return@subscribe
            }
            val eventType = event.event
            // Event types 11 and 12 close the sheet; null events and every other type are ignored.
            if (eventType == 11 || eventType == 12) {
                this.dismiss()
            }
        }
        // Both calls look views up, so this relies on setContentView having already run.
        bindClickListeners()
        updateGiftValueView()
    }

    private fun bindClickListeners() {

        // Each lookup uses !!, so the layout must contain all seven ids or onCreate throws.
        findViewById<ConstraintLayout>(R.id.cnteffect)!!.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cntscreen)!!.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cntmusic)!!.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cntmicro)!!.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cntshare)!!.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cntgiftvalue)!!.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cntsetting)!!.setOnClickListener(this)
    }

    /**
     * Can be called before or after show, since the listener is read only when a tap happens.
     */
    fun setListener(listener: RoomMoreDialog.RoomMoreListener) {
        this.listener = listener
    }

    /**
     * Callbacks for toggles whose state is kept by the caller; the sheet only forwards the tap.
     */
    interface RoomMoreListener {
        fun onScreenToggle()
        fun onGiftValueToggle()
    }

    /**
     * Called by ShareDialog with the chosen platform. It shares the room's uid and title, and does
     * nothing when roomInfo is null.
     */
    override fun onPlatformShare(platform: Platform?) {
        val info = RoomDataManager.getInstance().roomInfo
        if (info != null) {
            ShareModel.get().shareRoom(platform, info.uid, info.title, true)
                    .subscribe(ShareResultObserver())
        }
    }

    /**
     * Shows either the success string or the error message from the share request as a toast.
     */
    class ShareResultObserver internal constructor(): BeanObserver<String>() {

        override fun onSuccess(str: String) {
            ToastUtils.show(str)
        }

        override fun onErrorMsg(errorMsg: String) {
            ToastUtils.show(errorMsg)
        }
    }
}
